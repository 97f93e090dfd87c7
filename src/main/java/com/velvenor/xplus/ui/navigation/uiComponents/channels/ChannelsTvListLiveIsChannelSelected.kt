/*
 * Reports whether the captured channel is the live section's selected channel. On a match it also
 * closes the live category list before returning true.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

private class ChannelsTvListLiveIsChannelSelected(
    private val liveSectionController: LiveSectionController,
    private val channel: ChannelUiDto,
) : () -> Boolean {
    override fun invoke(): Boolean =
        if (liveSectionController.selectedChannelId.value == channel.channelId) {
            liveSectionController.isLiveCategoryListOpened.value = false
            true
        } else {
            false
        }
}
