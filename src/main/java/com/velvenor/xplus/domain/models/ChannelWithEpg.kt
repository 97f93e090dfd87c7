/*
 * Channel details plus EPG lists keyed by Int; onChangeFavorite takes the channel id and the new
 * favorite state.
 */
package com.velvenor.xplus.domain.models

open class ChannelWithEpg(
    val channelId: Long,
    val categoryId: Int,
    val number: Int,
    val categoryName: String,
    val streamTitle: String,
    val streamIcon: String,
    val streamUrl: String,
    val epgs: Map<Int, List<Epg>>,
    var isFavorite: Boolean,
    val onChangeFavorite: (id: Long, isFavorite: Boolean) -> Unit
)
