/*
 * Shows the user's profile tab and routes taps to the collection, download, discussion, settings,
 * login, message and activation screens. Profile data lives in the ClientInfo singleton: onStart
 * calls loadData, whose listener copies the server's user fields into ClientInfo and posts
 * LOAD_SUCCESS, and updateViews reads ClientInfo back into the labels, photo and menu rows.
 * onCreateView sets mb_context and imageLoader, which the other methods rely on. Screens opened
 * for a result return 1111 or 1112, and onActivityResult then redraws and reloads.
 */
package com.solbevik.lguitar.music.fragment;

import com.solbevik.lguitar.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevik.lguitar.music.activity.BaseNormalViewActivity;
import com.solbevik.lguitar.music.activity.DiscussActivity;
import com.solbevik.lguitar.music.activity.MyActivateActivity;
import com.solbevik.lguitar.music.activity.MyCollectionActivity;
import com.solbevik.lguitar.music.activity.MyDownloadActivity;
import com.solbevik.lguitar.music.activity.MyLoginInfoActivity;
import com.solbevik.lguitar.music.activity.MySettingActivity;
import com.solbevik.lguitar.music.activity.ShowMessageForSettingActivity;
import com.solbevik.lguitar.music.adapter.AccessNetListenerAdapter;
import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.music.model.UserInfoEntity;
import com.solbevik.lguitar.music.model.UserInfoEntity.User;
import com.solbevik.lguitar.music.net.RequestInfo;
import com.solbevik.lguitar.music.parser.UserInfoParser;
import com.solbevik.lguitar.music.ui.NormalView;
import com.solbevik.lguitar.tan8staff.util.DialogUtil;
import com.solbevik.lguitar.tan8staff.util.HttpRequestUtil;
import com.solbevik.lguitar.tan8staff.util.ImageLoader;
import com.solbevik.lguitar.tan8staff.util.TextUtil;

public class MineFragment extends Fragment implements View.OnClickListener {
	private TextView mb_lblMimeFragmentUserName;
	private TextView mb_lblMimeFragmentHasGuitar;
	private RelativeLayout mb_layoutFragmentMimeTitle;
	private ImageView mb_imvMimeFragmentUserPhoto;

	Context mb_context;

	private NormalView collectionView,downloadManageView, discussView, settingView;
	private ImageLoader imageLoader;
	private TextView activateView;

	private final int LOAD_SUCCESS = 0;
	/**
	 * Only LOAD_SUCCESS is handled; it redraws through updateViews on the thread that created the
	 * fragment.
	 */
	Handler mb_hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_SUCCESS:
				updateViews();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The reply is parsed by UserInfoParser and delivered to GetUserInfoListener, which fills
	 * ClientInfo.
	 */
	private void loadData() {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.context = mb_context;
		String url = com.solbevik.lguitar.music.model.Constants.GET_USERINFO_URL;
		requestInfo.requestUrl = url;
		requestInfo.parser = new UserInfoParser();
		new HttpRequestUtil().executeGet(requestInfo, new GetUserInfoListener());
	}

	final void updateViews() {
		ClientInfo clienInfo = ClientInfo.GetInstance(mb_context);
		boolean isLogin = clienInfo.getIsLogin();
		// getResources needs the fragment attached to an activity, so the whole update is skipped
		// when isAdded is false.
		if (isAdded()) {
			String userName = isLogin ? clienInfo.getUserName() : getResources().getString(R.string.mine_visitor);
			// A logged-in user with an empty name also gets the visitor label; a null name is
			// passed on unchanged.
			if (userName != null && userName.length() == 0) {
				userName = getResources().getString(R.string.mine_visitor);
			}
			mb_lblMimeFragmentUserName.setText(userName);
			String hasGuitar = "";
			// Example: logged in with a guitar shows the connected label and hides the activate
			// link; logged in without one shows the no-guitar label and the link; logged out
			// leaves the label empty and shows the link.
			if (isLogin) {
				hasGuitar = clienInfo.hasGuitar() ? getResources().getString(R.string.mine_has_connected_guitar) : getResources().getString(R.string.mine_no_guitar);
				activateView.setVisibility(clienInfo.hasGuitar() ? View.GONE :View.VISIBLE);
			}
			if (!isLogin) {
				activateView.setVisibility(View.VISIBLE);
			}
			mb_lblMimeFragmentHasGuitar.setText(hasGuitar);
			String strUserPhoto = clienInfo.getUserPhoto();
			// A non-empty photo string is run through TextUtil.ObjectToBitmapString and loaded
			// with home_default as the placeholder; null or empty sets home_default directly.
			if (strUserPhoto != null && !"".equals(strUserPhoto)) {
				imageLoader.DisplayImage(TextUtil.ObjectToBitmapString(strUserPhoto), mb_imvMimeFragmentUserPhoto, R.drawable.home_default);
			} else {
				mb_imvMimeFragmentUserPhoto.setImageResource(R.drawable.home_default);
			}
			// The four menu rows and the activate link get their click listener here, not in init,
			// so they respond to taps only after updateViews has run once with the fragment
			// attached.
			collectionView.setStartImage(getResources().getDrawable(R.drawable.button_bg_selector_mine_collection));
			collectionView.setContentText(getResources().getString(R.string.mine_my_collect));
			collectionView.setOnClickListener(this);
			
			downloadManageView.setStartImage(getResources().getDrawable(R.drawable.button_bg_selector_mine_download_manage));
			downloadManageView.setContentText(getResources().getString(R.string.mine_download_manage));
			downloadManageView.setOnClickListener(this);

			discussView.setStartImage(getResources().getDrawable(R.drawable.button_bg_selector_mine_discuss));
			discussView.setContentText(getResources().getString(R.string.mine_my_discuss));
			discussView.setOnClickListener(this);

			settingView.setStartImage(getResources().getDrawable(R.drawable.button_bg_selector_mine_setting));
			settingView.setContentText(getResources().getString(R.string.mine_setting));
			settingView.setOnClickListener(this);
			
			activateView.setOnClickListener(this);
		}
	}

	protected void init(View rootView) {
		mb_lblMimeFragmentUserName = (TextView) rootView
				.findViewById(R.id.lbl_mime_fragment_user_name);
		mb_lblMimeFragmentHasGuitar = (TextView) rootView
				.findViewById(R.id.lbl_mime_fragment_has_guitar);
		mb_layoutFragmentMimeTitle = (RelativeLayout) rootView
				.findViewById(R.id.layout_fragment_mime_title);
		mb_imvMimeFragmentUserPhoto = (ImageView) rootView
				.findViewById(R.id.imv_mime_fragment_user_photo);

		// The title bar is the only view given its click listener in init.
		mb_layoutFragmentMimeTitle.setOnClickListener(this);
		collectionView = (NormalView) rootView
				.findViewById(R.id.myNormalViewCollection);
		downloadManageView = (NormalView) rootView.findViewById(R.id.myNormalViewDownloadManage);
		discussView = (NormalView) rootView
				.findViewById(R.id.myNormalViewDiscuss);
		settingView = (NormalView) rootView
				.findViewById(R.id.myNormalViewSetting);
		activateView = (TextView)rootView.findViewById(R.id.lbl_activate);
		// On first creation this draws from whatever ClientInfo already holds, before loadData's
		// reply arrives.
		if (isAdded())
			updateViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Child screens are matched by the result code they return, not by requestCode. 1111 shows
		// the login or logout message picked by the current login state.
		if (resultCode == 1111) {
			String message = ClientInfo.GetInstance(mb_context).getIsLogin() ? getResources().getString(R.string.mine_login_in_success) 
					: getResources().getString(R.string.mine_login_out_success);
			DialogUtil.getInstance(mb_context).showToast(message);
		}
		// Both 1111 and 1112 redraw from ClientInfo at once and then refetch the profile from the
		// server.
		if (resultCode == 1111 || resultCode == 1112) {
			updateViews();
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.myNormalViewCollection:
			intent = new Intent(mb_context, MyCollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.myNormalViewDownloadManage:
			intent = new Intent(mb_context,MyDownloadActivity.class);
			startActivity(intent);
			break;
		case R.id.myNormalViewDiscuss:
			intent = new Intent(mb_context, DiscussActivity.class);
			startActivity(intent);
			break;
		case R.id.myNormalViewSetting:
			intent = new Intent(mb_context, MySettingActivity.class);
			// Opened for a result, so a 1111 returned from settings triggers the message and
			// refresh in onActivityResult.
			startActivityForResult(intent, 1111);
			break;
		case R.id.layout_fragment_mime_title:
			ClientInfo clientInfo = ClientInfo.GetInstance(mb_context);
			// Logged in opens the message screen with type 2 and the message title; logged out
			// opens the login page at Constants.LOGIN_URL. Both use request code 1111.
			if (clientInfo.getIsLogin()) {
				intent = new Intent(mb_context, ShowMessageForSettingActivity.class);
				intent.putExtra("title", getResources().getString(R.string.mine_new_message_title));
				intent.putExtra("type", 2);
				startActivityForResult(intent, 1111);
			} else {
				intent = new Intent(mb_context, MyLoginInfoActivity.class);
				intent.putExtra("loginInfoUrl",
						com.solbevik.lguitar.music.model.Constants.LOGIN_URL);
				startActivityForResult(intent, 1111);
			}

			break;
		case R.id.atys_main_guitar_activity:
			intent = new Intent(mb_context, BaseNormalViewActivity.class);
			intent.putExtra("normalInfoUrl", "");
			String title = getResources().getString(R.string.my_tan8_activity);
			intent.putExtra("normalInfoTitle", title);
			startActivity(intent);
			break;
		case R.id.lbl_activate:
			// Activation requires a login; otherwise only a toast is shown. A 1112 result from
			// MyActivateActivity refreshes the guitar state.
			if(ClientInfo.GetInstance(mb_context).getIsLogin())
			{
				intent = new Intent(mb_context, MyActivateActivity.class);
				startActivityForResult(intent, 1112);
			}
			else
			{
				DialogUtil.getInstance(mb_context).showToast(getResources().getString(R.string.please_login));
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mine, container,
				false);
		mb_context = getActivity();
		imageLoader = new ImageLoader(mb_context);
		init(rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refetches user info each time the fragment starts, not just on creation.
		loadData();
	}

	class GetUserInfoListener extends AccessNetListenerAdapter {

		public GetUserInfoListener() {
			super("weiming", mb_context);
		}

		@Override
		public void onPostExecute(ReturnResult results) {
			super.onPostExecute(results);
			// A null entity shows a failure toast and leaves ClientInfo with its old values.
			if (results.getEntity() != null) {
				User user = ((UserInfoEntity) results.getEntity()).getData();
				ClientInfo clienInfo = ClientInfo.GetInstance(mb_context);
				// Login state comes from whether the server returned a uid, and hasGuitar from
				// isGuitar being exactly 1, so any other value counts as no guitar.
				clienInfo.setIsLogin(user.getUid() != null);
				clienInfo
						.setUserName(TextUtil.ObjectToString(user.getUsername()));
				clienInfo.setUserPhoto(TextUtil.ObjectToBitmapString(user
						.getAvatar_small()));
				clienInfo.setPhone(TextUtil.ObjectToString(user.getPhone()));
				clienInfo.setSex(TextUtil.ObjectToString(user.getGender()));
				clienInfo.setImsi(TextUtil.ObjectToString(user.getEmail()));
				clienInfo.setHasGuitar(user.getIsGuitar() == 1);
				Message msg = Message.obtain();
				msg.what = LOAD_SUCCESS;
				msg.obj = user.getUsername();
				mb_hand.sendMessage(msg);

			} else {
				DialogUtil.getInstance(context).showToast(
						getResources().getString(
								R.string.net_get_user_info_fail));
			}
			// Called in both branches, so a failed load still redraws from the values ClientInfo
			// already holds.
			updateViews();
		}

		@Override
		public void onPreExecute() {
		}

	}

}
