package com.velvenor.xplus.data.remote.remoteDtos.login

/**
 * Parsed with Gson from the login answer's data; success and message are set by the repository.
 * expDate is the expiry in seconds.
 */
data class LoginResponse(
    val username: String?,
    val password: String?,
    val hostName: String,
    var success: Boolean?,
    var message: String?,
    val port: String?,
    val expDate: String?
)
