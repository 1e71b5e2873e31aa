/*
 * Stores bytes in a temporary file opened read-write, and takes its size from the highest end
 * written rather than from the file length. clear closes and deletes the file and nulls access, so
 * later reads or writes fail.
 */
package com.DraveNex.commons.resource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 一時ファイルに格納するBinResource（キャッシュモード）です．<br/>
 * clearでファイルを削除します．
 */
class FileBinResource extends BinResource {
	/** 一時ファイル */
	private final File file;
	/** ファイルアクセス */
	private RandomAccessFile access;
	/** サイズ */
	private int length = 0;

	/**
	 * Constructor
	 * @param file 一時ファイル
	 * @throws IOException ファイルを開けない場合
	 */
	FileBinResource(final File file) throws IOException {
		super();
		this.file = file;
		this.access = new RandomAccessFile(file, "rw");
	}
	@Override
	public int size() {
		return this.length;
	}
	@Override
	public void clear() {
		try {
			// A close failure is ignored so the file is still deleted and the size reset.
			if (this.access != null) this.access.close();
		} catch (IOException e) {
		}
		this.access = null;
		this.length = 0;
		this.file.delete();
	}
	@Override
	public void setBinary(final int pnt, final byte[] buf, final int off, final int len) throws IOException {
		this.access.seek(pnt);
		this.access.write(buf, off, len);
		// Size only grows: writing 4 bytes at position 2 into a 10-byte resource leaves size 10.
		this.length = Math.max(this.length, pnt + len);
	}
	@Override
	protected void read(final int pnt, final byte[] buf, final int off, final int len) throws IOException {
		this.access.seek(pnt);
		// readFully throws EOFException if the file holds fewer than len bytes from pnt.
		this.access.readFully(buf, off, len);
	}
}
