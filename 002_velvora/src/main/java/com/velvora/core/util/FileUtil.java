/*
 * Static file helpers built on java.nio Files: whole-file reads and writes as UTF-8 text, bytes or
 * Base64, recursive copying, cleaning and listing, and zipping through java.util.zip streams.
 * Writers first create missing parent directories with mkParent. listFiles feeds createZip, and
 * addEntry streams each file into its own zip entry.
 */
package com.velvora.core.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.binary.Base64;

//文件读写、复制、压缩，文本按UTF-8
public class FileUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private FileUtil() {
	}

	public static String readFileToString(File file) throws IOException {
		return new String(readFileToByteArray(file), UTF8);
	}

	//文件不存在时返回""
	public static String readFileToString(String fileName) throws IOException {
		File file = new File(fileName);
		// Only a missing path returns "". An existing directory still goes to readAllBytes, which
		// throws IOException.
		return file.exists() ? readFileToString(file) : "";
	}

	public static List<String> readLines(File file) throws IOException {
		// readLine splits on \n, \r or \r\n and drops the terminators, so a trailing newline adds
		// no empty last line.
		BufferedReader reader = new BufferedReader(new StringReader(readFileToString(file)));
		List<String> lines = new ArrayList<String>();
		for (String line; (line = reader.readLine()) != null;) {
			lines.add(line);
		}
		return lines;
	}

	public static byte[] readFileToByteArray(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	public static void writeStringToFile(File file, String data) throws IOException {
		mkParent(file);
		Files.write(file.toPath(), data.getBytes(UTF8));
	}

	public static void appendToFile(String fileName, String data) throws IOException {
		File file = new File(fileName);
		mkParent(file);
		// CREATE with APPEND makes the file when it is missing and otherwise adds to its end.
		Files.write(file.toPath(), data.getBytes(UTF8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	//文件内容与BASE64串互转，用于web服务传送zip文件
	public static String file2String(File file) throws IOException {
		return Base64.encodeBase64String(readFileToByteArray(file));
	}

	public static void string2File(String data, File file) throws IOException {
		mkParent(file);
		Files.write(file.toPath(), Base64.decodeBase64(data));
	}

	public static void copyFile(File srcFile, File destFile) throws IOException {
		mkParent(destFile);
		Files.copy(srcFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void copyFileToDirectory(File srcFile, File destDir) throws IOException {
		copyFile(srcFile, new File(destDir, srcFile.getName()));
	}

	public static void copyDirectory(File srcDir, File destDir) throws IOException {
		destDir.mkdirs();
		// srcDir must be an existing directory: otherwise listFiles returns null and the loop
		// throws NullPointerException. The same holds for cleanDirectory and listFiles below.
		for (File file : srcDir.listFiles()) {
			File dest = new File(destDir, file.getName());
			if (file.isDirectory()) copyDirectory(file, dest);
			else copyFile(file, dest);
		}
	}

	//删除目录下所有内容，保留目录本身
	public static void cleanDirectory(File dir) throws IOException {
		for (File file : dir.listFiles()) {
			// A subdirectory is emptied first because File.delete fails on a non-empty directory.
			// The first failed delete stops the walk and leaves the rest in place.
			if (file.isDirectory()) cleanDirectory(file);
			if (!file.delete()) throw new IOException("Unable to delete " + file);
		}
	}

	//目录下扩展名为extensions之一的文件，extensions为null时取全部
	public static Collection<File> listFiles(File dir, String[] extensions, boolean recursive) {
		List<File> files = new ArrayList<File>();
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				if (recursive) files.addAll(listFiles(file, extensions, true));
			} else if (extensions == null) {
				files.add(file);
			} else {
				for (String ext : extensions) {
					// The suffix match is case-sensitive, so "zip" matches a.zip but not a.ZIP.
					// The break adds each file at most once.
					if (file.getName().endsWith("." + ext)) {
						files.add(file);
						break;
					}
				}
			}
		}
		return files;
	}

	public static File[] convertFileCollectionToFileArray(Collection<File> files) {
		return files.toArray(new File[files.size()]);
	}

	//将目录srcDir打包为zipFile，zip内路径相对于srcDir
	public static void zip(String zipFile, String srcDir) throws IOException {
		// The argument order is the reverse of createZip.
		createZip(srcDir, zipFile);
	}

	public static void createZip(String srcDir, String zipFile) throws IOException {
		File dir = new File(srcDir);
		File zip = new File(zipFile);
		// The zip file is created before listing, so it can appear in its own listing when it lies
		// under srcDir, which is why the loop skips it.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try {
			for (File file : listFiles(dir, null, true)) {
				// Names drop srcDir's path and the separator and use '/'. With srcDir "out", the
				// file out\sub\a.txt is stored as "sub/a.txt". Directories get no entries, so
				// empty ones are not kept.
				if (!file.equals(zip)) addEntry(out, file.getPath().substring(dir.getPath().length() + 1).replace('\\', '/'), file);
			}
		} finally {
			out.close();
		}
	}

	//将多个文件打包，zip内为文件名
	public static void zipFiles(String zipFile, String[] files) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			for (String fileName : files) {
				File file = new File(fileName);
				// Entries use only the file name, so two files with the same name from different
				// folders make ZipOutputStream throw a duplicate-entry ZipException.
				addEntry(out, file.getName(), file);
			}
		} finally {
			out.close();
		}
	}

	//解压到destDir，返回解压出的文件路径，以","分隔
	public static String unzip(String zipFile, String destDir) throws IOException {
		StringBuilder files = new StringBuilder();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				// Directory entries are skipped, since mkParent creates the needed folders for
				// each file entry.
				if (entry.isDirectory()) continue;
				File file = new File(destDir, entry.getName());
				// The entry must resolve under destDir's canonical path plus a separator. An entry
				// such as ../x stops the unzip with IOException, and files already extracted stay
				// on disk.
				if (!file.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator)) throw new IOException("Invalid zip entry " + entry.getName());
				mkParent(file);
				// ZipInputStream ends each read at the current entry's end, so this copies exactly
				// one entry's data.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				files.append(files.length() > 0 ? "," : "").append(file.getPath());
			}
		} finally {
			in.close();
		}
		return files.toString();
	}

	private static void addEntry(ZipOutputStream out, String name, File file) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		Files.copy(file.toPath(), out);
		out.closeEntry();
	}

	private static void mkParent(File file) {
		// Taking the absolute file first gives a bare name such as "a.txt" a parent, the working
		// directory. The mkdirs result is ignored, so a failure only shows up in the later write.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) parent.mkdirs();
	}
}
