/*
 * Writes bytes into a BinResource from position 0 onward, advancing its own position by each
 * write's length, so content already at that position is overwritten.
 */
package com.DraveNex.commons.resource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * BinResourceへ先頭から順に書き込むOutputStreamです．
 */
public class BinResourceOutputStream extends OutputStream {
	/** 書き込み先 */
	private final BinResource binary;
	/** 書き込み位置 */
	private int pnt = 0;

	/**
	 * Constructor
	 * @param binary 書き込み先
	 */
	public BinResourceOutputStream(final BinResource binary) {
		super();
		this.binary = binary;
	}
	@Override
	public void write(final int b) throws IOException {
		// The cast keeps only the low 8 bits of b, as OutputStream.write(int) defines.
		write(new byte[] { (byte)b }, 0, 1);
	}
	@Override
	public void write(final byte[] buf, final int off, final int len) throws IOException {
		this.binary.setBinary(this.pnt, buf, off, len);
		this.pnt += len;
	}
}
