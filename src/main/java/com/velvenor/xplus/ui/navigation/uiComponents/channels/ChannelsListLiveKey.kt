/*
 * Maps a row index to that row's channelId, for use as a per-row key; the index must lie within
 * the current list.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import androidx.compose.runtime.MutableState

import com.velvenor.xplus.ui.uiDto.ChannelUiDto

class ChannelsListLiveKey constructor(
        private val channels: MutableState<List<ChannelUiDto>>
) : Function1<Int, Long> {
    override fun invoke(index: Int): Long {
        return channels.value[index].channelId
    }

}
