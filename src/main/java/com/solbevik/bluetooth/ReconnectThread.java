/*
 * Runs the same connect-and-read loop as ConnectThread, on its own thread.
 */
package com.solbevik.bluetooth;

/**
 * 蓝牙重连线程
 *
 */
final class ReconnectThread extends Thread {
	final BlueToothCrlt btm;
	ReconnectThread(BlueToothCrlt btc){
		this.btm = btc;
	}
	@Override
	public final void run() {
		btm.runConnection(btm.device);
	}
}
