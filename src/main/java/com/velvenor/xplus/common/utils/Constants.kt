/*
 * Fixed app identity strings, the encryption key and feature switches that the rest of the app
 * reads; both switch functions always return true.
 */
package com.velvenor.xplus.common.utils

object Constants {
    const val APP_NAME = "XPlus"
    const val DEVICE_TYPE = "android_tv"
    /**
     * Default MAC for RetrofitWrapper; the repository passes the device's own.
     */
    val MAC_ADDRESS: String? = null
    /**
     * Shown in the settings when no activation code is stored.
     */
    const val ACTIVE_CODE = ""
    /**
     * AES key of EncryptionManager, shared with the backend (16 ASCII bytes).
     */
    const val ENCRYPTION_KEY = "Vx7pQ2mL9sT4wZ1k"

    fun isWithPipPLayer() = true

    fun isWithQrCodes() = true
}
