/*
 * Zip reader whose entries are all FDZipEntry. ZipInputStream builds each entry through
 * createZipEntry, and the override returns the subtype, so the narrowing cast in getNextEntry
 * holds.
 */
package com.lanvizo.fastdevelop.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 读取zip流,条目以FDZipEntry返回(供FDZip解压)
 */
public class FDZipInputStream extends ZipInputStream {

	public FDZipInputStream(InputStream in) {
		super(in);
	}

	/**
	 * 下一个条目,没有时为null
	 */
	@Override
	public FDZipEntry getNextEntry() throws IOException {
		return (FDZipEntry) super.getNextEntry();
	}

	@Override
	protected ZipEntry createZipEntry(String name) {
		return new FDZipEntry(name);
	}
}
