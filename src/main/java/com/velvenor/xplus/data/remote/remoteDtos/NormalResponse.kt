/*
 * Holds a response whose single data field may be absent or null.
 */
package com.velvenor.xplus.data.remote.remoteDtos

data class NormalResponse(
    val data: String?
)
