/*
 * JRCサーバーの代替（スタンドイン）です．本物のJRCサーバーはここでは入手できないため、
 * クライアント（JRcConnectionImple の createSend と getAnalysis）が送受信する形式から書いた
 * 小さな実働サーバーで、クライアントの全機能をこのマシン上で動かすために使います．
 *
 * 起動: java -cp target/classes:target/test-classes com.DraveNex.stub.JRcServer [port]
 */
package com.DraveNex.stub;

import com.DraveNex.JRcConnectCommon;
import com.DraveNex.JRcParameter;
import com.DraveNex.JRcProtocolDef;
import com.DraveNex.commons.resource.BinResource;
import com.DraveNex.commons.resource.ResourceType;
import com.DraveNex.commons.thread.Synchronized;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * JRCサーバーの代替です．接続ごとにスレッドを起こし、クライアントが切断するまで要求に応答します．
 */
public class JRcServer implements Runnable {
	/** 正常 */
	private static final int SUCCESS = 0x10000000;
	/** 警告 */
	private static final int WARNING = 0x20000000;
	/** 異常 */
	private static final int ERROR = 0x40000000;
	/** パラメータの型名（JRcParameter の型番号順） */
	private static final String[] TYPE_NAMES = {
		"", "Binary", "String", "Boolean", "Short", "Integer", "Long", "Float", "Double", "Decimal", "Timestamp"
	};
	/** サービスの説明 */
	private static final Map<String, String> SERVICES = new LinkedHashMap<String, String>();
	static {
		SERVICES.put("help", "help [-command NAME] : サービスの一覧、またはNAMEの説明を返します");
		SERVICES.put("echo", "echo [-name value ...] : 受け取ったパラメータを1行ずつ name(Type)=value で返します");
		SERVICES.put("binary", "binary -data base64-XXXX : パラメータ data のバイナリをそのまま返します");
	}

	/** サーバーソケット */
	private final ServerSocket server;
	/** 払い出したセッションID */
	private final Set<Long> sessions = ConcurrentHashMap.newKeySet();
	/** 次のセッションID */
	private final AtomicLong nextSession = new AtomicLong(1);

	/**
	 * Constructor（ループバックアドレスで待ち受けます）
	 * @param port ポート番号（0は空いているポート）
	 * @throws IOException 待ち受けに失敗した場合
	 */
	public JRcServer(final int port) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}
	/**
	 * 待ち受けているポート番号を返します．
	 * @return ポート番号
	 */
	public int getPort() {
		return this.server.getLocalPort();
	}
	/**
	 * 待ち受けを別スレッドで開始します．
	 * @return このサーバー
	 */
	public JRcServer start() {
		Thread t = new Thread(this, "JRcServer");
		t.setDaemon(true);
		t.start();
		return this;
	}
	/**
	 * 待ち受けを終了します．
	 */
	public void close() {
		try {
			this.server.close();
		} catch (IOException e) {
		}
	}
	/**
	 * 起動します．
	 * @param args [port]（省略時は32109）
	 * @throws Exception 起動に失敗した場合
	 */
	public static void main(final String[] args) throws Exception {
		JRcServer s = new JRcServer(args.length > 0 ? Integer.parseInt(args[0]) : 32109);
		System.out.println("JRcServer (stand-in) listening on port " + s.getPort());
		s.run();
	}
	@Override
	public void run() {
		while (this.server.isClosed() == false) {
			try {
				final Socket socket = this.server.accept();
				Thread t = new Thread(() -> serve(socket), "JRcServer-" + socket.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closeにより終了します
			}
		}
	}
	/**
	 * 1つの接続で、クライアントが切断するまで要求に応答します．
	 * @param socket ソケット
	 */
	private void serve(final Socket socket) {
		Synchronized sync = new Synchronized();
		sync.create();
		try (Socket s = socket) {
			JRcConnectCommon.setSocketOption(s);
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			BinResource msg;
			while ((msg = JRcConnectCommon.receive(false, new ResourceType(), sync, in, -1)) != null) {
				byte[] bin = msg.getBinary(0, msg.size());
				msg.clear();
				if (Arrays.equals(Arrays.copyOf(bin, 6), JRcProtocolDef.RCV_HEADER) == false) {
					System.out.println("不正なヘッダの要求を受信したため切断します");
					return;
				}
				out.write(answer(ByteBuffer.wrap(bin, 10, bin.length - 10)));
				out.flush();
			}
		} catch (Exception e) {
			System.out.println("接続を終了します: " + e);
		} finally {
			sync.clear();
		}
	}
	/**
	 * 要求の内容（createSend の順）を解析し、サービスを実行して応答電文を返します．
	 * @param req 要求の内容
	 * @return 応答電文
	 */
	private byte[] answer(final ByteBuffer req) throws IOException {
		long session = req.getLong();
		String app = text(req);
		String service = text(req);
		int count = req.getInt();
		Map<String, String[]> params = new LinkedHashMap<String, String[]>();
		for (int i = 0; i < count; i++) {
			String name = text(req);
			int type = req.get();
			byte[] value = new byte[req.getInt()];
			req.get(value);
			params.put(name, new String[] { TYPE_NAMES[type], value(type, value) });
		}
		if (session < 0 || this.sessions.contains(session) == false) {
			session = this.nextSession.getAndIncrement();
			this.sessions.add(session);
		}
		System.out.println("app=" + app + " session=" + session + " service=" + service + " params=" + count);

		Reply r = new Reply();
		if ("help".equals(service)) {
			String[] cmd = params.get("command");
			if (cmd == null) {
				r.text(String.join("\n", SERVICES.values()) + "\n");
			} else if (SERVICES.containsKey(cmd[1])) {
				r.text(SERVICES.get(cmd[1]) + "\n");
			} else {
				r.result = WARNING;
			}
		} else if ("echo".equals(service)) {
			StringBuilder b = new StringBuilder();
			for (Map.Entry<String, String[]> e : params.entrySet()) {
				b.append(e.getKey()).append('(').append(e.getValue()[0]).append(")=").append(e.getValue()[1]).append('\n');
			}
			r.text(b.toString());
		} else if ("binary".equals(service)) {
			String[] data = params.get("data");
			if (data == null || "Binary".equals(data[0]) == false) {
				r.result = ERROR;
				r.message = "binary にはバイナリのパラメータ data が必要です";
			} else {
				r.charset = "ISO8859_1";
				r.mimeType = "application/octet-stream";
				r.body = Base64.getDecoder().decode(data[1]);
			}
		} else {
			r.result = ERROR;
			r.message = "サービス[" + service + "]は存在しません";
		}
		return r.toBinary(session);
	}
	/**
	 * 長さ（4バイト）とUTF-8の内容を読み込みます．
	 */
	private static String text(final ByteBuffer req) {
		byte[] b = new byte[req.getInt()];
		req.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}
	/**
	 * 型番号と値のバイナリから、値の文字列表現を作ります．
	 */
	private static String value(final int type, final byte[] v) {
		ByteBuffer b = ByteBuffer.wrap(v);
		switch (type) {
		case JRcParameter.TYPE_BINARY: return Base64.getEncoder().encodeToString(v);
		case JRcParameter.TYPE_BOOLEAN: return String.valueOf(b.get() != 0);
		case JRcParameter.TYPE_SHORT: return String.valueOf(b.getShort());
		case JRcParameter.TYPE_INTEGER: return String.valueOf(b.getInt());
		case JRcParameter.TYPE_LONG: return String.valueOf(b.getLong());
		case JRcParameter.TYPE_FLOAT: return String.valueOf(b.getFloat());
		case JRcParameter.TYPE_DOUBLE: return String.valueOf(b.getDouble());
		case JRcParameter.TYPE_TIMESTAMP: return new SimpleDateFormat("yyyy/MM/dd,HH:mm:ss").format(new Date(b.getLong()));
		default: return new String(v, StandardCharsets.UTF_8);
		}
	}

	/**
	 * 応答の内容です．getAnalysis が読む順に電文を作ります．
	 */
	private static class Reply {
		/** 処理結果 */
		int result = SUCCESS;
		/** 処理結果メッセージ */
		String message = null;
		/** キャラクタセット */
		String charset = null;
		/** MIMEタイプ */
		String mimeType = null;
		/** 内容 */
		byte[] body = new byte[0];

		/**
		 * テキストの内容を設定します．
		 */
		void text(final String value) {
			this.charset = "UTF8";
			this.mimeType = "text/plain";
			this.body = value.getBytes(StandardCharsets.UTF_8);
		}
		/**
		 * 応答電文を作ります．
		 */
		byte[] toBinary(final long session) throws IOException {
			ByteArrayOutputStream bin = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bin);
			out.write(0);
			field(out, this.charset);
			field(out, this.mimeType);
			out.writeInt(this.result);
			field(out, this.message);
			out.writeLong(session);
			out.writeInt(this.body.length);
			out.write(this.body);
			ByteArrayOutputStream ret = new ByteArrayOutputStream();
			DataOutputStream msg = new DataOutputStream(ret);
			msg.write(JRcProtocolDef.SEND_HEADER);
			msg.writeInt(10 + bin.size());
			bin.writeTo(msg);
			return ret.toByteArray();
		}
		/**
		 * 長さ（4バイト）とUTF-8の内容を書き込みます（nullは長さ0）．
		 */
		private static void field(final DataOutputStream out, final String value) throws IOException {
			byte[] b = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
			out.writeInt(b.length);
			out.write(b);
		}
	}
}
