/*
 * Keeps bytes in a growable array, with length marking how much of it is in use.
 */
package com.DraveNex.commons.resource;

/**
 * メモリに格納するBinResourceです．
 */
class MemoryBinResource extends BinResource {
	/** 格納領域 */
	private byte[] data;
	/** サイズ */
	private int length = 0;

	/**
	 * Constructor
	 * @param size 初期確保量
	 */
	MemoryBinResource(final int size) {
		super();
		// At least 16 bytes are reserved, even for a requested size of 0 or less.
		this.data = new byte[Math.max(size, 16)];
	}
	@Override
	public int size() {
		return this.length;
	}
	@Override
	public void clear() {
		// After clear the array is empty, so the next write allocates at least pnt + len bytes.
		this.data = new byte[0];
		this.length = 0;
	}
	@Override
	public void setBinary(final int pnt, final byte[] buf, final int off, final int len) {
		if (pnt + len > this.data.length) {
			// Growth at least doubles the array: with 16 bytes, writing 10 bytes at position 12
			// allocates 32.
			byte[] d = new byte[Math.max(pnt + len, this.data.length * 2)];
			// Only the used part is copied into the new array.
			System.arraycopy(this.data, 0, d, 0, this.length);
			this.data = d;
		}
		System.arraycopy(buf, off, this.data, pnt, len);
		this.length = Math.max(this.length, pnt + len);
	}
	@Override
	protected void read(final int pnt, final byte[] buf, final int off, final int len) {
		System.arraycopy(this.data, pnt, buf, off, len);
	}
}
