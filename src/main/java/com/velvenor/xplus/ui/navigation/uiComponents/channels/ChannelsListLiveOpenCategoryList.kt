/*
 * A key handler for the live channel list that reveals the category column by setting the live
 * section controller's open flag. The boolean result reports whether it made that change.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController

class ChannelsListLiveOpenCategoryList constructor(
        private val controller: LiveSectionController
) : Function0<Boolean> {
    /**
     * Only opens the list: returns true when it opened it, and false with no change when it was
     * already open.
     */
    override fun invoke(): Boolean {
        return if (controller.isLiveCategoryListOpened.value) {
            false
        } else {
            controller.isLiveCategoryListOpened.value = true
            true
        }

    }
}
