/*
 * Concrete copy of any SettingModel that Gson can store, so settings coming from another
 * implementation can be saved as JSON.
 */
package com.velvenor.xplus.data.local.localDto

import com.velvenor.xplus.domain.models.SettingModel

/**
 * Stored as JSON by PrefHelper, so renaming a field loses saved values.
 */
data class SettingModelLocalDto(
    override val language: String,
    override val firebaseLink: String,
    override val remoteControlId: String,
    override val remoteControlAndroidQrCode: String,
    override val remoteControlIosQrCode: String,
    override val androidQrCode: String,
    override val firstSubCode: String,
    override val iosQrCode: String,
    override val secondSubCode: String,
    override val categoryPassword: String
) : SettingModel {
    /**
     * The copy reads each of the ten properties once; later changes to the source object do not
     * reach it.
     */
    companion object {
        fun fromSettingModel(setting: SettingModel) = with(setting) {
            // Arguments are positional and all Strings, so reordering the constructor parameters
            // still compiles but puts values into the wrong fields.
            SettingModelLocalDto(
                language,
                firebaseLink,
                remoteControlId,
                remoteControlAndroidQrCode,
                remoteControlIosQrCode,
                androidQrCode,
                firstSubCode,
                iosQrCode,
                secondSubCode,
                categoryPassword
            )
        }
    }
}
