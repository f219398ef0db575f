/*
 * SM2 public-key encryption over the sm2p256v1 curve using Bouncy Castle's SM2Engine. The curve
 * and domain parameters are built once and shared by both methods. encrypt returns hex text, but
 * decrypt takes raw bytes, so callers must hex-decode ciphertext before decrypting.
 */
package com.brabelor.framework.api.util;

import java.math.BigInteger;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

/**
 * 国密 SM2 加解密（sm2p256v1 曲线）：公钥为未压缩的点，私钥为整数，密文为十六进制串
 */
public class SM2Utils {

	private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");

	private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN());

	public static String encrypt(byte[] publicKey, byte[] data) throws Exception {
		SM2Engine engine = new SM2Engine();
		// ParametersWithRandom supplies the random source that SM2 encryption needs, so encrypting
		// the same data twice gives different ciphertexts.
		engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(CURVE.getCurve().decodePoint(publicKey), DOMAIN)));
		return Hex.toHexString(engine.processBlock(data, 0, data.length));
	}

	public static byte[] decrypt(byte[] privateKey, byte[] encryptedData) throws Exception {
		SM2Engine engine = new SM2Engine();
		// The signum 1 makes the key bytes read as an unsigned big-endian integer, even when the
		// first byte has its high bit set.
		engine.init(false, new ECPrivateKeyParameters(new BigInteger(1, privateKey), DOMAIN));
		return engine.processBlock(encryptedData, 0, encryptedData.length);
	}
}
