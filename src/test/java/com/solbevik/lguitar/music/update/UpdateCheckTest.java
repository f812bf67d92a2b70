package com.solbevik.lguitar.music.update;

import static com.solbevik.lguitar.music.LearnScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;

/** App update: the server's version (1.1) against the installed one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh") // the app's default (Chinese) texts
public class UpdateCheckTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void aNewerVersionOnTheServerIsOffered() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get(); // installed: 1.0
		new UpdateManger(app).CheckVersion();
		// The check runs in the background; the dialog appears only after the server's answer is
		// handled.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("修复了一些问题，新增曲谱。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void anEqualOrOlderVersionIsNotOffered() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		// An equal (1.1) and a higher (2.0) installed version must both get the up-to-date toast
		// and no dialog.
		for (String installed : new String[] { "1.1", "2.0" }) {
			// Edited in place so the app reads this version name when it checks.
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installed;
			// Reset so the wait sees this round's toast, not the one from the previous round.
			ShadowToast.reset();
			new UpdateManger(app).CheckVersion();
			until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void anInstalledVersionWithASuffixReportsTheCheckFailed() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		// A suffix in the version name is expected to end the check with the failure toast,
		// neither offering nor declining an update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0-beta";
		ShadowToast.reset();
		new UpdateManger(app).CheckVersion();
		until(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
