package com.velvenor.xplus.ui.navigation.uiComponents.channels

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.velvenor.xplus.ui.navigation.NavigationViewModel
import com.velvenor.xplus.ui.navigation.controllers.DrawerController
import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

/**
 * Renders one live channel row at the given index. The index must be valid for both channels and
 * focusRequesters, or the lookups throw.
 */
private class ChannelsListLiveItem(
    private val channels: MutableState<List<ChannelUiDto>>,
    private val liveSectionController: LiveSectionController,
    private val focusRequesters: List<FocusRequester>,
    private val drawerController: DrawerController,
    private val viewModel: NavigationViewModel,
    private val focusManager: FocusManager,
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val channel = channels.value[index]

        val isFocus = liveSectionController.liveListCurrentFocusItemId
        val focusRequester = focusRequesters[index]
        val isDrawerVisible = drawerController.isDrawerVisible
        // Fades rows by position. Index 0 gives 1/(0+1) = 1.0, index 2 gives 1/(1+1) = 0.5, and
        // index 3 gives 1/(2+1) ≈ 0.33.
        val alpha = 1f / (10 % (index + 1) + 1)
        val focusItemId = liveSectionController.liveListCurrentFocusItemId
        // The card receives the inverse of the flow's current value.
        val liteMode = !viewModel.liteModeFLow.collectAsState().value
        val playingItemId = liveSectionController.selectedChannelId
        // goUp and goDown wrap around. In a list of four, moving index 0 up puts it at index 3,
        // and moving index 3 down puts it at index 0. Each writes the new list back before moving
        // focus and persisting the order.
        ChannelCard(
            focusRequester = focusRequester,
            channel = channel,
            isDrawerVisible = isDrawerVisible,
            focusItemId = focusItemId,
            alpha = alpha,
            isCurrentlySelectedEpg = true,
            liteMode = liteMode,
            setFocusItemId = {},
            playingItemId = playingItemId,
            setCurrentChannelFavourite =
                liveSectionController::setChannelAsFavourite,
            removeChannelFromFavourite =
                liveSectionController::removeChannelFromFavourite,
            getEPg = {
                liveSectionController.changeChannelsEpg(channel)
            },
            goUp = {
                val isFirst = index == 0
                val state = channels.value.toMutableList()
                val oldChannel = state.removeAt(index)
                val newIndex = if (isFirst) state.size else index - 1
                state.add(newIndex, oldChannel)
                channels.value = state.toList()
                focusManager.moveFocus(FocusDirection.Up)
                viewModel.updateFavouriteChannelPosition(source = state)
            },
            goDown = {
                val isLast = index == channels.value.size - 1
                val state = channels.value.toMutableList()
                val oldChannel = state.removeAt(index)
                val newIndex = if (isLast) 0 else index + 1
                state.add(newIndex, oldChannel)
                channels.value = state.toList()
                focusManager.moveFocus(FocusDirection.Down)
                viewModel.updateFavouriteChannelPosition(source = state)
            },
            playChannel = {
                val currentChannelIdNotPlayedFromEpgIsCurrentlyOpened =
                    liveSectionController.selectedChannelId.value == channel.channelId &&
                        liveSectionController.selectedEpgId.value == -1
                if (currentChannelIdNotPlayedFromEpgIsCurrentlyOpened) {
                    // This channel is already selected and was not started from EPG, so replay it,
                    // hide the drawer and keep focus on it.
                    liveSectionController.playNewChannel(
                        channel = channel,
                        indexInCurrentCategory = index,
                    )
                    drawerController.vanishDrawer()
                    liveSectionController.liveListCurrentFocusItemId = channel.channelId
                } else {
                    liveSectionController.changeChannelsEpg(selectedChannel = channel)
                    liveSectionController.playNewChannel(
                        channel = channel,
                        indexInCurrentCategory = index,
                    )
                    // After this branch the channel is selected with no EPG entry, so the next
                    // press takes the first branch.
                    liveSectionController.selectedEpgId.value = -1
                    liveSectionController.selectedChannelId.value = channel.channelId
                }
            },
        )
    }
}
