/*
 * Background service that registers an AclReceiver for Bluetooth ACL connect and disconnect
 * broadcasts, and manages a status notification. onCreate stores the notification manager and the
 * service itself in static fields, and the static notifyContected and disContected methods use
 * those fields. notifyContected reads the stored context, so calling it before the service is
 * created throws a NullPointerException. Binding is not supported.
 */
package com.solbevik.bluetooth;

import com.solbevik.lguitar.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 蓝牙连接后service Notification 通知
 */
public class BTCService extends Service {

	private BroadcastReceiver receiver;
	private static Notification notification;
	private static NotificationManager notificationManager;
	/**
	 * Package-visible, so other classes in this package can change it; isConnect reports its
	 * current value.
	 */
	static boolean connected = false;
	private static Context context;
	/**
	 * The same id is used for every connected notification, so each new one replaces the last
	 * instead of stacking.
	 */
	private static int notificationId = 8888;


	public static boolean isConnect(){
		return connected;
	}


	
	/**
	 * The receiver is created per service instance here and registered in onCreate.
	 */
	public BTCService() {
		receiver = new AclReceiver(this);
	}
	
	/**
	 * Acts only after onCreate has set the manager. It builds a disconnected notification into the
	 * shared field and then cancels every notification this app has posted.
	 */
	public static void disContected() {
		if (notificationManager != null) {
			notification = new Notification(
					R.drawable.gtr_icon, 
					context.getString(R.string.device_notify_disconnected), System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_LIGHTS;
			// AUTO_CANCEL removes the notification when it is tapped; ONGOING_EVENT keeps it out
			// of the user's clear-all.
			notification.flags = Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_ONGOING_EVENT;
			notificationManager.cancelAll();
		}
	}

	/**
	 * Builds the notification and posts it once the service has set notificationManager.
	 */
	public static void notifyContected(String deviceName) {

		notification = new Notification(R.drawable.gtr_icon, deviceName
				+ " " + context.getString(R.string.device_notify_connected) + " ", System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONGOING_EVENT;
		if (notificationManager != null) {
			notificationManager.notify(notificationId, notification);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Stored statically so the static notification methods can load strings.
		context = BTCService.this;
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(receiver, filter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
