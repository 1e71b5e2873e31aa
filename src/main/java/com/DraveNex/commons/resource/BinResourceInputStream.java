/*
 * Exposes a BinResource as a sequential InputStream with its own read position, which starts at 0
 * and only moves forward. Each read is capped at the resource's current size, so bytes written to
 * the resource later can still be read, and available reports the unread remainder.
 */
package com.DraveNex.commons.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * BinResourceを先頭から順に読み込むInputStreamです．
 */
public class BinResourceInputStream extends InputStream {
	/** 読み込み元 */
	private final BinResource binary;
	/** 読み込み位置 */
	private int pnt = 0;

	/**
	 * Constructor
	 * @param binary 読み込み元
	 */
	public BinResourceInputStream(final BinResource binary) {
		super();
		this.binary = binary;
	}
	/**
	 * 読み込み元のBinResourceを返します．
	 * @return BinResource
	 */
	public BinResource getBinResource() {
		return this.binary;
	}
	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		// Masking to 0..255 makes byte 0xFF return 255 instead of -1, which would look like end of
		// stream.
		return read(b, 0, 1) <= 0 ? -1 : b[0] & 0xff;
	}
	@Override
	public int read(final byte[] buf, final int off, final int len) throws IOException {
		int ln = Math.min(len, this.binary.size() - this.pnt);
		// A request for 0 bytes returns 0 even at the end, as InputStream requires; otherwise a
		// non-positive remainder means end of stream and gives -1.
		if (len == 0) {
			return 0;
		} else if (ln <= 0) {
			return -1;
		}
		this.binary.read(this.pnt, buf, off, ln);
		this.pnt += ln;
		return ln;
	}
	@Override
	public int available() {
		return Math.max(0, this.binary.size() - this.pnt);
	}
}
