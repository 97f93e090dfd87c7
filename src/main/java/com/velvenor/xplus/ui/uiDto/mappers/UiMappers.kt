/*
 * Maps a domain Channel to a ChannelUiDto by copying its fields one to one, while the caller
 * supplies the category name, the EPG map and the favourite-toggle callback, which are passed
 * through unchanged.
 */
package com.velvenor.xplus.ui.uiDto.mappers

import com.velvenor.xplus.domain.models.Channel
import com.velvenor.xplus.domain.models.Epg
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

fun Channel.toUiDto(
    categoryName: String,
    epgs: Map<Int, List<Epg>>,
    onChangeFavorite: (channelId: Long, isFavorite: Boolean) -> Unit
) = ChannelUiDto(
    channelId = channelId,
    number = number,
    categoryName = categoryName,
    streamTitle = streamTitle,
    streamIcon = streamIcon,
    streamUrl = streamUrl,
    isFavorite = isFavorite,
    epgs = epgs,
    categoryId = categoryId,
    onChangeFavorite = onChangeFavorite
)
