package com.DraveNex.commons.exception;

/**
 * 値の型変換に失敗したことを示す例外です．
 */
public class ConvertException extends Exception {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param message メッセージ
	 */
	public ConvertException(final String message) {
		super(message);
	}
}
