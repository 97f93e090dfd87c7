/*
 * Holds a response carrying one ip field, which may be absent or null.
 */
package com.velvenor.xplus.data.remote.remoteDtos

data class UserIpResponse(
    val ip: String?
)
