/*
 * Test helper for the stand-in content server (ContentServer): starts it in-process, once per JVM, on a free
 * 127.0.0.1 port with the data set stubs/server/data (relative to the working dir), and points the app at it
 * through the system property lguitar.server.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class TestServer {
	private static ContentServer server;

	private TestServer() {
	}

	/** Starts the server unless one runs in this JVM (also from another class loader), sets lguitar.server, returns its URL. */
	public static synchronized String start() {
		try {
			if (server == null) {
				server = new ContentServer(new File("stubs/server/data"));
				if (System.getProperty("stubserver.url") == null) { // started from a daemon thread, so its threads don't keep the JVM alive
					int[] port = { 0 };
					Thread t = new Thread(() -> { try { port[0] = server.start(0); } catch (IOException e) { throw new IllegalStateException(e); } });
					t.setDaemon(true);
					t.start();
					t.join();
					System.setProperty("stubserver.url", "http://127.0.0.1:" + port[0]);
				}
			}
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("lguitar.server", System.getProperty("stubserver.url"));
		return System.getProperty("stubserver.url");
	}

	/** The plain score file (.gp5) the server zips and encrypts for a ypid; null for an unknown one. */
	public static byte[] scoreFile(String ypid) {
		start();
		return server.scoreFile(ypid);
	}

	/** Lets the in-process server accept one guitar activation code, as a test's own purchase would. */
	public static void registerActivationCode(String code) {
		start();
		server.registerCode(code);
	}

	/** Logs in through the server's login page as the web page would; returns the session cookie ("name=value"), or null if refused. */
	public static String login(String user, String password) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(start() + "/codeindex.php?d=guitar_ios&c=index&m=login").openConnection();
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(("user=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		String cookie = c.getResponseCode() == 302 ? c.getHeaderField("Set-Cookie") : null;
		c.disconnect();
		return cookie == null ? null : cookie.split(";")[0];
	}
}
