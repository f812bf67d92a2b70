/*
 * Bluetooth screen that finds the guitar, connects to it and shows whether it is connected.
 * onCreate turns the adapter on if it is off, reads the saved guitar address and calls init. init
 * binds the views and chooses connect or scan state from BTCService.isConnect(), then registers
 * mb_receiver. In scan state, classic discovery feeds ACTION_FOUND broadcasts into _devices,
 * deduplicated by address. Each new device adds a red dot and rebuilds the list. A name containing
 * "GEEK GUITAR" stops discovery and schedules an automatic connect through BlueToothCrlt. The GATT
 * broadcasts move the screen between connect and scan state, and the state field decides what a
 * tap on the image does.
 */
package com.solbevik.lguitar.music.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevik.bluetooth.BTCService;
import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.bluetooth.SocketApplication;
import com.solbevik.lguitar.R;
import com.analytics.tracking.SessionTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SearchDeviceActivity extends ListActivity implements
		View.OnClickListener {

	private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Holds unique devices by address in discovery order. List rows and onListItemClick positions
	 * index straight into it.
	 */
	List<BluetoothDevice> _devices = new ArrayList<BluetoothDevice>();
	private Animation mb_operatingAnim; // 动画
	private RelativeLayout mb_layoutConnect, mb_layoutScanfCircle;
	/**
	 * Set to true only by stopScan when it cancels an active discovery, and reset by scanLeDevice.
	 * While it is false, each DISCOVERY_FINISHED broadcast starts another pass.
	 */
	boolean isFinishScan = false; // 是否扫描完成
	RelativeLayout mb_layoutConnectWait;
	private LinearLayout mb_layoutConnectLast, mb_layoutScanf;
	private ImageView mb_imvScan, mb_imvConnect;
	private TextView mb_lblConnect, mb_lblScanNotify;

	/**
	 * Holds "" when no address was saved under guitarMacAdd, which onClick treats as not bound.
	 */
	private String guitarMacAdd;
	private int state;
	/**
	 * Bottom-right screen coordinates of the logo, recomputed by getCircleLocation before each dot
	 * is placed.
	 */
	private int mb_CirEndX, mb_CirEndY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		if (!_bluetooth.isEnabled()) {
			
			// enable() returns before the adapter is on, so the getDevice call reached from init
			// may still see it as off.
			_bluetooth.enable();
		}
		SharedPreferences sharedPreferences_ = getSharedPreferences(
				"guitarSetting", MODE_PRIVATE);
		guitarMacAdd = sharedPreferences_.getString("guitarMacAdd", "");
		setContentView(R.layout.activity_search_device);
		init();
	}

	/**
	 * Scans only if the adapter is on and otherwise shows a toast. The animation starts either
	 * way.
	 */
	final void getDevice() {
		if (_bluetooth.isEnabled())
			scanLeDevice();
		else {
			Toast.makeText(getApplicationContext(), R.string.bluetooth_off, Toast.LENGTH_LONG)
					.show();
		}
		startAnim();
	}

	private void init() {
		mb_layoutConnectWait = (RelativeLayout) findViewById(R.id.layoutConnectWait);
		mb_layoutConnectLast = (LinearLayout) findViewById(R.id.layoutConnectLast);
		findViewById(R.id.lblConnectConnectNow).setOnClickListener(this); 

		mb_imvScan = (ImageView) findViewById(R.id.imvScan);
		mb_layoutConnect = (RelativeLayout) findViewById(R.id.layoutConnect);
		mb_imvConnect = (ImageView) findViewById(R.id.imvConnect);
		mb_imvConnect.setOnClickListener(this);
		mb_lblConnect = (TextView) findViewById(R.id.lblConnect);
		mb_layoutScanf = (LinearLayout) findViewById(R.id.layoutScanf);
		mb_lblScanNotify = (TextView) findViewById(R.id.lblScanNotify);
		mb_layoutScanfCircle = (RelativeLayout) findViewById(R.id.layoutScanfCircle);

		initAnim();

		// An existing connection shows the connect state without the automatic close.
		if (BTCService
				.isConnect()) {
			setStateConnect(false);
		} else {
			setStateScanf();
		}

		// The two custom GATT actions are broadcast by the connect code. The receiver stays
		// registered until onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction("com.solbevik.lguitar.music.ACTION_GATT_CONNECTED");
		filter.addAction("com.solbevik.lguitar.music.ACTION_GATT_DISCONNECTED");
		this.registerReceiver(mb_receiver, filter);

	}

	private void initAnim() {
		mb_operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		mb_operatingAnim.setInterpolator(lin);

	}

	/**
	 * The touch coordinates are relative to the window, and slop widens the bounds. For example,
	 * with slop 16 and width 720, x = -20 counts as outside but x = 730 does not.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	private void scanLeDevice() {
		// A new pass loops until a guitar is found, also after a failed connect.
		isFinishScan = false;
		mb_lblScanNotify.setText(R.string.tan8_searching_device);
		// Clearing the list lets a new pass find the same devices again.
		_devices.clear();
		// Cancelling first makes startDiscovery begin a fresh pass instead of joining one that is
		// already running.
		if (_bluetooth.isDiscovering()) {
			_bluetooth.cancelDiscovery();
		}
		_bluetooth.startDiscovery();
	}

	/**
	 * Rebuilds the whole adapter from _devices on every call, with one "address, newline, name"
	 * row per device and a tip appended to guitar rows.
	 */
	protected void showDevices() { 
		List<String> list = new ArrayList<String>();
		if (_devices.size() > 0) {
			final int size = _devices.size();
			for (int i = 0; i < size; i++) {
				StringBuilder sb = new StringBuilder();
				final BluetoothDevice device = _devices.get(i);
				sb.append(device.getAddress());
				sb.append('\n');
				sb.append(device.getName());
				if (device.getName() != null
						&& device.getName().contains(
								("GEEK GUITAR"))) {
					// stopScan sets isFinishScan, so the DISCOVERY_FINISHED broadcast caused by
					// this cancel does not restart the scan.
					stopScan();
					mb_lblScanNotify
							.setText(R.string.tan8_finsh_search_device);
					sb.append(" "
							+ getResources().getString(
									R.string.tan8_guitar_tip));

					// Connects after a 2 s delay. The Handler is bound to the UI thread looper
					// because this runs from the receiver on the main thread. Only the device
					// just added (the last row) schedules it; later rebuilds schedule no other
					// connect.
					if (i == size - 1)
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							Intent intent = new Intent();
							intent.putExtra(BluetoothDevice.EXTRA_DEVICE,
									device);
							mb_layoutConnectWait.setVisibility(View.VISIBLE);
							SocketApplication app = (SocketApplication) getApplicationContext();

							BlueToothCrlt.getInstance().connect(intent,
									app, SearchDeviceActivity.this);
							super.handleMessage(msg);
						}

					}.sendMessageDelayed(Message.obtain(), 2000);
				}
				list.add(sb.toString());
			}
		} else
			list.add(getResources().getString(R.string.no_device_found));
		// When _devices is empty, the only row is the "no device found" text.
		setListAdapter(new ArrayAdapter<String>(this,
				R.layout.list_item_device, list));
	}

	private BroadcastReceiver mb_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
				if (!isFinishScan)

					getDevice();

			} else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// The first device is added directly because the loop below would not run on an
				// empty list.
				if (_devices.size() == 0) {
					_devices.add(device);
					addPointView();
					showDevices();
				} else {
					// 过滤同一个设备
					for (int i = 0; i < _devices.size(); i++) {
						// For a known list [A, B], a found device C misses at i = 0 and at i = 1.
						// Since 1 is the last index, C is appended. A found B breaks at i = 1 and
						// adds nothing.
						if (_devices.get(i).getAddress()
								.equals(device.getAddress())) {
							break;
						}
						if (i == _devices.size() - 1) {
							_devices.add(device);
							addPointView();
							showDevices();
						}

					}
				}
			} else if (action.equals("com.solbevik.lguitar.music.ACTION_GATT_CONNECTED")) {
				mb_layoutConnectWait.setVisibility(View.GONE);
				// Passing true shows the success text and closes the screen after 2 s.
				setStateConnect(true);

			}
			else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {

				mb_layoutConnectWait.setVisibility(View.GONE);
				Toast.makeText(SearchDeviceActivity.this,
						R.string.tan8_guitar_disconnect_sucess,
						Toast.LENGTH_SHORT).show();
				// setStateScanf also restarts discovery through getDevice.
				setStateScanf();
			} else if (action.equals("com.solbevik.lguitar.music.ACTION_GATT_DISCONNECTED")) {

				mb_layoutConnectWait.setVisibility(View.GONE);
				Toast.makeText(SearchDeviceActivity.this,
						R.string.tan8_gitar_connect_iphone_fail,
						Toast.LENGTH_SHORT).show();
				setStateScanf();
			}
			// The adapter that onCreate enabled comes on later; scanning starts then.
			else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// This starts the scan only while the screen is still in scan state and the scan
				// has not been stopped.
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON
						&& state == STATE_SCANF && !isFinishScan)
					getDevice();
			}

		}
	};
	@SuppressWarnings("deprecation")
	private void getCircleLocation() {
		ImageView imageView = (ImageView) findViewById(R.id.imvLogoMain);
		int[] location = new int[2];
		// getLocationOnScreen gives the logo's top-left corner. Measuring with UNSPECIFIED gives
		// its natural size, and adding the two gives the bottom-right corner.
		imageView.getLocationOnScreen(location);
		int oldX = location[0];
		int oldY = location[1];
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		imageView.measure(w, h);
		int width = imageView.getMeasuredWidth();
		int height = imageView.getMeasuredHeight();
		mb_CirEndX = oldX + width;
		mb_CirEndY = oldY + height;
	}

	final void addPointView() {
		getCircleLocation();
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.point_red);
		Random random = new Random();
		// For example, mb_CirEndX = 600 gives oldX in 200..399, the middle third. Each end value
		// must be at least 3, because nextInt(0) throws IllegalArgumentException.
		int oldX = mb_CirEndX / 3 + random.nextInt(mb_CirEndX / 3);
		int oldY = mb_CirEndY / 3 + random.nextInt(mb_CirEndY / 3);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// These sizes are raw pixels, not dp.
		lp.width = 30;
		lp.height = 30;

		lp.setMargins(oldX, oldY, 0, 0);
		mb_layoutScanfCircle.addView(imageView, lp);

	}

	final void setStateConnect(boolean sendFinshMessage) {
		stopAnim();
		state = STATE_CONNECT;
		mb_layoutConnectLast.setVisibility(View.GONE);
		mb_layoutScanf.setVisibility(View.GONE);
		mb_layoutConnect.setVisibility(View.VISIBLE);
		// 绘制成有弦的图片
		mb_imvConnect.setImageResource(R.drawable.blue_setting);
		if (sendFinshMessage) {
			mb_lblConnect.setText(getResources().getString(
					R.string.tan8_guitar_connect_sucess));
			// 提示用户连接成功后关闭页面
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The check skips the close if the user already left within the 2 s delay.
					if (!isFinishing()) {
						finish();
					}
					super.handleMessage(msg);
				}

			}.sendMessageDelayed(Message.obtain(), 2000);
		} else {
			mb_lblConnect.setText(getResources().getString(
					R.string.tan8_gitar_connect_confirm));
		}
	}

	final void setStateScanf() {
		startAnim();
		state = STATE_SCANF;
		mb_layoutConnect.setVisibility(View.GONE);
		mb_layoutScanf.setVisibility(View.VISIBLE);
		// The list is emptied before getDevice starts a new pass.
		setListAdapter(new ArrayAdapter<String>(this,
				R.layout.list_item_device, new ArrayList<String>()));
		getDevice();
	}

	private void startAnim() {
		if (null != mb_operatingAnim) {
			mb_imvScan.clearAnimation();
			mb_imvScan.startAnimation(mb_operatingAnim);
		}
	}

	private void stopAnim() {
		if (null != mb_operatingAnim) {
			mb_imvScan.clearAnimation();
		}

	}

	private void stopScan() {
		// Discovery that is not running leaves isFinishScan unchanged.
		if (_bluetooth.isDiscovering()) {
			isFinishScan = true;
			_bluetooth.cancelDiscovery();
		}
	}

	@Override
	protected void onDestroy() {
		stopScan();
		stopAnim();
		// This pairs with the registration in init.
		this.unregisterReceiver(mb_receiver);
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// This guard keeps the placeholder row from indexing into _devices when it is empty.
		if (position < _devices.size()) {
			Intent intent = new Intent();
			intent.putExtra(BluetoothDevice.EXTRA_DEVICE,
					_devices.get(position));
			mb_layoutConnectWait.setVisibility(View.VISIBLE);
			SocketApplication app = (SocketApplication) getApplicationContext();

			BlueToothCrlt.getInstance().connect(intent, app, this);
		}
	}

	private final int STATE_DIS_CONNECT = 0;

	private final int STATE_SCANF = 1;

	private final int STATE_CONNECT = 2;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imvConnect:
			// Tapping the image while connected (the settings icon) opens the guitar settings; in
			// any other state it restarts scanning.
			if (state == STATE_CONNECT) {
				startActivity(new Intent(this, com.solbevik.lguitar.library.comm.About_MainActivity.class));
			} else {
				setStateScanf();

			}
			break;
		case R.id.lblConnectConnectNow: 
			// Nothing is saved, so there is no address to reconnect to.
			if (guitarMacAdd.equals("")) {
				Toast.makeText(SearchDeviceActivity.this,
						R.string.tan8_not_bind_to_device, Toast.LENGTH_SHORT)
						.show();
			} else {
				mb_layoutConnectWait.setVisibility(View.VISIBLE);
				SocketApplication app = (SocketApplication) getApplicationContext();
				// With no existing connection object, this reconnects to the saved address.
				// Otherwise it closes the current connection and removes it from the application.
				if (app.getBtc() == null) {
					BlueToothCrlt.getInstance().reconnect(guitarMacAdd,
							this, app);
				} else {
					BlueToothCrlt.getInstance().closeBlueTooth();
					app.delBtc();
				}

			}

			break;
		default:
			break;
		}
	}

	private Handler handlerDisConnect = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BlueToothCrlt.getInstance().closeBlueTooth();
			((SocketApplication) (getApplicationContext())).delBtc();
			
		}
	};

	public boolean onTouchEvent(MotionEvent event) {
		// A touch that starts outside the window bounds plus the slop finishes the screen.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isOutOfBounds(SearchDeviceActivity.this, event)) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with the onResume call so the session tracker sees each pause and resume.
		SessionTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
	}
	
	public void refresh() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// "en" selects English. Any other value, including the "" default, selects the China
		// locale. Only later resource lookups use the new locale, and text already shown is not
		// reloaded here.
		String language = sharedPreferences.getString("music_language", "");

		Configuration config = new Configuration();
		if ("en".equals(language))
		{
			Locale.setDefault(Locale.ENGLISH);
			config.locale = Locale.ENGLISH;			
		} else {
			Locale.setDefault(Locale.CHINA);
			config.locale = Locale.CHINA;	
		}
		
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}
}
