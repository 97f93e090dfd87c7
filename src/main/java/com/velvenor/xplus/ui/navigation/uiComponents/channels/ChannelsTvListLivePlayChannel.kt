/*
 * Handles selecting a live channel row. If the row's channel is already selected, it replays it
 * and hides the drawer. Otherwise it switches the EPG to that channel, plays it and records it as
 * selected with no EPG entry.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import com.velvenor.xplus.ui.navigation.controllers.DrawerController
import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

internal class ChannelsTvListLivePlayChannel(
    private val liveSectionController: LiveSectionController,
    private val channel: ChannelUiDto,
    private val index: Int,
    private val drawerController: DrawerController,
) : () -> Unit {
    override fun invoke() {
        // Both must hold: the channel is already selected and selectedEpgId is -1. A selected
        // channel with any other EPG id, say 5, takes the else path.
        val currentChannelIdNotPlayedFromEpgIsCurrentlyOpened =
            liveSectionController.selectedChannelId.value == channel.channelId &&
                liveSectionController.selectedEpgId.value == -1
        if (currentChannelIdNotPlayedFromEpgIsCurrentlyOpened) {
            // In this branch selectedChannelId already equals this channel and selectedEpgId is
            // already -1, so neither is reassigned; focus is moved onto the channel.
            liveSectionController.playNewChannel(
                channel = channel,
                channelIndex = index,
            )
            drawerController.vanishDrawer()
            liveSectionController.liveListCurrentFocusItemId = channel.channelId
        } else {
            // The EPG is switched before playback starts, and both selection fields are reset only
            // after playNewChannel returns.
            liveSectionController.changeChannelsEpg(channel = channel)
            liveSectionController.playNewChannel(
                channel = channel,
                channelIndex = index,
            )
            liveSectionController.selectedEpgId.value = -1
            liveSectionController.selectedChannelId.value = channel.channelId
        }
    }
}
