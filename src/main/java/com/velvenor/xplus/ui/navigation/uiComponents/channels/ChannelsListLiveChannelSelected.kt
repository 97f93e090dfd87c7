/*
 * Handles selecting a live channel row: for the already selected channel it closes the category
 * list.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

class ChannelsListLiveChannelSelected constructor(
        private val controller: LiveSectionController,
        private val channel: ChannelUiDto
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return if (controller.selectedChannelId.value == channel.channelId) {
            // Returns whether the list had been open, e.g. open gives true, already closed gives
            // false; other channels always give false.
            val wasOpened = controller.isLiveCategoryListOpened.value
            controller.isLiveCategoryListOpened.value = false
            return wasOpened
        } else false


    }
}
