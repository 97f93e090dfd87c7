/*
 * Display data for one channel plus two Compose states that the UI observes. One state is the
 * favorite flag, flipped locally after the callback reports the change. The other is the current
 * playback source, switched between an EPG URL and the channel's own stream.
 */
package com.velvenor.xplus.ui.uiDto

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.velvenor.xplus.domain.models.Epg

data class ChannelUiDto(
    val channelId: Long,
    val categoryId: Int,
    val number: Int,
    val categoryName: String,
    val streamTitle: String,
    val streamIcon: String,
    val streamUrl: String,
    val epgs: Map<Int, List<Epg>>,
    private val isFavorite: Boolean,
    private val onChangeFavorite: (channelId: Long, isFavorite: Boolean) -> Unit
) {
    /**
     * This state is seeded once from the constructor flag and diverges after toggling; equals and
     * copy still use the constructor value.
     */
    private val _isFavoriteState = mutableStateOf(isFavorite)
    /**
     * The first value is true while an EPG URL plays, and the second is the URL itself.
     */
    private val _currentPlayingIsEpgToUrl = mutableStateOf(Pair(false, streamUrl))
    val isFavoriteState: State<Boolean>
        get() = _isFavoriteState

    val currentPlayingUrl: State<Pair<Boolean, String>>
        get() = _currentPlayingIsEpgToUrl

    fun onChangeFavorite() {
        // For example, with the state false, the callback receives (channelId, true) before the
        // local state becomes true.
        onChangeFavorite(channelId, !isFavoriteState.value)
        _isFavoriteState.value = !_isFavoriteState.value
    }

    fun playEpg(epgUrl: String) {
        _currentPlayingIsEpgToUrl.value = Pair(true, epgUrl)
    }

    fun playChannel() {
        _currentPlayingIsEpgToUrl.value = Pair(false, streamUrl)
    }

    companion object {
        /**
         * Each access builds a new instance with zero and empty fields and a no-op callback.
         */
        val dummy: ChannelUiDto
            get() = ChannelUiDto(0, 0, 0, "", "", "", "", mapOf(), false, onChangeFavorite = { _, _ -> })
    }
}
