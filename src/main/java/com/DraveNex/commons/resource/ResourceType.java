package com.DraveNex.commons.resource;

/**
 * BinResourceの格納先を示すリソースタイプです．<br/>
 * 引数なしで生成した場合はメモリに、モード2で生成した場合は指定ディレクトリの一時ファイルに格納します．
 */
public class ResourceType {
	/** ファイルキャッシュモード */
	public static final int FILE_MODE = 2;
	/** 格納モード */
	private final int mode;
	/** 一時ファイルのディレクトリ */
	private final String dir;

	/**
	 * Constructor（メモリに格納）
	 */
	public ResourceType() {
		this(0, null);
	}
	/**
	 * Constructor
	 * @param mode 格納モード（2=指定ディレクトリの一時ファイル、それ以外=メモリ）
	 * @param dir 一時ファイルのディレクトリ
	 */
	public ResourceType(final int mode, final String dir) {
		super();
		this.mode = mode;
		this.dir = dir;
	}
	/**
	 * 格納モードを返します．
	 * @return 格納モード
	 */
	int getMode() {
		return this.mode;
	}
	/**
	 * 一時ファイルのディレクトリを返します．
	 * @return ディレクトリ
	 */
	String getDir() {
		return this.dir;
	}
}
