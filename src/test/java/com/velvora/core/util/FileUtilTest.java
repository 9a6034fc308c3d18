package com.velvora.core.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	//批量调用：zip以BASE64串传入，解压后逐个文件处理
	@Test
	public void zipTransferAndUnzipList() throws Exception {
		File src = tmp.newFolder("src");
		FileUtil.writeStringToFile(new File(src, "Bin/a.js"), "var a='中';");
		FileUtil.writeStringToFile(new File(src, "Application.xml"), "<Application/>");
		String zip = tmp.getRoot() + "/m.zip";
		FileUtil.zip(zip, src.getPath());

		File copy = new File(tmp.getRoot(), "copy.zip");
		FileUtil.string2File(FileUtil.file2String(new File(zip)), copy);
		String dir = tmp.getRoot() + "/out";
		String[] files = StringUtil.split(FileUtil.unzip(copy.getPath(), dir), ",");
		assertEquals(2, files.length);
		assertEquals("var a='中';", FileUtil.readFileToString(dir + "/Bin/a.js"));
		assertEquals("", FileUtil.readFileToString(dir + "/missing.js"));
	}
}
