/*
 * Adds no state or behavior; only the name is passed to ZipEntry.
 */
package com.lanvizo.fastdevelop.zip;

import java.util.zip.ZipEntry;

/**
 * FDZipInputStream读出的zip条目
 */
public class FDZipEntry extends ZipEntry {

	public FDZipEntry(String name) {
		super(name);
	}
}
