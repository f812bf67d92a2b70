/*
 * Decodes a hex string into bytes and writes them to the controller's output stream on this
 * thread. Write failures are printed and logged, not rethrown.
 */
package com.solbevik.bluetooth;

import android.util.Log;

import java.io.IOException;

/**
 * 蓝牙发数据线程
 *
 */
final class SendThread extends Thread {
	
	final BlueToothCrlt btm;
	private String data = null;
	
	public SendThread(BlueToothCrlt btm,String datas) {
		this.btm = btm;
		data = datas;
	}
	
	@Override
	public final void run() {
		super.run();
		synchronized (this) {
			try {
				byte[] send = BlueToothCrlt.hexStringToByte(data);//把十六进制字符串转换成字节再发给蓝牙设备
				btm.outputStream.write(send);
			} catch (IOException e) {
				e.printStackTrace();
				Log.v("btconn", "SendThread"+e);
			}
		}		
	}
}
