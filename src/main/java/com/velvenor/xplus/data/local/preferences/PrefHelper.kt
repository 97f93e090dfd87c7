/*
 * Typed access to the XPlusPref SharedPreferences file. Flags are stored as booleans, plain values
 * as strings and whole objects as Gson JSON, under the keys listed in the companion. Object
 * getters dereference the stored string with !!, so reading a key never written throws
 * NullPointerException before any parsing. The error list and the string getters fall back to an
 * empty list or null instead. All writes go through the core-ktx edit block, which applies
 * asynchronously.
 */
package com.velvenor.xplus.data.local.preferences

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvenor.xplus.data.local.localDto.DeviceUniqueData
import com.velvenor.xplus.data.local.localDto.SettingModelLocalDto
import com.velvenor.xplus.domain.models.AppLastSavedData
import com.velvenor.xplus.domain.models.AppUpdateData
import com.velvenor.xplus.domain.models.MediaPLayerLinkData
import com.velvenor.xplus.domain.models.StreamError

/**
 * SharedPreferences behind PrefManager. The object getters throw when nothing is stored, and
 * PrefManager decides the fallback.
 */
class PrefHelper(context: Context) {
    private val preferences = context.getSharedPreferences("XPlusPref", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Gson builds the object by reflection from JSON field names, so stored JSON must match the
     * class's current fields; unknown fields are skipped and missing ones keep JVM defaults.
     */
    private fun <T> getObject(key: String, type: Class<T>): T =
        gson.fromJson(preferences.getString(key, null)!!, type)

    private fun putObject(key: String, value: Any) = preferences.edit { putString(key, gson.toJson(value)) }

    fun isErrorActive() = preferences.getBoolean(ERROR_ACTIVE, false)

    fun setErrorActive(state: Boolean) = preferences.edit { putBoolean(ERROR_ACTIVE, state) }

    fun getLiteModeState() = preferences.getBoolean(LITE_MODE, false)

    fun setLiteModeState(state: Boolean) = preferences.edit { putBoolean(LITE_MODE, state) }

    fun getColumnType() = preferences.getBoolean(COLUMN_TYPE, false)

    fun setColumnType(state: Boolean) = preferences.edit { putBoolean(COLUMN_TYPE, state) }

    /**
     * This value is written with the type's own toRawString and read back with fromRawString, not
     * through Gson.
     */
    fun getAppLastSavedData() = AppLastSavedData.fromRawString(preferences.getString(LAST_SAVED_DATA, null)!!)

    fun setAppLastSavedData(data: AppLastSavedData) =
        preferences.edit { putString(LAST_SAVED_DATA, data.toRawString()) }

    fun getDeviceUniqueData() = getObject(DEVICE_UNIQUE_DATA, DeviceUniqueData::class.java)

    fun setDeviceUniqueData(data: DeviceUniqueData) = putObject(DEVICE_UNIQUE_DATA, data)

    fun getUpdateData() = getObject(UPDATE_DATA, AppUpdateData::class.java)

    fun setUpdateData(data: AppUpdateData) = putObject(UPDATE_DATA, data)

    fun getSettingsModel() = getObject(SETTINGS, SettingModelLocalDto::class.java)

    fun setSettingsModel(data: SettingModelLocalDto) = putObject(SETTINGS, data)

    fun getMediaPLayerLinkData() = getObject(MEDIA_PLAYER_LINK_DATA, MediaPLayerLinkData::class.java)

    fun setMediaPLayerLinkData(data: MediaPLayerLinkData) = putObject(MEDIA_PLAYER_LINK_DATA, data)

    /**
     * Stream hosts for a host key, from the stored Remote Config "ips" JSON (host key -> list).
     */
    fun getHosts(key: String): List<String> {
        // The anonymous TypeToken subclass keeps the generic Map<String, List<String>> type, which
        // a plain class literal would erase.
        val type = object : TypeToken<Map<String, List<String>>>() {}.type
        val hosts: Map<String, List<String>> = gson.fromJson(preferences.getString(HOSTS, null)!!, type)
        // Example: with {"a":["h1","h2"]} stored, key a gives [h1, h2], while key b has no entry
        // and the !! throws NullPointerException.
        return hosts[key]!!
    }

    /**
     * The text is saved as given without parsing, so malformed JSON shows up only when getHosts
     * reads it.
     */
    fun setHosts(hosts: String) = preferences.edit { putString(HOSTS, hosts) }

    fun getErrorList(): List<StreamError> {
        val type = object : TypeToken<List<StreamError>>() {}.type
        // A missing list gives an empty list; stored text that is not a JSON array still throws
        // from Gson.
        return preferences.getString(STREAM_ERRORS, null)?.let { gson.fromJson<List<StreamError>>(it, type) }
            ?: emptyList()
    }

    /**
     * Stores the given list as the whole error list: callers pass the stored errors plus the new ones.
     */
    fun addStreamErrors(streamErrors: List<StreamError>) = putObject(STREAM_ERRORS, streamErrors)

    /**
     * After removal, getErrorList returns an empty list.
     */
    fun deleteErrors() = preferences.edit { remove(STREAM_ERRORS) }

    fun getActivationCode(): String? = preferences.getString(ACTIVATION_CODE, null)

    /**
     * A null code removes the key, so getActivationCode returns null again.
     */
    fun setActivationCode(code: String?) = preferences.edit { putString(ACTIVATION_CODE, code) }

    fun getBaseUrl(): String? = preferences.getString(BASE_URL, null)

    fun setBaseUrl(url: String?) = preferences.edit { putString(BASE_URL, url) }

    fun getErrorUrl(): String? = preferences.getString(ERROR_URL, null)

    fun setErrorUrl(url: String?) = preferences.edit { putString(ERROR_URL, url) }

    fun getFireBaseToken(): String? = preferences.getString(FIREBASE_TOKEN, null)

    fun setFireBaseToken(token: String?) = preferences.edit { putString(FIREBASE_TOKEN, token) }

    /**
     * These strings are the stored key names, so renaming one orphans whatever was saved under the
     * old name.
     */
    private companion object {
        const val ERROR_ACTIVE = "error_active"
        const val LITE_MODE = "lite_mode"
        const val COLUMN_TYPE = "column_type"
        const val LAST_SAVED_DATA = "app_last_saved_data"
        const val DEVICE_UNIQUE_DATA = "device_unique_data"
        const val UPDATE_DATA = "update_data"
        const val SETTINGS = "settings"
        const val MEDIA_PLAYER_LINK_DATA = "media_player_link_data"
        const val HOSTS = "hosts"
        const val STREAM_ERRORS = "stream_errors"
        const val ACTIVATION_CODE = "activation_code"
        const val BASE_URL = "base_url"
        const val ERROR_URL = "error_url"
        const val FIREBASE_TOKEN = "firebase_token"
    }
}
