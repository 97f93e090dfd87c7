/*
 * Builds one row of the favourites list for a TV lazy list, passing the channel, focus id,
 * selection holder and lite-mode setting to FavoriteChannelCard. A focus change writes this row's
 * channel id into the favourite controller. Left returns false, and right and long press do
 * nothing. Select only hides the drawer when this channel is already playing; otherwise it starts
 * the channel and marks it selected.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.tv.foundation.ExperimentalTvFoundationApi
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.velvenor.xplus.ui.navigation.NavigationViewModel
import com.velvenor.xplus.ui.navigation.controllers.DrawerController
import com.velvenor.xplus.ui.navigation.controllers.FavoriteSectionController
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

@OptIn(ExperimentalTvFoundationApi::class)
internal class ChannelsTvListFavoriteItem(
    private val channels: MutableState<List<ChannelUiDto>>,
    private val favoriteSectionController: FavoriteSectionController,
    private val viewModel: NavigationViewModel,
    private val drawerController: DrawerController,
) : @Composable (TvLazyListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: TvLazyListItemScope,
        index: Int,
    ) {
        // The list can shrink (a favourite removed) before the lazy list drops this row; such a
        // row draws nothing.
        val channel = channels.value.getOrNull(index) ?: return

        // Remembered per item and starts false.
        val isListOpened = remember { mutableStateOf(false) }

        // Read once per composition; the onFocusChanged handler below writes this row's id into
        // the same holder.
        val focusItemId = favoriteSectionController.focusItemId.value
        val isWithImage = !viewModel.liteModeFLow.collectAsState().value
        // Passed as the holder itself, not its current value.
        val playingItemId = favoriteSectionController.selectedChannelId

        FavoriteChannelCard(
            channel = channel,
            isListOpened = isListOpened,
            focusItemId = focusItemId,
            currentProgress = 0f,
            hasRecord = true,
            onFocusChanged = {
                favoriteSectionController.focusItemId.value = channel.channelId
            },
            isWithImage = isWithImage,
            selectedChannelId = playingItemId,
            onLongPress = ChannelsListLiveNoOp,
            onLeftPressed = { false },
            onRightPressed = ChannelsListLiveNoOp,
            onSelected = {
                val channelIsAlreadyPlayed =
                    favoriteSectionController.playingChannelFlow.value?.channelId == channel.channelId
                if (channelIsAlreadyPlayed) {
                    // A null playingChannelFlow value never matches, so that channel plays. A match
                    // only hides the drawer and does not restart playback.
                    drawerController.vanishDrawer()
                } else {
                    // selectedChannelId is assigned only after playNewChannel returns. Unlike the
                    // live list's play path, selectedEpgId is not touched here.
                    favoriteSectionController.playNewChannel(channel)
                    favoriteSectionController.selectedChannelId.value = channel.channelId
                }
            },
        )
    }
}
