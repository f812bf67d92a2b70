/*
 * Lazily created single controller for one Bluetooth RFCOMM link to a guitar. connect or reconnect
 * starts BTCService, chooses the device and starts a thread that runs runConnection. runConnection
 * opens the socket and sends the start-up LED pattern. It then loops reading bytes and turning
 * single key codes into Handler messages, until closeBlueTooth clears running or a failure occurs.
 * Outgoing data is a hex string that a new SendThread decodes and writes, and nothing goes out
 * before runConnection has set outputStream.
 */
package com.solbevik.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solbevik.lguitar.library.comm.AboutMenuInit;
import com.solbevik.lguitar.library.comm.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.UUID;

/**
 * 蓝牙连接时使用
 */
public class BlueToothCrlt  {

	/**
	 * Package-visible so SendThread can write to it; null until runConnection opens the socket.
	 */
	OutputStream outputStream;
	private InputStream inputStream;
	private BluetoothSocket socket;
	/**
	 * Read by ConnectThread and ReconnectThread when they start, so connect or reconnect must set
	 * it first.
	 */
	BluetoothDevice device = null;
	private Activity activity;
	private final String logTag = "btconn";
	private SocketApplication application;
	/**
	 * Read-loop flag; closeBlueTooth clears it to end the loop in runConnection.
	 */
	private boolean running = true;
	private Object lock = new Object();
	/**
	 * While null, the read loop still reads bytes but sends no messages.
	 */
	private Handler handler;
	private static BlueToothCrlt instance;

	// 吉他连接成功广播
	public final static String ACTION_GATT_CONNECTED = "com.solbevik.lguitar.music.ACTION_GATT_CONNECTED";
	// 吉他断开连接广播
	public final static String ACTION_GATT_DISCONNECTED = "com.solbevik.lguitar.music.ACTION_GATT_DISCONNECTED";

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private BlueToothCrlt() {
	}

	/**
	 * Writes two lowercase hex digits per byte and treats each byte as unsigned: {0x01, (byte)
	 * 0xAB} gives "01ab".
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder(src.length * 2);
		Formatter f = new Formatter(stringBuilder); 
		for (byte b : src) {
			f.format("%02x", b); 

		}
		return stringBuilder.toString();
	}

	/**
	 * Returns the position of c in the uppercase digit list: 'B' gives 11, while any other
	 * character, lowercase letters included, gives -1.
	 */
	private static byte hexCharToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Decodes pairs of uppercase hex digits, with the high digit shifted left four bits: "1F"
	 * gives 1<<4 | 15 = 0x1F. An odd last character is ignored. A lowercase letter changes its
	 * byte: "a1" gives 0xF1.
	 */
	public static byte[] hexStringToByte(String hex) {

		int len = (hex.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			result[i] = (byte) (hexCharToByte(achar[pos]) << 4 | hexCharToByte(achar[pos + 1]));
		}
		return result;
	}
	
	// 32 LED positions for each of the 6 strings
	private int[][] ledState = { { 1, 1, 1, 1, 1, 1 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,
			{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,
			{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,
			{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } ,{ 0, 0, 0, 0, 0, 0 } };
	/**
	 * 取得吉他BTCS实例
	 */
	public static BlueToothCrlt getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null) {
			instance = new BlueToothCrlt();
		}
		return instance;
	}

	/**
	 * 吉他与开启service的Activity进行连接
	 * 
	 * @param intent
	 *            携带蓝牙设备的intent
	 * @param application
	 *            application
	 * @param main
	 *            activity
	 */
	public void connect(Intent intent, SocketApplication application,
			Activity main) {
		this.activity = main;
		this.application = application;
		// The service starts before any device check, so it runs even when connect returns early.
		Intent intent2 = new Intent(activity, BTCService.class);
		activity.startService(intent2);
		BluetoothDevice extraDevice = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

		// When the intent carries no device, the device the application already holds is used.
		device = application.getDevice();

		if (extraDevice == null) {
			if (device == null) {
				return;
			}
		} else {
			// A device in the intent replaces the stored one, and the field reads it back so both
			// agree.
			application.setDevice(extraDevice);
			device = application.getDevice();
		}
		// The blocking connect and the read loop run on a new thread, not on the caller's thread.
		new ConnectThread(this).start();
	}
	
	
	/**
	 * 吉他与服务启动的Activity进行连接
	 * 
	 * @param macaddr
	 *            蓝牙设备地址
	 * @param main
	 *            activity
	 * @param application
	 *            application
	 */

	public void reconnect(String macaddr, Activity main, SocketApplication application) {
		this.activity = main;
		this.application = application;
		Intent intent2 = new Intent(activity, BTCService.class);
		activity.startService(intent2);
		BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();
		// getRemoteDevice throws IllegalArgumentException for a malformed address.
		device =  btAdapt.getRemoteDevice(macaddr);
		try {
			device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")); 
		} catch (IOException e) {
			e.printStackTrace();
		} 
		new ReconnectThread(this).start();
	}	


	/**
	 * 向设备发送数据
	 * 
	 * @param datas
	 *            正在发送的数据
	 */
	public void sendData(String datas) {
		if (outputStream != null) {
			// Each call writes on its own new thread, so the order in which two quick calls reach
			// the device is not fixed.
			new Thread(new SendThread(this,datas)).start();
		}
	}

	/**
	 * 吉他发送数据,获取数据
	 */
	protected final void runConnection(BluetoothDevice device) {
		// activity must already be set by connect or reconnect, or this line throws before the
		// try.
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"guitarSetting", Context.MODE_PRIVATE);
		try {
			// A controller closed by closeBlueTooth reads again once it connects again.
			running = true;
			// createRfcommSocket(int) is reached by reflection because BluetoothDevice does not
			// expose it publicly, and channel 1 is used. Any failure in the lookup, the invoke or
			// the connect goes to the catch below.
			Method m = device.getClass().getMethod("createRfcommSocket",
					new Class[] { int.class });
			socket = (BluetoothSocket) m.invoke(device, 1);
			socket.connect();

			Log.v(logTag, "===蓝牙已连接===" + device.getAddress());
			// The address is saved only after socket.connect has succeeded.
			sharedPreferences.edit()
					.putString(AboutMenuInit.guitarMacAdd, device.getAddress())
					.commit();
			// setbtc also passes the application's handler to this controller through setHandler.
			application.setbtc(this);

			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
			int availableBytes = 0;
			
			if (application.getBtc() != null) {
				String orignal = "";
				// Builds the start-up pattern. For string i, the 32 values ledState[0..31][i] form
				// a bit string, so each one is "1" followed by 31 zeros. Each bit string is passed
				// through Tools.b2h and the results are joined in string order.
				for (int i = 0; i < 6; i++) {
					String tmp = "";
					for (int j = 0; j < 32; j++) {
						tmp = tmp + ledState[j][i];
					}
					orignal = orignal + Tools.b2h(tmp);
				}
				// The joined pattern is sent twice in one message; outputStream is already set at
				// this point, so sendData does send it.
				application.getBtc().sendData(orignal + orignal);
				if (activity != null) {
					activity.sendBroadcast(new Intent(
							ACTION_GATT_CONNECTED));
					availableBytes = 0;
				}
			}
			
			while (running) {
				synchronized (lock) {
					// Polls available() without sleeping until bytes arrive or running is cleared.
					// If running is cleared first, buf is empty, the key is "" and nothing is
					// posted before the loop ends.
					while (availableBytes == 0 && running) {
						availableBytes = inputStream.available();
					}
					byte[] buf = new byte[availableBytes];
					// A single read may return fewer bytes than asked for, so it repeats until all
					// availableBytes are in buf.
					for (int haveRead = 0; haveRead < availableBytes;) {
						haveRead += inputStream.read(buf, haveRead,
								availableBytes - haveRead);
					}
					// The next read waits for the next arrival and takes its own size.
					availableBytes = 0;
					Log.v(logTag, "接受到蓝牙信息: " + bytesToHexString(buf));
					
					int what = 0;
					String key = bytesToHexString(buf);
					// Only a packet of exactly one byte maps to a message: 01, 02 and 03 give
					// 8893, 8891 and 8892. Two presses read together arrive as "0102", match
					// nothing and are dropped.
					if (handler != null) {
						// 8890 means the key code is not handled
						if (key.equals("01")) {
							what = 8893;
						} else if (key.equals("02")) {
							what = 8891;
						} else if (key.equals("03")) {
							what = 8892;
						} else {
							what = 8890;
						}
						if (what != 8890) {
							Message msg = new Message();
							msg.what = what;
							handler.sendMessage(msg);
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure in connecting or reading ends the thread here with a disconnected
			// broadcast.
			if (activity != null) {
				activity.sendBroadcast(new Intent(
						ACTION_GATT_DISCONNECTED));
			}
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same key-to-message mapping as the read loop: "02" posts 8891, and any unlisted
	 * string posts nothing.
	 */
	private void sendKeyMessage(String key) {
		if (handler != null) {
			int what;
			if (key.equals("01")) {
				what = 8893;
			} else if (key.equals("02")) {
				what = 8891;
			} else if (key.equals("03")) {
				what = 8892;
			} else {
				what = 8890;
			}
			if (what != 8890) {
				Message msg = new Message();
				msg.what = what;
				handler.sendMessage(msg);
			}
		}
	}

	/** 断开蓝牙连接 */
	public void closeBlueTooth() {
		// Cleared before the streams are closed so the read loop stops.
		running = false;
		// An IOException from one close skips the closes after it; for example, a failing
		// inputStream.close leaves the socket open.
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (socket != null) {
				socket.close();
				socket=null;
				Log.v(logTag, "===蓝牙已关闭===");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same 6-string, 32-bit layout as the start-up pattern, but every bit is 0; the
	 * result is also sent twice.
	 */
	public void sendAllLedOff() {
		String orignal = "";
		for (int i = 0; i < 6; i++) {
			String tmp = "";
			for (int j = 0; j < 32; j++) {
				tmp = tmp + 0;
			}
			orignal = orignal + Tools.b2h(tmp);
		}
		sendData(orignal + orignal);
	}
	
	/**
	 * Resends the start-up pattern built from ledState, the same data runConnection sends after
	 * connecting.
	 */
	public void sendResetLeds() {
		String orignal = "";
		for (int i = 0; i < 6; i++) {
			String tmp = "";
			for (int j = 0; j < 32; j++) {
				tmp = tmp + ledState[j][i];
			}
			orignal = orignal + Tools.b2h(tmp);
		}
		sendData(orignal + orignal);
	}
	
	/**
	 * SocketApplication.setbtc calls this with its stored handler; a null handler stops key
	 * messages.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
