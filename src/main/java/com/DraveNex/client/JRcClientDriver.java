package com.DraveNex.client;

import com.DraveNex.commons.def.BaseDef;
import com.DraveNex.commons.exception.AccessException;
import com.DraveNex.commons.exception.InputException;
import com.DraveNex.commons.io.IOCom;

import java.net.InetAddress;

/**
 * JRC接続用Driverクラスです．<br/>
 * JRCを利用するアプリケーションは別紙のコネクションを必要とする場合は必ずこのクラスを使用してJRCとのコネクションを確立してください．<br/>
 */
public class JRcClientDriver {
	/** JRC接続Utilityのホームディレクトリ */
	public static final String JRC_CLIENT_DIR = BaseDef.USER_HOME + BaseDef.FILE_SEPARATOR + ".jrccl";
	/** JRC接続Utilityのキャッシュディレクトリ */
	public static final String CACHE_DIR = JRC_CLIENT_DIR + BaseDef.FILE_SEPARATOR + ".cache";
	/** JRC接続Utilityのワークディレクトリ */
	public static final String WORK_DIR = JRC_CLIENT_DIR + BaseDef.FILE_SEPARATOR + ".work";
	/** JRC接続Utilityのバージョン */
	public static final String VERSION = "1.00";

	public static final Object SYNC = new Object();

	/**
	 * Constructor
	 */
	private JRcClientDriver() {
		// Only static methods are offered, so no instance of the driver is ever created.
		super();
	}

	/**
	 * JRCとの接続を確立します．<br/>
	 * ポートについてはJRCのデフォルトポートの32109を使用します．
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（IPアドレスまたはDNSにより解決される名前）
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final String applicationName, final String addr) throws InputException, AccessException {
		JRcConnection ret = null;
		try {
			// The name is resolved here, before any directory or connection work. An unknown host
			// reaches the generic catch and becomes AccessException, and a null name resolves to
			// the loopback address. The defaults are port 32109 and a timeout of 1000 * 60 * 5 =
			// 300000, which is five minutes if counted in milliseconds.
			ret = JRcClientDriver.getConnection(false, applicationName, InetAddress.getByName(addr), 32109, 1000 * 60 * 5);
		} catch (InputException in) {
			// InputException and AccessException are passed on unchanged. Only other exceptions,
			// such as a failed lookup, are wrapped by the last catch.
			throw in;
		} catch (AccessException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AccessException(e);
		}
		return ret;
	}
	/**
	 * JRCとの接続を確立します．
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（IPアドレスまたはDNSにより解決される名前）
	 * @param port JRCサーバーのport
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final String applicationName, final String addr, final int port) throws InputException, AccessException {
		JRcConnection ret = null;
		try {
			// This works like the two-argument form, with the caller's port and the 300000 default
			// timeout.
			ret = JRcClientDriver.getConnection(false, applicationName, InetAddress.getByName(addr), port, 1000 * 60 * 5);
		} catch (InputException in) {
			throw in;
		} catch (AccessException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AccessException(e);
		}
		return ret;
	}
	/**
	 * JRCとの接続を確立します．
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（IPアドレスまたはDNSにより解決される名前）
	 * @param port JRCサーバーのport
	 * @param timeout 接続タイムアウト値
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final String applicationName, final String addr, final int port, final int timeout) throws InputException, AccessException {
		JRcConnection ret = null;
		try {
			// Resolution and error mapping are the same as above. Port and timeout are passed on
			// here without range checks.
			ret = JRcClientDriver.getConnection(false, applicationName, InetAddress.getByName(addr), port, timeout);
		} catch (InputException in) {
			throw in;
		} catch (AccessException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AccessException(e);
		}
		return ret;
	}
	/**
	 * JRCとの接続を確立します．<br/>
	 * ポートについてはJRCのデフォルトポートの32109を使用します．
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（InetAddress）
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final String applicationName, final InetAddress addr) throws InputException, AccessException {
		// An InetAddress needs no lookup, so nothing is wrapped here. The same defaults apply:
		// port 32109 and timeout 300000.
		return getConnection(false, applicationName, addr, 32109, 1000 * 60 * 5);
	}
	/**
	 * JRCとの接続を確立します．
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（InetAddress）
	 * @param port JRCサーバーのport
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final String applicationName, final InetAddress addr, final int port) throws InputException, AccessException {
		return getConnection(false, applicationName, addr, port, 1000 * 60 * 5);
	}
	/**
	 * JRCとの接続を確立します．
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（InetAddress）
	 * @param port JRCサーバーのport
	 * @param timeout 接続タイムアウト値
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final String applicationName, final InetAddress addr, final int port, final int timeout) throws InputException, AccessException {
		// The overloads without a cacheMode argument always pass false, which gives an ordinary
		// connection.
		return getConnection(false, applicationName, addr, port, timeout);
	}
	/**
	 * JRCとの接続を確立します．<br/>
	 * 第1引数にTrueを与えた場合はスレッドからの接続を仮定しそれに対応した動作とします．
	 * ポートについてはJRCのデフォルトポートの32109を使用します．
	 * @param cacheMode Trueの場合、スレッドモードとみなす．Falseの場合通常の接続
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（IPアドレスまたはDNSにより解決される名前）
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final boolean cacheMode, final String applicationName, final String addr) throws InputException, AccessException {
		JRcConnection ret = null;
		try {
			// cacheMode is forwarded as given, and true marks a connection used from a thread. The
			// port and timeout defaults match the other forms.
			ret = JRcClientDriver.getConnection(cacheMode, applicationName, InetAddress.getByName(addr), 32109, 1000 * 60 * 5);
		} catch (InputException in) {
			throw in;
		} catch (AccessException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AccessException(e);
		}
		return ret;
	}
	/**
	 * JRCとの接続を確立します．<br/>
	 * 第1引数にTrueを与えた場合はスレッドからの接続を仮定しそれに対応した動作とします．
	 * @param cacheMode Trueの場合、スレッドモードとみなす．Falseの場合通常の接続
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（IPアドレスまたはDNSにより解決される名前）
	 * @param port JRCサーバーのport
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final boolean cacheMode, final String applicationName, final String addr, final int port) throws InputException, AccessException {
		JRcConnection ret = null;
		try {
			ret = JRcClientDriver.getConnection(cacheMode, applicationName, InetAddress.getByName(addr), port, 1000 * 60 * 5);
		} catch (InputException in) {
			throw in;
		} catch (AccessException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AccessException(e);
		}
		return ret;
	}
	/**
	 * JRCとの接続を確立します．<br/>
	 * 第1引数にTrueを与えた場合はスレッドからの接続を仮定しそれに対応した動作とします．
	 * @param cacheMode Trueの場合、スレッドモードとみなす．Falseの場合通常の接続
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（IPアドレスまたはDNSにより解決される名前）
	 * @param port JRCサーバーのport
	 * @param timeout 接続タイムアウト値
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final boolean cacheMode, final String applicationName, final String addr, final int port, final int timeout) throws InputException, AccessException {
		JRcConnection ret = null;
		try {
			// Only the String overloads resolve a name, so a lookup failure can only come from
			// them.
			ret = JRcClientDriver.getConnection(cacheMode, applicationName, InetAddress.getByName(addr), port, timeout);
		} catch (InputException in) {
			throw in;
		} catch (AccessException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AccessException(e);
		}
		return ret;
	}
	/**
	 * JRCとの接続を確立します．<br/>
	 * 第1引数にTrueを与えた場合はスレッドからの接続を仮定しそれに対応した動作とします．
	 * ポートについてはJRCのデフォルトポートの32109を使用します．
	 * @param cacheMode Trueの場合、スレッドモードとみなす．Falseの場合通常の接続
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（InetAddress）
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final boolean cacheMode, final String applicationName, final InetAddress addr) throws InputException, AccessException {
		// The defaults here are port 32109 and timeout 300000, the same as the non-cacheMode
		// forms.
		return getConnection(cacheMode, applicationName, addr, 32109, 1000 * 60 * 5);
	}
	/**
	 * JRCとの接続を確立します．<br/>
	 * 第1引数にTrueを与えた場合はスレッドからの接続を仮定しそれに対応した動作とします．
	 * @param cacheMode Trueの場合、スレッドモードとみなす．Falseの場合通常の接続
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（InetAddress）
	 * @param port JRCサーバーのport
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final boolean cacheMode, final String applicationName, final InetAddress addr, final int port) throws InputException, AccessException {
		return getConnection(cacheMode, applicationName, addr, port, 1000 * 60 * 5);
	}
	/**
	 * JRCとの接続を確立します．<br/>
	 * 第1引数にTrueを与えた場合はスレッドからの接続を仮定しそれに対応した動作とします．
	 * @param cacheMode Trueの場合、スレッドモードとみなす．Falseの場合通常の接続
	 * @param applicationName アプリケーション名
	 * @param addr JRCサーバー名（InetAddress）
	 * @param port JRCサーバーのport
	 * @param timeout 接続タイムアウト値
	 * @return JRcConnection インスタンス
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	public static final JRcConnection getConnection(final boolean cacheMode, final String applicationName, final InetAddress addr, final int port, final int timeout) throws InputException, AccessException {
		/* 作業ディレクトリを作成する */
		createDirectory();
		// Every overload ends here, so the directories are ensured before each new connection. If
		// creating them throws, no connection object is built.
		return new JRcConnectionImple(cacheMode, applicationName, addr, port, timeout);
	}
	/**
	 * 作業ディレクトリを作成する
	 * @throws InputException 引数によるエラー
	 * @throws AccessException その他のエラー
	 */
	private static final void createDirectory() throws InputException, AccessException {
		/* キャッシュディレクトリを作成する */
		if (IOCom.isDirExists(CACHE_DIR) == false) {
			// The cache directory is made first, and if that throws the work directory is not
			// attempted. Directories that already exist are left as they are.
			IOCom.mkdirs(CACHE_DIR);
		}
		/* 作業ディレクトリを作成する */
		if (IOCom.isDirExists(WORK_DIR) == false) {
			// Both directories sit under JRC_CLIENT_DIR, for example <home>/.jrccl/.work with a
			// "/" separator.
			IOCom.mkdirs(WORK_DIR);
		}
	}
}
