/*
 * Encrypts and decrypts files and streams with AES, using a key derived from a password string.
 * encryptFile and decryptFile open the input and output files and create the output's parent
 * directories. They build a cipher with getCipher from the string returned by
 * YssCipher.decodeByPassword for the stored pass value, then hand both streams to crypt, which
 * feeds the cipher block by block and finishes with doFinal. The two getCipherInputStream
 * overloads choose one of two stored key strings by EncryptUtil's encryption state and pass it
 * through EncryptUtil first. They then wrap a file or a given stream in a CipherInputStream that
 * decrypts as it is read.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.EncryptUtil;
import com.brabelor.framework.util.fun.YssCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * Description: 文件加密/解密算法（AES）
 * </p>
 */
public class YssAESCipher {
	private static Logger logger = LogManager.getLogger(YssAESCipher.class);

	public YssAESCipher() {
	}

	public static void main(String[] args) throws Exception {
	}

	/**
	 * AES核心算法
	 * 
	 * @param mode
	 *            加密还是解密
	 * @param password
	 *            加密/解密的秘钥
	 * @return
	 * @throws Exception
	 */
	private static Cipher getCipher(int mode, String password) throws Exception {
		// 生成key
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		// The key bytes come from a KeyGenerator driven by a SecureRandom seeded with the
		// password's bytes in the platform default charset, so encryption and decryption must be
		// given the same password for their keys to match.
		kgen.init(128, new SecureRandom(password.getBytes()));
		// Only the algorithm name is given, so the provider's default mode and padding apply, and
		// doFinal in crypt adds or strips that padding.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(mode, new SecretKeySpec(kgen.generateKey().getEncoded(),
				"AES"));
		return cipher;
	}

	/**
	 * 加密文件
	 * 
	 * @param inFileName
	 *            待加密的文件名
	 * @param outFileName
	 *            加密后的文件名
	 * @throws Exception
	 */
	public static void encryptFile(String inFileName, String outFileName)
			throws Exception {
		InputStream in = null;
		OutputStream out = null;
		try {
			File fileIn = new File(inFileName);
			File fileOut = new File(outFileName);
			// getParentFile returns null for a bare file name, so directories are created only
			// when the output path names a parent.
			if (fileOut.getParentFile() != null) {
				fileOut.getParentFile().mkdirs();
			}
			in = new FileInputStream(fileIn);
			out = new FileOutputStream(fileOut);
			// The exception is logged and rethrown by the catch below, and the finally block still
			// closes whichever streams were opened.
			crypt(in, out, getCipher(Cipher.ENCRYPT_MODE,
					YssCipher.decodeByPassword(pass)));
		} catch (Exception e) {
			logger.log("加密文件失败：", e);
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * 解密文件
	 * 
	 * @param inFileName
	 *            被加密的文件名
	 * @param outFileName
	 *            解密后的文件名
	 * @throws Exception
	 */
	public static void decryptFile(String inFileName, String outFileName)
			throws Exception {
		InputStream in = null;
		OutputStream out = null;
		try {
			File fileIn = new File(inFileName);
			File fileOut = new File(outFileName);
			if (fileOut.getParentFile() != null) {
				fileOut.getParentFile().mkdirs();
			}
			in = new FileInputStream(fileIn);
			out = new FileOutputStream(fileOut);
			crypt(in, out, getCipher(Cipher.DECRYPT_MODE,
					YssCipher.decodeByPassword(pass)));
		} catch (Exception e) {
			logger.log("解密被加密的文件失败：", e);
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * 加密/解密核心方法
	 * 
	 * @param in
	 *            输入流
	 * @param out
	 *            输出流
	 * @param cipher
	 *            加密/解密
	 * @throws Exception
	 */
	private static void crypt(InputStream in, OutputStream out, Cipher cipher)
			throws Exception {
		// bytesOut is sized by getOutputSize for one block so that each update of a full block
		// fits in it.
		int blockSize = cipher.getBlockSize();
		int outputSize = cipher.getOutputSize(blockSize);
		byte[] bytesIn = new byte[blockSize];
		byte[] bytesOut = new byte[outputSize];
		int length = 0;
		// The loop continues only while read fills a whole block, and whatever is left over goes
		// to doFinal; for example, a 40-byte file read as 16, 16 and 8 bytes gives two updates and
		// then doFinal on 8 bytes.
		while ((length = in.read(bytesIn)) == blockSize) {
			int outLength = cipher.update(bytesIn, 0, blockSize, bytesOut);
			out.write(bytesOut, 0, outLength);
			out.flush();
		}
		byte[] outbytes = null;
		// A result of -1 means the stream ended on a block boundary or was empty, so doFinal is
		// called with no further data.
		if (length == -1) {
			outbytes = cipher.doFinal();
		} else {
			outbytes = cipher.doFinal(bytesIn, 0, length);
		}
		out.write(outbytes);
		out.flush();
	}

	/**
	 * CipherInputStream流解密
	 * 
	 * @param fileNameIn
	 *            解密文件名
	 * @return
	 * @throws Exception
	 */
	public static InputStream getCipherInputStream(String fileNameIn)
			throws Exception {
		String password = null;
		// State "1" selects the sm4pass string and any other state selects pass. Either one is
		// passed through EncryptUtil with APP_DB_PASSWORD_KEY before it is used as the AES
		// password.
		if (EncryptUtil.getEncryptState().equalsIgnoreCase("1")) {
			// 国密
			password = EncryptUtil.YssCipherOrSM4Decrypt(sm4pass,
					YssConstant.APP_DB_PASSWORD_KEY);
		} else {
			// 非国密
			password = EncryptUtil.YssCipherOrSM4Decrypt(pass,
					YssConstant.APP_DB_PASSWORD_KEY);
		}
		// Bytes are decrypted only as the returned stream is read, and closing that stream, along
		// with the file it wraps, is left to the caller.
		return new CipherInputStream(new FileInputStream(fileNameIn),
				getCipher(Cipher.DECRYPT_MODE, password));
	}
	
	/**
	 * CipherInputStream流解密，参数为加密的输入流
	 * 
	 * @param in
	 *            加密的输入流
	 * @return
	 * @throws Exception
	 */
	public synchronized static InputStream getCipherInputStream(InputStream in) throws Exception{
		String password = null;
		if (EncryptUtil.getEncryptState().equalsIgnoreCase("1")) {
			// 国密
			password = EncryptUtil.YssCipherOrSM4Decrypt(sm4pass, YssConstant.APP_DB_PASSWORD_KEY);
		} else {
			// 非国密
			password = EncryptUtil.YssCipherOrSM4Decrypt(pass, YssConstant.APP_DB_PASSWORD_KEY);
		}
		// Key selection matches the file-name overload, but this overload is synchronized on the
		// class and wraps the caller's stream instead of opening a file.
		return new CipherInputStream(in, getCipher(Cipher.DECRYPT_MODE, password));
	}

	// =============================国密逻辑===================================
	// 国密秘钥
	private static final String sm4pass = "Ey8IqZTqnYaVl07CLXpF9g==";
	// SSC秘钥
	private static final String pass = "FF07C638C836CA34CC32CE689C748C738600FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00F7BC";
}
