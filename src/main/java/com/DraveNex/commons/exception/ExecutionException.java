package com.DraveNex.commons.exception;

/**
 * 実行時の異常（フレームワーク異常）を示す例外です．
 */
public class ExecutionException extends Exception {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;
	/** 異常コード */
	private final int code;

	/**
	 * Constructor
	 * @param cause 原因となった例外
	 * @param code 異常コード
	 */
	public ExecutionException(final Throwable cause, final int code) {
		super(cause);
		this.code = code;
	}
}
