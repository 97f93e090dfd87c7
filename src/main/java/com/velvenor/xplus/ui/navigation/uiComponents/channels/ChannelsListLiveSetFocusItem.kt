/*
 * Stores the id of the live channel row that gained focus in the controller, replacing any earlier
 * id.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController

class ChannelsListLiveSetFocusItem constructor(
        private val controller: LiveSectionController
) : Function1<Long, Unit> {
    override fun invoke(channelId: Long) {
        controller.liveListCurrentFocusItemId = channelId
    }
}
