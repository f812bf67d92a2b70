/*
 * Handles the two link broadcasts: a connect sets the static BTCService.connected and passes the
 * device name to notifyContected, while a disconnect clears the flag and calls disContected.
 */
package com.solbevik.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙链路连接/断开广播: keeps BTCService's connected state and its notification in step with
 * the ACL link to the guitar.
 */
final class AclReceiver extends BroadcastReceiver {

	final BTCService service;

	AclReceiver(BTCService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			BTCService.connected = true;
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// A device missing from the intent, or one with no name, is reported with an empty
			// name.
			BTCService.notifyContected(device != null && device.getName() != null ? device.getName() : "");
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			BTCService.connected = false;
			BTCService.disContected();
		}
	}
}
