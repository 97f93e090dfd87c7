/*
 * Handles a long press on one favourite row. It holds the list state and the row's index and
 * channel, and it moves focus before asking the favourite section controller to remove the
 * channel.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

import com.velvenor.xplus.ui.navigation.controllers.FavoriteSectionController
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

class ChannelsListFavoriteRemove constructor(
        private val channels: MutableState<List<ChannelUiDto>>,
        private val focusManager: FocusManager,
        private val index: Int,
        private val favoriteSectionController: FavoriteSectionController,
        private val channel: ChannelUiDto
) : Function0<Unit> {
    /**
     * Long press on a favourite row: focus moves to the row that takes its place (the one above
     * for the last row), then the channel leaves the favourites.
     */
    override fun invoke() {
        // Focus moves first, while the row still exists. Only the bottom row matches lastIndex;
        // for example, index 4 of 5 rows moves Up and every other row moves Down.
        focusManager.moveFocus(if (index == channels.value.lastIndex) FocusDirection.Up else FocusDirection.Down)
        favoriteSectionController.removeFromFavorite(channel)
    }
}
