/*
 * Application-wide holder for the current controller, the chosen Bluetooth device and a UI
 * Handler. setbtc passes the stored handler to the controller, so setHandler must run before
 * setbtc for key messages to arrive. A later setHandler call does not reach a controller that is
 * already stored.
 */
package com.solbevik.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

public class SocketApplication extends Application {
	private BlueToothCrlt btc;

	private BluetoothDevice device = null;

	private Handler handler;


	public void delBtc() {
		this.btc = null;
	}
	/** 获取蓝牙连接实例*/
	public BlueToothCrlt getBtc() {
		return btc;
	}

	/** 获取蓝牙设备实例*/
	public BluetoothDevice getDevice() {
		return device;
	}

	/** 获取更新UI实例*/
	public Handler getHandler() {
		return handler;
	}

	/** 设置蓝牙设备实例*/
	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	/** 设置更新UI实例*/
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 设置蓝牙连接实例*/
	public void setbtc(BlueToothCrlt btc) {
		this.btc = btc;
		if (this.btc != null) {
			this.btc.setHandler(handler);
		}
	}
}
