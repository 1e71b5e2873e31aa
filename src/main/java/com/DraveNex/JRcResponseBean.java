package com.DraveNex;

import com.DraveNex.commons.resource.BinResource;

/**
 * JRCサーバーからの応答内容を格納するクラスです．
 */
public class JRcResponseBean {
	/** 受信モード */
	private boolean mode = false;
	/** キャラクタセット */
	private String charset = null;
	/** MIMEタイプ */
	private String mimeType = null;
	/** 処理結果 */
	private int result = -1;
	/** 処理結果メッセージ */
	private String resultMessage = null;
	/** セッションID */
	private long sessionID = -1;
	/** 受信情報 */
	private BinResource binary = null;

	/**
	 * Constructor
	 */
	public JRcResponseBean() {
		super();
	}
	/**
	 * 保持している参照を破棄します．<br/>
	 * 受信情報はJRcResultが引き継いで利用するため、内容はクリアしません．
	 */
	public void destroy() {
		this.charset = null;
		this.mimeType = null;
		this.resultMessage = null;
		this.binary = null;
	}
	/**
	 * 受信モードを設定します．
	 * @param mode 受信モード
	 */
	public void setMode(final boolean mode) {
		this.mode = mode;
	}
	/**
	 * キャラクタセットを返します．
	 * @return キャラクタセット
	 */
	public String getCharset() {
		return this.charset;
	}
	/**
	 * キャラクタセットを設定します．
	 * @param charset キャラクタセット
	 */
	public void setCharset(final String charset) {
		this.charset = charset;
	}
	/**
	 * MIMEタイプを返します．
	 * @return MIMEタイプ
	 */
	public String getMimeType() {
		return this.mimeType;
	}
	/**
	 * MIMEタイプを設定します．
	 * @param mimeType MIMEタイプ
	 */
	public void setMimeType(final String mimeType) {
		this.mimeType = mimeType;
	}
	/**
	 * 処理結果を返します．
	 * @return 処理結果
	 */
	public int getResult() {
		return this.result;
	}
	/**
	 * 処理結果を設定します．
	 * @param result 処理結果
	 */
	public void setResult(final int result) {
		this.result = result;
	}
	/**
	 * 処理結果メッセージを返します．
	 * @return 処理結果メッセージ
	 */
	public String getResultMessage() {
		return this.resultMessage;
	}
	/**
	 * 処理結果メッセージを設定します．
	 * @param resultMessage 処理結果メッセージ
	 */
	public void setResultMessage(final String resultMessage) {
		this.resultMessage = resultMessage;
	}
	/**
	 * セッションIDを返します．
	 * @return セッションID
	 */
	public long getSessionID() {
		return this.sessionID;
	}
	/**
	 * セッションIDを設定します．
	 * @param sessionID セッションID
	 */
	public void setSessionID(final long sessionID) {
		this.sessionID = sessionID;
	}
	/**
	 * 受信情報を返します．
	 * @return 受信情報
	 */
	public BinResource getBinary() {
		return this.binary;
	}
	/**
	 * 受信情報を設定します．
	 * @param binary 受信情報
	 */
	public void setBinary(final BinResource binary) {
		this.binary = binary;
	}
}
