/*
 * Renders one row of the favourite channels lazy list. It looks up the channel by row index in the
 * shared channels state and reads focus, selection and lite-mode state from the favourite section
 * controller and view model. It then hands all of that to FavoriteChannelCard, along with the
 * long-press, left, right and select handlers. The long-press handler is built from the same
 * channels state, index and channel as the row.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager

import com.velvenor.xplus.ui.navigation.NavigationViewModel
import com.velvenor.xplus.ui.navigation.controllers.DrawerController
import com.velvenor.xplus.ui.navigation.controllers.FavoriteSectionController
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

class ChannelsListFavoriteItem constructor(
        private val channels: MutableState<List<ChannelUiDto>>,
        private val favoriteSectionController: FavoriteSectionController,
        private val viewModel: NavigationViewModel,
        private val drawerController: DrawerController
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The list can shrink (a favourite removed) before the lazy list drops this row; such a
        // row draws nothing.
        val dto = channels.value.getOrNull(index) ?: return
        val favoriteCurrentFocusId = favoriteSectionController.focusItemId.value
        val focusManager = LocalFocusManager.current
        // Open/closed state for this row only, kept across recompositions; the card gets the
        // MutableState itself, so it can both read and change it.
        val isListOpened = remember { mutableStateOf(false) }
        // Lite mode on means no images, e.g. true gives isWithImage false; collectAsState
        // recomposes the row whenever the flow emits.
        val isWithImage = !viewModel.liteModeFLow.collectAsState().value
        // The state holder is passed rather than its value, so the card sees the later update made
        // in onSelected.
        val currentChannelId = favoriteSectionController.selectedChannelId
        FavoriteChannelCard(channel = dto,
                        isListOpened = isListOpened,
                        focusItemId = favoriteCurrentFocusId,
                        currentProgress = 0f,
                        isWithImage = isWithImage,
                        onLongPress = ChannelsListFavoriteRemove(channels,focusManager,index,favoriteSectionController,dto),
                        selectedChannelId = currentChannelId, hasRecord = true, onFocusChanged = {}, onLeftPressed = ChannelsListFavoriteOnLeftPressed, onRightPressed =ChannelsListFavoriteOnRightPressed, onSelected = {
                    if(favoriteSectionController.playingChannelFlow.value?.channelId==dto.channelId)
                        drawerController.vanishDrawer()
                    else{
                        // Reached only when another channel, or none, is playing; selecting the
                        // channel that is already playing hides the drawer instead.
                        favoriteSectionController.playNewChannel(dto)
                        // The selected id is set after playback of this channel has been
                        // requested, so the highlight moves to the row that now plays.
                        favoriteSectionController.selectedChannelId.value=dto.channelId
                    }

                })

    }

}
