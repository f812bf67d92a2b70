/*
 * Lets a logged-in user submit an activation code and shows whether the server accepted it.
 * initControls binds the views, hides the success panel and the error text, and fills in the
 * user's name and photo from ClientInfo. The activate button sends the trimmed code as a GET
 * request, and ActivateGuitarListener then swaps between the entry form and the success panel
 * based on the parsed result. The success panel's button closes the screen with result code 1112.
 */
package com.solbevik.lguitar.music.activity;

import com.solbevik.lguitar.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.Constants;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.UserActivateParser;
import com.solbevik.lguitar.tan8staff.util.HttpRequestUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

/**
 * 会员激活界面
 */
public class MyActivateActivity extends BaseActivity implements View.OnClickListener{
	private ImageLoader imageLoader;
	
	private ImageView userPhotoView;//头像
	private TextView userNameView;//用户名
	
	/**
	 * activateLayout holds the code entry form and activateOkLayout the success message; after any
	 * response exactly one of them is visible.
	 */
	View activateLayout, activateOkLayout;
	private EditText activateEditText;
	private Button activateButton;
	TextView invalidTextView;
	
	private Button activateOkButton;
	
	@Override
	protected void initControls() {
		setContentView(R.layout.my_activate_layout);
		
		activateLayout = findViewById(R.id.activate_layout);
		activateOkLayout = findViewById(R.id.activate_ok_layout);
		// The success panel starts hidden, so only the entry form shows until the server accepts a
		// code.
		activateOkLayout.setVisibility(View.GONE);

		userPhotoView = (ImageView) findViewById(R.id.logine_head_photo_iv);
		userNameView = (TextView) findViewById(R.id.login_username_tv);
		activateEditText = (EditText)findViewById(R.id.activate_edittext);
		activateButton = (Button)findViewById(R.id.activate_button);
		activateButton.setOnClickListener(this);
		invalidTextView = (TextView)findViewById(R.id.activate_invalid_textview);
		invalidTextView.setVisibility(View.GONE);
		
		activateOkButton = (Button)findViewById(R.id.activate_ok_button);
		activateOkButton.setOnClickListener(this);
		
		imageLoader = new ImageLoader(mContext);
		updateViews();
	}

	/**
	 * Falls back to the default user name when not logged in or when the stored name is empty; a
	 * null name is passed to setText unchanged.
	 */
	private void updateViews(){
		ClientInfo mClientInfo = ClientInfo.GetInstance(mContext);
		boolean isLogined = mClientInfo.getIsLogin();
		String userName;
		if (isLogined) {
			userName = mClientInfo.getUserName();
			
		} else {
			userName = getResources().getString(R.string.mycenter_default_username);
		}
		if (userName != null && userName.length() == 0) {
			userName = getResources().getString(R.string.mycenter_default_username);
		}
		userNameView.setText(userName);
		
		String photo = mClientInfo.getUserPhoto();
		// The photo is fetched only for a non-null, non-empty value; otherwise the layout's own
		// image stays, and default_head_photo serves as the placeholder while loading.
		if(photo != null && !"".equals(photo)){
			 imageLoader.DisplayImage(TextUtil.ObjectToBitmapString(photo), userPhotoView,R.drawable.default_head_photo);
		}
	}
	@Override
	protected void setDataSource() {		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activate_button:
			// Taps are ignored silently when not logged in or when the trimmed code is empty, e.g.
			// "  " trims to "" and no request is sent.
			if (ClientInfo.GetInstance(mContext).getIsLogin()) {
				String code = activateEditText.getText().toString().trim();
				if (null != code && code.length() > 0) {
					loadData(code);
				}
			}
			break;
			
		case R.id.activate_ok_button:
			// Hands result code 1112 back to the launching activity before closing.
			setResult(1112);
			finish();
			break;

		default:
			break;
		}
	}
	
	private void loadData(String code){
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.context = mContext;
		// The code is inserted through String.format into the ACTIVATE_USER_URL template and
		// parsed by UserActivateParser.
		requestInfo.requestUrl = String.format(Constants.ACTIVATE_USER_URL, code);
		requestInfo.parser = new UserActivateParser();
		HttpRequestUtil requestUtil = new HttpRequestUtil();
		requestUtil.executeGet(requestInfo, new ActivateGuitarListener(this));
	}
	
	private static final String ACTIVATE_GUITAR_TAG = "devuser";
	/**
	 * An inner class, so it can change the activity's layouts directly; the activity passed in
	 * supplies only its context.
	 */
	class ActivateGuitarListener extends AccessNetListenerAdapter{

		public ActivateGuitarListener(MyActivateActivity activity) {
			super(ACTIVATE_GUITAR_TAG, activity.mContext);
		}

		@Override
		public void onPreExecute() {
			
		}

		@Override
		public void onPostExecute(ReturnResult returnResult) {
			// The adapter's own handling runs before the views are switched.
			super.onPostExecute(returnResult);
			if(returnResult.isSuccess()){
				activateLayout.setVisibility(View.GONE);
				activateOkLayout.setVisibility(View.VISIBLE);
				invalidTextView.setVisibility(View.GONE);
			}else{
				activateLayout.setVisibility(View.VISIBLE);
				activateOkLayout.setVisibility(View.GONE);
				invalidTextView.setVisibility(View.VISIBLE);
			}	
		} 
	}
}
