/*
 * Exposes PrefHelper's stored values as Kotlin properties and functions, so callers read and write
 * preferences as plain fields. Most members pass straight through to PrefHelper. appLastSavedData,
 * appUniqueData, appUpdateState and settings wrap the read in runCatching and return a default
 * when it throws, and the last three also write that default back so later reads find a stored
 * value. Because the class carries Koin's @Single, one instance is shared by everything that
 * injects it.
 */
package com.velvenor.xplus.data.local.preferences

import android.content.Context

import com.velvenor.xplus.common.utils.Constants
import com.velvenor.xplus.data.local.localDto.DeviceUniqueData
import com.velvenor.xplus.data.local.localDto.SettingModelLocalDto
import com.velvenor.xplus.domain.models.AppLastSavedData
import com.velvenor.xplus.domain.models.AppUpdateData
import com.velvenor.xplus.domain.models.MediaPLayerLinkData
import com.velvenor.xplus.domain.models.SettingModel
import com.velvenor.xplus.domain.models.StreamError

import org.koin.core.annotation.Single

@Single
class PrefManager(
    private val context: Context,
    private val prefHelper: PrefHelper,
    private val legacyPrefHelper: LegacyPrefHelper
) {

    var isErrorActive: Boolean
        get() = prefHelper.isErrorActive()
        set(value) {
            prefHelper.setErrorActive(value)
        }

    var liteModeState: Boolean
        get() = prefHelper.getLiteModeState()
        set(state) = prefHelper.setLiteModeState(state)

    var columnType: Boolean
        get() = prefHelper.getColumnType()
        set(state) = prefHelper.setColumnType(state)

    var appLastSavedData: AppLastSavedData
        get() {
            // Any exception from the read lands in getOrElse, not only a missing entry. This
            // fallback is returned but never saved, so each later read tries storage again.
            return runCatching {
                prefHelper.getAppLastSavedData()
            }.getOrElse {
                AppLastSavedData(-1, -1, 0, 0, "", false)
            }
        }
        set(data) {
            prefHelper.setAppLastSavedData(data)
        }

    val appUniqueData: DeviceUniqueData
        get() {
            return runCatching {
                prefHelper.getDeviceUniqueData()
            }.getOrElse {
                // When nothing readable is stored, the identifiers are built from the device
                // through DeviceInfoHelper and saved below. Later calls then return the saved
                // values instead of querying the device again.
                val deviceInfoHelper = DeviceInfoHelper(context)
                val data = DeviceUniqueData(
                    deviceInfoHelper.getMac(), deviceInfoHelper.getDeviceId2(),
                    Constants.APP_NAME,
                    Constants.DEVICE_TYPE,
                    "live", "2.4.6"
                )
                prefHelper.setDeviceUniqueData(data)
                data
            }
        }

    var appUpdateState: AppUpdateData
        get() {
            return runCatching {
                prefHelper.getUpdateData()
            }.getOrElse {
                // The default has every flag false and is persisted, so the next get reads it back
                // rather than rebuilding it.
                val data = AppUpdateData(
                    false, false,
                    false, false,
                    false
                )
                prefHelper.setUpdateData(data)
                data
            }
        }
        set(data) {
            prefHelper.setUpdateData(data)
        }

    val settings: SettingModelLocalDto
        get() = runCatching {
            prefHelper.getSettingsModel()
        }.getOrElse {
            val data=SettingModelLocalDto(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "0000"
            )
            // The fallback DTO is persisted like the other defaults, so later reads stop hitting
            // this branch.
            prefHelper.setSettingsModel(data)
            data
        }


    fun setSettings(settings: SettingModel) {
        prefHelper.setSettingsModel(SettingModelLocalDto.fromSettingModel(settings))
    }

    var mediaPLayerLinkData: MediaPLayerLinkData
        get() = prefHelper.getMediaPLayerLinkData()
        set(data) = prefHelper.setMediaPLayerLinkData(data)

    fun getHosts(key: String) = prefHelper.getHosts(key)

    fun setHosts(hosts: String) = prefHelper.setHosts(hosts)

    fun getErrorList() = prefHelper.getErrorList()

    fun addStreamErrors(streamErrors: List<StreamError>) = prefHelper.addStreamErrors(streamErrors)

    fun deleteErrors() = prefHelper.deleteErrors()

    /**
     * These nullable string properties hand null straight to PrefHelper, and what storing null
     * means is decided there.
     */
    var activationCode: String?
        get() {
            return prefHelper.getActivationCode()
        }
        set(value) {
            prefHelper.setActivationCode(value)
        }

    var baseUrl: String?
        get() {
            return prefHelper.getBaseUrl()
        }
        set(value) {
            prefHelper.setBaseUrl(value)
        }


    var errorUrl: String?
        get() {
            return prefHelper.getErrorUrl()
        }
        set(value) {
            prefHelper.setErrorUrl(value)
        }

    var firebaseToken: String?
        get() {
            return prefHelper.getFireBaseToken()
        }
        set(value) {
            prefHelper.setFireBaseToken(value)
        }
}
