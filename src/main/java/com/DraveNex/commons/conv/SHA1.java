package com.DraveNex.commons.conv;

import java.security.MessageDigest;

/**
 * SHA1ハッシュの変換処理です．
 */
public class SHA1 {

	/**
	 * Constructor
	 */
	private SHA1() {
		super();
	}
	/**
	 * バイナリのSHA1ハッシュを16進数の文字列で返します．
	 * @param bin 対象のバイナリ
	 * @return 16進数（小文字40桁）のハッシュ文字列
	 * @throws Exception ハッシュ処理が利用できない場合
	 */
	public static final String convert(final byte[] bin) throws Exception {
		StringBuffer ret = new StringBuffer();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(bin)) {
			ret.append(String.format("%02x", b & 0xff));
		}
		return ret.toString();
	}
}
