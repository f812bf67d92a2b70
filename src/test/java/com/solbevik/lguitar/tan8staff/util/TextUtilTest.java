package com.solbevik.lguitar.tan8staff.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.TimeZone;

import org.junit.Test;

/** The forum's dateline and the uid a login/logout redirect carries. */
public class TextUtilTest {

	@Test
	public void datelineInUnixSecondsIsShownAsDateAndTextStaysAsItIs() {
		TimeZone zone = TimeZone.getDefault();
		// ObjectToDate formats in the default zone; fixing it to UTC makes the expected text hold
		// on any machine.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals("2015-02-16 08:21", TextUtil.ObjectToDate("1424074860"));
			// The 13-digit value is read as milliseconds, so it gives the same minute as the
			// 10-digit seconds.
			assertEquals("2015-02-16 08:21", TextUtil.ObjectToDate("1424074860000"));
		} finally {
			// Restored so later tests keep the machine's zone.
			TimeZone.setDefault(zone);
		}
		// Text that is not a number comes back unchanged, and null gives an empty string.
		assertEquals("3 天前", TextUtil.ObjectToDate("3 天前"));
		assertEquals("", TextUtil.ObjectToDate(null));
	}

	@Test
	public void redirectParametersAreReadAndAnEmptyUidCountsAsNone() {
		HashMap<String, String> params = TextUtil
				.url2params("http://127.0.0.1/member?ios_login_result_true&uid=7&name=%E5%BC%A0%20san#top");
		assertEquals("7", TextUtil.getParamMapString(params, "uid"));
		assertEquals("张 san", TextUtil.getParamMapString(params, "name"));
		// A parameter without '=' is kept with an empty value.
		assertEquals("", params.get("ios_login_result_true"));

		// Without '?', the parameters after the path are still read.
		assertEquals("12", TextUtil.getParamMapString(
				TextUtil.url2params("http://127.0.0.1/ios_login_out_true&uid=12"), "uid"));
		// An empty uid is reported as null, the same as a missing one.
		assertNull(TextUtil.getParamMapString(TextUtil.url2params("http://h/x?ios_login_out_true&uid="), "uid"));
		assertNull(TextUtil.getParamMapString(TextUtil.url2params("http://h/x?ios_login_out_true"), "uid"));
	}
}
