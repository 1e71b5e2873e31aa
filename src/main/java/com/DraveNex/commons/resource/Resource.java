package com.DraveNex.commons.resource;

import java.io.File;
import java.io.IOException;

/**
 * リソースタイプに応じたBinResourceを生成します．
 */
public class Resource {

	/**
	 * Constructor
	 */
	private Resource() {
		super();
	}
	/**
	 * 空のBinResourceを生成します．
	 * @param type リソースタイプ
	 * @param size 見込みのサイズ（メモリの初期確保量）
	 * @return BinResource
	 * @throws IOException 一時ファイルの作成に失敗した場合
	 */
	public static final BinResource createBinResource(final ResourceType type, final int size) throws IOException {
		if (type.getMode() == ResourceType.FILE_MODE) {
			return new FileBinResource(File.createTempFile("jrc", ".bin", new File(type.getDir())));
		}
		return new MemoryBinResource(size);
	}
}
