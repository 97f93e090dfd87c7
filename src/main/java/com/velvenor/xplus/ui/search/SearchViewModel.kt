/*
 * Keeps channel search results as Compose state and forwards favourite toggles and drawer actions.
 * searchChannelByName runs the search use case in viewModelScope and writes the returned list into
 * _searchResults, which the UI reads through searchResults. Coroutines in viewModelScope end when
 * the ViewModel is cleared. Both drawer methods go through the shared NavigationViewModel's
 * drawerController.
 */
package com.velvenor.xplus.ui.search

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvenor.xplus.domain.models.Channel
import com.velvenor.xplus.domain.useCase.SearchChannelsByNameUseCase
import com.velvenor.xplus.domain.useCase.UpdateChannelFavoriteStateUseCase
import com.velvenor.xplus.ui.navigation.NavigationViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchViewModel(
    private val searchChannelsByNameUseCase: SearchChannelsByNameUseCase,
    val updateChannelFavoriteStateUseCase: UpdateChannelFavoriteStateUseCase,
    private val navigationViewModel: NavigationViewModel,
) : ViewModel() {

    private val _searchResults: MutableState<List<Channel>> = mutableStateOf(emptyList())
    val searchResults: MutableState<List<Channel>> = _searchResults

    init {
        Log.d("llll", "init search view model")
    }

    /**
     * Null until the first search, so the first cancel call does nothing.
     */
    private var searchJob: Job? = null

    fun searchChannelByName(name: String) {
        // A new search cancels the one before it, so an older query's results never replace a
        // newer one's.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _searchResults.value = searchChannelsByNameUseCase(name)
        }
    }

    fun updateChannelFavoriteState(channel: Channel) {
        viewModelScope.launch {
            // Flips the flag on the given Channel object itself, then stores the new value by
            // channelId; for example, false becomes true and true is passed on.
            channel.isFavorite = !channel.isFavorite
            updateChannelFavoriteStateUseCase(channel.channelId, channel.isFavorite)
        }
    }
    fun vanishDrawer() {
        navigationViewModel.drawerController.vanishDrawer()
    }

    /**
     * Calls the same drawerController method as vanishDrawer.
     */
    fun closeDrawer() {
        navigationViewModel.drawerController.vanishDrawer()
    }

    override fun onCleared() {
        Log.d("llll", "clear search view model")
        super.onCleared()
    }


}
