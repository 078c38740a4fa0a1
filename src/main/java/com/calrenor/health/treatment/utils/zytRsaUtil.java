package com.calrenor.health.treatment.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public-key encryption of request parameters (RSA/ECB/PKCS1Padding, Base64 result).
 */
public class zytRsaUtil {
	/** PKCS#1 v1.5 padding takes 11 bytes of each block. */
	private static final int PADDING_BYTES = 11;

	/** Reads an X.509 (SubjectPublicKeyInfo) public key given in Base64; null if it is invalid. */
	public static RSAPublicKey getRSAPublicKey(String publicKey) {
		try {
			X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
			return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Encrypts text block by block and returns the joined blocks in Base64; null on failure. */
	public static String doRSAPublicKeyEncryptToStr(String text, RSAPublicKey publicKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] data = text.getBytes("UTF-8");
			int blockSize = publicKey.getModulus().bitLength() / 8 - PADDING_BYTES;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offset = 0;
			do {
				int len = Math.min(blockSize, data.length - offset);
				out.write(cipher.doFinal(data, offset, len));
				offset += len;
			} while (offset < data.length);
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
