package com.DraveNex.commons.resource;

import java.io.EOFException;
import java.io.IOException;

/**
 * バイナリ情報を格納するリソースです．<br/>
 * 格納先（メモリまたはファイル）はリソースタイプにより決まります．
 */
public abstract class BinResource {

	/**
	 * 格納しているサイズを返します．
	 * @return サイズ
	 */
	public abstract int size();
	/**
	 * 格納情報を破棄します．ファイルの場合はファイルを削除します．
	 */
	public abstract void clear();
	/**
	 * 指定位置にバイナリを書き込みます．サイズは必要に応じて拡張します．
	 * @param pnt 書き込み位置
	 * @param buf バイナリ
	 * @param off bufの開始位置
	 * @param len 長さ
	 * @throws IOException 書き込みに失敗した場合
	 */
	public abstract void setBinary(final int pnt, final byte[] buf, final int off, final int len) throws IOException;
	/**
	 * 指定位置から、サイズの範囲内で読み込みます．
	 * @param pnt 読み込み位置
	 * @param buf 格納先
	 * @param off bufの開始位置
	 * @param len 長さ（サイズの範囲内であること）
	 * @throws IOException 読み込みに失敗した場合
	 */
	protected abstract void read(final int pnt, final byte[] buf, final int off, final int len) throws IOException;

	/**
	 * 指定位置の1バイトを返します．
	 * @param pnt 位置
	 * @return 値
	 * @throws IOException 範囲外または読み込みに失敗した場合
	 */
	public byte get(final int pnt) throws IOException {
		return getBinary(pnt, 1)[0];
	}
	/**
	 * 指定位置から指定長のバイナリを返します．
	 * @param pnt 位置
	 * @param len 長さ
	 * @return バイナリ
	 * @throws IOException 範囲外または読み込みに失敗した場合
	 */
	public byte[] getBinary(final int pnt, final int len) throws IOException {
		if (pnt < 0 || len < 0 || pnt + len > size()) {
			throw new EOFException("範囲外です[" + pnt + "," + len + "]");
		}
		byte[] ret = new byte[len];
		read(pnt, ret, 0, len);
		return ret;
	}
	/**
	 * 指定位置からbufの長さまでを読み込みます．
	 * @param buf 格納先
	 * @param pnt 位置
	 * @return 読み込んだ長さ（終端以降は0）
	 * @throws IOException 読み込みに失敗した場合
	 */
	public int getBinary(final byte[] buf, final int pnt) throws IOException {
		int ret = Math.min(buf.length, size() - pnt);
		if (ret <= 0) {
			return 0;
		}
		read(pnt, buf, 0, ret);
		return ret;
	}
	/**
	 * 指定位置から指定長を、別のBinResourceの指定位置へ複写します．
	 * @param to 複写先
	 * @param srcPnt 複写元の位置
	 * @param toPnt 複写先の位置
	 * @param len 長さ
	 * @return 複写した長さ
	 * @throws IOException 範囲外または読み書きに失敗した場合
	 */
	public int getBinary(final BinResource to, final int srcPnt, final int toPnt, final int len) throws IOException {
		byte[] buf = new byte[8192];
		int ln;
		for (int cnt = 0; cnt < len; cnt += ln) {
			ln = Math.min(buf.length, len - cnt);
			if (srcPnt + cnt + ln > size()) {
				throw new EOFException("範囲外です[" + srcPnt + "," + len + "]");
			}
			read(srcPnt + cnt, buf, 0, ln);
			to.setBinary(toPnt + cnt, buf, 0, ln);
		}
		return len;
	}
}
