/*
 * Draws the sticky header of the live channel list, labelled with the name of the selected
 * category and given the shared channel list state.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

internal class ChannelsTvListLiveStickyHeader(
    private val liveSectionController: LiveSectionController,
    private val channels: MutableState<List<ChannelUiDto>>,
) : @Composable (TvLazyListItemScope) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: TvLazyListItemScope) {
        val selectedCategoryId = liveSectionController.selectedCategoryId
        // first throws when no category id matches, including on an empty list. runCatching turns
        // that into null, so the header shows "N/A".
        val categoryName =
            runCatching {
                liveSectionController.categories.value.first {
                    it.id == selectedCategoryId.value
                }
            }.getOrNull()?.name ?: "N/A"
        ChannelsMenuHeader(
            categoryName = categoryName,
            channels = channels,
        )
    }
}
