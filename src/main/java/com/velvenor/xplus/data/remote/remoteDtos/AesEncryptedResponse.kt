/*
 * Reply body with a nullable success flag and message; either may be absent.
 */
package com.velvenor.xplus.data.remote.remoteDtos

data class AesEncryptedResponse(
    val success: Boolean?,
    val message: String?
)
