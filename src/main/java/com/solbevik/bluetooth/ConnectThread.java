/*
 * Runs the controller's blocking connect-and-read loop on its own thread.
 */
package com.solbevik.bluetooth;

/** 连接蓝牙线程*/
final class ConnectThread extends Thread {
	
	final BlueToothCrlt btm;
	
	ConnectThread(BlueToothCrlt btm) {
		this.btm = btm;
	}
	
	@Override
	public final void run() {
		btm.runConnection(btm.device);
	}
}
