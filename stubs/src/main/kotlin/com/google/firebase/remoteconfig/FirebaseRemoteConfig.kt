// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served by the
// registry) and for the Firebase server behind it: fetchAndActivate() reads the key/value pairs
// from the JSON file named by the system property xplus.remoteconfig.file and activates them.
// Tasks come from the served play-services-tasks, so listeners without an executor run on the
// main thread.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import java.io.File
import java.io.FileNotFoundException

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

class FirebaseRemoteConfig private constructor() {
    @Volatile
    private var activeValues: Map<String, String> = emptyMap()

    /** Accepted; every fetch reads the file anew. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /**
     * Completes with true when the activated values differ from the previous ones, or fails with
     * the exception when the property is unset, the file is missing or it is not a JSON object.
     * Strings and booleans are stored as their text, nested objects/arrays as their JSON text.
     */
    fun fetchAndActivate(): Task<Boolean> = try {
        val path = System.getProperty(FILE_PROPERTY)
            ?: throw FileNotFoundException("system property $FILE_PROPERTY is not set")
        val values = JsonParser.parseString(File(path).readText()).asJsonObject.entrySet()
            .associate { (key, value) -> key to if (value.isJsonPrimitive) value.asString else value.toString() }
        val changed = values != activeValues
        activeValues = values
        // The task is already complete when returned, because the file is read on the calling
        // thread; the real fetch runs in the background against the server.
        Tasks.forResult(changed)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    /** "" for a missing key. */
    fun getString(key: String): String = activeValues[key] ?: ""

    /** false for a missing key or a value that is not a boolean word ("true", "1", "yes", "on", ...). */
    fun getBoolean(key: String): Boolean = activeValues[key]?.lowercase() in TRUE_VALUES

    companion object {
        private const val FILE_PROPERTY = "xplus.remoteconfig.file"
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        /**
         * Created without any FirebaseApp, unlike the real getInstance, which throws
         * IllegalStateException when the default app has not been initialized.
         */
        private val defaultInstance by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = defaultInstance
    }
}
