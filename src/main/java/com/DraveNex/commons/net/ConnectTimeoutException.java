package com.DraveNex.commons.net;

/**
 * 受信待ちがタイムアウトしたことを示す例外です．
 */
public class ConnectTimeoutException extends Exception {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param message メッセージ
	 */
	public ConnectTimeoutException(final String message) {
		super(message);
	}
}
