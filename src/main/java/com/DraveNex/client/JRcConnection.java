package com.DraveNex.client;

import com.DraveNex.JRCommandException;
import com.DraveNex.commons.exception.AccessException;
import com.DraveNex.commons.exception.ConvertException;
import com.DraveNex.commons.exception.ExecutionException;
import com.DraveNex.commons.exception.InputException;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.util.Date;

/**
 * JRCとの接続をプールする為のクラスです．<br/>
 * JRcConnectionImple クラスを直接利用せずこのクラス経由で利用してください．
 */
public interface JRcConnection {
	/**
	 * コネクションをクローズします．
	 */
	public abstract void close();
	/**
	 * コネクション処理を行います．
	 * @throws AccessException アクセスエラー
	 */
	public abstract void retry() throws AccessException;
	/**
	 * JRC Session Close処理を行います．<br/>
	 * アプリケーション側で明示的にコネクションを閉じる場合は本メソッドから行ってください．<br/>
	 * 本メソッド実行後も、接続情報は有効となります．clearServiceメソッドでクリアしてください．<br/>
	 */
	public abstract void closeConnection();
	/**
	 * JRCへ実行するコマンドを渡すインスタンスを生成します．<br/>
	 * 新しいインスタンスを持ち前に渡されたパラメータ等をリセットします．
	 * @param serviceName サービス名
	 * @throws InputException 引数によるエラー
	 */
	public abstract void createService(final String serviceName) throws InputException;
	/**
	 * コマンドとパラメータに設定した情報をクリアします．
	 */
	public abstract void clearService();
	/**
	 * JRCコマンドを実行します．
	 * @return JRcResult
	 * @throws JRCommandException JRCでのエラー
	 * @throws ExecutionException クライアントの実行時エラー
	 */
	public abstract JRcResult execution() throws JRCommandException, ExecutionException;
	/**
	 * JRCコマンドを実行します．
	 * @param command 実行JRCコマンド名
	 * @return JRcResult
	 * @throws JRCommandException JRCでのエラー
	 * @throws ExecutionException クライアントの実行時エラー
	 */
	public abstract JRcResult execution(final String command) throws JRCommandException, ExecutionException;
	/**
	 * セットされているパラメータの名前を指定して削除します．
	 * @param name 名前
	 */
	public abstract void removeParameter(final String name);
	/**
	 * パラメータとしてBinaryを設定します．
	 * @param name 名前
	 * @param obj Binary
	 * @throws InputException 引数によるエラー
	 */
	public abstract void setParameterToBinary(final String name, final byte[] obj) throws InputException;
	/**
	 * パラメータをBinaryとして取得します．
	 * @param name 名前
	 * @return byte[] このメソッドはnullを返すことがあります
	 */
	public abstract byte[] getParameterToBinary(final String name);
	/**
	 * パラメータとしてStringを設定します．
	 * @param name 名前
	 * @param obj String
	 * @throws InputException 引数によるエラー
	 */
	public abstract void setParameterToString(final String name, final String obj) throws InputException;
	/**
	 * パラメータをStringとして取得します．
	 * @param name 名前
	 * @return String このメソッドはnullを返すことがあります
	 * @throws ConvertException 変換エラー
	 */
	public abstract String getParameterToString(final String name) throws ConvertException;
	/**
	 * パラメータとしてBooleanを設定します．
	 * @param name 名前
	 * @param obj Boolean
	 * @throws InputException 引数によるエラー
	 */
	public abstract void setParameterToBoolean(final String name, final Boolean obj) throws InputException;
	/**
	 * パラメータをBooleanとして取得します．
	 * @param name 名前
	 * @return Boolean このメソッドはnullを返すことがあります
	 * @throws ConvertException 変換エラー
	 */
	public abstract Boolean getParameterToBoolean(final String name) throws ConvertException;
	/**
	 * パラメータとしてShortを設定します．
	 * @param name 名前
	 * @param obj Short
	 * @throws InputException 引数によるエラー
	 */
	public abstract void setParameterToShort(final String name, final Short obj) throws InputException;
	/**
	 * パラメータをShortとして取得します．
	 * @param name 名前
	 * @return Short このメソッドはnullを返すことがあります
	 * @throws ConvertException 変換エラー
	 */
	public abstract Short getParameterToShort(final String name) throws ConvertException;
	/**
	 * パラメータとしてIntegerを設定します．
	 * @param name 名前
	 * @param obj Integer
	 * @throws InputException 引数によるエラー
	 */
	public abstract void setParameterToInteger(final String name, final Integer obj) throws InputException;
	/**
	 * パラメータをIntegerとして取得します．
	 * @param name 名前
	 * @return Integer このメソッドはnullを返すことがあります
	 * @throws ConvertException 変換エラー
	 */
	public abstract Integer getParameterToInteger(final String name) throws ConvertException;
	/**
	 * パラメータとしてLongを設定します．
	 * @param name 名前
	 * @param obj Long
	 * @throws InputException 引数によるエラー
	 */
	public abstract void setParameterToLong(final String name, final Long obj) throws InputException;
	/**
	 * パラメータをLongとして取得します．
	 * @param name 名前
	 * @return Long このメソッドはnullを返すことがあります
	 * @throws ConvertException 変換エラー
	 */
	public abstract Long getParameterToLong(final String name) throws ConvertException;
	/**
	 * パラメータとしてfloatを設定します．
	 * @param name 名前
	 * @param obj float
	 * @throws InputException 引数によるエラー
	 */
	public abstract void setParameterToFloat(final String name, final Float obj) throws InputException;
	/**
	 * パラメータをfloatとして取得します．
	 * @param name 名前
	 * @return float このメソッドはnullを返すことがあります
	 * @throws ConvertException 変換エラー
	 */
	public abstract Float getParameterToFloat(final String name) throws ConvertException;
	/**
	 * パラメータとしてDoubleを設定します．
	 * @param name 名前
	 * @param obj Double
	 * @throws InputException 引数によるエラー
	 */
	public abstract void setParameterToDouble(final String name, final Double obj) throws InputException;
	/**
	 * パラメータをDoubleとして取得します．
	 * @param name 名前
	 * @return Double このメソッドはnullを返すことがあります
	 * @throws ConvertException 変換エラー
	 */
	public abstract Double getParameterToDouble(final String name) throws ConvertException;
	/**
	 * パラメータとしてBigDecimalを設定します．
	 * @param name 名前
	 * @param obj BigDecimal
	 * @throws InputException 引数によるエラー
	 */
	public abstract void setParameterToDecimal(final String name, final BigDecimal obj) throws InputException;
	/**
	 * パラメータをBigDecimalとして取得します．
	 * @param name 名前
	 * @return BigDecimal このメソッドはnullを返すことがあります
	 * @throws ConvertException 変換エラー
	 */
	public abstract BigDecimal getParameterToDecimal(final String name) throws ConvertException;
	/**
	 * パラメータとしてTimestamp（java.util.Date）を設定します．
	 * @param name 名前
	 * @param obj Timestamp（java.util.Date）
	 * @throws InputException 引数によるエラー
	 */
	public abstract void setParameterToTimestamp(final String name, final Date obj) throws InputException;
	/**
	 * パラメータをTimestamp（java.util.Date）として取得します．
	 * @param name 名前
	 * @return Timestamp（java.util.Date）このメソッドはnullを返すことがあります
	 * @throws ConvertException 変換エラー
	 */
	public abstract Date getParameterToTimestamp(final String name) throws ConvertException;
	/**
	 * パラメータの型を取得します．
	 * @param name 名前
	 * @return 他メソッド参照
	 */
	public abstract int getParameterType(final String name);
	/**
	 * セットしているパラメータの名前のリストを取得します．
	 * @return セットされているパラメータの名前のリスト（String[]）
	 */
	public abstract String[] getParameterKeys();
	/**
	 * セットしているパラメータの数を取得します．
	 * @return セットしているパラメータの数を取得します．
	 */
	public abstract int getParameterSize();
	/**
	 * 指定した名前のパラメータがセットされているかを取得します．
	 * @param name 名前
	 * @return boolean（パラメータが存在する場合True）
	 */
	public abstract boolean isParameterName(final String name);
	/**
	 * Sessionを取得します．
	 * @return Session
	 */
	public abstract JRcClientSession getJRcClientSession();
	/**
	 * アプリケーション名を返します．
	 * @return アプリケーション名
	 */
	public abstract String getApplicationName();
	/**
	 * セッションを識別するためのidを返します．<br/>
	 * JRcServerとのコネクション毎に固有のセッションidを返します．
	 * @return セッションを識別するためのidを返します．
	 */
	public abstract long getSessionID();
	/**
	 * JRCサーバーのアドレスを返します．
	 * @return JRCサーバーのアドレス
	 */
	public abstract InetAddress getServerAddress();
	/**
	 * JRCサーバーのポート番号を返します．
	 * @return JRCサーバーのポート番号
	 */
	public abstract int getServerPort();
	/**
	 * ローカルサーバーのアドレスを返します．
	 * @return ローカルサーバーのアドレス
	 */
	public abstract InetAddress getLocalAddress();
	/**
	 * ローカルサーバーのポート番号を返します．
	 * @return ローカルサーバーのポート番号
	 */
	public abstract int getLocalPort();
	/**
	 * コネクションのクローズ状態を取得します．
	 * @return　boolean（クローズ状態ではTrueを返す）
	 */
	public abstract boolean isClosed();
}
