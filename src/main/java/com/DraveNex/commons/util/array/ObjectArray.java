package com.DraveNex.commons.util.array;

import java.util.ArrayList;

/**
 * オブジェクトを順に格納する配列です．
 */
public class ObjectArray {
	/** 格納情報 */
	private final ArrayList<Object> array = new ArrayList<Object>();

	/**
	 * Constructor
	 */
	public ObjectArray() {
		super();
	}
	/**
	 * オブジェクトを追加します．
	 * @param value オブジェクト
	 */
	public void add(final Object value) {
		this.array.add(value);
	}
	/**
	 * オブジェクトを取得します．
	 * @param no 位置
	 * @return オブジェクト
	 */
	public Object get(final int no) {
		return this.array.get(no);
	}
	/**
	 * 格納数を返します．
	 * @return 格納数
	 */
	public int size() {
		return this.array.size();
	}
	/**
	 * 格納情報をクリアします．
	 */
	public void clear() {
		this.array.clear();
	}
}
