/*
 * Drives the Mine tab's login and logout from end to end against TestServer, building each next
 * screen by hand from the intent the previous screen recorded. A bare FragmentActivity hosts
 * MineFragment, and a tap on its header starts MyLoginInfoActivity for a result. That screen's web
 * view client is fed the redirect that page gives back for the signed-in form. The result 1111 is
 * then handed back to the host, so the header shows the user's name. A second header tap opens the
 * user info page, where logout, its dialog and the logout redirect bring the header back to the
 * guest label.
 */
package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.LearnScreens.page;
import static com.solbevik.lguitar.music.LearnScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.fragment.MineFragment;
import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.TestServer;

/** Mine tab: web login from the header, the server's name in the header, logout from the user info page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh") // the app's default (Chinese) texts
public class MineLoginTest {

	@BeforeClass
	public static void server() {
		// Runs once for the class, before any screen is built that talks to the server.
		TestServer.start();
	}

	@Test
	public void loginThroughTheRedirectShowsTheUserAndLogoutClearsIt() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ClientInfo.GetInstance(host).clearUserData(); // a guest, whatever an earlier test left
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
		// The fragment is added by a commit that runs later on the looper, so its views are looked
		// up only once until sees them.
		until(() -> host.findViewById(R.id.lbl_mime_fragment_user_name) != null);
		TextView name = (TextView) host.findViewById(R.id.lbl_mime_fragment_user_name);
		until(() -> "游客（点击登录）".equals(name.getText().toString()));

		host.findViewById(R.id.layout_fragment_mime_title).performClick();
		// The login screen is not started for real: the test builds it from the recorded intent
		// and keeps toLogin.intent to route the result back at the receiveResult call.
		IntentForResult toLogin = shadowOf(host).getNextStartedActivityForResult();
		MyLoginInfoActivity login = Robolectric.buildActivity(MyLoginInfoActivity.class, toLogin.intent).setup().get();
		WebView web = (WebView) login.findViewById(R.id.bnv_detail_wv);
		assertEquals(Constants.LOGIN_URL, shadowOf(web).getLastLoadedUrl());
		String redirect = page(Constants.LOGIN_URL, "user=zhangsan&password=guitar123"); // the user signs in on the page
		// True means the client handled the redirect itself instead of letting the web view load
		// it; the login flag and result code are checked only after this.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
		assertTrue(ClientInfo.GetInstance(login).getIsLogin());
		assertEquals(1111, shadowOf(login).getResultCode());
		// Delivers 1111 to the host as if the login screen had finished; the header is expected to
		// show the name only after this.
		shadowOf(host).receiveResult(toLogin.intent, 1111, null);
		until(() -> "zhangsan".equals(name.getText().toString()));

		// Once the user is logged in, the same header tap starts a different screen, the user info
		// page.
		host.findViewById(R.id.layout_fragment_mime_title).performClick();
		IntentForResult toInfo = shadowOf(host).getNextStartedActivityForResult();
		ShowMessageForSettingActivity info = Robolectric.buildActivity(ShowMessageForSettingActivity.class, toInfo.intent).setup().get();
		info.findViewById(R.id.rl_setting_user_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog runs its button's listener from the looper
		// The activity's webView field is read directly; logout must have loaded the fixed logout
		// URL.
		assertEquals(Constants.LOGOUT_URL, shadowOf(info.webView).getLastLoadedUrl());
		redirect = page(Constants.LOGOUT_URL, null);
		assertTrue(shadowOf(info.webView).getWebViewClient().shouldOverrideUrlLoading(info.webView, redirect));
		assertFalse(ClientInfo.GetInstance(info).getIsLogin());
		shadowOf(host).receiveResult(toInfo.intent, 1111, null);
		until(() -> "游客（点击登录）".equals(name.getText().toString()));
	}
}
