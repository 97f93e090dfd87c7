/*
 * Wraps focus from the last live channel row to the first. At the last index it clears focus,
 * scrolls the column to item 0, focuses the first requester and returns true; other rows return
 * false. Errors are caught: a failed scroll skips the focus request, and a failed focus request is
 * ignored.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewModelScope

import com.velvenor.xplus.ui.navigation.NavigationViewModel
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

import kotlinx.coroutines.launch

class ChannelsListLiveLastItemFocus constructor(
        private val index: Int,
        private val channels: MutableState<List<ChannelUiDto>>,
        private val focusManager: FocusManager,
        private val viewModel: NavigationViewModel,
        private val focusRequesters: List<FocusRequester>
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Wrap focus from the last item back to the first one
        return if (index == channels.value.lastIndex) {
            focusManager.clearFocus(true)
            viewModel.viewModelScope.launch {
                if (runCatching { viewModel.liveSectionController.channelsColumnState.scrollToItem(0, 0) }.isFailure)
                    return@launch
                runCatching { focusRequesters[0].requestFocus() }
            }
            true
        } else false

    }

}
