package com.DraveNex.client;

import static org.junit.jupiter.api.Assertions.*;

import com.DraveNex.stub.JRcServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * コンソール（jrccl）を子プロセスとして起動し、代替サーバーに対して実行するテストです．
 */
class JRcClientConsoleTest {
	/** 代替サーバー */
	private static JRcServer server;
	/** 接続先の見出し */
	private static String header;

	@BeforeAll
	static void startServer() throws Exception {
		server = new JRcServer(0).start();
		header = "con@127.0.0.1:" + server.getPort();
	}
	@AfterAll
	static void stopServer() {
		server.close();
	}

	/** 実行結果（終了コード、標準出力、標準エラー出力） */
	private static final class Run {
		int status;
		String out;
		String err;
	}

	/** JRcClientConsole を子プロセスで実行します． */
	private static Run jrccl(final String input, final String... args) throws Exception {
		// The child gets the same java binary, class path and user.home as the test, with UTF-8 on
		// all streams so Japanese messages compare exactly.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Duser.home=" + System.getProperty("user.home"), "-Dfile.encoding=UTF-8", "-Dstdout.encoding=UTF-8",
			"-Dstderr.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), JRcClientConsole.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// Output goes to temporary files rather than pipes, so a child that writes a lot cannot
		// block while the test waits for it.
		File out = File.createTempFile("out", ".txt");
		File err = File.createTempFile("err", ".txt");
		Process p = new ProcessBuilder(cmd).redirectOutput(out).redirectError(err).start();
		p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
		// Closing standard input gives the console its end of input, and the interactive test
		// relies on that to finish.
		p.getOutputStream().close();
		// A child still running after 60 seconds is killed before the assertion fails, so no
		// process is left behind.
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		if (!ended) {
			p.destroyForcibly();
		}
		assertTrue(ended, "jrccl did not end");
		Run r = new Run();
		r.status = p.exitValue();
		r.out = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		r.err = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
		out.delete();
		err.delete();
		return r;
	}

	// 1. ヘルプ
	@Test
	void noArgumentsPrintsTheHelpAndEndsWith255() throws Exception {
		Run r = jrccl("");
		assertEquals(255, r.status);
		// With no arguments, usage goes to standard error and the exit code is 255.
		assertTrue(r.err.contains(" jrccl [ap]@[ip][:[po]/[tm]] [cmd]"));
	}

	// 2. 単発実行
	@Test
	void oneShotRunsTheCommandOnceAndBadHeadersEndWith254() throws Exception {
		Run r = jrccl("", header, "echo", "-a", "1");
		assertEquals(0, r.status);
		// A text result is followed by a line holding one space.
		assertEquals("a(Integer)=1\n \n", r.out);

		// A header without @, without an address, or with a port that is not a number ends with
		// 254 and no command runs.
		r = jrccl("", "con-localhost", "echo");
		assertEquals(254, r.status);
		assertEquals("IPアドレスは指定されていないか存在しません\n", r.err);
		assertEquals(254, jrccl("", "con@", "echo").status);
		r = jrccl("", "con@127.0.0.1:port", "echo");
		assertEquals(254, r.status);
		assertEquals("コネクション処理でエラーが発生しました\n", r.err);
	}

	// 3. 対話コンソール
	@Test
	void interactiveConsolePromptsRunsEachLineGoesOnAfterAnErrorAndEndsOnByeOrEndOfInput() throws Exception {
		// Each line gets a con> prompt; the blank line and the failing nosuch line only prompt
		// again, with the error on standard error; " BYE " ends the session despite spaces and
		// case, so the last echo never runs.
		Run r = jrccl("echo -a 1\n\nnosuch\nhelp -command echo\n BYE \necho -never 1\n", header + "/10");
		assertEquals(0, r.status);
		assertEquals("con>a(Integer)=1\n \ncon>con>con>" + "echo [-name value ...] : 受け取ったパラメータを1行ずつ name(Type)=value で返します\n \ncon>", r.out);
		assertEquals("サービス[nosuch]は存在しません\n", r.err);

		// 終了コマンドなしで入力が終わった場合も終了します．
		r = jrccl("echo -a 2\n", header);
		assertEquals(0, r.status);
		// With no end command, end of input also ends with 0, after a last prompt that has no
		// newline.
		assertEquals("con>a(Integer)=2\n \ncon>", r.out);
	}

	// 4. 結果の出力
	@Test
	void textBinaryAndEmptyResultsArePrinted() throws Exception {
		Run r = jrccl("?echo&t=日本語\nbinary -data base64-AAECAw==\necho\nexit\n", header);
		// A binary result prints as one Base64 line with no space line after it, and an empty
		// result prints only the space line.
		assertEquals("con>t(String)=日本語\n \ncon>AAECAw==\ncon> \ncon>", r.out);
	}

	// 5. ファイルへの出力
	@Test
	void redirectWritesTheResultToAFileUnderTheWorkDirectory() throws Exception {
		File dir = new File(JRcClientDriver.WORK_DIR, "redirect");
		// With >> the result goes to a file under WORK_DIR, creating sub on the way, and the
		// console prints only the space line; binary bytes arrive raw, and an empty result writes
		// just the line separator.
		Run r = jrccl("echo -a 1 -b 2 >> redirect/sub/text.txt\nbinary -data base64-AP8K >> redirect/bin.dat\n"
			+ "echo >> redirect/empty.txt\nend\n", header);
		assertEquals("con> \ncon> \ncon> \ncon>", r.out);
		assertEquals("a(Integer)=1\nb(Integer)=2\n", new String(Files.readAllBytes(new File(dir, "sub/text.txt").toPath()), StandardCharsets.UTF_8));
		assertArrayEquals(new byte[] { 0, (byte)0xff, 10 }, Files.readAllBytes(new File(dir, "bin.dat").toPath()));
		assertEquals(System.lineSeparator(), new String(Files.readAllBytes(new File(dir, "empty.txt").toPath()), StandardCharsets.UTF_8));
	}
}
