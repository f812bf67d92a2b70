package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The stand-in server's account rules: a session per login cookie, activation codes, logout. */
public class ContentServerTest {
	private String base;

	private HttpURLConnection open(String path, String cookie) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setInstanceFollowRedirects(false);
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		return c;
	}

	private String get(String path, String cookie) throws IOException {
		HttpURLConnection c = open(path, cookie);
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private String login(String user, String password) throws IOException {
		HttpURLConnection c = open("/codeindex.php?d=guitar_ios&c=index&m=login&user=" + user + "&password=" + password, null);
		assertEquals(302, c.getResponseCode());
		assertTrue(c.getHeaderField("Location").contains("ios_login_result_true&uid="));
		return c.getHeaderField("Set-Cookie").split(";")[0];
	}

	@Test
	public void activationCodeMarksOneUserAsGuitarOwnerUntilLogout() throws Exception {
		ContentServer server = new ContentServer(new File("stubs/server/data"));
		base = "http://127.0.0.1:" + server.start(0);
		try {
			String userInfo = "/codeindex.php?c=guitar_member&m=member_message_iphone", activate = "/codeindex.php?c=guitar_active&m=activeuser&jihuoma=";
			assertEquals(200, open("/codeindex.php?d=guitar_ios&c=index&m=login&user=zhangsan&password=wrong", null).getResponseCode());
			String zhang = login("zhangsan", "guitar123"), alice = login("alice", "alice123");
			assertTrue(get(userInfo, zhang).contains("\"isGuitar\":0"));
			assertEquals("{\"status\":10024,\"data\":[]}", get(activate + "LG26-0000-0000", zhang));
			assertEquals("{\"status\":20000,\"data\":[]}", get(activate + "LG26-7F3K-Q9M2", zhang));
			assertTrue(get(userInfo, zhang).contains("\"uid\":\"7\"") && get(userInfo, zhang).contains("\"isGuitar\":1"));
			assertEquals("{\"status\":10025,\"data\":[]}", get(activate + "LG26-7F3K-Q9M2", alice));
			assertTrue(get(userInfo, alice).contains("\"isGuitar\":0"));

			HttpURLConnection out = open("/codeindex.php?c=member&m=login_out", zhang);
			assertEquals(302, out.getResponseCode());
			assertNotNull(out.getHeaderField("Location"));
			assertTrue(out.getHeaderField("Location").matches(".+ios_login_out_true.*[?&]uid=.*"));
			assertEquals("{\"status\":10001,\"data\":{}}", get(userInfo, zhang));
			assertTrue(get(userInfo, alice).contains("\"uid\":\"8\""));
		} finally {
			server.stop();
		}
	}
}
