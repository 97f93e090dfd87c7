package com.velvenor.xplus.data.remote.remoteDtos

import com.squareup.moshi.Json

/**
 * Keys are snake_case on the wire; each error is "streamUrl$$reason".
 */
data class BulkErrors(
    val username: String,
    @Json(name = "host_username")
    val hostUsername: String,
    @Json(name = "host_password")
    val hostPassword: String,
    val errors: Array<String>,
    @Json(name = "app_name")
    val appName: String,
    val hostname: String,
    @Json(name = "base_url")
    val baseUrl: String,
    @Json(name = "device_info")
    val deviceInfo: String
)
