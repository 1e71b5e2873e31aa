/*
 * Reads one length-prefixed message from a socket stream into a BinResource, and sets the socket
 * options used for these connections. receive reads the fixed 10-byte prefix (6-byte header, then
 * 4-byte big-endian total length), allocates a resource of the requested storage type, then copies
 * the rest in chunks of up to 8192 bytes. Every read goes through read, which, when a timeout is
 * given, polls available() in steps of at most 10 ms and stops if sync is no longer created or the
 * deadline passes. On any failure the partly filled resource is cleared, so only a complete
 * message leaves receive.
 */
package com.DraveNex;

import com.DraveNex.commons.exception.AccessException;
import com.DraveNex.commons.exception.ExecutionException;
import com.DraveNex.commons.net.ConnectTimeoutException;
import com.DraveNex.commons.resource.BinResource;
import com.DraveNex.commons.resource.Resource;
import com.DraveNex.commons.resource.ResourceType;
import com.DraveNex.commons.thread.Synchronized;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;

/**
 * JRCのクライアントとサーバーで共通の通信処理です．
 */
public class JRcConnectCommon {
	/** ヘッダと電文長のサイズ */
	private static final int HEADER_SIZE = 10;
	/** 受信用バッファ */
	private static final int RECEIVE_BUFFER = 8192;
	/** 受信待ちの確認間隔(ミリ秒) */
	private static final long WAIT_INTERVAL = 10;

	/**
	 * Constructor
	 */
	private JRcConnectCommon() {
		super();
	}
	/**
	 * JRC接続で利用するソケットオプションを設定します．
	 * @param socket ソケット
	 * @throws SocketException 設定に失敗した場合
	 */
	public static final void setSocketOption(final Socket socket) throws SocketException {
		// TCP_NODELAY sends small messages at once instead of holding them back to batch them, and
		// keepalive lets an idle dead peer be detected.
		socket.setTcpNoDelay(true);
		socket.setKeepAlive(true);
	}
	/**
	 * 電文を1件受信します．<br/>
	 * ヘッダ（6バイト）、電文全体の長さ（4バイト）、残りの内容を読み込み、電文全体をBinResourceに格納して返します．<br/>
	 * ヘッダの内容は確認しません．
	 * @param client Trueはクライアントが応答を受信する場合．Falseはサーバーが要求を受信する場合で、
	 *               電文の先頭で接続が終了した場合は（クライアントの切断として）nullを返します
	 * @param type リソースタイプ
	 * @param sync 同期制御（clearされた場合、受信待ちを中断します）
	 * @param stream 受信元のInputStream
	 * @param timeout タイムアウト時間(ミリ秒)．-1は無限待ち．それ以外は、この時間内にデータが届かない場合にタイムアウトとします
	 * @return 受信した電文
	 * @throws ConnectTimeoutException タイムアウトの場合
	 * @throws ExecutionException 電文長が不正な場合
	 * @throws AccessException 受信に失敗した場合、受信途中で接続が終了した場合
	 */
	public static final BinResource receive(final boolean client, final ResourceType type, final Synchronized sync, final InputStream stream, final int timeout) throws ConnectTimeoutException, ExecutionException, AccessException {
		byte[] bin = new byte[RECEIVE_BUFFER];
		BinResource ret = null;
		int len = 0;
		int ln;
		try {
			// ヘッダと電文長
			for (int pnt = 0; pnt < HEADER_SIZE; pnt += ln) {
				// read may return fewer bytes than asked, so the loop advances pnt by ln until all
				// 10 prefix bytes are in.
				if ((ln = read(sync, stream, bin, pnt, HEADER_SIZE - pnt, timeout)) < 0) {
					// End of stream before the first byte on the server side means the client
					// closed between requests and is reported as null; anywhere else it is a
					// truncated message.
					if (pnt == 0 && client == false) {
						return null;
					}
					throw new AccessException("受信中に接続が終了しました");
				}
			}
			// Bytes 6 to 9 hold the total length including the 10-byte prefix; for example 00 00
			// 00 0E gives 14, leaving 4 content bytes.
			len = ByteBuffer.wrap(bin, 6, 4).getInt();
			// A length under 10 could not even cover the prefix already read.
			if (len < HEADER_SIZE) {
				throw new ExecutionException(new IOException("電文長は不正です[" + len + "]"), 254);
			}
			ret = Resource.createBinResource(type, len);
			ret.setBinary(0, bin, 0, HEADER_SIZE);
			// 残りの内容
			for (int pnt = HEADER_SIZE; pnt < len; pnt += ln) {
				// Each read fills the scratch buffer from index 0, capped by its size and the
				// bytes still due; with len 20000, chunks of up to 8192 are copied until pnt
				// reaches 20000.
				if ((ln = read(sync, stream, bin, 0, Math.min(bin.length, len - pnt), timeout)) < 0) {
					throw new AccessException("受信中に接続が終了しました");
				}
				ret.setBinary(pnt, bin, 0, ln);
			}
			// Moving the result to a local and nulling ret keeps the finally block from clearing
			// the resource being returned.
			BinResource r = ret;
			ret = null;
			return r;
		} catch (IOException e) {
			throw new AccessException(e);
		} finally {
			if (ret != null) ret.clear();
		}
	}
	/**
	 * データが届くまで待機し、届いた分を読み込みます．
	 * @return 読み込んだ長さ（終端の場合は-1）
	 */
	private static final int read(final Synchronized sync, final InputStream stream, final byte[] buf, final int off, final int len, final int timeout) throws ConnectTimeoutException, AccessException, IOException {
		// With timeout -1 there is no polling, and stream.read blocks until data or end of stream.
		if (timeout >= 0) {
			long limit = System.currentTimeMillis() + timeout;
			long wait;
			while (stream.available() <= 0) {
				if (sync.isCreate() == false) {
					throw new AccessException("接続はクローズされています");
				}
				// The remaining wait is recomputed on each pass, so the deadline counts from the
				// start of this read, not from each poll.
				if ((wait = limit - System.currentTimeMillis()) <= 0) {
					throw new ConnectTimeoutException("受信がタイムアウトしました[" + timeout + "ms]");
				}
				try {
					// Sleeping at most 10 ms at a time lets arriving data or a cleared sync be
					// noticed promptly.
					sync.waitTime(Math.min(wait, WAIT_INTERVAL));
				} catch (InterruptedException e) {
					throw new AccessException(e);
				}
			}
		}
		return stream.read(buf, off, len);
	}
}
