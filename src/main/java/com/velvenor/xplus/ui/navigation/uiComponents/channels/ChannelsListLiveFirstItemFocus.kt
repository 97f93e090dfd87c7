/*
 * Wraps focus from the first live channel row to the last. Built for index 0, it clears focus,
 * scrolls the live channels column to the last item in the view model's coroutine scope, requests
 * focus on that item's requester and returns true. Built for any other index, it returns false and
 * does nothing.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewModelScope

import com.velvenor.xplus.ui.navigation.NavigationViewModel
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

import kotlinx.coroutines.launch

class ChannelsListLiveFirstItemFocus constructor(
        private val channels: MutableState<List<ChannelUiDto>>,
        private val index: Int,
        private val focusManager: FocusManager,
        private val viewModel: NavigationViewModel,
        private val focusRequesters: List<FocusRequester>
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Read once when invoked, so the coroutine uses the list size from the moment of the key
        // press.
        val lastIndex=channels.value.lastIndex
        // Wrap focus from the first item to the last one
        return if (index == 0) {
            focusManager.clearFocus(true)
            // scrollToItem suspends, so it runs in a coroutine, and the focus request comes after
            // it so the target row has been scrolled to.
            viewModel.viewModelScope.launch {
               viewModel.liveSectionController.channelsColumnState.scrollToItem(lastIndex
                       , 0)
                focusRequesters[lastIndex].requestFocus()

            }
            true
        } else false

    }

}
