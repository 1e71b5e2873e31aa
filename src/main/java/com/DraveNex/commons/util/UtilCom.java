package com.DraveNex.commons.util;

import java.util.ArrayList;

/**
 * 文字列処理の共通処理です．
 */
public class UtilCom {

	/**
	 * Constructor
	 */
	private UtilCom() {
		super();
	}
	/**
	 * 文字列を区切り文字で分割します．空の要素は返しません．
	 * @param str 対象の文字列
	 * @param delimiters 区切り文字（いずれか1文字で区切ります）
	 * @return 分割した文字列（String）のリスト
	 */
	public static final ArrayList<String> parseString(final String str, final String delimiters) {
		return parseString(false, false, str, delimiters);
	}
	/**
	 * 文字列を区切り文字で分割します．空の要素は返しません．<br/>
	 * 指定により、ダブルクォーテーション、シングルクォーテーションで囲まれた範囲は区切らずに
	 * 1つの要素とします（囲みの記号は取り除きます）．
	 * @param dquote Trueの場合、ダブルクォーテーションで囲まれた範囲を1つの要素とします
	 * @param squote Trueの場合、シングルクォーテーションで囲まれた範囲を1つの要素とします
	 * @param str 対象の文字列
	 * @param delimiters 区切り文字（いずれか1文字で区切ります）
	 * @return 分割した文字列（String）のリスト
	 */
	public static final ArrayList<String> parseString(final boolean dquote, final boolean squote, final String str, final String delimiters) {
		ArrayList<String> ret = new ArrayList<String>();
		StringBuffer buf = new StringBuffer();
		char quote = 0;
		char c;
		int len = str.length();
		for (int i = 0; i < len; i++) {
			c = str.charAt(i);
			if (quote != 0) {
				// 囲みの中は閉じの記号まで、区切り文字も含めて取り込みます
				if (c == quote) {
					quote = 0;
				} else {
					buf.append(c);
				}
			} else if ((dquote && c == '\"') || (squote && c == '\'')) {
				quote = c;
			} else if (delimiters.indexOf(c) != -1) {
				if (buf.length() > 0) {
					ret.add(buf.toString());
				}
				buf.setLength(0);
			} else {
				buf.append(c);
			}
		}
		if (buf.length() > 0) {
			ret.add(buf.toString());
		}
		return ret;
	}
	/**
	 * 文字列の中に対象の文字列がいくつ含まれるかを返します．
	 * @param str 検索する文字列
	 * @param target 対象の文字列
	 * @return 含まれる数
	 */
	public static final int checkCountByString(final String str, final String target) {
		int ret = 0;
		for (int pnt = str.indexOf(target); pnt != -1; pnt = str.indexOf(target, pnt + target.length())) {
			ret++;
		}
		return ret;
	}
}
