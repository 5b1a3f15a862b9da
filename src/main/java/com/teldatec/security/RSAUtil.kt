/*
 * Turns a Base64 string holding a PKCS#8-encoded RSA private key into a PrivateKey. The code only
 * decodes the input and performs no decryption.
 */
package com.teldatec.security

import android.util.Base64
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec

object RSAUtil {
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun getPrivateKeyFromBase64Encrypted(base64PrivateKey: String): PrivateKey {
        val keyBytes = Base64.decode(base64PrivateKey, Base64.NO_WRAP)
        val spec = PKCS8EncodedKeySpec(keyBytes)
        val kf = KeyFactory.getInstance("RSA")
        // Key bytes that aren't a valid PKCS#8 RSA key surface as an InvalidKeySpecException, as
        // the throws list declares.
        return kf.generatePrivate(spec)
    }

}
