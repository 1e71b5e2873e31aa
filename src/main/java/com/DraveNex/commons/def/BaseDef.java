/*
 * Reads the home directory, file separator, line separator and user name from system properties
 * once, at class load; each is null if its property is unset.
 */
package com.DraveNex.commons.def;

/**
 * システムプロパティから取得する基本定義です．
 */
public class BaseDef {
	/** ユーザーのホームディレクトリ */
	public static final String USER_HOME = System.getProperty("user.home");
	/** ファイルの区切り文字 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	/** 改行文字 */
	public static final String ENTER_SEPARATOR = System.getProperty("line.separator");
	/** ログインユーザー名 */
	public static final String LOGIN_USERNAME = System.getProperty("user.name");

	/**
	 * Constructor
	 */
	private BaseDef() {
		super();
	}
}
