/*
 * Extracts a zip archive into a directory. unzip reads entries from FDZipInputStream in order and
 * copies each file entry to the path built by getRealFileName. That method maps the
 * slash-separated entry name under the output directory and creates missing parent folders. It
 * returns null, so the entry is skipped, when isInsideDir finds the path outside that directory.
 * Any exception ends extraction and is only printed.
 */
package com.lanvizo.fastdevelop.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FDZip {
	public void unzip(String zipFileName, String outputDir) {
		try {
			FileInputStream fis = new FileInputStream(zipFileName);
			BufferedInputStream bis = new BufferedInputStream(fis);
			FDZipInputStream zis = new FDZipInputStream(bis);
			while (true) {
				FDZipEntry entry = zis.getNextEntry();// 取得zip文件中的下一个节点
				if (entry == null) {
					break;
				}
				byte[] date = new byte[2048];
				if (!entry.isDirectory()) {// 如果不是文件夹,则解压到指定位置
					File target = getRealFileName(outputDir, entry.getName());
					if (target == null) {
						continue;
					}
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(target));
					while (true) {
						int count = zis.read(date);
						if (count == -1) {
							break;
						}
						bos.write(date, 0, count);
					}
					bos.flush();
					bos.close();
				}
			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*本段程序说明，当zip文件中有文件夹时创建对应的目录，并返回目标文件*/
	private File getRealFileName(String zippath, String absFileName) {
		// A limit equal to the name length keeps every piece; "a/b/c.txt" gives a, b and c.txt, so
		// the file lands in outputDir/a/b.
		String[] dirs = absFileName.split("/", absFileName.length());// 将文件名的各级目录分解
		File base = new File(zippath);
		File file = base;
		if (dirs.length > 1) {// 文件有上级目录
			for (int i = 0; i < dirs.length - 1; i++) {
				file = new File(file, dirs[i]);// 依次创建文件对象知道文件的上一级目录
			}
		}
		File realFile = new File(file, dirs[dirs.length - 1]);// 创建文件
		// Canonical paths resolve ".." and links, so a name like "../x" is rejected here before
		// any folder is made.
		if (!isInsideDir(base, realFile)) {
			return null;
		}
		if (!file.exists()) {// 文件对应的目录不存在，则创建目录
			file.mkdirs();
		}
		return realFile;
	}

	private boolean isInsideDir(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			// The trailing separator stops a sibling such as "/out2" from matching a base of
			// "/out".
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
}
