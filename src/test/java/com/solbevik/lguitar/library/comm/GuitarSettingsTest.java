/*
 * Checks the guitar settings screen's connect button. With no stored guitar, the second button is
 * hidden and connect opens SearchDeviceActivity. With a guitar MAC stored in the guitarSetting
 * preferences and a BlueToothCrlt set on the application, connect starts no activity and shows a
 * toast instead.
 */
package com.solbevik.lguitar.library.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import com.solbevik.bluetooth.BlueToothCrlt;
import com.solbevik.bluetooth.SocketApplication;
import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.activity.SearchDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The guitar settings screen: connect opens the connect screen, unless a guitar is connected. */
@RunWith(RobolectricTestRunner.class)
public class GuitarSettingsTest {

	@Test
	public void connectOpensTheConnectScreen() {
		// setup() runs the activity through create, start and resume, so visibility reflects the
		// preferences as they are at creation.
		About_MainActivity settings = Robolectric.buildActivity(About_MainActivity.class).setup().get();
		assertEquals(View.GONE, settings.findViewById(R.id.about_bt_btc_2).getVisibility()); // no guitar yet
		settings.findViewById(R.id.about_bt_btc).performClick();
		assertEquals(new ComponentName(settings, SearchDeviceActivity.class),
				shadowOf(settings).getNextStartedActivity().getComponent());
	}

	@Test
	public void connectedGuitarIsToldNotReopened() {
		// The MAC must be committed before the activity is built, so the screen reads it when it
		// is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("guitarSetting", Context.MODE_PRIVATE).edit().putString(AboutMenuInit.guitarMacAdd, "00:11:22:33:44:55").commit();
		About_MainActivity settings = Robolectric.buildActivity(About_MainActivity.class).setup().get();
		((SocketApplication) settings.getApplicationContext()).setbtc(BlueToothCrlt.getInstance());
		settings.findViewById(R.id.about_bt_btc).performClick();
		// No screen may be started while a guitar is connected.
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals(settings.getString(R.string.device_connected_disconnect_first), ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.about_bt_btc_2).performClick();
		// The second button also shows a toast, making two toasts in this test.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
