package com.DraveNex.commons.conv;

import com.DraveNex.commons.resource.BinResource;

/**
 * Base64の変換処理です．
 */
public class Base64 {

	/**
	 * Constructor
	 */
	private Base64() {
		super();
	}
	/**
	 * 文字列がBase64としてデコードできるかを返します．
	 * @param value 対象の文字列
	 * @return デコードできる場合はTrue
	 */
	public static final boolean isBase64(final String value) {
		try {
			java.util.Base64.getDecoder().decode(value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Base64文字列をデコードします．
	 * @param value Base64文字列
	 * @return デコードしたバイナリ
	 */
	public static final byte[] decode(final String value) {
		return java.util.Base64.getDecoder().decode(value);
	}
	/**
	 * BinResourceの内容をBase64文字列にエンコードします．
	 * @param binary 対象のBinResource
	 * @return Base64文字列
	 * @throws Exception 読み込みに失敗した場合
	 */
	public static final String encode(final BinResource binary) throws Exception {
		return java.util.Base64.getEncoder().encodeToString(binary.getBinary(0, binary.size()));
	}
}
