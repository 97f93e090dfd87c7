/*
 * Request body serialized by Moshi as a streams array, whose elements carry category_id, stream_id
 * and stream_type.
 */
package com.velvenor.xplus.data.remote.remoteDtos

import com.velvenor.xplus.domain.models.Channel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BulkFavouritesRequest(
    val streams: List<Stream>
) {
    @JsonClass(generateAdapter = true)
    data class Stream(
        @Json(name = "category_id")
        val categoryId: Int,
        @Json(name = "stream_id")
        val streamId: Long,
        @Json(name = "stream_type")
        val streamType: String
    )

    companion object {
        /**
         * Each channel maps, in list order, to a Stream built from its categoryId and channelId,
         * and every entry gets stream_type "live". An empty channel list gives an empty streams
         * array.
         */
        fun fromChannels(channels: List<Channel>): BulkFavouritesRequest {
            return BulkFavouritesRequest(
                streams = channels.map {
                    Stream(
                        categoryId = it.categoryId,
                        streamId = it.channelId,
                        streamType = "live"
                    )
                }
            )
        }
    }
}
