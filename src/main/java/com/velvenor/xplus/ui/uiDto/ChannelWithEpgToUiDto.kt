package com.velvenor.xplus.ui.uiDto

import com.velvenor.xplus.domain.models.ChannelWithEpg

/**
 * Same fields; the favourite callback stays the channel's own, so a toggle on the row reaches
 * whoever built the ChannelWithEpg.
 */
fun ChannelWithEpg.toChannelUidDto() = ChannelUiDto(
    channelId = channelId,
    categoryId = categoryId,
    number = number,
    categoryName = categoryName,
    streamTitle = streamTitle,
    streamIcon = streamIcon,
    streamUrl = streamUrl,
    epgs = epgs,
    isFavorite = isFavorite,
    onChangeFavorite = onChangeFavorite
)
