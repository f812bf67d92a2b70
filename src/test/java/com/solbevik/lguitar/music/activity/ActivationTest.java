/*
 * Runs guitar activation from the Mine tab against the stub server. The test logs in through the
 * web page, which stores the session cookie, marks the client as logged in, and hosts MineFragment
 * in a bare FragmentActivity. It then drives MyActivateActivity with the intent the fragment
 * started for a result: an unknown code shows the invalid text, and a code the test first
 * registered shows the success layout. The activity's result is then handed back to the host by
 * hand, and the fragment's label must change.
 */
package com.solbevik.lguitar.music.activity;

import static com.solbevik.lguitar.music.LearnScreens.page;
import static com.solbevik.lguitar.music.LearnScreens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.fragment.MineFragment;
import com.solbevik.lguitar.music.model.ClientInfo;
import com.solbevik.lguitar.music.model.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.TestServer;

/** Mine tab: a guitar activation code, refused when unknown, and making the user a guitar owner once the test registered it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh") // the app's default (Chinese) texts
public class ActivationTest {

	@BeforeClass
	public static void server() {
		// Started once for the class, before any test opens a connection.
		TestServer.start();
	}

	@Test
	public void aWrongCodeIsRefusedAndAGoodOneMakesTheUserAGuitarOwner() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The login must come first, so the session cookie is in CookieManager before the fragment
		// makes its requests.
		page(Constants.LOGIN_URL, "user=alice&password=alice123"); // logged in on the web login page
		ClientInfo.GetInstance(host).setIsLogin(true);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
		// Fragment views exist only after the commit runs on the main looper, so the test waits
		// for the label.
		until(() -> host.findViewById(R.id.lbl_mime_fragment_has_guitar) != null);
		TextView guitar = (TextView) host.findViewById(R.id.lbl_mime_fragment_has_guitar);
		// Waits for the label to show the text expected before any activation.
		until(() -> "尚未激活吉他".equals(guitar.getText().toString()));

		host.findViewById(R.id.lbl_activate).performClick();
		// The fragment started MyActivateActivity for a result; its intent is reused to build that
		// activity.
		IntentForResult toActivate = shadowOf(host).getNextStartedActivityForResult();
		MyActivateActivity activate = Robolectric.buildActivity(MyActivateActivity.class, toActivate.intent).setup().get();
		EditText code = (EditText) activate.findViewById(R.id.activate_edittext);
		code.setText("LG26-0000-0000");
		activate.findViewById(R.id.activate_button).performClick();
		// The stub server rejects the code, so the invalid text must become visible.
		until(() -> activate.findViewById(R.id.activate_invalid_textview).getVisibility() == View.VISIBLE);

		// Registration must happen before the click, because the server accepts only codes
		// registered by the test.
		TestServer.registerActivationCode("LG26-2H8D-W4XP"); // the test's own purchase: the server accepts no code of its own
		code.setText("LG26-2H8D-W4XP");
		activate.findViewById(R.id.activate_button).performClick();
		until(() -> activate.findViewById(R.id.activate_ok_layout).getVisibility() == View.VISIBLE);
		activate.findViewById(R.id.activate_ok_button).performClick();
		// The OK button ends the activity with result code 1112.
		assertEquals(1112, shadowOf(activate).getResultCode());
		// The two activities were built separately, so the result is delivered to the host by
		// hand.
		shadowOf(host).receiveResult(toActivate.intent, 1112, null);
		until(() -> "已拥有吉他".equals(guitar.getText().toString()));
		// Once the user owns a guitar, the activate link is hidden.
		assertEquals(View.GONE, host.findViewById(R.id.lbl_activate).getVisibility());
	}
}
