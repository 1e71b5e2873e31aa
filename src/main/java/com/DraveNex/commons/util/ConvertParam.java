package com.DraveNex.commons.util;

/**
 * 数値をバイナリ（ビッグエンディアン）に変換する共通処理です．
 */
public class ConvertParam {

	/**
	 * Constructor
	 */
	private ConvertParam() {
		super();
	}
	/**
	 * int値を4バイトのバイナリに変換します．
	 * @param value int値
	 * @return 4バイトのバイナリ
	 */
	public static final byte[] convertInt(final int value) {
		return new byte[] {
			(byte)(value >>> 24), (byte)(value >>> 16), (byte)(value >>> 8), (byte)value
		};
	}
	/**
	 * long値を8バイトのバイナリに変換します．
	 * @param value long値
	 * @return 8バイトのバイナリ
	 */
	public static final byte[] convertLong(final long value) {
		byte[] ret = new byte[8];
		for (int i = 0; i < 8; i++) {
			ret[i] = (byte)(value >>> (56 - i * 8));
		}
		return ret;
	}
}
