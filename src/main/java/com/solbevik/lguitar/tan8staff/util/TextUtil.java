package com.solbevik.lguitar.tan8staff.util;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Turns the loose values of server JSON and web-page redirects into text the views can show.
 */
public class TextUtil {

	/**
	 * Text of a field for a TextView: "" for null, otherwise toString().
	 */
	public static String ObjectToString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * Url of an image field for the ImageLoader: "" when there is none, trimmed and with spaces
	 * escaped, since the server sends file names as they were uploaded.
	 */
	public static String ObjectToBitmapString(Object obj) {
		// Only spaces are escaped, e.g. " my pic.jpg " becomes "my%20pic.jpg"; other characters
		// pass through unchanged.
		return ObjectToString(obj).trim().replace(" ", "%20");
	}

	/**
	 * A dateline from the server in unix seconds (or milliseconds) as "yyyy-MM-dd HH:mm"; text that
	 * is not a number is already a date and is returned as it is.
	 */
	public static String ObjectToDate(String dateline) {
		// Null becomes "", which fails the digit test and comes back as "".
		String text = ObjectToString(dateline).trim();
		// Up to 15 digits always fits in a long. Signs, decimals and longer numbers are returned
		// as text.
		if (!text.matches("\\d{1,15}")) {
			return text;
		}
		long time = Long.parseLong(text);
		// Values below 10^11 count as seconds: 1500000000 (10 digits) is multiplied by 1000,
		// 1500000000000 (13 digits) is left as it is.
		if (time < 100000000000L) {
			time *= 1000;
		}
		// Formats in the device's locale and time zone. SimpleDateFormat is not thread-safe, so a
		// new one is made per call.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
	}

	/**
	 * The parameters of a url ("...?a=1&uid=7#top") as a map of decoded values; a name without '='
	 * maps to "". A url without '?' is read whole, so a redirect like ".../login_true&uid=7" works
	 * too.
	 */
	public static HashMap<String, String> url2params(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (url == null) {
			return params;
		}
		String query = url;
		// The fragment is cut first, so a '?' after '#' is never taken as the query start.
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		// Only the first '?' splits; later ones stay in the values.
		int mark = query.indexOf('?');
		if (mark >= 0) {
			query = query.substring(mark + 1);
		}
		for (String pair : query.split("&")) {
			// Empty pieces from "a=1&&b=2" or a trailing '&' are skipped.
			if (pair.length() == 0) {
				continue;
			}
			// Only the first '=' splits, so "a=b=c" maps a to "b=c".
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// When a name repeats, the last value wins.
			params.put(decode(name), decode(value));
		}
		return params;
	}

	/**
	 * The value of one parameter, or null when the map lacks it or it is empty ("uid=").
	 */
	public static String getParamMapString(Map<String, String> params, String key) {
		String value = params == null ? null : params.get(key);
		return value == null || value.length() == 0 ? null : value;
	}

	private static String decode(String text) {
		try {
			// URLDecoder also turns '+' into a space. UTF-8 is always supported, so only a
			// malformed escape reaches the catch.
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			// A stray '%' is kept as it was typed.
			return text;
		}
	}
}
