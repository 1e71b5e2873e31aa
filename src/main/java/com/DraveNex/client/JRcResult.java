package com.DraveNex.client;

import java.io.InputStream;

/**
 * JRCでの実行結果を取得するためのクラスです．<br/>
 * 実行結果を保持しているため利用毎にクローズするように心がけてください．
 */
public interface JRcResult {
	/**
	 * このクラスを破棄します．
	 */
	public abstract void close();
	/**
	 * 実行結果のInputStreamを取得します．
	 * @return InputStream
	 */
	public abstract InputStream getInputStream();
	/**
	 * 実行結果の受信サイズを取得します．<br/>
	 * 実行結果が無い場合は0を返します．
	 * @return receiveSize
	 */
	public abstract int getSize();
	/**
	 * InputStream経由で返す際のMIMEヘッダーのcharsetを取得します．
	 * @return charset
	 */
	public abstract String getCharset();
	/**
	 * InputStream経由で返す際のMIMEヘッダーを取得します．
	 * @return mimeType
	 */
	public abstract String getMimeType();
	/**
	 * JRCの実行結果の固有のIDを取得します．
	 * @return 実行結果ID
	 */
	public abstract int getResult();
}
