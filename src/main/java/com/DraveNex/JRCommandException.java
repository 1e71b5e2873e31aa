package com.DraveNex;

/**
 * JRCのコマンド実行で発生したエラー（警告・異常）を示す例外です．<br/>
 * 結果コードの上位4ビットが0x2の場合は警告、0x4の場合は異常を表します．
 */
public class JRCommandException extends Exception {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;
	/** 結果コード */
	private final int code;

	/**
	 * Constructor
	 * @param code 結果コード
	 * @param message メッセージ
	 */
	public JRCommandException(final int code, final String message) {
		super(message);
		this.code = code;
	}
	/**
	 * Constructor
	 * @param code 結果コード
	 * @param cause 原因となった例外
	 */
	public JRCommandException(final int code, final Throwable cause) {
		super(cause);
		this.code = code;
	}
}
