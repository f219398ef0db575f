/*
 * Packs files and directories into zip archives with zip4j and extracts archives back to disk.
 * Each zip overload fills in defaults (no password, keep the folder, no comment) and passes on to
 * the list-based zip, which builds one shared ZipParameters and adds each source in turn. The
 * split-volume zip passes its list and size straight to zip4j. unzip and getUnzipFileList both go
 * through getZipFile, which validates the archive, applies the password, checks every entry path
 * with checkEntryNames and only then extracts. zip4j failures reach callers as unchecked
 * YssRuntimeException.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class Zip4jUtil {

	/**
	 * Suffix appended to a destination directory's own name to form the archive name.
	 */
	private static final String zip = ".zip";
	/**
	 * Charset for entry names, set both when writing and when reading, so names written here
	 * decode the same way on extraction.
	 */
	private static final String ENCODE = "GBK";
	/**
	 * Bytes in one megabyte; the split size in megabytes is multiplied by it, so 10 gives
	 * 10,485,760 bytes per volume.
	 */
	private static final long M_UNIT = 1024 * 1024;

	/**
	 * 压缩文件或目录
	 * 
	 * @param srcPath
	 * @param destPath
	 */
	public static void zip(String srcPath, String destPath) {
		// Both paths pass through PreventInjectionUtility.pathManipulation before the File objects
		// are built.
		srcPath=PreventInjectionUtility.pathManipulation(srcPath);
		destPath=PreventInjectionUtility.pathManipulation(destPath);
		zip(new File(srcPath), new File(destPath), null, true, null);
	}

	/**
	 * 压缩文件或目录，并加密
	 * 
	 * @param srcPath
	 * @param destPath
	 * @param password
	 */
	public static void zip(String srcPath, String destPath, String password) {
		zip(new File(srcPath), new File(destPath), password, true, null);
	}

	/**
	 * 压缩文件或目录，并加密
	 * 
	 * @param srcFile
	 * @param destFile
	 * @param password
	 */
	public static void zip(File srcFile, File destFile, String password) {
		zip(srcFile, destFile, password, true, null);
	}

	/**
	 * 压缩文件或目录，并加密
	 * 
	 * @param srcFile
	 *            源路径
	 * @param destFile
	 *            目的路径
	 * @param password
	 *            解压密码
	 * @param isCreateDir
	 *            是否在压缩目录中创建和源目录名相同的文件夹
	 * @param comment
	 *            压缩文件注释
	 */
	public static void zip(File srcFile, File destFile, String password,
			boolean isCreateDir, String comment) {
		// A single source becomes a one-element list so the list overload decides between file and
		// directory handling.
		List<File> fileList = new ArrayList<File>();
		fileList.add(srcFile);
		zip(fileList, destFile, password, isCreateDir, comment);
	}

	/**
	 * 压缩文件或目录
	 * 
	 * @param fileList
	 * @param destFile
	 * @param password
	 */
	public static void zip(List<File> fileList, File destFile, String password) {
		zip(fileList, destFile, password, true, null);
	}

	/**
	 * 压缩文件或目录
	 * 
	 * @param fileList
	 *            要压缩的路径或文件列表
	 * @param destFile
	 *            压缩后文件或文件所在目录
	 * @param password
	 * @param isCreateDir
	 * @param comment
	 */
	public static void zip(List<File> fileList, File destFile, String password,
			boolean isCreateDir, String comment) {
		// When the destination is an existing directory, the archive goes inside it, named after
		// it: /out becomes /out/out.zip.
		if (destFile.isDirectory()) {
			String name = destFile.getName() + zip;
			destFile = new File(destFile, name);
		}
		// Parent directories are created so zip4j can write the archive; the mkdirs result is not
		// checked.
		destFile.getParentFile().mkdirs();
		try {
			ZipParameters parameters = new ZipParameters();
			// 文件压缩方式
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			// 压缩等级
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

			// 设置密码
			if (password != null && !"".equalsIgnoreCase(password)) {
				parameters.setEncryptFiles(true);
				parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
				parameters.setPassword(password.toCharArray());
			}

			ZipFile zipFile = new ZipFile(destFile);
			zipFile.setFileNameCharset(ENCODE);
			for (File file : fileList) {
				// A directory is either added as a folder, keeping its name as the top entry, or
				// flattened so that only its contents are stored.
				if (file.isDirectory()) {
					// 如果压缩后不创建目录
					if (!isCreateDir) {
						// Every regular file below the folder is collected; with the default
						// folder path set to the folder, /data/a/b.txt is stored as a/b.txt rather
						// than data/a/b.txt.
						ArrayList<File> allFiles = new ArrayList<>();
						addFileList(file, allFiles);
						parameters.setDefaultFolderPath(file.getAbsolutePath());
						zipFile.addFiles(allFiles, parameters);
						// The parameters object is shared across the loop, so the folder path is
						// cleared before later list items are added.
						parameters.setDefaultFolderPath(null);
					} else {
						zipFile.addFolder(file, parameters);
					}
				} else {
					zipFile.addFile(file, parameters);
				}
			}
			// 设置注释
			if (comment != null) {
				zipFile.setComment(comment);
			}
		} catch (ZipException e) {
			throw new YssRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 压缩文件或目录
	 * 
	 * @param fileList
	 * @param destFile
	 * @param password
	 * @param size
	 *            M单位的分卷大小，超过该大小将会自动分割到子文件中
	 */
	public static void zip(ArrayList<File> fileList, File destFile,
			String password, int size) {
		if (destFile.isDirectory()) {
			String name = destFile.getName() + zip;
			destFile = new File(destFile, name);
		}
		destFile.getParentFile().mkdirs();

		try {
			ZipParameters parameters = new ZipParameters();
			// 文件压缩方式
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			// 压缩等级
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

			// 设置密码
			if (password != null && !"".equalsIgnoreCase(password)) {
				parameters.setEncryptFiles(true);
				parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
				parameters.setPassword(password.toCharArray());
			}

			ZipFile zipFile = new ZipFile(destFile);
			zipFile.setFileNameCharset(ENCODE);
			// size is an int multiplied by a long, so the product is computed in long and cannot
			// overflow int.
			zipFile.createZipFile(fileList, parameters, true, size * M_UNIT);
		} catch (ZipException e) {
			throw new YssRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 解压文件到压缩文件所在目录
	 * 
	 * @param zipPath
	 * @param passwd
	 */
	public static void unzip(String zipPath, String passwd) {
		File zipFile = new File(zipPath);
		// Extracts into the archive's parent directory.
		unzip(zipFile, zipFile.getParentFile().getAbsolutePath(), passwd);
	}

	/**
	 * 解压文件
	 * 
	 * @param zipPath
	 * @param dest
	 * @param passwd
	 */
	public static void unzip(String zipPath, String dest, String passwd) {
		// Only the archive path is sanitized here; the destination is sanitized inside getZipFile.
		zipPath=PreventInjectionUtility.pathManipulation(zipPath);
		unzip(new File(zipPath), dest, passwd);
	}

	/**
	 * 解压文件
	 * 
	 * @param zipFile
	 * @param destPath
	 * @param passwd
	 */
	public static void unzip(File zipFile, String destPath, String passwd) {
		getZipFile(zipFile, destPath, passwd);
	}

	/**
	 * 解压文件，并返回解压后所有文件列表
	 * 
	 * @param zipPath
	 * @param dest
	 * @param passwd
	 */
	public static List<File> getUnzipFileList(String zipPath, String dest,
			String passwd) {
		return getUnzipFileList(new File(zipPath), dest, passwd);
	}

	/**
	 * 解压文件，并返回解压后所有文件列表
	 * 
	 * @param zipFile
	 * @param destPath
	 * @param password
	 */
	public static List<File> getUnzipFileList(File zipFile, String destPath,
			String password) {
		// Extraction has already finished when this returns; the list is then built from the
		// archive's headers.
		ZipFile zFile = getZipFile(zipFile, destPath, password);
		try {
			List<FileHeader> headerList = zFile.getFileHeaders();
			List<File> extractFileList = new ArrayList<>();
			for (FileHeader fileHeader : headerList) {
				// Directory entries are skipped; each file path is the destination joined with the
				// stored entry name, in header order.
				if (!fileHeader.isDirectory()) {
					extractFileList.add(new File(destPath, fileHeader
							.getFileName()));
				}
			}
			return extractFileList;
		} catch (ZipException e) {
			throw new YssRuntimeException(e.getMessage(), e);
		}
	}

	protected static ZipFile getZipFile(File file, String destPath,
			String password) {
		try {
			ZipFile zipFile = new ZipFile(file);
			zipFile.setFileNameCharset(ENCODE);
			// A corrupt or non-zip file is rejected before the password is applied or any
			// directory is created.
			if (!zipFile.isValidZipFile()) {
				throw new ZipException("压缩文件不合法，可能文件已损坏。");
			}
			if (zipFile.isEncrypted()) {
				// The password is applied only when the archive reports encryption; in that case
				// it must be non-null.
				zipFile.setPassword(password.toCharArray());
			}
			
			destPath=PreventInjectionUtility.pathManipulation(destPath);
			
			File destDir = new File(destPath);
			if (destDir.exists()) {
			} else {
				// 递归创建
				destDir.mkdirs();
			}
			// All entry names are checked before extractAll, so nothing is written when any entry
			// would land outside destDir.
			checkEntryNames(zipFile, destDir);
			zipFile.extractAll(destPath);
			return zipFile;
		} catch (ZipException e) {
			throw new YssRuntimeException(e.getMessage(), e);
		} catch (IOException e) {
			throw new YssRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Canonical paths resolve ".." segments, so the entry ../evil.txt under /tmp/out becomes
	 * /tmp/evil.txt, which lacks the /tmp/out/ prefix and throws.
	 */
	private static void checkEntryNames(ZipFile zipFile, File destDir)
			throws ZipException, IOException {
		String destCanonical = destDir.getCanonicalPath();
		// The separator is appended so that /tmp/outside is not taken as lying inside /tmp/out; a
		// path already ending in one, such as the root, keeps it as is.
		String prefix = destCanonical.endsWith(File.separator) ? destCanonical
				: destCanonical + File.separator;
		List<FileHeader> headers = zipFile.getFileHeaders();
		for (FileHeader header : headers) {
			String target = new File(destCanonical, header.getFileName())
					.getCanonicalPath();
			if (!target.equals(destCanonical) && !target.startsWith(prefix)) {
				throw new ZipException("压缩文件条目路径超出解压目录：" + header.getFileName());
			}
		}
	}

	/**
	 * Walks the tree depth first, adding only regular files: missing paths and directories that
	 * listFiles cannot read add nothing, and empty directories add no entry.
	 */
	private static void addFileList(File file, List<File> fileList) {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					addFileList(f, fileList);
				}
			}
		} else {
			fileList.add(file);
		}
	}

	public static void main(String[] args) throws Exception {
		// 源目录下的所有文件可以添加到list中
		File f = new File("E:/d/");
		f.isDirectory();
		ArrayList<File> flist = new ArrayList<File>();
		flist.add(new File("E:/temp/ziptest新建文件夹"));
		flist.add(new File("E:/temp/100"));
		flist.add(new File("E:/temp/delete_T_APPLICATIONFUNCTION.sql"));
		zip(flist, new File("E:/temp/b.zip"), "fa", 100360);// 分割文件大小，M单位
		unzip("E:/temp/alist.zip", "E:/temp/alist", "fa");
		getUnzipFileList("E:/temp/alist.zip", "E:/temp/t11", "fa");
	}
}
