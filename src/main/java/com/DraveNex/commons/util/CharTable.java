package com.DraveNex.commons.util;

import java.util.LinkedHashMap;

/**
 * 名前と値を組にして格納するテーブルです．追加した順序を保持します．
 */
public class CharTable {
	/** 格納情報 */
	private final LinkedHashMap<String, Object> table = new LinkedHashMap<String, Object>();

	/**
	 * Constructor
	 */
	public CharTable() {
		super();
	}
	/**
	 * 値を追加します．同じ名前の値は置き換えます．
	 * @param name 名前
	 * @param value 値
	 */
	public void add(final String name, final Object value) {
		this.table.put(name, value);
	}
	/**
	 * 値を取得します．
	 * @param name 名前
	 * @return 値（存在しない場合はnull）
	 */
	public Object get(final String name) {
		return this.table.get(name);
	}
	/**
	 * 値を削除します．
	 * @param name 名前
	 */
	public void remove(final String name) {
		this.table.remove(name);
	}
	/**
	 * 名前が存在するかを返します．
	 * @param name 名前
	 * @return 存在する場合はTrue
	 */
	public boolean isData(final String name) {
		return this.table.containsKey(name);
	}
	/**
	 * 追加した順に名前の一覧を返します．
	 * @return 名前の一覧
	 */
	public String[] getNames() {
		return this.table.keySet().toArray(new String[0]);
	}
	/**
	 * 格納数を返します．
	 * @return 格納数
	 */
	public int size() {
		return this.table.size();
	}
	/**
	 * 格納情報をクリアします．
	 */
	public void clear() {
		this.table.clear();
	}
}
