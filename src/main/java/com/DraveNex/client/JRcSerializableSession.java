/*
 * Keeps the host, port, application name and session ID of a JRC connection and stores them as a
 * file under JRcClientDriver.JRC_CLIENT_DIR. getJRcClientSession builds a session from its
 * arguments. When a file named by that session's toString already exists, it returns the stored
 * session instead. setJRcClientSession writes a session back under the same name. toString hashes
 * the version, host, port, application and login user, so each such combination maps to its own
 * file.
 */
package com.DraveNex.client;

import com.DraveNex.commons.conv.SHA1;
import com.DraveNex.commons.def.BaseDef;
import com.DraveNex.commons.exception.AccessException;
import com.DraveNex.commons.exception.InputException;
import com.DraveNex.commons.io.IOCom;
import com.DraveNex.commons.serialize.SerializeUtil;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * JRC接続で必要となるセッション情報を格納するためのクラスです．
 */
class JRcSerializableSession implements JRcClientSession, Serializable {
	/** シリアルバージョンID */
	private static final long serialVersionUID = SerializeUtil.serialVersionUID(JRcSerializableSession.class.getName());
	/** ヘッダー名 */
	public static final String HEADER_NAME = ".j@" + JRcClientDriver.VERSION + "@cl";
	/** シリアライズ情報のファイル拡張子 */
	public static final String EXTENSION = ".jss";
	/** 接続サーバーの名前 */
	private String hostName = null;
	/** 接続サーバーの接続ポート */
	private int port = -1;
	/** アプリケーション名 */
	private String applicationName = null;
	/** セッションを識別するためのID */
	private long sessionID = -1;

	/**
	 * Constructor
	 */
	public JRcSerializableSession() {
		super();
	}
	protected void finalize() throws Exception {
		clear();
	}
	/**
	 * クラス内の情報をクリアします．
	 */
	public void clear() {
		this.hostName = null;
		this.port = -1;
		this.applicationName = null;
		this.sessionID = -1;
	}
	/**
	 * 情報をコピーする
	 * @param obj コピー先のインスタンス
	 */
	public void copyObject(final JRcClientSession obj) {
		// obj must be a JRcSerializableSession, because any other JRcClientSession fails this
		// cast.
		JRcSerializableSession s = (JRcSerializableSession)obj;
		s.setHostName(this.hostName);
		s.setPort(this.port);
		s.setApplicationName(this.applicationName);
		s.setSessionID(this.sessionID);
	}

	/**
	 * アプリケーション名を返します．
	 * @return アプリケーション名
	 */
	public String getApplicationName() {
		return this.applicationName;
	}

	/**
	 * アプリケーション名を設定します．
	 * @param applicationName アプリケーション名
	 */
	public void setApplicationName(final String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * サーバーのアドレスを文字列にして返します．
	 * @return サーバーのアドレスを文字列にして返します
	 */
	public String getHostName() {
		return this.hostName;
	}

	/**
	 * サーバーのアドレスを文字列で設定します．
	 * @param hostName String
	 */
	public void setHostName(final String hostName) {
		this.hostName = hostName;
	}

	/**
	 * サーバーのポート番号を返します．
	 * @return サーバーのポート番号
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * サーバーのポート番号を設定します．
	 * @param port int
	 */
	public void setPort(final int port) {
		this.port = port;
	}

	/**
	 * セッションを識別するためのidを返します．<br/>
	 * JRcServerとのコネクション毎に固有のセッションidを返します．
	 * @return セッションを識別するためのidを返します．
	 */
	public long getSessionID() {
		return this.sessionID;
	}

	/**
	 * セッションを識別するためのidを設定します．
	 * @param sessionID セッションを識別するためのid
	 */
	public void setSessionID(final long sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * このクラスの識別名を返します．
	 * @return 識別名
	 */
	public String toString() {
		byte[] bin = null;
		String ret = null;
		try {
			// Example: for version 1.00, host srv, port 32109, application app and user u1, the
			// key text is 1.00#srv:32109@app~u1. Its UTF-8 bytes go through SHA1.convert, and the
			// name becomes HEADER_NAME + hash + .jss.
			StringBuffer name = new StringBuffer();
			name.append(JRcClientDriver.VERSION);
			name.append("#");
			name.append(this.hostName);
			name.append(":");
			name.append(this.port);
			name.append("@");
			name.append(this.applicationName);
			name.append("~");
			name.append(BaseDef.LOGIN_USERNAME);
			bin = name.toString().getBytes("UTF8");
			ret = HEADER_NAME + SHA1.convert(bin) + EXTENSION;
		} catch (Exception e) {
			// Any failure yields an empty name, which callers then append to the directory path.
			ret = "";
		} finally {
			bin = null;
		}
		return ret;
	}

	/**
	 * このセッション情報が採用できるかを返します．
	 * @return 採用できる場合はTrue
	 */
	public boolean isUseObject() {
		// Both strings must be non-empty and the port must be within 0 to 65535 inclusive.
		// sessionID is not checked, so a session still at -1 counts as usable.
		boolean ret = (this.applicationName != null && this.applicationName.length() > 0 &&
					   this.hostName != null && this.hostName.length() > 0 &&
					   this.port >= 0 && this.port <= 65535);
		return ret;
	}

	/**
	 * JRcClientSession を取得します．
	 * @param applicationName アプリケーション名
	 * @param serverAddress サーバーアドレス
	 * @param serverPort serverPort ポート番号
	 * @return JRcClientSession インスタンス
	 * @throws InputException 引数によるエラー
	 */
	public static final JRcClientSession getJRcClientSession(String applicationName, final InetAddress serverAddress, final int serverPort) throws InputException {
		JRcSerializableSession ret = null;
		String dir = null;
		String serializableName = null;
		// The name is trimmed and lowercased before it is checked, so " App " and "app" share one
		// session file, and a blank name is rejected.
		if ( applicationName == null || (applicationName = applicationName.trim().toLowerCase()).length() <= 0 ||
				serverAddress == null || serverPort < 0 || serverPort > 65535 ) {
			throw new InputException("引数は不正です");
		}
		try {
			ret = new JRcSerializableSession();
			ret.setApplicationName(applicationName);
			ret.setHostName(serverAddress.getHostName());
			ret.setPort(serverPort);
			dir = JRcClientDriver.JRC_CLIENT_DIR;
			// If the directory is absent, nothing is read and the fresh session, with sessionID
			// -1, is returned.
			if ( IOCom.isDirExists(dir) ) {
				serializableName = new StringBuffer().append(dir).append(BaseDef.FILE_SEPARATOR).append(ret.toString()).toString();
				if ( IOCom.isFileExists(serializableName) ) {
					// The stored object replaces ret entirely, so its saved session ID and fields
					// take precedence over the arguments.
					ret = (JRcSerializableSession)SerializeUtil.getCb32Serialize(true, dir, serializableName);
				}
			}
		} catch (Exception e) {
			// Any read or cast failure falls back to a fresh session built from the arguments, and
			// the failure is not passed to the caller.
			ret = new JRcSerializableSession();
			ret.setApplicationName(applicationName);
			ret.setHostName(serverAddress.getHostName());
			ret.setPort(serverPort);
		} finally {
			dir = null;
			serializableName = null;
		}
		return ret;
	}

	/**
	 * JRcClientSession を設定します．
	 * @param session JRcClientSession
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final void setJRcClientSession(final JRcClientSession session) throws InputException, AccessException {
		String dir = null;
		String serializableName = null;
		if ( session == null ||
				session.getApplicationName() == null || session.getHostName() == null || session.getPort() < 0 || session.getPort() > 65535 ) {
			throw new InputException("引数は不正です");
		}
		try {
			dir = JRcClientDriver.JRC_CLIENT_DIR;
			// This write path creates the directory if it is absent, while the read path only
			// reads when the directory already exists.
			if ( IOCom.isDirExists(dir) == false ) {
				IOCom.mkdirs(dir);
			}
			serializableName = new StringBuffer().append(dir).append(BaseDef.FILE_SEPARATOR).append(session.toString()).toString();
			// Writing a session with the same version, host, port, application and user overwrites
			// the earlier file. A session of another class fails the cast and comes out as
			// AccessException.
			SerializeUtil.putCb32Serialize(true, dir, serializableName, (JRcSerializableSession)session);
		} catch (AccessException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AccessException(e);
		} finally {
			dir = null;
			serializableName = null;
		}
	}
}
