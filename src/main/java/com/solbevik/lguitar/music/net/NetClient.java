package com.solbevik.lguitar.music.net;

import android.webkit.CookieManager;

import com.solbevik.lguitar.music.model.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP for the worker thread of AsyncNetClient: JSON text by GET or POST, or the bytes of
 * a file. The member pages know the user by the cookie the web login left in the WebView, so that
 * cookie goes with every request. A timeout throws SocketTimeoutException, any other failure or a
 * reply other than 200 an IOException.
 */
public class NetClient {

	/**
	 * Volatile because close() runs on another thread than the request; it must see the connection
	 * the worker opened last.
	 */
	private volatile HttpURLConnection connection;

	public String getRequestJson(RequestInfo requestInfo) throws IOException {
		// The body is always decoded as UTF-8, whatever charset the server names.
		return new String(read(open(requestInfo, Constants.HTTP_TIMEOUT_NORMAL)), "UTF-8");
	}

	/**
	 * Sends requestParams as a form.
	 */
	public String postRequestJson(RequestInfo requestInfo) throws IOException {
		// open() only configures and does not connect, so the method and output flag below can
		// still be set.
		HttpURLConnection conn = open(requestInfo, Constants.HTTP_TIMEOUT_NORMAL);
		StringBuilder form = new StringBuilder();
		if (requestInfo.requestParams != null) {
			for (Map.Entry<String, String> param : requestInfo.requestParams.entrySet()) {
				// '&' goes only between pairs; a null or empty map sends an empty body.
				if (form.length() > 0) {
					form.append('&');
				}
				// A null value is sent as the text "null". Example: {q="a b"} gives "q=a+b".
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
		}
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Getting the output stream connects; the headers above must already be set.
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		// The body must be complete before read() asks for the response code.
		out.close();
		return new String(read(conn), "UTF-8");
	}

	/**
	 * A file such as a score, so it may take longer than a JSON answer.
	 */
	public byte[] getRequestBytes(RequestInfo requestInfo) throws IOException {
		// Only the read timeout is longer; connecting still uses the short timeout.
		return read(open(requestInfo, Constants.HTTP_TIMEOUT_LONG));
	}

	/**
	 * Breaks off the running request (AsyncNetClient.cancel).
	 */
	public void close() {
		// A local copy, so the field cannot turn null between the check and disconnect().
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	private HttpURLConnection open(RequestInfo requestInfo, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(requestInfo.requestUrl)).openConnection();
		conn.setConnectTimeout(Constants.HTTP_TIMEOUT_SHORT);
		conn.setReadTimeout(readTimeout);
		// The cookie is looked up by the unescaped url, the form the WebView stored it under.
		String cookie = CookieManager.getInstance().getCookie(requestInfo.requestUrl);
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		// Stored only after setup, so close() can reach this request from the moment it exists.
		connection = conn;
		return conn;
	}

	/**
	 * Spaces and non-ASCII text in a url (a typed search keyword) go out percent-encoded as UTF-8,
	 * as Android's own HTTP stack sends them.
	 */
	private static String escape(String url) throws IOException {
		StringBuilder out = new StringBuilder();
		// Walks by code point so a surrogate pair is encoded as one character. Printable ASCII,
		// '%' included, passes unchanged, so a url that is already escaped is kept. Example: "a b"
		// gives "a%20b" and "é" gives "%C3%A9".
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			if (c > ' ' && c < 0x7f) {
				out.append((char) c);
			} else {
				// URLEncoder writes a space as '+', so the '+' is swapped for %20. A literal '+'
				// in the url never gets here.
				out.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8").replace("+", "%20"));
			}
		}
		return out.toString();
	}

	private byte[] read(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// Any other status, even a different 2xx, throws.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Disconnects on success and on failure alike.
			conn.disconnect();
		}
	}
}
