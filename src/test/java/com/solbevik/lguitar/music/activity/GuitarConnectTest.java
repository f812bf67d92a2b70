/*
 * Drives the Bluetooth connect screen against Robolectric's Bluetooth shadows. The app's static
 * BlueToothCrlt singleton and BTCService's connected flag are cleared before each test and the
 * controller closed after it, so no connection carries over. Connections run on other threads, so
 * the helpers poll for at most 500 × 10 ms = 5 s. They reach the socket and input stream in
 * BlueToothCrlt's private fields by reflection. Keys are observed through a Handler set on
 * SocketApplication, which only runs when the main looper is idled.
 */
package com.solbevik.lguitar.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solbevik.bluetooth.BTCService;
import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.bluetooth.SocketApplication;
import com.solbevik.lguitar.R;
import com.solbevik.lguitar.library.comm.About_MainActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

/** The guitar connect screen: discovery (also once Bluetooth is back on), auto-connect, the reset frame, keys after a reconnect. */
@RunWith(RobolectricTestRunner.class)
public class GuitarConnectTest {
	/**
	 * The guitar's address, used for the shadow device and stored as guitarMacAdd.
	 */
	static final String MAC = "00:11:22:33:44:55";
	SocketApplication app;

	@Before
	public void resetController() throws Exception {
		app = (SocketApplication) RuntimeEnvironment.getApplication();
		// A null instance makes the next getInstance() build a fresh controller.
		setStatic(BlueToothCrlt.class, "instance", null);
		setStatic(BTCService.class, "connected", false);
	}

	@After
	public void close() {
		// Ends any socket or reader thread a test opened.
		BlueToothCrlt.getInstance().closeBlueTooth();
	}

	@Test
	public void foundGuitarIsConnectedAndShownConnected() throws Exception {
		SearchDeviceActivity screen = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
		BluetoothDevice guitar = ShadowBluetoothDevice.newInstance(MAC);
		shadowOf(guitar).setName("GEEK GUITAR 01");
		// The screen's receiver only sees the broadcast when the main looper is idled.
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, guitar));
		ShadowLooper.idleMainLooper();
		assertTrue(screen.getListAdapter().getItem(0).toString().contains("GEEK GUITAR 01"));

		// Advances the main looper clock by two seconds, which lets the screen's pending
		// auto-connect run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ShadowBluetoothSocket socket = waitForConnection();
		byte[] frame = readSent(socket, 48);
		for (int i = 0; i < 48; i++) {
			// The reset frame is twelve four-byte words, each 80 00 00 00.
			assertEquals("byte " + i, i % 4 == 0 ? (byte) 0x80 : 0, frame[i]);
		}
		View connected = screen.findViewById(R.id.layoutConnect);
		for (int i = 0; i < 500 && connected.getVisibility() != View.VISIBLE; i++) {
			// The connected broadcast is sent from the connect thread, so the test idles and
			// sleeps until it has been handled.
			ShadowLooper.idleMainLooper(); // the connected broadcast comes from the connect thread
			Thread.sleep(10);
		}
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutConnect).getVisibility());
		assertEquals(screen.getString(R.string.tan8_guitar_connect_sucess),
				((TextView) screen.findViewById(R.id.lblConnect)).getText().toString());
		// A successful connection stores the guitar's MAC for later.
		assertEquals(MAC, screen.getSharedPreferences("guitarSetting", Context.MODE_PRIVATE).getString("guitarMacAdd", ""));
		// the settings icon of the connected guitar opens the guitar settings
		screen.findViewById(R.id.imvConnect).performClick();
		assertEquals(About_MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scanningStartsAgainWhenBluetoothComesBackOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		SearchDeviceActivity screen = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
		// Discovery starts when the screen opens.
		assertTrue(adapter.isDiscovering());
		// the user switches Bluetooth off: the running discovery ends while the adapter is off
		shadowOf(adapter).setEnabled(false);
		adapter.cancelDiscovery();
		// The finished broadcast arrives while the adapter is still off, so the screen must not
		// restart discovery then.
		screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ShadowLooper.idleMainLooper();
		assertFalse(adapter.isDiscovering());

		shadowOf(adapter).setEnabled(true);
		// Only the STATE_ON change may start scanning again.
		screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		ShadowLooper.idleMainLooper();
		assertTrue("scanning again", adapter.isDiscovering());
	}

	@Test
	public void keysReachHandlerAfterDisconnectAndReconnect() throws Exception {
		final List<Integer> keys = new ArrayList<Integer>();
		// Records each message's what code; it runs only when the main looper is idled.
		app.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				keys.add(msg.what);
			}
		});
		// Connect now uses the stored MAC, so it must be stored before the screen is built.
		app.getSharedPreferences("guitarSetting", Context.MODE_PRIVATE).edit().putString("guitarMacAdd", MAC).commit();
		SearchDeviceActivity screen = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
		View connectNow = screen.findViewById(R.id.lblConnectConnectNow);

		connectNow.performClick();
		ShadowBluetoothSocket first = waitForConnection();
		readSent(first, 48);
		// two keys in one arrival are one unknown code; the next arrival is read at its own size
		first.getInputStreamFeeder().write(new byte[] {1, 2});
		// Waits until the reader has taken bytes {1, 2}, so the next single byte arrives as its
		// own read.
		InputStream received = (InputStream) field("inputStream").get(app.getBtc());
		for (int i = 0; i < 500 && received.available() > 0; i++) {
			Thread.sleep(10);
		}
		first.getInputStreamFeeder().write(1);
		waitForKeys(keys, 1);
		// Key byte 1 maps to 8893; the two-byte arrival before it added no message.
		assertEquals(8893, (int) keys.get(0));

		connectNow.performClick(); // connected: this tap disconnects
		// Disconnecting clears the controller at once, before any looper run.
		assertEquals(null, app.getBtc());
		connectNow.performClick();
		ShadowBluetoothSocket second = waitForConnection();
		// Reconnecting must open a new socket, not reuse the closed one.
		assertNotSame(first, second);
		readSent(second, 48);
		second.getInputStreamFeeder().write(2);
		// Waiting after each write keeps every byte its own arrival.
		waitForKeys(keys, 2);
		second.getInputStreamFeeder().write(3);
		waitForKeys(keys, 3);
		assertEquals(8891, (int) keys.get(1));
		// Key bytes 2 and 3 map to 8891 and 8892.
		assertEquals(8892, (int) keys.get(2));
	}

	@Test
	public void aclLinkOpensScreenConnectedAndPostsNotification() {
		BTCService service = Robolectric.buildService(BTCService.class).create().get();
		BluetoothDevice guitar = ShadowBluetoothDevice.newInstance(MAC);
		shadowOf(guitar).setName("GEEK GUITAR 01");
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, guitar));
		ShadowLooper.idleMainLooper();
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// An ACL link posts exactly one notification.
		assertEquals(1, shadowOf(notes).size());
		SearchDeviceActivity screen = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutConnect).getVisibility());
		assertEquals(screen.getString(R.string.tan8_gitar_connect_confirm),
				((TextView) screen.findViewById(R.id.lblConnect)).getText().toString());

		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, guitar));
		ShadowLooper.idleMainLooper();
		// The disconnect clears the connected flag and removes the notification.
		assertFalse(BTCService.isConnect());
		assertEquals(0, shadowOf(notes).size());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutScanf).getVisibility());
		// The service was created by hand, so it is destroyed by hand too.
		service.onDestroy();
	}

	private ShadowBluetoothSocket waitForConnection() throws Exception {
		for (int i = 0; i < 500 && app.getBtc() == null; i++) {
			Thread.sleep(10);
		}
		assertNotNull("not connected", app.getBtc());
		// The socket is a private field of the controller; its shadow gives the test both ends of
		// the pipe.
		return (ShadowBluetoothSocket) Shadow.extract((BluetoothSocket) field("socket").get(app.getBtc()));
	}

	private static Field field(String name) throws Exception {
		Field f = BlueToothCrlt.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** What the app wrote to the socket, once count bytes are there (never blocks on an empty pipe). */
	private static byte[] readSent(ShadowBluetoothSocket socket, int count) throws Exception {
		InputStream sink = socket.getOutputStreamSink();
		for (int i = 0; i < 500 && sink.available() < count; i++) {
			Thread.sleep(10);
		}
		// Exactly count bytes must be waiting, so extra bytes fail here instead of leaking into
		// the next read.
		assertEquals(count, sink.available());
		byte[] b = new byte[count];
		// read() is called only once count bytes are known to be there.
		assertEquals(count, sink.read(b));
		return b;
	}

	private static void waitForKeys(List<Integer> keys, int count) throws Exception {
		for (int i = 0; i < 500 && keys.size() < count; i++) {
			// Handler messages are delivered only while the main looper is idled.
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(count, keys.size());
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// A null target sets the static field.
		f.set(null, value);
	}
}
