package com.velvenor.xplus.data.remote.remoteDtos

/**
 * data is the EncryptionManager ciphertext.
 */
data class AesEncryptionDataRequest(
    val data: String
)
