/*
 * Checks the shared rules that the client and the test server depend on: UtilCom splitting,
 * JRcParameter typing and its type-length-value export, a file-backed BinResource, and
 * JRcConnectCommon.receive reading one framed message with a timeout and a wake-up. Each test
 * builds its own inputs in memory or in a JUnit temporary directory, so the tests share no state.
 */
package com.DraveNex;

import static org.junit.jupiter.api.Assertions.*;

import com.DraveNex.commons.exception.AccessException;
import com.DraveNex.commons.exception.ConvertException;
import com.DraveNex.commons.exception.ExecutionException;
import com.DraveNex.commons.net.ConnectTimeoutException;
import com.DraveNex.commons.resource.BinResource;
import com.DraveNex.commons.resource.Resource;
import com.DraveNex.commons.resource.ResourceType;
import com.DraveNex.commons.thread.Synchronized;
import com.DraveNex.commons.util.UtilCom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 各機能が依存する共通クラスの規則のテストです．
 */
class CommonsRulesTest {

	@Test
	void parseStringKeepsQuotedTextAsOneTokenOnlyForTheChosenQuotes() {
		// Only double quotes group here: "x y" becomes one token without its quotes, while 'p and
		// q' split at the space and keep their single quotes; the doubled space yields no empty
		// token.
		assertEquals(Arrays.asList("svc", "-a", "x y", "-b", "'p", "q'"),
			UtilCom.parseString(true, false, "svc  -a \"x y\"\t-b 'p q'", " \t"));
		// With both quote flags off, the empty token between && is dropped, the double quotes stay
		// inside the tokens, and the trailing & adds nothing.
		assertEquals(Arrays.asList("a=1", "\"b=2", "c\""), UtilCom.parseString("a=1&&\"b=2&c\"&", "&"));
		// Matches are counted without overlap, because each search resumes after the previous
		// match.
		assertEquals(2, UtilCom.checkCountByString("a=b=c", "="));
	}

	@Test
	void parameterKeepsItsTypeWritesTypeLengthBytesAndConvertsOnlyToString() throws Exception {
		JRcParameter p = new JRcParameter();
		assertNull(p.getString());
		assertThrows(ConvertException.class, () -> p.getInteger());
		p.setTimestamp(new SimpleDateFormat("yyyy/MM/dd,HH:mm:ss").parse("2024/01/02,03:04:05"));
		assertThrows(ConvertException.class, () -> p.getLong());
		assertEquals(JRcParameter.TYPE_TIMESTAMP, p.getType());
		assertEquals("2024/01/02,03:04:05", p.getString());
		p.setBinary(new byte[] { 1, 2 });
		// Binary values read back as Base64 text, so the bytes 1,2 give AQI=.
		assertEquals("AQI=", p.getString());
		p.setShort((short)258);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.exportOutputStream(out);
		// 258 is 0x0102, so the export is the type byte, a big-endian length of 2, then 1 and 2;
		// setShort also replaced the earlier binary type.
		assertArrayEquals(new byte[] { JRcParameter.TYPE_SHORT, 0, 0, 0, 2, 1, 2 }, out.toByteArray());
		assertEquals("258", p.getString());
	}

	@Test
	void fileResourceLivesUnderItsDirectoryAndClearRemovesIt(@TempDir final Path dir) throws Exception {
		// file is expected to keep its bytes as one file inside dir; mem is a second resource
		// built from the default ResourceType.
		BinResource file = Resource.createBinResource(new ResourceType(2, dir.toString()), 1);
		BinResource mem = Resource.createBinResource(new ResourceType(), 1);
		byte[] data = new byte[20000];
		for (int i = 0; i < data.length; i++) data[i] = (byte)i;
		file.setBinary(0, data, 0, data.length);
		assertEquals(1, dir.toFile().list().length);
		assertEquals(data.length - 5, file.getBinary(mem, 5, 0, data.length - 5));
		assertArrayEquals(Arrays.copyOfRange(data, 5, data.length), mem.getBinary(0, mem.size()));
		byte[] buf = new byte[512];
		// mem holds 19995 bytes, so a read from 20000 - 37 = 19963 gives only the 32 bytes left,
		// not the 512 the buffer could take, and a read at the end gives 0.
		assertEquals(32, mem.getBinary(buf, data.length - 37));
		assertEquals(0, mem.getBinary(buf, mem.size()));
		// A range running one byte past the end throws instead of returning fewer bytes.
		assertThrows(Exception.class, () -> file.getBinary(data.length - 1, 2));
		file.clear();
		assertEquals(0, dir.toFile().list().length);
	}

	/** ヘッダ、電文全体の長さ、内容からなる電文を作ります． */
	private static byte[] message(final int length, final byte... body) {
		// Bytes after the header stay zero and byte 9 carries the length, so this helper only fits
		// one-byte lengths; the body starts at index 10, so message(12, 7, 8) is exactly 12 bytes
		// long.
		byte[] ret = Arrays.copyOf(JRcProtocolDef.SEND_HEADER, 10 + body.length);
		ret[9] = (byte)length;
		System.arraycopy(body, 0, ret, 10, body.length);
		return ret;
	}

	@Test
	void receiveReadsOneWholeMessageAndReportsTimeoutEndOfStreamAndBadLength() throws Exception {
		Synchronized sync = new Synchronized();
		sync.create();
		ResourceType mem = new ResourceType();
		// One whole 12-byte message followed by 12 zero bytes; receive has to stop at the declared
		// length and leave those 12 unread.
		InputStream two = new ByteArrayInputStream(Arrays.copyOf(message(12, (byte)7, (byte)8), 24));
		BinResource r = JRcConnectCommon.receive(true, mem, sync, two, 1000);
		assertArrayEquals(message(12, (byte)7, (byte)8), r.getBinary(0, r.size()));
		assertEquals(12, two.available());

		// With the first argument false, an empty stream is a clean end and gives null; with true,
		// the same end is an error.
		assertNull(JRcConnectCommon.receive(false, mem, sync, new ByteArrayInputStream(new byte[0]), -1));
		assertThrows(AccessException.class, () -> JRcConnectCommon.receive(true, mem, sync, new ByteArrayInputStream(new byte[0]), -1));
		// A message cut short (11 bytes sent, 12 declared) fails whatever the flag, while a
		// declared length of 9, below the 10 bytes before the body, is rejected as a bad length.
		assertThrows(AccessException.class, () -> JRcConnectCommon.receive(false, mem, sync, new ByteArrayInputStream(message(12, (byte)1)), -1));
		assertThrows(ExecutionException.class, () -> JRcConnectCommon.receive(true, mem, sync, new ByteArrayInputStream(message(9)), -1));

		PipedInputStream silent = new PipedInputStream(new PipedOutputStream());
		long start = System.currentTimeMillis();
		assertThrows(ConnectTimeoutException.class, () -> JRcConnectCommon.receive(true, mem, sync, silent, 200));
		assertTrue(System.currentTimeMillis() - start >= 200);
		// Clearing the Synchronized from another thread after 100 ms makes the 60000 ms read give
		// up at once with an AccessException; this works only because sync was created first.
		new Thread(() -> {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			sync.clear();
		}).start();
		assertThrows(AccessException.class, () -> JRcConnectCommon.receive(true, mem, sync, silent, 60000));
	}
}
