package com.velvenor.xplus.data.remote.remoteDtos

/**
 * Envelope of the API answers, read by EncryptedResponseAdapter. data holds Base64 ciphertext when
 * is_encrypted is true, otherwise the payload JSON as text.
 */
data class EncryptedResponse(
    val success: Boolean,
    val message: String?,
    val is_encrypted: Boolean,
    val data: String,
    val force_logout: Boolean
)
