/*
 * Builds a small zip on disk, unpacks it with FDZip into a folder that does not yet exist, and
 * checks the file contents, a nested folder, and that an entry pointing upward is not written
 * outside the target.
 */
package com.lanvizo.fastdevelop.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanvizo.sunnyface.AppTest;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FDZipTest extends AppTest {

	@Test
	public void unpacksTheZipIntoTheGivenFolderAndNothingOutsideIt() throws Exception {
		File dir = Files.createTempDirectory("fdzip").toFile();
		File zip = new File(dir, "recipes.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		String[][] entries = { { "menu.txt", "Monday: oat porridge" }, { "photos/", null },
				{ "photos/soup.txt", "lotus root soup" }, { "../escaped.txt", "outside" } };
		for (String[] entry : entries) {
			out.putNextEntry(new ZipEntry(entry[0]));
			if (entry[1] != null) {
				out.write(entry[1].getBytes("UTF-8"));
			}
			out.closeEntry();
		}
		out.close();
		// The target folder is not created here, so unzip has to create it.
		File target = new File(dir, "unpacked");

		new FDZip().unzip(zip.getPath(), target.getPath());

		assertEquals("Monday: oat porridge", new String(Files.readAllBytes(new File(target, "menu.txt").toPath()), "UTF-8"));
		assertEquals("lotus root soup", new String(Files.readAllBytes(new File(target, "photos/soup.txt").toPath()), "UTF-8"));
		// the zip-slip guard skips an entry that points outside the folder
		assertFalse(new File(dir, "escaped.txt").exists());
	}
}
