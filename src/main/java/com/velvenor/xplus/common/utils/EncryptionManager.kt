/*
 * Symmetric encryption for API payloads. encrypt draws a fresh IV on each call and puts it in
 * front of the ciphertext, so equal texts give different outputs. decrypt splits that IV off again
 * before it decrypts.
 */
package com.velvenor.xplus.common.utils

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding with Constants.ENCRYPTION_KEY; the text is Base64 (no wraps) of a random
 * 16-byte IV followed by the ciphertext. The backend uses the same scheme.
 */
object EncryptionManager {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16
    private val key = SecretKeySpec(Constants.ENCRYPTION_KEY.toByteArray(Charsets.US_ASCII), "AES")

    fun encrypt(text: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        // Example: a 5-byte text pads to 16 cipher bytes; adding the 16-byte IV makes 32 bytes,
        // which become 44 Base64 characters.
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decrypt(data: String): String {
        val bytes = Base64.decode(data, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, IV_SIZE))
        // A wrong key or altered data usually makes doFinal throw a padding error rather than
        // return text.
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }
}
