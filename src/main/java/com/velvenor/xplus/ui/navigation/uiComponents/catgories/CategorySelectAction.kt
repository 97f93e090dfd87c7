/*
 * Serves as the onSelected callback for one category. It opens the live channel list and points
 * the controller at this category, loading channels only when the category changes.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.catgories

import com.velvenor.xplus.domain.models.Category
import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController

class CategorySelectAction(private val controller: LiveSectionController, private val category: Category): () -> Unit{
    override fun invoke() {
        controller.isLiveChannelListOpened.value = true
        // Selecting the current category again skips the reload.
        if (controller.selectedCategoryId.intValue != category.id) {
            controller.getChannelsOfCategory(category.id)
            controller.selectedCategoryId.intValue = category.id
        }
        controller.liveListCurrentFocusItemId = category.id
    }
}
