/*
 * Holds one execution result copied from a JRcResponseBean: a binary body, its charset and MIME
 * type, and a result ID. close drops all of them, after which getInputStream returns null and
 * getSize returns 0.
 */
package com.DraveNex.client;

import com.DraveNex.JRcResponseBean;
import com.DraveNex.commons.resource.BinResource;
import com.DraveNex.commons.resource.BinResourceInputStream;

import java.io.InputStream;

/**
 * JRCでの実行結果を取得するためのクラスです．<br/>
 * 実行結果を保持しているため利用毎にクローズするように心がけてください．
 */
class JRcResultImple implements JRcResult {

	private BinResource binary = null;
	private String charset = null;
	private String mimeType = null;
	/**
	 * -1 means there is no result, both before the constructor runs and after close.
	 */
	private int result = -1;

	/**
	 * Constructor
	 */
	@SuppressWarnings("unused")
	private JRcResultImple() {
		super();
	}
	/**
	 * Constructor
	 * @param bean JRcResponseBean
	 */
	public JRcResultImple(final JRcResponseBean bean) {
		super();
		this.binary = bean.getBinary();
		this.charset = bean.getCharset();
		this.mimeType = bean.getMimeType();
		this.result = bean.getResult();
	}
	@Override
	public void close() {
		if ( this.binary != null ) this.binary.clear();
		this.binary = null;
		this.charset = null;
		this.mimeType = null;
		this.result = -1;
	}
	@Override
	public InputStream getInputStream() {
		InputStream ret = null;
		if ( this.binary != null ) {
			try {
				// A failure while building the stream is swallowed, so callers get null, just as
				// when there is no body.
				ret = new BinResourceInputStream(this.binary);
			} catch (final Exception e) {
				ret = null;
			}
		}
		return ret;
	}
	public int getSize() {
		if ( this.binary != null ) {
			// The size is taken from the held binary, so it falls to 0 once close has cleared the
			// binary.
			return this.binary.size();
		}
		return 0;
	}
	public String getCharset() {
		return this.charset;
	}
	public String getMimeType() {
		return this.mimeType;
	}
	public int getResult() {
		return this.result;
	}
}
