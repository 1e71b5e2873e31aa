/*
 * Drives JRcClientDriver, JRcConnection and JRcResult inside the test process against a JRcServer
 * started on a free loopback port. Each test opens its own connections, so the tests share only
 * that server and the client folders on disk (cache, work and session files). The text helper
 * reads a result and always closes it, which releases a cached reply even when an assertion fails.
 * The tests cover every getConnection overload, parameters set by calls and by command strings,
 * error messages, saved sessions, reconnecting and the cache mode.
 */
package com.DraveNex.client;

import static org.junit.jupiter.api.Assertions.*;

import com.DraveNex.JRCommandException;
import com.DraveNex.JRcParameter;
import com.DraveNex.commons.exception.AccessException;
import com.DraveNex.commons.exception.ConvertException;
import com.DraveNex.commons.exception.InputException;
import com.DraveNex.stub.JRcServer;

import java.io.File;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ライブラリ（JRcClientDriver、JRcConnection、JRcResult）を代替サーバーに対して実行するテストです．
 */
class JRcConnectionTest {
	/** 代替サーバー */
	private static JRcServer server;
	/** 代替サーバーのポート */
	private static int port;

	@BeforeAll
	static void startServer() throws Exception {
		server = new JRcServer(0).start();
		port = server.getPort();
	}
	@AfterAll
	static void stopServer() {
		server.close();
	}

	/** 結果の内容（空の場合は""）を文字列で返し、結果をクローズします． */
	private static String text(final JRcResult result) throws Exception {
		try {
			// An empty result is answered without touching the stream; charset names such as UTF8
			// and ISO8859_1 are Java aliases that new String accepts.
			return result.getSize() == 0 ? "" : new String(result.getInputStream().readAllBytes(), result.getCharset());
		} finally {
			result.close();
		}
	}

	// 7. 接続
	@Test
	void everyGetConnectionOverloadConnectsAndCreatesTheDirectories() throws Exception {
		InetAddress lo = InetAddress.getLoopbackAddress();
		String host = "127.0.0.1";
		// The overloads take the host as a string or an InetAddress, with an optional timeout and
		// an optional leading true, which selects the cache mode tested further down.
		List<JRcConnection> conns = new ArrayList<JRcConnection>(Arrays.asList(
			JRcClientDriver.getConnection("o1", host, port),
			JRcClientDriver.getConnection("o2", host, port, 1000),
			JRcClientDriver.getConnection("o3", lo, port),
			JRcClientDriver.getConnection("o4", lo, port, 1000),
			JRcClientDriver.getConnection(true, "o5", host, port),
			JRcClientDriver.getConnection(true, "o6", host, port, 1000),
			JRcClientDriver.getConnection(true, "o7", lo, port),
			JRcClientDriver.getConnection(true, "o8", lo, port, 1000)));
		// ポートを省略した形は既定のポート32109に接続します
		JRcServer standard = new JRcServer(32109).start();
		try {
			// The overloads without a port go to 32109, so this test needs that port free on the
			// machine.
			conns.add(JRcClientDriver.getConnection("d1", host));
			conns.add(JRcClientDriver.getConnection("d2", lo));
			conns.add(JRcClientDriver.getConnection(true, "d3", host));
			conns.add(JRcClientDriver.getConnection(true, "d4", lo));
			for (JRcConnection c : conns) {
				// The application name serves as the failure message; echo with no parameters
				// returns an empty body.
				assertEquals("", text(c.execution("echo")).trim(), c.getApplicationName());
				c.close();
			}
		} finally {
			standard.close();
		}
		assertTrue(new File(JRcClientDriver.CACHE_DIR).isDirectory());
		assertTrue(new File(JRcClientDriver.WORK_DIR).isDirectory());

		// Binding port 0 and closing the socket at once gives a port with no listener, so
		// connecting there must fail; a host under .invalid never resolves.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		final int p = closed;
		assertThrows(AccessException.class, () -> JRcClientDriver.getConnection("x", host, p));
		assertThrows(AccessException.class, () -> JRcClientDriver.getConnection("x", "no-such-host.invalid", p));
	}

	// 8. サービスの呼び出し
	@Test
	void executionReturnsTheReplyAndCloseReleasesIt() throws Exception {
		JRcConnection conn = JRcClientDriver.getConnection("call", "127.0.0.1", port);
		conn.createService("echo");
		conn.setParameterToString("name", "値");
		conn.setParameterToInteger("count", 3);
		JRcResult r = conn.execution();
		// 0x10000000 is the success code the server sent; after close the result reports size 0, a
		// null stream and -1.
		assertEquals(0x10000000, r.getResult());
		assertEquals("UTF8", r.getCharset());
		assertEquals("text/plain", r.getMimeType());
		byte[] body = "name(String)=値\ncount(Integer)=3\n".getBytes(StandardCharsets.UTF_8);
		assertEquals(body.length, r.getSize());
		assertArrayEquals(body, r.getInputStream().readAllBytes());
		r.close();
		assertEquals(0, r.getSize());
		assertNull(r.getInputStream());
		assertEquals(-1, r.getResult());

		r = conn.execution("binary -data base64-AAECAw==");
		// A binary reply comes with ISO8859_1 and application/octet-stream instead of the text
		// values.
		assertEquals("ISO8859_1", r.getCharset());
		assertEquals("application/octet-stream", r.getMimeType());
		assertArrayEquals(new byte[] { 0, 1, 2, 3 }, r.getInputStream().readAllBytes());
		r.close();
		conn.close();
	}

	// 9. パラメータテーブル
	@Test
	void parameterTableKeepsEachTypeAndRejectsDuplicatesEmptyValuesAndWrongTypes() throws Exception {
		JRcConnection conn = JRcClientDriver.getConnection("table", "127.0.0.1", port);
		Date now = new Date();
		conn.createService("echo");
		conn.setParameterToBinary("bin", new byte[] { 9 });
		conn.setParameterToString("str", "s");
		conn.setParameterToBoolean("bool", Boolean.TRUE);
		conn.setParameterToShort("short", (short)-2);
		conn.setParameterToInteger("int", -3);
		conn.setParameterToLong("long", 1L << 40);
		conn.setParameterToFloat("float", 1.5f);
		conn.setParameterToDouble("double", -2.25);
		conn.setParameterToDecimal("dec", new BigDecimal("123.456"));
		conn.setParameterToTimestamp("ts", now);

		// Lookups ignore case and surrounding spaces, so BIN and " Str " find bin and str.
		assertArrayEquals(new byte[] { 9 }, conn.getParameterToBinary("BIN"));
		assertEquals("s", conn.getParameterToString(" Str "));
		assertEquals(Boolean.TRUE, conn.getParameterToBoolean("bool"));
		assertEquals(Short.valueOf((short)-2), conn.getParameterToShort("short"));
		assertEquals(Integer.valueOf(-3), conn.getParameterToInteger("int"));
		assertEquals(Long.valueOf(1L << 40), conn.getParameterToLong("long"));
		assertEquals(Float.valueOf(1.5f), conn.getParameterToFloat("float"));
		assertEquals(Double.valueOf(-2.25), conn.getParameterToDouble("double"));
		assertEquals(new BigDecimal("123.456"), conn.getParameterToDecimal("dec"));
		assertEquals(now, conn.getParameterToTimestamp("ts"));
		// Any type still reads as a string, but other reads across types throw, such as a Long
		// read as an Integer.
		assertEquals("-3", conn.getParameterToString("int"));
		assertEquals(JRcParameter.TYPE_DECIMAL, conn.getParameterType("dec"));
		assertArrayEquals(new String[] { "bin", "str", "bool", "short", "int", "long", "float", "double", "dec", "ts" }, conn.getParameterKeys());

		assertThrows(ConvertException.class, () -> conn.getParameterToInteger("long"));
		// A name already present in another case, an empty string and an empty byte array are all
		// refused when set.
		assertThrows(InputException.class, () -> conn.setParameterToString("STR", "again"));
		assertThrows(InputException.class, () -> conn.setParameterToString("empty", ""));
		assertThrows(InputException.class, () -> conn.setParameterToBinary("empty", new byte[0]));

		// Removal also ignores case; a missing name reports type -1, and 10 set minus 1 removed
		// leaves 9.
		conn.removeParameter("Str");
		assertFalse(conn.isParameterName("str"));
		assertEquals(-1, conn.getParameterType("str"));
		assertEquals(9, conn.getParameterSize());
		assertTrue(text(conn.execution()).contains("dec(Decimal)=123.456\n"));
		conn.close();
	}

	// 6. コマンドの形式
	@Test
	void commandFormsConvertEachValueToItsType() throws Exception {
		JRcConnection conn = JRcClientDriver.getConnection("forms", "127.0.0.1", port);
		// The file- form reads its file from WORK_DIR, so the test writes "hi" there first; it
		// comes back as the Base64 aGk=.
		Files.write(new File(JRcClientDriver.WORK_DIR, "in.txt").toPath(), "hi".getBytes(StandardCharsets.UTF_8));
		// Each value gets its type from its text: 42 fits an Integer, 3000000000 exceeds
		// 2147483647 and becomes a Long, 1.5 a Double, TRUE a Boolean, the quoted x y one String,
		// and yes stays a String; --B gives the name b. All three date styles keep a given time
		// and read as midnight without one.
		assertEquals("a(Integer)=42\nb(Long)=3000000000\nc(Double)=1.5\nd(Boolean)=true\ne(String)=x y\n"
			+ "t1(Timestamp)=2024/01/02,10:11:12\nt2(Timestamp)=2024/01/02,10:11:12\nt3(Timestamp)=2024/01/02,10:11:12\n"
			+ "t4(Timestamp)=2024/01/02,00:00:00\nt5(Timestamp)=2024/01/02,00:00:00\nt6(Timestamp)=2024/01/02,00:00:00\n"
			+ "g(Binary)=AAEC\nf(Binary)=aGk=\nh(String)=yes\n",
			text(conn.execution("echo -a 42 --B 3000000000 -c 1.5 -d TRUE -e \"x y\" -t1 2024/01/02,10:11:12"
				+ " -t2 2024-01-02,10:11:12 -t3 2024年01月02日,10:11:12 -t4 2024/01/02 -t5 2024-01-02 -t6 2024年01月02日"
				+ " -g base64-AAEC -f file-in.txt -h yes")));
		// In the query form %20 decodes to a space; skip, which has no =, and a=b=c, which has
		// two, are dropped, leaving only k and n.
		assertEquals("k(String)=x y\nn(Integer)=5\n", text(conn.execution("?echo&k=x%20y&n=5&skip&a=b=c")));
		conn.close();
	}

	// 10. サーバーの結果コード、および実行前のエラー
	@Test
	void warningsAndErrorsBecomeJRCommandException() throws Exception {
		JRcConnection conn = JRcClientDriver.getConnection("codes", "127.0.0.1", port);
		// A server error reaches the exception as its message, and a warning code is shown in hex.
		assertEquals("サービス[nosuch]は存在しません",
			assertThrows(JRCommandException.class, () -> conn.execution("nosuch")).getMessage());
		assertEquals("以下の警告コードが返されました[0x20000000]",
			assertThrows(JRCommandException.class, () -> conn.execution("help -command hoge")).getMessage());
		assertEquals("binary にはバイナリのパラメータ data が必要です",
			assertThrows(JRCommandException.class, () -> conn.execution("binary")).getMessage());
		// Giving both a and A, the same name in another case, fails while the command is being set
		// up.
		assertEquals("コマンド条件設定中にエラーが発生しました",
			assertThrows(JRCommandException.class, () -> conn.execution("echo -a 1 -A 2")).getMessage());
		assertTrue(assertThrows(JRCommandException.class, () -> conn.execution("echo -f file-nothere"))
			.getMessage().startsWith("対象ファイル["));
		// Bad Base64 fails too, and after all these errors the same connection still runs the next
		// command.
		assertEquals("Base64デコード処理に失敗しました",
			assertThrows(JRCommandException.class, () -> conn.execution("echo -g base64-@@@")).getMessage());
		// エラーの後も同じ接続で実行を続けられます
		assertTrue(text(conn.execution("help -command echo")).startsWith("echo "));
		conn.close();
	}

	// 11. セッション
	@Test
	void sessionIdIsSavedOnCloseAndReadBackByTheNextConnection() throws Exception {
		// Names that differ only in case and spaces, "Saved " and "saved", resolve to the same
		// session file.
		JRcConnection conn = JRcClientDriver.getConnection("Saved ", "127.0.0.1", port);
		// There is no session ID until the server has answered once.
		assertEquals(-1, conn.getSessionID());
		text(conn.execution("echo"));
		long id = conn.getSessionID();
		assertTrue(id >= 0);
		String file = conn.getJRcClientSession().toString();
		conn.close();
		// close stores the ID in a .jss file under JRC_CLIENT_DIR, named by the session's
		// toString.
		assertTrue(file.endsWith(".jss"));
		assertTrue(new File(JRcClientDriver.JRC_CLIENT_DIR, file).isFile());

		conn = JRcClientDriver.getConnection("saved", "127.0.0.1", port);
		// The next connection under that name starts with the saved ID, and the server keeps it.
		assertEquals(id, conn.getSessionID());
		text(conn.execution("echo"));
		assertEquals(id, conn.getSessionID());
		conn.close();

		// 壊れた保存ファイルは読まず、新しいセッションとします
		File saved = new File(JRcClientDriver.JRC_CLIENT_DIR, file);
		byte[] bin = Files.readAllBytes(saved.toPath());
		bin[bin.length - 9] ^= 1;
		Files.write(saved.toPath(), bin);
		conn = JRcClientDriver.getConnection("saved", "127.0.0.1", port);
		assertEquals(-1, conn.getSessionID());
		conn.close();
	}

	// 12. 再接続とタイムアウト
	@Test
	void executionReconnectsAfterCloseConnectionIdleTimeAndTimeout() throws Exception {
		JRcConnection conn = JRcClientDriver.getConnection("again", "127.0.0.1", port);
		int local = conn.getLocalPort();
		// closeConnection drops only the socket; the next execution reconnects, from a new local
		// port.
		conn.closeConnection();
		assertTrue(conn.isClosed());
		text(conn.execution("echo"));
		assertFalse(conn.isClosed());
		assertNotEquals(local, local = conn.getLocalPort());
		// After 5.1 seconds of idle time the next execution is expected to open a new socket
		// again.
		Thread.sleep(5100);
		text(conn.execution("echo"));
		assertNotEquals(local, conn.getLocalPort());
		conn.close();

		// 受け付けるだけで応答しないサーバー
		try (ServerSocket silent = new ServerSocket(0)) {
			// The silent server accepts but never answers, so the 300 ms limit ends the first
			// execution and closes the connection; the retry reconnects and fails the same way,
			// giving two accepted sockets: one from getConnection and one from the retry.
			List<Socket> accepted = new ArrayList<Socket>();
			Thread t = new Thread(() -> {
				try {
					while (true) accepted.add(silent.accept());
				} catch (Exception e) {
				}
			});
			t.start();
			JRcConnection slow = JRcClientDriver.getConnection("slow", "127.0.0.1", silent.getLocalPort(), 300);
			assertEquals("タイムアウトにより切断します",
				assertThrows(JRCommandException.class, () -> slow.execution("echo")).getMessage());
			assertTrue(slow.isClosed());
			assertThrows(JRCommandException.class, () -> slow.execution("echo"));
			slow.close();
			// Closing the server socket makes accept throw, which ends the loop so join returns.
			silent.close();
			t.join();
			assertEquals(2, accepted.size());
		}
	}

	// 13. キャッシュモード
	@Test
	void cacheModeKeepsTheReplyInAFileUntilTheResultIsClosed() throws Exception {
		File cache = new File(JRcClientDriver.CACHE_DIR);
		// In cache mode the reply is kept as one file in CACHE_DIR until the result is closed; the
		// counts assume the folder starts empty.
		JRcConnection conn = JRcClientDriver.getConnection(true, "cache", "127.0.0.1", port);
		JRcResult r = conn.execution("binary -data base64-AAECAw==");
		assertEquals(1, cache.list().length);
		assertArrayEquals(new byte[] { 0, 1, 2, 3 }, r.getInputStream().readAllBytes());
		r.close();
		assertEquals(0, cache.list().length);
		conn.close();
	}

	// 14. 接続の情報
	@Test
	void connectionFactsAndTheirAnswersAfterClose() throws Exception {
		JRcConnection conn = JRcClientDriver.getConnection("Facts", "localhost", port);
		// The name comes back in lower case, and the host name as it was given.
		assertEquals("facts", conn.getApplicationName());
		assertEquals(InetAddress.getByName("localhost"), conn.getServerAddress());
		assertEquals(port, conn.getServerPort());
		assertTrue(conn.getLocalAddress().isLoopbackAddress());
		assertTrue(conn.getLocalPort() > 0);
		assertEquals("localhost", conn.getJRcClientSession().getHostName());
		assertFalse(conn.isClosed());
		conn.close();
		// After close every fact reads as null or -1, and creating a service is refused.
		assertNull(conn.getApplicationName());
		assertNull(conn.getJRcClientSession());
		assertNull(conn.getServerAddress());
		assertNull(conn.getLocalAddress());
		assertEquals(-1, conn.getSessionID());
		assertEquals(-1, conn.getServerPort());
		assertEquals(-1, conn.getLocalPort());
		assertTrue(conn.isClosed());
		assertThrows(InputException.class, () -> conn.createService("echo"));
	}
}
