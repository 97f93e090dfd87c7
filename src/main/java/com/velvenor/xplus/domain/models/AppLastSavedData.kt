/*
 * Holds the last-viewed category, channel, scroll positions, stream and controller flag, and turns
 * them into and out of a JSON string with Gson.
 */
package com.velvenor.xplus.domain.models

import com.google.gson.Gson

data class AppLastSavedData(
    var lastAccessedCategoryId: Int,
    var lastAccessedChannelId: Long,
    var categoryFirstVisibleItem: Int,
    var channelFirstVisibleItem: Int,
    var lastPlayedStream: String,
    var hasOpenedController: Boolean
) {
    fun toRawString(): String {
        return Gson().toJson(this)
    }

    companion object {
        /**
         * Reverses toRawString, so the input must be JSON in that same shape.
         */
        fun fromRawString(data: String): AppLastSavedData {
            return Gson().fromJson(data, AppLastSavedData::class.java)
        }
    }
}
