/*
 * Shows one of three settings panels, chosen by the intent's "type" extra: the about text, a
 * language chooser or the user's profile with a logout row. The language panel reads
 * "music_language" from the default shared preferences and marks the current choice. Tapping the
 * other language updates Constants, saves the choice and returns to MySettingActivity. The profile
 * panel fills its rows from the ClientInfo singleton. Logout, once confirmed, loads
 * Constants.LOGOUT_URL in an off-screen WebView, and webViewClient watches the redirects for the
 * success marker.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.ui.MyTextForSettingView;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

public class ShowMessageForSettingActivity extends BaseTitleActivity
		implements OnClickListener {
	private String mb_title;
	private int mb_type;
	String mb_typeLanguage;
	/**
	 * These three values are matched against the "type" extra; any other value leaves every panel
	 * hidden.
	 */
	private final int ABOUT = 0;
	private final int LANGUAGE = 1;
	private final int USER_MESSAGE = 2;
	private ImageLoader imageLoader;
	WebView webView;
	/**
	 * Static, and assigned only in the language branch of init; the two language click listeners
	 * read it from there.
	 */
	static SharedPreferences prefs;

	@Override
	public void init() {
		Intent intent = getIntent();
		mb_title = intent.getStringExtra("title");
		// A missing extra falls back to ABOUT, so the about panel is the default.
		mb_type = intent.getIntExtra("type", ABOUT);
		setTitleString(mb_title);
		if (mb_type == ABOUT) {
			findViewById(R.id.ll_setting_about_text).setVisibility(View.VISIBLE);
		} else if (mb_type == LANGUAGE) {
			findViewById(R.id.ll_setting_language).setVisibility(View.VISIBLE);
			final ImageView imvSettingLanguageEn = (ImageView) findViewById(R.id.imv_setting_language_en);
			final ImageView imvSettingLanguageCn = (ImageView) findViewById(R.id.imv_setting_language_cn);

			prefs = PreferenceManager
					.getDefaultSharedPreferences(ShowMessageForSettingActivity.this);

			// An absent key counts as "cn", so Chinese is shown as selected on first use.
			mb_typeLanguage = prefs.getString("music_language", "cn");
			if ("en".equals(mb_typeLanguage)) {

				imvSettingLanguageEn.setImageResource(R.drawable.attr_yes);
				imvSettingLanguageCn.setImageResource(R.drawable.attr_no);

			} else {
				imvSettingLanguageEn.setImageResource(R.drawable.attr_no);
				imvSettingLanguageCn.setImageResource(R.drawable.attr_yes);
			}

			findViewById(R.id.rl_setting_language_en).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Acts only when the current choice is Chinese, so tapping the already
							// selected English does nothing, and repeat taps stop once
							// mb_typeLanguage becomes "en".
							if (!"cn".equals(mb_typeLanguage)) {
								return;
							}
							imvSettingLanguageEn
									.setImageResource(R.drawable.attr_yes);
							imvSettingLanguageCn
									.setImageResource(R.drawable.attr_no);
							mb_typeLanguage = "en";
							Constants.setLanguage("en",
									ShowMessageForSettingActivity.this);
							Constants.LANGUAGE = mb_typeLanguage;

							Intent intent = new Intent();
							intent.setClass(
									ShowMessageForSettingActivity.this,
									MySettingActivity.class);
							// CLEAR_TOP brings an existing MySettingActivity to the front and
							// drops the activities above it; the extra tells it the language was
							// switched.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("isChangeLanguage", true);
							startActivity(intent);

							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("music_language", mb_typeLanguage);
							// commit writes synchronously, so the choice is stored before finish
							// closes this screen.
							editor.commit();
							finish();
						}
					});
			findViewById(R.id.rl_setting_language_cn).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Mirror of the English handler: it acts only when English is current.
							if (!"en".equals(mb_typeLanguage)) {
								return;
							}
							imvSettingLanguageEn
									.setImageResource(R.drawable.attr_no);
							imvSettingLanguageCn
									.setImageResource(R.drawable.attr_yes);
							mb_typeLanguage = "cn";
							// setLanguage receives the code "ch" here, while the preference and
							// Constants.LANGUAGE receive "cn".
							Constants.setLanguage("ch",
									ShowMessageForSettingActivity.this);
							Constants.LANGUAGE = mb_typeLanguage;

							Intent intent = new Intent();
							intent.setClass(
									ShowMessageForSettingActivity.this,
									MySettingActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("isChangeLanguage", true);
							startActivity(intent);

							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("music_language", mb_typeLanguage);
							editor.commit();
							finish();
						}
					});
		} else if (mb_type == USER_MESSAGE) {
			findViewById(R.id.ll_setting_user_message).setVisibility(
					View.VISIBLE);
			ClientInfo clientInfo = ClientInfo
					.GetInstance(ShowMessageForSettingActivity.this);

			imageLoader = new ImageLoader(
					ShowMessageForSettingActivity.this);
			ImageView headImv = (ImageView) findViewById(R.id.imv_setting_user_head);
			imageLoader.DisplayImage(clientInfo.getUserPhoto(), headImv);
			// The logout row is handled by this activity's own onClick below.
			findViewById(R.id.rl_setting_user_logout)
					.setOnClickListener(this);

			MyTextForSettingView text = (MyTextForSettingView) findViewById(R.id.mt_setting_user_name_tvc);
			text.setContent(getResources().getString(R.string.profile_name),
					clientInfo.getUserName());

			text = (MyTextForSettingView) findViewById(R.id.mt_setting_user_sex_tvc);
			text.setContent(getResources().getString(R.string.profile_gender),
					clientInfo.getSex());

			text = (MyTextForSettingView) findViewById(R.id.mt_setting_user_phone_tvc);
			text.setContent(getResources().getString(R.string.profile_phone_man),
					clientInfo.getPhone());

			text = (MyTextForSettingView) findViewById(R.id.mt_setting_user_imsi_tvc);
			text.setContent(
					getResources().getString(R.string.profile_IMSI_number),
					clientInfo.getImsi());
		}
	}

	/**
	 * Used only by the logout WebView; the page start and finish callbacks just defer to the base
	 * class.
	 */
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			if (url != null && url.length() > 0) {
				int index = url.indexOf("ios_login_out_true");
				if (index > 0) {
					java.util.HashMap<String, String> params = TextUtil.url2params(url);
					String uid = TextUtil.getParamMapString(params, "uid");
					// Logout counts as done only when a uid parameter is present; the value is
					// stored before the login state and user data are cleared.
					if (uid != null) {
						ClientInfo clientInfo = ClientInfo
								.GetInstance(ShowMessageForSettingActivity.this);
						clientInfo.setUid(uid);
						result = true;

						clientInfo.setIsLogin(false);
						clientInfo.clearUserData(); // 退出时，要清空相关数据

						// Result code 1111 tells the calling screen that logout succeeded.
						setResult(1111);
						finish();

					}
				}
			}
			// Any URL that is not the marker with a uid, including intermediate redirects, shows
			// the failure toast and is left for the WebView to load.
			if (!result) {
				DialogUtil.getInstance(ShowMessageForSettingActivity.this)
						.showToast(
								getResources().getString(
										R.string.profile_logout_fail));
			}
			// Returning true keeps the WebView from loading the marker URL itself.
			return result;
		}

	};

	@Override
	public View setBodyView() {
		return inflater.inflate(R.layout.activity_setting_language, null);
	}

	@Override
	protected void onDestroy() {
		// The logout WebView belongs to no layout, so nothing else frees it.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting_user_logout:
			// Only a logged-in user gets the confirmation dialog; otherwise a toast asks them to
			// log in first.
			if (ClientInfo.GetInstance(ShowMessageForSettingActivity.this)
					.getIsLogin()) {
				DialogUtil
						.getInstance(ShowMessageForSettingActivity.this)
						.showEnsureDialog(
								"",
								getResources().getString(R.string.logout_sure),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// A new WebView is made on each confirmation and never
										// added to a layout; the field keeps the latest one so
										// onDestroy can free it.
										webView = new WebView(
												ShowMessageForSettingActivity.this);
										WebSettings webSettings = webView
												.getSettings();
										webSettings.setSupportZoom(true);
										webSettings
												.setBuiltInZoomControls(true);
										webSettings.setUseWideViewPort(true);
										webSettings
												.setLoadWithOverviewMode(true);
										webSettings.setJavaScriptEnabled(true);
										WebChromeClient mWebChromeClient = new WebChromeClient();
										webView.setWebChromeClient(mWebChromeClient);
										webView.setWebViewClient(webViewClient);
										// The page's redirects then reach shouldOverrideUrlLoading
										// above, which decides success or failure.
										webView.loadUrl(Constants.LOGOUT_URL);
									}
								});
			} else {
				DialogUtil
						.getInstance(ShowMessageForSettingActivity.this)
						.showToast(
								getResources().getString(R.string.login_first));
			}
			break;

		default:
			break;
		}
	}
}
