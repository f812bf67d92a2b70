/*
 * Two tests on the settings screens, run under the zh qualifier so the Chinese texts are the
 * starting point. The first picks English on the language page (type 1 of
 * ShowMessageForSettingActivity) and follows the relaunch intent into MySettingActivity. There its
 * label and the logout dialog must be in English, and finishing it must start MainActivity. The
 * second logs out through the dialog and the settings web view, and checks that the flag is
 * cleared and that 1111 is set. Choosing a language changes the static Constants.LANGUAGE and the
 * default Locale, so languageBack resets both after each test.
 */
package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.LearnScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.Constants;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import stubserver.TestServer;

/** Settings: the language switch, and logout from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh") // the app's default (Chinese) texts
public class SettingsTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * JUnit makes a new instance for each test, so this captures the default locale before that
	 * test's body can switch it.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void languageBack() {
		// LANGUAGE is static and would otherwise carry English into later tests in the same JVM.
		Constants.LANGUAGE = null;
		Locale.setDefault(locale);
	}

	@Test
	public void theLanguageSwitchRelaunchesSettingsInEnglish() {
		Intent toLanguage = new Intent().putExtra("type", 1).putExtra("title", "语言设置");
		ShowMessageForSettingActivity language = Robolectric.buildActivity(ShowMessageForSettingActivity.class, toLanguage).setup().get();
		language.findViewById(R.id.rl_setting_language_en).performClick();
		// The choice is stored under music_language in the default shared preferences.
		assertEquals("en", PreferenceManager.getDefaultSharedPreferences(language).getString("music_language", null));
		// getNextStartedActivity also takes the intent off the queue; the extra marks it as a
		// language relaunch.
		Intent relaunch = shadowOf(language).getNextStartedActivity();
		assertTrue(relaunch.getBooleanExtra("isChangeLanguage", false));

		// Building from the relaunch intent passes isChangeLanguage on to the settings screen.
		MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class, relaunch).setup().get();
		assertEquals("Language", ((TextView) settings.findViewById(R.id.language_nv)).getText().toString());
		// The login flag is set just before the tap, so the logout dialog is tested for a
		// logged-in user.
		ClientInfo.GetInstance(settings).setIsLogin(true);
		settings.findViewById(R.id.btnCancelLogin).performClick(); // the logout confirmation, in English too
		assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		settings.finish(); // back to the main screen, rebuilt in English
		assertEquals("com.solbevik.lguitar.music.activity.MainActivity", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutFromSettingsClearsTheUser() throws Exception {
		MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		// The redirect page gives back is not used here; the app's login flag is set directly on
		// the next line.
		page(Constants.LOGIN_URL, "user=zhangsan&password=guitar123");
		ClientInfo.GetInstance(settings).setIsLogin(true);
		settings.findViewById(R.id.btnCancelLogin).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog runs its button's listener from the looper
		// Unlike the Mine tab test, the logout URL is taken from whatever the web view last
		// loaded, and page is called with no form data.
		String redirect = page(shadowOf(settings.webView).getLastLoadedUrl(), null);
		assertTrue(shadowOf(settings.webView).getWebViewClient().shouldOverrideUrlLoading(settings.webView, redirect));
		assertFalse(ClientInfo.GetInstance(settings).getIsLogin());
		// 1111 is the same result code the Mine tab's login and logout flow hands back.
		assertEquals(1111, shadowOf(settings).getResultCode());
	}
}
