/*
 * Wraps one favourite channel id read from the JSON key stream_id.
 */
package com.velvenor.xplus.data.remote.remoteDtos

import com.google.gson.annotations.SerializedName

data class FavoriteId(
    @SerializedName("stream_id")
    val channelId:Long
)
