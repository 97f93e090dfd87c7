/*
 * Stores a given channel id as the live list's current focus item by assigning it straight to the
 * live section controller.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController

private class ChannelsTvListLiveFocusSetter(
    private val liveSectionController: LiveSectionController,
) : (ChannelId) -> Unit {
    override fun invoke(channelId: ChannelId) {
        liveSectionController.liveListCurrentFocusItemId = channelId
    }
}
