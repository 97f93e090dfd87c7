/*
 * Builds one row of the live channel list for a lazy list: it finds the channel at the row index,
 * reads drawer visibility, focus, selection and lite-mode state, and passes them to ChannelCard.
 * Each key and focus event of the card is bound to its own small callable object, built anew on
 * every composition. Each object gets the controllers, channel, index, channels state or focus
 * helpers it needs. So the row class only wires shared state into handlers and holds no state of
 * its own.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.velvenor.xplus.ui.navigation.NavigationViewModel
import com.velvenor.xplus.ui.navigation.controllers.DrawerController
import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

/**
 * Renders one live channel row at the given index. The index must be valid for focusRequesters,
 * or the lookup throws.
 */
internal class ChannelsListLiveItem(
    private val channels: MutableState<List<ChannelUiDto>>,
    private val liveSectionController: LiveSectionController,
    private val focusRequesters: List<FocusRequester>,
    private val drawerController: DrawerController,
    private val viewModel: NavigationViewModel,
    private val focusManager: FocusManager,
) : @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The list can shrink (a category change empties it first) before the lazy list drops this
        // row; such a row draws nothing.
        val channel = channels.value.getOrNull(index) ?: return

        // Taken after the getOrNull guard, so a row past the end of channels returns before this
        // index lookup.
        val focusRequester = focusRequesters[index]
        val isDrawerVisible = drawerController.isDrawerVisible
        // Traced values: index 0 gives 10 % 1 = 0, so 1f; index 3 gives 10 % 4 = 2, so 1/3; any
        // index of 10 or more gives 10 % (index + 1) = 10, so 1/11. For a non-negative index the
        // divisor is at least 1.
        val alpha = 1f / (10 % (index + 1) + 1)
        val focusItemId = liveSectionController.liveListCurrentFocusItemId
        // Images show only while the lite-mode flow holds false, and collectAsState recomposes the
        // row when that flow changes.
        val isWithImage = !viewModel.liteModeFLow.collectAsState().value
        // The selected-channel holder itself is passed to the card, not its current value.
        val playingItemId = liveSectionController.selectedChannelId
        ChannelCard(
            externalFocusRequester = focusRequester,
            channel = channel,
            isListOpened = isDrawerVisible,
            focusItemId = focusItemId,
            currentProgress = alpha,
            hasRecord = true,
            isWithImage = isWithImage,
            onFocusChanged = ChannelsListLiveSetFocusItem(liveSectionController),
            selectedChannelId = playingItemId,
            // The card itself flips the favourite (channel.onChangeFavorite) after this call.
            onLongPress = ChannelsListLiveNoOp,
            onLeftPressed = ChannelsListLiveOpenCategoryList(liveSectionController),
            onRightPressed = ChannelsListLiveChannelSelected(liveSectionController, channel),
            onDownPressed = ChannelsListLiveLastItemFocus(index, channels, focusManager, viewModel, focusRequesters),
            onUpPressed = ChannelsListLiveFirstItemFocus(channels, index, focusManager, viewModel, focusRequesters),
            onSelected = ChannelsTvListLivePlayChannel(liveSectionController, channel, index, drawerController),
        )
    }
}
