package com.velvenor.xplus.data.local.localDto

/**
 * Device identification, stored as JSON by PrefHelper.
 */
data class DeviceUniqueData(
    val mac: String,
    val deviceId2: String,
    val appName: String,
    val deviceType: String,
    val streamType: String,
    val appVersion: String
)
