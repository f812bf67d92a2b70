package com.solbevik.lguitar.tan8staff.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.ImageView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.MyLoginInfoActivity;
import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** The collect button of a score: a guest is sent to the login page, a member collects and uncollects. */
@RunWith(RobolectricTestRunner.class)
public class CollectMusicTest {

	private static boolean showsCollected(ImageView button) {
		return shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.tan8staff_detail_hascollect;
	}

	@Test
	public void guestLogsInFirstThenAMemberCollectsAndUncollects() throws Exception {
		TestServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView button = new ImageView(activity);
		CollectMusic collect = CollectMusic.getInStance();
		ClientInfo.GetInstance(activity).setIsLogin(false);
		collect.checkCollectMusic(activity, button, "1003");
		assertEquals(activity.getString(R.string.tan8staff_collect_login), awaitToastAfter(collect));
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MyLoginInfoActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(Constants.LOGININFO, login.requestCode);

		CookieManager.getInstance().setCookie(Constants.BASE_URL, TestServer.login("alice", "alice123"));
		ClientInfo.GetInstance(activity).setIsLogin(true);
		try {
			assertEquals(activity.getString(R.string.tan8staff_collect_ok), awaitToastAfter(collect));
			assertTrue(showsCollected(button));
			collect.checkCollectMusic(activity, button, "1003");
			for (int i = 0; i < 1000 && !showsCollected(button); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(activity.getString(R.string.tan8staff_collect_cancel_ok), awaitToastAfter(collect));
			assertFalse(showsCollected(button));
		} finally {
			CookieManager.getInstance().removeAllCookie();
			ClientInfo.GetInstance(activity).setIsLogin(false);
		}
	}

	private static String awaitToastAfter(CollectMusic collect) throws InterruptedException {
		ShadowToast.reset();
		collect.collectMusic();
		for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
