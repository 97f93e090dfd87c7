package com.velvenor.xplus.data.repo

import com.velvenor.xplus.domain.models.Channel
import com.velvenor.xplus.domain.models.ChannelWithEpg
import com.velvenor.xplus.domain.models.Epg

/**
 * Positional arguments must match the ChannelWithEpg constructor order. The whole epgs map is
 * passed unfiltered.
 */
fun Channel.toChannelWithEpg(
    categoryName: String,
    epgs: Map<Int, List<Epg>>,
    onChangeFavorite: (Long?, Boolean) -> Unit
): ChannelWithEpg {
    return ChannelWithEpg(
        channelId,
        categoryId,
        number,
        categoryName,
        streamTitle,
        streamIcon,
        streamUrl,
        epgs,
        isFavorite,
        onChangeFavorite
    )
}
