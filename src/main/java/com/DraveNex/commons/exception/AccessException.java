package com.DraveNex.commons.exception;

/**
 * アクセス異常（接続、ファイル、通信の失敗）を示す例外です．
 */
public class AccessException extends Exception {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param message メッセージ
	 */
	public AccessException(final String message) {
		super(message);
	}
	/**
	 * Constructor
	 * @param cause 原因となった例外
	 */
	public AccessException(final Throwable cause) {
		super(cause);
	}
}
