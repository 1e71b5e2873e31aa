package com.DraveNex.client;

/**
 * JRC接続で必要となるセッション情報を格納するためのクラスです．
 */
public interface JRcClientSession {
	/**
	 * アプリケーション名を返します．
	 * @return アプリケーション名
	 */
	public abstract String getApplicationName();
	/**
	 * サーバーのアドレスを文字列にして返します．
	 * @return サーバーのアドレスを文字列にして返します
	 */
	public abstract String getHostName();
	/**
	 * サーバーのポート番号を返します．
	 * @return サーバーのポート番号
	 */
	public abstract int getPort();
	/**
	 * セッションを識別するためのidを返します．<br/>
	 * JRcServerとのコネクション毎に固有のセッションidを返します．
	 * @return セッションを識別するためのidを返します．
	 */
	public abstract long getSessionID();
	/**
	 * このセッション情報が採用できるかを返します．
	 * @return 採用できる場合はTrue
	 */
	public abstract boolean isUseObject();
}
