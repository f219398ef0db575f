/*
 * Each test starts from a fresh temporary folder holding a short UTF-8 text file and a 3 MiB
 * pseudo-random binary in a subfolder. It round-trips that folder through the archive utilities
 * and compares what comes out with the in-memory copy kept in a field. The RAR test has no archive
 * on disk to start from, so it assembles one byte by byte: block prefixes each header with its
 * checksum, storedFile emits a file header followed by the raw data, and le writes integers in
 * little-endian order. The finished bytes go to disk and then to RarUtil.
 */
package com.brabelor.framework.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.util.RarUtil;
import com.brabelor.framework.api.util.Zip4jUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 压缩与解压：Zip4jUtil（加密压缩目录、分卷加密压缩，错误密码）、ZipTool（压缩、保留路径压缩后解压，缺少的压缩文件）、
 * RarUtil（解压测试中按RAR 4格式写出的仅存储RAR，缺少的RAR）。
 */
public class ArchiveTest {

	/**
	 * The rule gives every test its own root folder and deletes it afterwards, so no test sees
	 * another test's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The fixture directory, rebuilt by makeFolder before every test.
	 */
	private File src;

	/**
	 * The exact bytes written to big.bin, kept so that extracted copies can be compared byte for
	 * byte instead of re-read from the source.
	 */
	private byte[] big;

	@Before
	public void makeFolder() throws Exception {
		src = tmp.newFolder("data");
		new File(src, "子目录").mkdirs();
		Files.write(new File(src, "a.txt").toPath(), "第一个文件".getBytes(StandardCharsets.UTF_8));
		// Random bytes barely compress, so the archive stays close to 3 MiB; the split test relies
		// on this size to produce at least the data.z01 and data.z02 parts.
		big = new byte[3 * 1024 * 1024];
		// The fixed seed 17 makes the content identical on every run.
		new Random(17).nextBytes(big);
		Files.write(new File(src, "子目录/big.bin").toPath(), big);
	}

	/**
	 * Expects the extracted tree to keep the subfolder, so big.bin must sit under 子目录 and not at
	 * the top level.
	 */
	private void assertSame(File dir) throws Exception {
		assertEquals("第一个文件", new String(Files.readAllBytes(new File(dir, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertArrayEquals(big, Files.readAllBytes(new File(dir, "子目录/big.bin").toPath()));
	}

	@Test
	public void zip4jEncryptedFolder() throws Exception {
		// The out folder is never created by the test, so this only passes if Zip4jUtil.zip
		// creates the archive's parent folder itself.
		File zip = new File(tmp.getRoot(), "out/data.zip");
		Zip4jUtil.zip(src.getAbsolutePath(), zip.getAbsolutePath(), "secret");
		File dest = new File(tmp.getRoot(), "unzipped");
		// Extraction returns two files, and they land under dest/data: the name of the zipped
		// folder becomes the top-level directory.
		List<File> files = Zip4jUtil.getUnzipFileList(zip, dest.getAbsolutePath(), "secret");
		assertEquals(2, files.size());
		assertSame(new File(dest, "data"));
		try {
			// A wrong password must surface as YssRuntimeException whose message contains "wrong
			// password" in any letter case; a silent return fails the test.
			Zip4jUtil.unzip(zip, new File(tmp.getRoot(), "wrong").getAbsolutePath(), "nope");
			fail("wrong password");
		} catch (YssRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("wrong password"));
		}
	}

	@Test
	public void zip4jSplitEncrypted() throws Exception {
		File zip = new File(tmp.getRoot(), "split/data.zip");
		// Two files from different folders are passed as a list rather than as a folder.
		ArrayList<File> list = new ArrayList<File>(Arrays.asList(new File(src, "a.txt"), new File(src, "子目录/big.bin")));
		Zip4jUtil.zip(list, zip, "secret", 1);
		assertTrue(new File(zip.getParentFile(), "data.z01").isFile());
		assertTrue(new File(zip.getParentFile(), "data.z02").isFile());
		File dest = new File(tmp.getRoot(), "unsplit");
		// Because the files were added as a list, both come back directly under dest with no 子目录
		// level, as the next two reads expect.
		Zip4jUtil.unzip(zip, dest.getAbsolutePath(), "secret");
		assertEquals("第一个文件", new String(Files.readAllBytes(new File(dest, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertArrayEquals(big, Files.readAllBytes(new File(dest, "big.bin").toPath()));
	}

	@Test
	public void zipTool() throws Exception {
		File zip = new File(tmp.getRoot(), "tool.zip");
		// Archives two separate paths; the reads at 96 and 97 show their entries are stored flat
		// by file name.
		assertTrue(ZipTool.Zip(Arrays.asList(new File(src, "a.txt").getPath(), new File(src, "子目录/big.bin").getPath()),
				zip.getPath()));
		File dest = new File(tmp.getRoot(), "tool");
		assertTrue(ZipTool.UnZip(zip.getPath(), dest.getPath()));
		assertEquals("第一个文件", new String(Files.readAllBytes(new File(dest, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertArrayEquals(big, Files.readAllBytes(new File(dest, "big.bin").toPath()));
		// A missing archive is reported by returning false, not by throwing.
		assertFalse(ZipTool.UnZip(new File(tmp.getRoot(), "missing.zip").getPath(), dest.getPath()));

		// 保留文件路径：条目名为文件路径，解压时建出各级目录
		File kept = new File(tmp.getRoot(), "kept.zip");
		String path = new File(src, "子目录/big.bin").getPath();
		assertTrue(ZipTool.Zip(Arrays.asList(path), kept.getPath(), true));
		File keptDest = new File(tmp.getRoot(), "kept");
		assertTrue(ZipTool.UnZip(kept.getPath(), keptDest.getPath()));
		assertArrayEquals(big, Files.readAllBytes(new File(keptDest, path).toPath()));

		// 常见压缩工具为目录写出单独的条目
		File withDirs = new File(tmp.getRoot(), "dirs.zip");
		// A hand-built archive with an explicit "d/" directory entry before d/x.txt. UnZip has to
		// create a directory for that entry instead of writing it as a file.
		ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(withDirs));
		zo.putNextEntry(new ZipEntry("d/"));
		zo.closeEntry();
		zo.putNextEntry(new ZipEntry("d/x.txt"));
		zo.write("x".getBytes(StandardCharsets.UTF_8));
		zo.closeEntry();
		zo.close();
		File dirsDest = new File(tmp.getRoot(), "dirs");
		assertTrue(ZipTool.UnZip(withDirs.getPath(), dirsDest.getPath()));
		assertEquals("x", new String(Files.readAllBytes(new File(dirsDest, "d/x.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void rar() throws Exception {
		File rar = new File(tmp.getRoot(), "two.rar");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The seven-byte archive signature, written verbatim before any block.
		out.write(new byte[] { 0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00 });
		// 主头：类型0x73，无标志，长13
		block(out, new byte[] { 0x73, 0, 0, 13, 0, 0, 0, 0, 0, 0, 0 });
		// Two stored entries follow the main header back to back, each a header block immediately
		// followed by its data.
		storedFile(out, "one.txt", "first".getBytes(StandardCharsets.US_ASCII));
		storedFile(out, "two.txt", "second file".getBytes(StandardCharsets.US_ASCII));
		// A fixed closing block, written verbatim with its own checksum already included.
		out.write(new byte[] { (byte) 0xC4, 0x3D, 0x7B, 0x00, 0x40, 0x07, 0x00 });
		Files.write(rar.toPath(), out.toByteArray());

		File dest = new File(tmp.getRoot(), "rar/out");
		// The destination rar/out does not exist yet, so RarUtil.unzip has to create both levels.
		RarUtil.unzip(rar.getPath(), dest.getPath());
		assertEquals("first", new String(Files.readAllBytes(new File(dest, "one.txt").toPath()), StandardCharsets.US_ASCII));
		assertEquals("second file", new String(Files.readAllBytes(new File(dest, "two.txt").toPath()), StandardCharsets.US_ASCII));

		// 缺少的RAR只记录日志，目标目录照样建出且为空
		File none = new File(tmp.getRoot(), "none");
		RarUtil.unzip(new File(tmp.getRoot(), "missing.rar").getPath(), none.getPath());
		// If the folder were not created, list() would return null and this line would throw
		// NullPointerException instead of reporting a failed assertion.
		assertEquals(0, none.list().length);
	}

	/** RAR 4 仅存储(方法0x30)的文件头加数据，MS-DOS主机 */
	private static void storedFile(ByteArrayOutputStream out, String name, byte[] data) {
		// The CRC32 of the file data goes into the header; the header itself gets a separate
		// 16-bit checksum from block.
		CRC32 crc = new CRC32();
		crc.update(data);
		// The header is built in its own buffer so that block can checksum all of it before
		// anything reaches out.
		ByteArrayOutputStream h = new ByteArrayOutputStream();
		// The type byte sits in the same position as the main header's 0x73.
		h.write(0x74);
		le(h, 0x8000, 2);
		// The header length counts every byte, including the two checksum bytes that block adds:
		// 1+2+2+4+4+1+4+4+1+1+2+4 = 30 field bytes, plus 2 for the checksum, plus the name.
		// "one.txt" therefore gives 32 + 7 = 39.
		le(h, 32 + name.length(), 2);
		// Packed and unpacked sizes are both data.length because the data is stored uncompressed.
		le(h, data.length, 4);
		le(h, data.length, 4);
		h.write(0);
		// The full 32-bit CRC of the data is written here, unlike the header checksum, which keeps
		// only 16 bits.
		le(h, crc.getValue(), 4);
		le(h, 0x5A210000L, 4);
		h.write(20);
		h.write(0x30);
		le(h, name.length(), 2);
		le(h, 0x20, 4);
		// The name is written as US-ASCII, so name.length() matches the byte count and the size
		// fields only for ASCII names.
		h.write(name.getBytes(StandardCharsets.US_ASCII), 0, name.length());
		// The data is appended right after the header block, with no padding between them.
		block(out, h.toByteArray());
		out.write(data, 0, data.length);
	}

	/** 头前加两字节头CRC（除CRC外头部的CRC32低16位） */
	private static void block(ByteArrayOutputStream out, byte[] header) {
		CRC32 crc = new CRC32();
		crc.update(header);
		// CRC32 yields a 32-bit value; writing only 2 bytes keeps its low 16 bits.
		le(out, crc.getValue(), 2);
		out.write(header, 0, header.length);
	}

	/**
	 * Byte i takes bits 8i to 8i+7 of value, lowest byte first. For example le(h, 0x8000, 2)
	 * writes 0x00 and then 0x80, and any bits above the requested width are dropped.
	 */
	private static void le(ByteArrayOutputStream out, long value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write((int) (value >>> (8 * i)) & 0xFF);
		}
	}
}
