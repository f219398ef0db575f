/*
 * Static helpers for hashing (MessageDigest), keyed hashing (Mac), Base64 conversion, and
 * symmetric AES/DES encryption of strings, byte arrays and files. Each AES/DES path goes through
 * getCipher, which treats the supplied key bytes as a seed for a SHA1PRNG generator and derives
 * the real cipher key from it, so encryption and decryption interoperate only when both pass the
 * same key bytes through getCipher. The no-key encryptAES/encryptDES variants seed with a freshly
 * generated key and append that key to the output, which decryptAES/decryptDES(String) later split
 * apart again. Checked exceptions are rethrown as RuntimeException carrying the original message
 * and cause.
 */
package com.brabelor.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import java.util.Base64;

/**
 * 加解密算法工具类.
 * <p>
 * </p> 提供 MD5、SHA 消息摘要算法;
 * </p> 提供基于 HMAC算法的:HmacMD5、HmacSHA1、HmacSHA256、HmacSHA384、HmacSHA512 散列算法;
 * </p> 提供加解密算法:AES、DES加解密;
 * </p>
 */
public final class EncodeUtil {

    /**
     * Alphabet used by randomChar to build the nine-character separator; because getByteDatas
     * discards any nine characters after the comma, whichever characters are drawn from here do
     * not affect decoding.
     */
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz012356789/+=";

    /**
     * Digest names handed to MessageDigest.getInstance by the private encode(byte[], String).
     */
    public static final String MD5 = "MD5";
    public static final String SHA = "SHA";

    /**
     * Names handed to both KeyGenerator.getInstance and Cipher.getInstance in getCipher and
     * getKeyByRandom.
     */
    public static final String AES = "AES";
    public static final String DES = "DES";

    /**
     * Mac algorithm names; the String-only encryptHMAC overload always uses HMAC_SHA256.
     */
    public static final String HMAC_MD5 = "HmacMD5";

    public static final String HMAC_SHA1 = "HmacSHA1";

    public static final String HMAC_SHA256 = "HmacSHA256";
    public static final String HMAC_SHA384 = "HmacSHA384";
    public static final String HMAC_SHA512 = "HmacSHA512";

    /**
     * Only static members exist, so instances are never needed.
     */
    private EncodeUtil() {
    }

    /**
     * </p> 获取String的MD5散列值.
     * <p>
     * 算法:MD5
     * </p>
     * 
     * @param plaintext
     *            to encode.
     * @return the BASE64 encoded MD5 of target string.
     */
    public static String encryptMD5(String plaintext) {
        // getBytes uses the platform default charset, so the same text can hash differently where
        // that default differs.
        byte[] result = encode(plaintext.getBytes(), MD5);
        if (result != null) {
            return encryptBASE64(result);
        }
        return null;
    }

    /**
     * Returns MD5 byte array.
     * 
     * @param plaintext
     *            to encode.
     * @return the MD5 of target byte array.
     */
    public static byte[] encryptMD5(byte[] plaintext) {
        // Returns the raw 16-byte MD5 digest with no Base64 step.
        return encode(plaintext, MD5);
    }

    /**
     * Returns BASE64 encoded SHA string.
     * 
     * @param plaintext
     *            to encode.
     * @return the BASE64 encoded SHA of target string.
     */
    public static String encryptSHA(String plaintext) {
        // The JDK resolves the name SHA to SHA-1, giving 20 bytes, which Base64 encodes to 28
        // characters.
        byte[] result = encode(plaintext.getBytes(), SHA);
        if (result != null) {
            return encryptBASE64(result);
        }
        return null;
    }

    /**
     * Returns SHA byte array.
     * 
     * @param plaintext
     *            to encode.
     * @return the SHA of target byte array.
     */
    public static byte[] encryptSHA(byte[] plaintext) {
        // Returns the raw digest bytes.
        return encode(plaintext, SHA);
    }

    /**
     * Returns HMAC "HmacSHA256" encoded String.
     * 
     * @param key
     *            key which using for encoding plain string.
     * @param plaintext
     *            to encode.
     * @return Encoded string.
     */
    public static String encryptHMAC(String plaintext, String key) {
        // HmacSHA256 yields a 32-byte MAC, so the Base64 result is 44 characters long.
        byte[] result = encryptHMAC(plaintext.getBytes(), key.getBytes(),
                HMAC_SHA256);
        return encryptBASE64(result);
    }

    /**
     * Returns HMAC encoded String which appointed algorithm.
     * 
     * @param key
     *            key which using for encoding plain string.
     * @param plaintext
     *            to encode.
     * @param algorithm
     * @return Encoded string.
     */
    public static String encryptHMAC(String plaintext, String key,
            String algorithm) {
        // Both strings are converted with the default charset before the MAC is computed.
        byte[] result = encryptHMAC(plaintext.getBytes(), key.getBytes(),
                algorithm);
        return encryptBASE64(result);
    }

    /**
     * Returns HMAC encoded byte array.
     * 
     * @param plaintext
     *            to encode.
     * @param key
     * @param algorithm
     * @return Encoded byte array .
     */
    public static byte[] encryptHMAC(byte[] plaintext, byte[] key,
            String algorithm) {
        try {

            // The key bytes are used directly as the MAC key, and Mac.getInstance uses the same
            // algorithm name; a null or empty key array makes SecretKeySpec throw inside the try,
            // so it surfaces as RuntimeException.
            SecretKey secretKey = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);

            return mac.doFinal(plaintext);

        } catch (Exception e) {
            // NoSuchAlgorithmException for an unknown name and InvalidKeyException both arrive
            // here wrapped.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 加密 BASE64
     * 
     * @param plaintext
     */
    public static String encryptBASE64(String plaintext) {
        // Encodes the default-charset bytes of the string.
        return encryptBASE64(plaintext.getBytes());
    }

    /**
     * 加密 BASE64
     * 
     * @param plaintext
     */
    public static String encryptBASE64(byte[] plaintext) {

        Base64.getMimeEncoder();

        // printBase64Binary writes the standard alphabet with padding and no line breaks.
        return DatatypeConverter.printBase64Binary(plaintext);
    }

    /**
     * 解密 BASE64
     * 
     * @param ciphertext
     */
    public static byte[] decryptBASE64ToByte(String ciphertext) {
        // Inverse of encryptBASE64(byte[]); this output is what decryptAES/decryptDES with a
        // string key receive.
        return DatatypeConverter.parseBase64Binary(ciphertext);
    }

    /**
     * 解密 BASE64
     * 
     * @param ciphertext
     */
    public static String decryptBASE64(String ciphertext) {
        // Decodes the resulting bytes with the platform default charset.
        return new String(decryptBASE64ToByte(ciphertext));
    }

    /**
     * Generates a random key for the named algorithm; callers here use only its encoded bytes,
     * which later serve as the seed in getCipher rather than as the cipher key itself.
     */
    public static Key getKeyByRandom(String algorithm) {
        try {
            SecureRandom sr = new SecureRandom();

            KeyGenerator kg = KeyGenerator.getInstance(algorithm);
            kg.init(sr);
            return kg.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 
     * 加密 <br>
     * 每次加密系统生成随机key，将key与密文组合一起，形成
     * 
     * 
     * @param plaintext
     */
    public static String encryptAES(String plaintext) {
        // The random key's bytes become the seed for getCipher, and the same bytes travel with the
        // result so decryptAES(String) can rebuild the identical cipher.
        Key key = getKeyByRandom(AES);
        byte[] keyData = key.getEncoded();
        byte[] ciphertext = encodeAES(plaintext.getBytes(), keyData,
                Cipher.ENCRYPT_MODE);

        // Produces Base64(ciphertext) + "," + nine random characters + Base64(keyData).
        return toString(keyData, ciphertext);
    }

    /**
     * 
     * 加密
     * 
     * 
     * @param key
     * @param plaintext
     */
    public static String encryptAES(String plaintext, String key) {
        // Any key string length works because its bytes only seed the generator in getCipher; the
        // Base64 result is meant for decryptAES(String, String) with the same key.
        byte[] ciphertext = encodeAES(plaintext.getBytes(), key.getBytes(),
                Cipher.ENCRYPT_MODE);
        return encryptBASE64(ciphertext);
    }

    /**
     * 
     * 加密，将加密后的存在指定的文件中
     * 
     * 
     * @param plaintext
     * @param key
     * @param destFile
     */
    public static void encryptAES(String plaintext, String key, File destFile) {
        // Writes the encrypted bytes to destFile instead of returning them.
        encodeAES(plaintext.getBytes(), key.getBytes(), Cipher.ENCRYPT_MODE,
                destFile);
    }

    /**
     * 
     * 加密，对源文件加密
     * 
     * 
     * @param srcFile
     * @param destFile
     * @param key
     */
    public static void encryptAES(File srcFile, File destFile, String key) {
        // Missing parent directories are created before the output stream opens.
        if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        // The cipher is built before any stream opens, so an unusable key or algorithm fails
        // without creating or truncating destFile.
        Cipher cipher = getCipher(AES, key.getBytes(),
                Cipher.ENCRYPT_MODE);

        InputStream is = null;
        OutputStream out = null;
        CipherInputStream cis = null;

        try {
            is = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            // CipherInputStream encrypts while reading, so the loop copies ciphertext straight to
            // destFile; padding for the last block is added when the source reaches end of stream.
            cis = new CipherInputStream(is, cipher);
            byte[] buffer = new byte[5 * 1024];
            int read;
            // read returns -1 at end of stream, which ends the copy loop.
            while ((read = cis.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            CloseUtil.close(cis);
            CloseUtil.close(is);
            CloseUtil.close(out);
        }

    }

    /**
     * 解密，密文中包含key
     * 
     * @param ciphertext
     */
    public static String decryptAES(String ciphertext) {
        // Null input yields null instead of an exception.
        if (ciphertext == null)
            return null;
        // bytes[0] holds the ciphertext and bytes[1] the key seed written by encryptAES(String).
        byte[][] bytes = getByteDatas(ciphertext);
        byte[] plaintext = encodeAES(bytes[0], bytes[1], Cipher.DECRYPT_MODE);

        return new String(plaintext);
    }

    /**
     * 密文默认base64编码,解密
     * 
     * @param ciphertext
     * @param key
     */
    public static String decryptAES(String ciphertext, String key) {

        if (ciphertext == null)
            return null;
        // The ciphertext arrives Base64 encoded, as produced by encryptAES(String, String).
        byte[] ciphertextByte = decryptBASE64ToByte(ciphertext);
        return decryptAES(ciphertextByte, key);
    }

    public static String decryptAES(byte[] ciphertext, String key) {
        // The key string bytes must match those used for encryption, since they seed the derived
        // key.
        byte[] plaintext = encodeAES(ciphertext, key.getBytes(),
                Cipher.DECRYPT_MODE);

        return new String(plaintext);

    }

    public static void decryptAES(byte[] ciphertext, String key, File file) {

        // Decrypts and writes the plaintext to file, creating parent directories as needed.
        encodeAES(ciphertext, key.getBytes(), Cipher.DECRYPT_MODE, file);
    }

    public static void decryptAES(File srcFile, File destFile, String key) {
        if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        Cipher cipher = getCipher(AES, key.getBytes(),
                Cipher.DECRYPT_MODE);

        InputStream is = null;
        OutputStream out = null;
        CipherOutputStream cos = null;

        try {
            is = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            // Here the cipher sits on the output side: plaintext blocks are written to destFile as
            // the encrypted source is read.
            cos = new CipherOutputStream(out, cipher);
            byte[] buffer = new byte[5 * 1024];
            int read;
            while ((read = is.read(buffer)) > 0) {
                cos.write(buffer, 0, read);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            // cos is closed first because closing a CipherOutputStream runs the cipher's final
            // step and writes the last block into out; closing out earlier would lose that block.
            CloseUtil.close(cos);
            CloseUtil.close(is);
            CloseUtil.close(out);
        }

    }

    /**
     * 加解密利用AES算法，输出到文件
     * 
     * @param data
     * @param key
     * @param opmode
     *            模式，加密或解密
     * @param destFile
     */
    public static void encodeAES(byte[] data, byte[] key, int opmode,
            File destFile) {

        // Parent directories are created so FileOutputStream can open destFile.
        if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        Cipher cipher = getCipher(AES, key, opmode);

        OutputStream out = null;
        CipherOutputStream cos = null;
        try {
            out = new FileOutputStream(destFile);
            cos = new CipherOutputStream(out, cipher);

            // The whole array is passed in one write; the final block is emitted only when cos is
            // closed in the finally block.
            cos.write(data);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            CloseUtil.close(cos);
            CloseUtil.close(out);
        }

    }

    /**
     * 加解密利用AES算法
     * 
     * @param data
     * @param key
     * @param opmode
     *            模式，加密或解密
     */
    public static byte[] encodeAES(byte[] data, byte[] key, int opmode) {
        try {
            Cipher cipher = getCipher(AES, key, opmode);
            // doFinal handles the whole array in a single call, adding or stripping padding
            // according to opmode.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 
     * 加密 <br>
     * 每次加密系统生成随机key，将key与密文组合一起，形成
     * 
     * 
     * @param plaintext
     */
    public static String encryptDES(String plaintext) {

        // Same flow as encryptAES(String), with a DES key as seed and the same key-carrying output
        // format.
        Key key = getKeyByRandom(DES);
        byte[] keyData = key.getEncoded();
        byte[] ciphertext = encodeDES(plaintext.getBytes(), keyData,
                Cipher.ENCRYPT_MODE);

        return toString(keyData, ciphertext);

    }

    /**
     * 
     * 加密
     * 
     * 
     * @param key
     * @param plaintext
     */
    public static String encryptDES(String plaintext, String key) {
        // The key string only seeds the DES key derivation in getCipher, so its length is not
        // restricted.
        byte[] ciphertext = encodeDES(plaintext.getBytes(), key.getBytes(),
                Cipher.ENCRYPT_MODE);
        return encryptBASE64(ciphertext);
    }

    /**
     * 
     * 加密，将加密后的存在指定的文件中
     * 
     * 
     * @param plaintext
     * @param key
     * @param destFile
     */
    public static void encryptDES(String plaintext, String key, File destFile) {
        encodeDES(plaintext.getBytes(), key.getBytes(), Cipher.ENCRYPT_MODE,
                destFile);
    }

    /**
     * 
     * 加密，对源文件加密
     * 
     * 
     * @param srcFile
     * @param destFile
     * @param key
     */
    public static void encryptDES(File srcFile, File destFile, String key) {
        if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        // Built before the streams open, as in the AES file variant.
        Cipher cipher = getCipher(DES, key.getBytes(),
                Cipher.ENCRYPT_MODE);

        InputStream is = null;
        OutputStream out = null;
        CipherInputStream cis = null;

        try {
            is = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            cis = new CipherInputStream(is, cipher);
            byte[] buffer = new byte[5 * 1024];
            int read;
            while ((read = cis.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            CloseUtil.close(cis);
            CloseUtil.close(is);
            CloseUtil.close(out);
        }

    }

    /**
     * 解密，密文中包含key
     * 
     * @param ciphertext
     */
    public static String decryptDES(String ciphertext) {
        // Null input returns null, matching decryptAES(String).
        if (ciphertext == null)
            return null;

        byte[][] bytes = getByteDatas(ciphertext);
        // Uses the ciphertext and key seed split out of the combined string from
        // encryptDES(String).
        byte[] plaintext = encodeDES(bytes[0], bytes[1], Cipher.DECRYPT_MODE);

        return new String(plaintext);
    }

    /**
     * 密文默认base64编码,解密
     * 
     * @param ciphertext
     * @param key
     */
    public static String decryptDES(String ciphertext, String key) {

        if (ciphertext == null)
            return null;

        // Base64 decode of the output of encryptDES(String, String).
        byte[] ciphertextByte = decryptBASE64ToByte(ciphertext);

        return decryptDES(ciphertextByte, key);
    }

    public static String decryptDES(byte[] ciphertext, String key) {
        byte[] plaintext = encodeDES(ciphertext, key.getBytes(),
                Cipher.DECRYPT_MODE);

        return new String(plaintext);

    }

    public static void decryptDES(byte[] ciphertext, String key, File file) {

        // Writes decrypted bytes to file through encodeDES.
        encodeDES(ciphertext, key.getBytes(), Cipher.DECRYPT_MODE, file);
    }

    public static void decryptDES(File srcFile, File destFile, String key) {
        if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        Cipher cipher = getCipher(DES, key.getBytes(),
                Cipher.DECRYPT_MODE);

        InputStream is = null;
        OutputStream out = null;
        CipherOutputStream cos = null;

        try {
            is = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            // Decrypting on the output side; closing cos before out flushes the final block.
            cos = new CipherOutputStream(out, cipher);
            byte[] buffer = new byte[5 * 1024];
            int read;
            while ((read = is.read(buffer)) > 0) {
                cos.write(buffer, 0, read);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            CloseUtil.close(cos);
            CloseUtil.close(is);
            CloseUtil.close(out);
        }

    }

    /**
     * 加解密利用DES算法，输出到文件
     * 
     * @param data
     * @param key
     * @param opmode
     *            模式，加密或解密
     * @param destFile
     */
    public static void encodeDES(byte[] data, byte[] key, int opmode,
            File destFile) {

        if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        // Same derived-key cipher as encodeDES(byte[], byte[], int), so file and in-memory results
        // agree for the same key bytes.
        Cipher cipher = getCipher(DES, key, opmode);

        OutputStream out = null;
        CipherOutputStream cos = null;
        try {
            out = new FileOutputStream(destFile);
            cos = new CipherOutputStream(out, cipher);

            cos.write(data);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            CloseUtil.close(cos);
            CloseUtil.close(out);
        }

    }

    /**
     * 加解密利用DES算法
     * 
     * @param data
     * @param key
     * @param opmode
     *            模式，加密或解密
     * @return byte[] 加密或解密后的字节数组
     */
    public static byte[] encodeDES(byte[] data, byte[] key, int opmode) {
        try {
            Cipher cipher = getCipher(DES, key, opmode);
            // One-shot encryption or decryption of the whole array.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * encoded string by appointed key.
     * 
     * @param data
     *            to encode.
     * @param key
     *            key use for encode data.
     * @param opmode
     *            cipher mode.
     * @return encoded byte arry.
     */
    protected static byte[] encode(byte[] data, Key key, int opmode) {
        // Uses the given Key as-is with no seeding step, so its output pairs only with calls to
        // this method using the same Key, not with encodeAES or encodeDES.
        try {
            Cipher cipher = Cipher.getInstance(key.getAlgorithm());
            cipher.init(opmode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 以key作为随机数种子生成密钥，相同的key得到相同的密钥
     */
    private static Cipher getCipher(String algorithm, byte[] key, int opmode) {
        try {
            KeyGenerator keyGenerator = KeyGenerator
                    .getInstance(algorithm);

            // A null key gives a freshly seeded generator, so the derived key differs on every
            // call and cannot be rebuilt later.
            SecureRandom secureRandom = null;
            if (key == null) {
                secureRandom = new SecureRandom();
            } else {
                // Seeding SHA1PRNG before it produces any output makes its output depend only on
                // the key bytes, which is what lets a later decrypt recreate the encryption key.
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
                secureRandom.setSeed(key);
            }
            keyGenerator.init(secureRandom);
            SecretKey securekey = keyGenerator.generateKey();

            // A bare algorithm name lets the provider choose its default mode and padding for both
            // directions.
            Cipher cipher = Cipher.getInstance(algorithm);

            cipher.init(opmode, securekey);

            return cipher;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Feeds all bytes to the named digest and returns the raw hash; an unknown algorithm name
     * becomes a RuntimeException.
     */
    private static byte[] encode(byte[] plaintext, String algorithm) {
        MessageDigest md = null;
        try {

            md = MessageDigest.getInstance(algorithm);

            md.update(plaintext);
            return md.digest();

        } catch (Exception e) {

            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Ciphertext comes first and the key second; getByteDatas relies on that order.
     */
    private static String toString(byte[] keyData, byte[] ciphertext) {
        StringBuffer text = new StringBuffer();
        text.append(encryptBASE64(ciphertext)).append(",")
                .append(separator()).append(encryptBASE64(keyData));

        return text.toString();
    }

    private static byte[][] getByteDatas(String ciphertext) {
        // Base64 output never contains a comma, so the only match is the joining comma plus the
        // nine separator characters; e.g. "AAAA,xxxxxxxxxBBBB" splits into "AAAA" and "BBBB".
        String[] str = ciphertext.split(",.{9}");

        // Index 0 is the ciphertext and index 1 the key seed, as the decrypt methods expect.
        byte[][] bytes = new byte[2][];
        bytes[0] = getByteData(str[0]);
        bytes[1] = getByteData(str[1]);
        return bytes;
    }

    private static byte[] getByteData(String ciphertext) {
        if (ciphertext == null)
            return null;

        return decryptBASE64ToByte(ciphertext);
    }

    /**
     * 密文分割点
     */
    public static String separator() {
        // The length must stay at nine to match the ",.{9}" pattern in getByteDatas.
        return randomChar(9);
    }

    /**
     * 从RANDOM_CHARS字符串中随机获取指定长度的字符串
     * 
     * @param length
     */
    public static String randomChar(int length) {
        // A length of zero or less skips the loop and returns an empty string; each character is
        // picked uniformly from RANDOM_CHARS with java.util.Random.
        StringBuffer sb = new StringBuffer();
        int range = RANDOM_CHARS.length();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(range)));

        }
        return sb.toString();
    }
}
