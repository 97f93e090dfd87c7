/*
 * Holds one programme guide entry parsed by Gson, with start and stop times, linked channel ids, a
 * playback URL and an integer now_playing flag.
 */
package com.velvenor.xplus.data.remote.remoteDtos

import com.google.gson.annotations.SerializedName

data class EpgRemoteDto(
    val id: Int,
    val start: Long,
    val stop: Long,
    @SerializedName("name")
    var title: String,
    @SerializedName("original_channel_ids")
    val channelsIds: List<Long>,
    var description: String? = "",
    @SerializedName("playback_url")
    var playbackUrl: String,
    @SerializedName("now_playing")
    val isPLaying: Int
)
