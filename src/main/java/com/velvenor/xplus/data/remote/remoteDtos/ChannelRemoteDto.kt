/*
 * Holds one channel parsed by Gson from JSON and exposes it as the Channel domain type;
 * SerializedName maps the snake_case keys to its properties.
 */
package com.velvenor.xplus.data.remote.remoteDtos

import com.google.gson.annotations.SerializedName
import com.velvenor.xplus.domain.models.Channel

/**
 * isFavorite and isBlocked are var, so later code can set them after parsing.
 */
data class ChannelRemoteDto(
    @SerializedName("num")
override val number: Int,
    @SerializedName("id")
override val channelId: Long,
override val type: Int,
    @SerializedName("category_id")
override val categoryId: Int,
    @SerializedName("stream_display_name")
override val streamTitle: String,
    @SerializedName("stream_icon")
override val streamIcon: String,
    @SerializedName("stream_url")
override val streamUrl: String,
    @SerializedName("epg_id")
override val epgId: Int,
override var isFavorite: Boolean = false,
override var isBlocked: Boolean = false
):Channel
