/*
 * Settings screen that shows the app label and installed version and routes taps on its rows to
 * web-view or message screens. The logout button first checks the local login flag, then asks for
 * confirmation and loads a logout page in a WebView that is never placed in the layout. That
 * WebView's client watches each navigation for a logout marker carrying a uid, then clears the
 * stored login state, sets result 1111 and closes the screen. BaseActivity is expected to call
 * initControls, which inflates the layout, reads the isChangeLanguage extra and binds the views
 * before initView sets texts and listeners. When that extra was true, finish relaunches
 * MainActivity on the way out.
 */
package com.solbevik.lguitar.music.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

public class MySettingActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mb_suggestion_nv, mb_about_nv, mb_recommand_nv,
			mb_language_nv;
	/**
	 * Looks up this app's own package and returns its versionName. It returns null when the lookup
	 * throws NameNotFoundException, and initView then concatenates that null into the label text.
	 */
	public static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
	private TextView mb_lblSettingActivityVersionName,
			mb_lblSettingActivityVersionCode;
	/**
	 * Read once from the starting intent in initControls and checked only in finish.
	 */
	private boolean isChangeLanguage = false;
	@Override
	public void finish() {
		
		if(isChangeLanguage){

			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);//第二个参数为下一个Activity界面
			// FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities above an existing
			// MainActivity in the task, so MainActivity is shown again rather than stacked on top
			// of this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		
		}
		
	
		super.finish();
	}

	@Override
	protected void initControls() {
		setContentView(R.layout.activity_setting);

		Intent intent = getIntent();
		// Defaults to false when the caller did not put the extra.
		isChangeLanguage = intent.getBooleanExtra("isChangeLanguage", false);
		mb_suggestion_nv = (TextView) findViewById(R.id.suggestion_nv);

		mb_about_nv = (TextView) findViewById(R.id.about_nv);

		mb_recommand_nv = (TextView) findViewById(R.id.recommand_nv);

		mb_language_nv = (TextView) findViewById(R.id.language_nv);

		mb_lblSettingActivityVersionName = (TextView) findViewById(R.id.lblSettingActivityVersionName);

		mb_lblSettingActivityVersionCode = (TextView) findViewById(R.id.lblSettingActivityVersionCode);
		// This must run after the findViewById calls above, because initView dereferences every
		// bound field.
		initView();
	}

	@Override
	protected void setDataSource() {

	}

	public void initView() {
		mb_lblSettingActivityVersionName.setText(getResources().getString(R.string.solbevik)); 
		// The text is the localized version word, a colon, then the versionName string.
		mb_lblSettingActivityVersionCode.setText(getResources().getString(
				R.string.verision)+":"+getVersionName(this));
					
		mb_suggestion_nv.setOnClickListener(this);
		mb_about_nv.setOnClickListener(this);
		mb_recommand_nv.setOnClickListener(this);
		mb_language_nv.setOnClickListener(this);
		findViewById(R.id.btnCancelLogin).setOnClickListener(this);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.suggestion_nv:
			intent = new Intent(mContext, ShowWebViewActivity.class);
			intent.putExtra("url", Constants.SUGGEST_URL);
			intent.putExtra("title", mb_suggestion_nv.getText()); 
			startActivity(intent);
			break;
		case R.id.about_nv:
			intent = new Intent(mContext, ShowMessageForSettingActivity.class);
			// ShowMessageForSettingActivity gets type 0 for the about row and 1 for the language
			// row, and each row's current text as its title.
			intent.putExtra("type", 0);
			intent.putExtra("title", mb_about_nv.getText());
			startActivity(intent);
			break;
		case R.id.recommand_nv:
			intent = new Intent(mContext, ShowWebViewActivity.class);
			intent.putExtra("url", Constants.RECOMMAND_URL);
			intent.putExtra("title", mb_recommand_nv.getText()); 
			startActivity(intent);
			break;
		case R.id.language_nv:
			intent = new Intent(mContext, ShowMessageForSettingActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("title", mb_language_nv.getText()); 
			startActivity(intent);
			break;
		case R.id.btnCancelLogin:
			// When not logged in, a toast is shown and the method returns without opening the
			// confirmation dialog.
			if(!ClientInfo.GetInstance(mContext).getIsLogin()){
				DialogUtil.getInstance(mContext).showToast(getResources().getString(R.string.tan8_no_login));
				return;
			} 
			DialogUtil.getInstance(mContext).showEnsureDialog("", 
					getResources().getString(R.string.tan8_login_out_ensure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A new WebView is created on each confirmation and replaces the
							// field. JavaScript is enabled so the logout page can run its scripts,
							// and the outcome arrives only through webViewClient.
							webView = new WebView(mContext);
							WebSettings webSettings = webView.getSettings();
				            webSettings.setSupportZoom(true);  
				            webSettings.setBuiltInZoomControls(true);  
				            webSettings.setUseWideViewPort(true);//调整图片至适合webview的大小  
				            webSettings.setLoadWithOverviewMode(true);
				            webSettings.setJavaScriptEnabled(true);
				            webView.setWebChromeClient(new WebChromeClient());
				            webView.setWebViewClient(webViewClient);
							webView.loadUrl(Constants.LOGOUT_URL);
							
						}
					});
			break;
		default:
			break;
		}
	}
	WebView webView;
	WebViewClient webViewClient = new WebViewClient() {
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			// The marker must sit after index 0 because of indexOf(...) > 0. Only a matching URL
			// that also has a uid parameter logs the user out. It then returns true, so the
			// WebView does not load that URL. Any other navigation shows the network-error toast
			// and returns false, which lets the WebView load it.
			boolean need = false;
			if (url!=null && url.length()>0 && url.indexOf("ios_login_out_true")>0 ) {
				String uidStr = TextUtil.getParamMapString(TextUtil.url2params(url), "uid");
				if(uidStr == null){
					need = false;
				}else{
					ClientInfo.GetInstance(mContext).setUid(uidStr);
					need = true;
					ClientInfo.GetInstance(mContext).setIsLogin(false);
					ClientInfo.GetInstance(mContext).clearUserData();
					// The result code 1111 is what the starting activity receives once finish
					// below closes this screen.
					setResult(1111);
					finish();
				}
			}
			if(!need){
				DialogUtil.getInstance(mContext).showToast(mContext.getResources().getString(R.string.net_wrong_tan8));
			}
            return need;  
        };
        @Override  
        public void onPageStarted(WebView view, String url, Bitmap favicon) {  
            //该方法在Webview开始加载网页时调用  
            super.onPageStarted(view, url, favicon);  
        }  
        @Override  
        public void onPageFinished(WebView view, String url) {  
            //该方法在Webview完成加载时调用  
            super.onPageFinished(view, url);  
        }  
        public void onProgressChanged(WebView view, int progress) {
        	
        } 
	};
}
