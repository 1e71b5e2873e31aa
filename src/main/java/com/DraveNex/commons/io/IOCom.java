package com.DraveNex.commons.io;

import com.DraveNex.commons.exception.AccessException;
import com.DraveNex.commons.exception.InputException;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * ファイル、ディレクトリ操作の共通処理です．
 */
public class IOCom {

	/**
	 * Constructor
	 */
	private IOCom() {
		super();
	}
	/**
	 * 指定したディレクトリが存在するかを返します．
	 * @param name ディレクトリ名
	 * @return 存在する場合はTrue
	 */
	public static final boolean isDirExists(final String name) {
		return name != null && new File(name).isDirectory();
	}
	/**
	 * 指定したファイルが存在するかを返します．
	 * @param name ファイル名
	 * @return 存在する場合はTrue
	 */
	public static final boolean isFileExists(final String name) {
		return name != null && new File(name).isFile();
	}
	/**
	 * ディレクトリを親ディレクトリも含めて作成します．
	 * @param name ディレクトリ名
	 * @throws InputException 引数によるエラー
	 * @throws AccessException 作成に失敗した場合
	 */
	public static final void mkdirs(final String name) throws InputException, AccessException {
		if (name == null || name.length() <= 0) {
			throw new InputException("引数は不正です");
		}
		try {
			Files.createDirectories(Paths.get(name));
		} catch (Exception e) {
			throw new AccessException(e);
		}
	}
	/**
	 * 区切り文字（/ または \）をこのシステムの区切り文字に置き換えたパスを返します．
	 * @param name パス
	 * @return このシステムでのパス
	 */
	public static final String getName(final String name) {
		return new File(name.replace('/', File.separatorChar).replace('\\', File.separatorChar)).getPath();
	}
	/**
	 * ファイルの内容をすべて読み込みます．
	 * @param name ファイル名
	 * @return ファイルの内容
	 * @throws AccessException 読み込みに失敗した場合
	 */
	public static final byte[] getFile(final String name) throws AccessException {
		try {
			return Files.readAllBytes(Paths.get(name));
		} catch (Exception e) {
			throw new AccessException(e);
		}
	}
	/**
	 * 文字列をファイルに書き込みます（既存の内容は置き換えます）．
	 * @param name ファイル名
	 * @param value 書き込む文字列
	 * @throws AccessException 書き込みに失敗した場合
	 */
	public static final void setFileByString(final String name, final String value) throws AccessException {
		try {
			Files.write(Paths.get(name), value.getBytes(Charset.defaultCharset()));
		} catch (Exception e) {
			throw new AccessException(e);
		}
	}
}
