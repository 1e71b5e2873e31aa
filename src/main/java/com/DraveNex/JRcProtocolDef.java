/*
 * Holds the two fixed 6-byte headers that open request and response messages; the 4-byte total
 * length follows each header.
 */
package com.DraveNex;

/**
 * JRCの通信プロトコル定義です．<br/>
 * 電文は、ヘッダ（6バイト）、電文全体の長さ（4バイト）、内容の順に送受信します．
 */
public class JRcProtocolDef {
	/** サーバーが受信する電文（要求）のヘッダ */
	public static final byte[] RCV_HEADER = { 'J', 'R', 'c', 'R', 'C', 'V' };
	/** サーバーが送信する電文（応答）のヘッダ */
	public static final byte[] SEND_HEADER = { 'J', 'R', 'c', 'S', 'N', 'D' };

	/**
	 * Constructor
	 */
	private JRcProtocolDef() {
		super();
	}
}
