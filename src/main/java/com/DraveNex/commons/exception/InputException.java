package com.DraveNex.commons.exception;

/**
 * 引数（入力条件）の不正を示す例外です．
 */
public class InputException extends Exception {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param message メッセージ
	 */
	public InputException(final String message) {
		super(message);
	}
}
