package com.DraveNex;

import com.DraveNex.commons.exception.ConvertException;
import com.DraveNex.commons.util.ConvertParam;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JRCへ渡すパラメータの値（型付き）です．<br/>
 * 値は設定した型のバイナリ（数値はビッグエンディアン、文字列と10進数はUTF-8、日時はエポックからのミリ秒）で保持します．
 */
public class JRcParameter {
	/** 型：バイナリ */
	public static final int TYPE_BINARY = 1;
	/** 型：String */
	public static final int TYPE_STRING = 2;
	/** 型：Boolean */
	public static final int TYPE_BOOLEAN = 3;
	/** 型：Short */
	public static final int TYPE_SHORT = 4;
	/** 型：Integer */
	public static final int TYPE_INTEGER = 5;
	/** 型：Long */
	public static final int TYPE_LONG = 6;
	/** 型：Float */
	public static final int TYPE_FLOAT = 7;
	/** 型：Double */
	public static final int TYPE_DOUBLE = 8;
	/** 型：BigDecimal */
	public static final int TYPE_DECIMAL = 9;
	/** 型：Timestamp（java.util.Date） */
	public static final int TYPE_TIMESTAMP = 10;

	/** 型（未設定は-1） */
	private int type = -1;
	/** 値のバイナリ */
	private byte[] binary = null;

	/**
	 * Constructor
	 */
	public JRcParameter() {
		super();
	}
	/**
	 * 型を返します．
	 * @return 型（TYPE_XXX、未設定は-1）
	 */
	public int getType() {
		return this.type;
	}
	/**
	 * 値のバイナリを返します．
	 * @return バイナリ（未設定はnull）
	 */
	public byte[] getBinary() {
		return this.binary;
	}
	/**
	 * 型（1バイト）、長さ（4バイト）、値のバイナリの順に書き込みます．
	 * @param stream 書き込み先
	 * @throws IOException 書き込みに失敗した場合
	 */
	public void exportOutputStream(final OutputStream stream) throws IOException {
		stream.write(this.type);
		stream.write(ConvertParam.convertInt(this.binary.length));
		stream.write(this.binary);
	}
	/**
	 * 値を設定します．
	 */
	private void set(final int type, final byte[] binary) {
		this.type = type;
		this.binary = binary;
	}
	/**
	 * 型を確認し、値のバイナリをByteBufferで返します．
	 */
	private ByteBuffer get(final int type) throws ConvertException {
		if (this.type != type) {
			throw new ConvertException("パラメータの型[" + this.type + "]は要求された型[" + type + "]に変換できません");
		}
		return ByteBuffer.wrap(this.binary);
	}

	/**
	 * バイナリを設定します．
	 * @param value 値
	 */
	public void setBinary(final byte[] value) {
		set(TYPE_BINARY, value);
	}
	/**
	 * Stringを設定します．
	 * @param value 値
	 */
	public void setString(final String value) {
		set(TYPE_STRING, value.getBytes(StandardCharsets.UTF_8));
	}
	/**
	 * 値を文字列で返します．String以外の型は文字列表現（バイナリはBase64、日時はyyyy/MM/dd,HH:mm:ss）に変換します．
	 * @return 文字列（未設定はnull）
	 * @throws ConvertException 変換エラー
	 */
	public String getString() throws ConvertException {
		switch (this.type) {
		case -1:
			return null;
		case TYPE_STRING:
			return new String(this.binary, StandardCharsets.UTF_8);
		case TYPE_BINARY:
			return java.util.Base64.getEncoder().encodeToString(this.binary);
		case TYPE_BOOLEAN:
			return getBoolean().toString();
		case TYPE_SHORT:
			return getShort().toString();
		case TYPE_INTEGER:
			return getInteger().toString();
		case TYPE_LONG:
			return getLong().toString();
		case TYPE_FLOAT:
			return getFloat().toString();
		case TYPE_DOUBLE:
			return getDouble().toString();
		case TYPE_TIMESTAMP:
			return new SimpleDateFormat("yyyy/MM/dd,HH:mm:ss").format(getTimestamp());
		default:
			return getDecimal().toString();
		}
	}
	/**
	 * Booleanを設定します．
	 * @param value 値
	 */
	public void setBoolean(final Boolean value) {
		set(TYPE_BOOLEAN, new byte[] { (byte)(value.booleanValue() ? 1 : 0) });
	}
	/**
	 * Booleanを返します．
	 * @return 値
	 * @throws ConvertException 型が異なる場合
	 */
	public Boolean getBoolean() throws ConvertException {
		return Boolean.valueOf(get(TYPE_BOOLEAN).get() != 0);
	}
	/**
	 * Shortを設定します．
	 * @param value 値
	 */
	public void setShort(final Short value) {
		set(TYPE_SHORT, ByteBuffer.allocate(2).putShort(value.shortValue()).array());
	}
	/**
	 * Shortを返します．
	 * @return 値
	 * @throws ConvertException 型が異なる場合
	 */
	public Short getShort() throws ConvertException {
		return Short.valueOf(get(TYPE_SHORT).getShort());
	}
	/**
	 * Integerを設定します．
	 * @param value 値
	 */
	public void setInteger(final Integer value) {
		set(TYPE_INTEGER, ConvertParam.convertInt(value.intValue()));
	}
	/**
	 * Integerを返します．
	 * @return 値
	 * @throws ConvertException 型が異なる場合
	 */
	public Integer getInteger() throws ConvertException {
		return Integer.valueOf(get(TYPE_INTEGER).getInt());
	}
	/**
	 * Longを設定します．
	 * @param value 値
	 */
	public void setLong(final Long value) {
		set(TYPE_LONG, ConvertParam.convertLong(value.longValue()));
	}
	/**
	 * Longを返します．
	 * @return 値
	 * @throws ConvertException 型が異なる場合
	 */
	public Long getLong() throws ConvertException {
		return Long.valueOf(get(TYPE_LONG).getLong());
	}
	/**
	 * Floatを設定します．
	 * @param value 値
	 */
	public void setFloat(final Float value) {
		set(TYPE_FLOAT, ConvertParam.convertInt(Float.floatToIntBits(value.floatValue())));
	}
	/**
	 * Floatを返します．
	 * @return 値
	 * @throws ConvertException 型が異なる場合
	 */
	public Float getFloat() throws ConvertException {
		return Float.valueOf(get(TYPE_FLOAT).getFloat());
	}
	/**
	 * Doubleを設定します．
	 * @param value 値
	 */
	public void setDouble(final Double value) {
		set(TYPE_DOUBLE, ConvertParam.convertLong(Double.doubleToLongBits(value.doubleValue())));
	}
	/**
	 * Doubleを返します．
	 * @return 値
	 * @throws ConvertException 型が異なる場合
	 */
	public Double getDouble() throws ConvertException {
		return Double.valueOf(get(TYPE_DOUBLE).getDouble());
	}
	/**
	 * BigDecimalを設定します．
	 * @param value 値
	 */
	public void setDecimal(final BigDecimal value) {
		set(TYPE_DECIMAL, value.toString().getBytes(StandardCharsets.UTF_8));
	}
	/**
	 * BigDecimalを返します．
	 * @return 値
	 * @throws ConvertException 型が異なる場合
	 */
	public BigDecimal getDecimal() throws ConvertException {
		return new BigDecimal(StandardCharsets.UTF_8.decode(get(TYPE_DECIMAL)).toString());
	}
	/**
	 * Timestamp（java.util.Date）を設定します．
	 * @param value 値
	 */
	public void setTimestamp(final Date value) {
		set(TYPE_TIMESTAMP, ConvertParam.convertLong(value.getTime()));
	}
	/**
	 * Timestamp（java.util.Date）を返します．
	 * @return 値
	 * @throws ConvertException 型が異なる場合
	 */
	public Date getTimestamp() throws ConvertException {
		return new Date(get(TYPE_TIMESTAMP).getLong());
	}
}
