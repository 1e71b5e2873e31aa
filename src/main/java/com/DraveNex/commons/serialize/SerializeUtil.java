/*
 * Saves a serializable object to a file under a directory and reads it back, with an optional
 * CRC32 check. putCb32Serialize serializes into memory first, then writes a 4-byte length, the
 * bytes and an 8-byte checksum (or -1 when check is false). getCb32Serialize reads the same layout
 * and compares checksums before deserializing. Both wrap every failure in AccessException.
 * serialVersionUID derives a repeatable long from a class name.
 */
package com.DraveNex.commons.serialize;

import com.DraveNex.commons.exception.AccessException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.CRC32;

/**
 * オブジェクトのシリアライズ（ファイルへの保存と読み込み）の共通処理です．<br/>
 * 保存形式は、Javaのシリアライズ情報の長さ（4バイト）、その内容、CRC32値（8バイト）の順です．
 */
public class SerializeUtil {

	/**
	 * Constructor
	 */
	private SerializeUtil() {
		super();
	}
	/**
	 * クラス名から固定のシリアルバージョンIDを求めます．
	 * @param className クラス名
	 * @return シリアルバージョンID
	 */
	public static final long serialVersionUID(final String className) {
		// A multiply-by-31 hash over the characters, seeded with a fixed constant; long arithmetic
		// wraps on overflow, the same name always gives the same value, and an empty name returns
		// the seed.
		long ret = 1125899906842597L;
		for (int i = 0; i < className.length(); i++) {
			ret = 31 * ret + className.charAt(i);
		}
		return ret;
	}
	/**
	 * オブジェクトをファイルに保存します．
	 * @param check TrueならCRC32値を書き込みます
	 * @param dir 保存先ディレクトリ（相対ファイル名の基準）
	 * @param name ファイル名
	 * @param obj 保存するオブジェクト
	 * @throws AccessException 保存に失敗した場合
	 */
	public static final void putCb32Serialize(final boolean check, final String dir, final String name, final Serializable obj) throws AccessException {
		try {
			ByteArrayOutputStream bin = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bin);
			out.writeObject(obj);
			out.close();
			// The whole serialized form is built before the file is opened, so a serialization
			// error leaves any existing file untouched.
			DataOutputStream file = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(getPath(dir, name))));
			try {
				file.writeInt(bin.size());
				bin.writeTo(file);
				// CRC32 values lie in 0 to 2^32-1, so a file saved with -1 never passes a read
				// with check true.
				file.writeLong(check ? crc(bin.toByteArray()) : -1L);
			} finally {
				file.close();
			}
		} catch (Exception e) {
			throw new AccessException(e);
		}
	}
	/**
	 * ファイルに保存したオブジェクトを読み込みます．
	 * @param check TrueならCRC32値を確認し、一致しない場合はエラーとします
	 * @param dir 保存先ディレクトリ（相対ファイル名の基準）
	 * @param name ファイル名
	 * @return 読み込んだオブジェクト
	 * @throws AccessException 読み込みに失敗した場合
	 */
	public static final Object getCb32Serialize(final boolean check, final String dir, final String name) throws AccessException {
		try {
			byte[] bin = null;
			long crc = -1L;
			DataInputStream file = new DataInputStream(new BufferedInputStream(Files.newInputStream(getPath(dir, name))));
			try {
				// The stored length sizes the buffer, and readFully throws EOFException if the
				// file is shorter.
				bin = new byte[file.readInt()];
				file.readFully(bin);
				crc = file.readLong();
			} finally {
				file.close();
			}
			// The checksum is compared first so that bytes that fail it never reach
			// ObjectInputStream.
			if (check && crc != crc(bin)) {
				throw new AccessException("シリアライズ情報は破損しています[" + name + "]");
			}
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bin));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (AccessException ae) {
			// Rethrown unchanged so the corruption message is not wrapped again by the general
			// catch below.
			throw ae;
		} catch (Exception e) {
			throw new AccessException(e);
		}
	}
	/**
	 * ディレクトリを基準としたファイルのパスを返します．
	 */
	private static final Path getPath(final String dir, final String name) {
		// An absolute name ignores dir, because Path.resolve returns an absolute argument as it
		// is.
		return Paths.get(dir).resolve(name);
	}
	/**
	 * CRC32値を求めます．
	 */
	private static final long crc(final byte[] bin) {
		CRC32 ret = new CRC32();
		ret.update(bin);
		return ret.getValue();
	}
}
