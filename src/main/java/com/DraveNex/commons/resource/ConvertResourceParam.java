package com.DraveNex.commons.resource;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * BinResourceの指定位置のバイナリ（ビッグエンディアン）を値に変換します．
 */
public class ConvertResourceParam {

	/**
	 * Constructor
	 */
	private ConvertResourceParam() {
		super();
	}
	/**
	 * 指定位置の4バイトをint値に変換します．
	 * @param pnt 位置
	 * @param binary BinResource
	 * @return int値
	 * @throws IOException 範囲外または読み込みに失敗した場合
	 */
	public static final int convertInt(final int pnt, final BinResource binary) throws IOException {
		return ByteBuffer.wrap(binary.getBinary(pnt, 4)).getInt();
	}
	/**
	 * 指定位置の8バイトをlong値に変換します．
	 * @param pnt 位置
	 * @param binary BinResource
	 * @return long値
	 * @throws IOException 範囲外または読み込みに失敗した場合
	 */
	public static final long convertLong(final int pnt, final BinResource binary) throws IOException {
		return ByteBuffer.wrap(binary.getBinary(pnt, 8)).getLong();
	}
	/**
	 * 指定位置から指定長を文字列に変換します．
	 * @param pnt 位置
	 * @param len 長さ
	 * @param binary BinResource
	 * @param charset キャラクタセット
	 * @return 文字列
	 * @throws IOException 範囲外、読み込みの失敗、未対応のキャラクタセットの場合
	 */
	public static final String convertString(final int pnt, final int len, final BinResource binary, final String charset) throws IOException {
		return new String(binary.getBinary(pnt, len), charset);
	}
}
