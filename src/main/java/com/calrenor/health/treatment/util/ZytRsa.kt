package com.calrenor.health.treatment.util

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA public-key encryption of request parameters.
 */
object ZytRsa {

    // PKCS#1 v1.5 padding takes 11 bytes of each block
    private const val PADDING_BYTES = 11

    /**
     * Reads an X.509 (SubjectPublicKeyInfo) public key given in Base64.
     */
    fun getRSAPublicKey(publicKey: String): RSAPublicKey {
        val keySpec = X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))
        return KeyFactory.getInstance("RSA").generatePublic(keySpec) as RSAPublicKey
    }

    /**
     * Encrypts each value with RSA/ECB/PKCS1Padding and returns the keys with Base64 text values.
     */
    fun doMapRSAPublicKeyEncryptToStr(params: Map<String, String>, publicKey: RSAPublicKey): Map<String, String> {
        val result = HashMap<String, String>()
        for ((key, value) in params) {
            result[key] = encryptToStr(value, publicKey)
        }
        return result
    }

    /**
     * Values longer than one block are encrypted block by block and the blocks joined.
     */
    private fun encryptToStr(value: String, publicKey: RSAPublicKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val data = value.toByteArray(Charsets.UTF_8)
        val blockSize = publicKey.modulus.bitLength() / 8 - PADDING_BYTES
        val out = ByteArrayOutputStream()
        var offset = 0
        do {
            val len = minOf(blockSize, data.size - offset)
            out.write(cipher.doFinal(data, offset, len))
            offset += len
        } while (offset < data.size)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
