/*
 * Holds the state for a favourite-channels screen as Compose state holders and state flows that
 * views read and the methods here rewrite. Creating it starts two coroutines: one loads the
 * favourite channels on the IO scope, maps them to UI objects, publishes them on the main
 * dispatcher and plays the first one, and the other loads the categories used for naming.
 * playNewChannel is the central step, updating the playing channel, playable, focus and EPG lists,
 * then selecting day index 3 of weekDates. Removing a favourite, stepping to the next or previous
 * channel and replaying all go through it, and onDestroy cancels the shared scope.
 */
package com.velvenor.xplus.ui.navigation.controllers

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.velvenor.xplus.common.utils.getCurrentDate
import com.velvenor.xplus.common.utils.getCurrentTimeStamp
import com.velvenor.xplus.common.utils.getDayOfMonthFromTimestamp
import com.velvenor.xplus.common.utils.getOneWeekDatesFromDate
import com.velvenor.xplus.domain.models.Category
import com.velvenor.xplus.domain.models.Epg
import com.velvenor.xplus.domain.useCase.GetCategoriesUseCase
import com.velvenor.xplus.domain.useCase.GetEpgByChannelUseCase
import com.velvenor.xplus.domain.useCase.GetFavoriteChannelsUseCase
import com.velvenor.xplus.domain.useCase.UpdateChannelFavoriteStateUseCase
import com.velvenor.xplus.ui.uiDto.ChannelUiDto
import com.velvenor.xplus.ui.uiDto.Playable
import com.velvenor.xplus.ui.uiDto.toChannelUidDto
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoriteSectionController(
    private val getFavoriteChannelsUseCase: GetFavoriteChannelsUseCase,
    private val updateChannelFavoriteStateUseCase: UpdateChannelFavoriteStateUseCase,
    private val getEpgByChannelUseCase: GetEpgByChannelUseCase,
    private val getCategoriesUseCase: GetCategoriesUseCase
) {

    /**
     * Computed once at construction and indexed by changeSelectionDate, so this list does not move
     * forward while the controller lives.
     */
    val weekDates: List<Date> = getOneWeekDatesFromDate(getCurrentDate().time)
    /**
     * Every launch here uses this one scope, so after onDestroy cancels it none of them run.
     */
    private val controllerScope = CoroutineScope(Dispatchers.IO)
    val selectedChannelId = mutableStateOf(-1L)
    /**
     * Stays null until a channel is played; Playable(0, "") is written when the favourite list is
     * empty.
     */
    val playableFlow: MutableStateFlow<Playable?> = MutableStateFlow(null)
    val playingChannelFlow: MutableStateFlow<ChannelUiDto?> = MutableStateFlow(null)
    val selectedEpgId = mutableIntStateOf(-1)
    val selectedLiveDayId = mutableIntStateOf(-1)
    val channels = mutableStateOf<List<ChannelUiDto>>(emptyList())
    val channelsTvColumnState = TvLazyListState()
    val channelsColumnState = LazyListState()
    val egpColumnState = TvLazyListState()
    /**
     * Keyed by day of month and copied from the playing channel's epgs map; changeSelectionDate
     * picks one day's list from it.
     */
    var channelsEpgs = mutableStateOf<Map<Int, List<Epg>>>(emptyMap())
    val epgs = mutableStateOf<List<Epg>>(emptyList())
    val epgSelectedChannel = mutableStateOf<ChannelUiDto?>(null)
    private var channelFirstVisibleIndex = 1
    /**
     * Typed Number so it can hold the initial Int -1 and later the Long channel ids.
     */
    val focusItemId = mutableStateOf<Number>(-1)
    /**
     * Empty until loadCategories finishes, so channels played before then get the category name
     * "favorite".
     */
    var categories: List<Category> = emptyList()

    init {
        getFavoriteChannels()
        loadCategories()
    }

    private fun loadCategories() {
        controllerScope.launch(Dispatchers.Main) {
            categories = getCategoriesUseCase.invoke(false)
        }
    }


    /**
     * An empty result only clears the list and leaves the current playable unchanged.
     */
    fun getFavoriteChannels() {
        controllerScope.launch {
            val favChannels = getFavoriteChannelsUseCase.invoke()
            val channels = favChannels.map { channel ->
                channel.toChannelUidDto()
            }

            // Compose state is written on the main dispatcher, not on the IO thread that fetched
            // the data.
            withContext(Dispatchers.Main) {
                this@FavoriteSectionController.channels.value = channels
                if (this@FavoriteSectionController.channels.value.isNotEmpty()) {
                    playNewChannel(this@FavoriteSectionController.channels.value[0])
                }
            }
        }

    }

    fun removeFromFavorite(channel: ChannelUiDto, ) {
        // Taken before the favourite state changes, while the removed channel still holds its
        // position in the list.
        val nextFavoriteItemId = getNextFavoriteItemId(channel)
        channel.onChangeFavorite()
        controllerScope.launch {
            // Keeps only channels whose isFavoriteState is still true, which drops the channel
            // just toggled.
            val favChannels =
                this@FavoriteSectionController.channels.value.filter { it.isFavoriteState.value }
            withContext(Dispatchers.Main) {
                this@FavoriteSectionController.channels.value = favChannels
                this@FavoriteSectionController.focusItemId.value = nextFavoriteItemId
                epgs.value = channel.epgs[getDayOfMonthFromTimestamp(getCurrentTimeStamp())] ?: emptyList()
                epgSelectedChannel.value = channel
                // When the last favourite is gone, everything is reset to the dummy channel with
                // an empty playable and no EPG.
                if (this@FavoriteSectionController.channels.value.isEmpty()) {
                    epgSelectedChannel.value = ChannelUiDto.dummy
                    playableFlow.value = Playable(0, "")
                    epgs.value = emptyList()
                    playNewChannel(ChannelUiDto.dummy)
                }

            }
        }
    }

    fun checkIfEmpty() {
        if (channels.value.isEmpty()) {
            playableFlow.value = Playable(0, "")
        }
    }

    // Id of the neighbouring channel that takes focus once the given one is removed
    private fun getNextFavoriteItemId(channel: ChannelUiDto): Long {
        // With ids [10, 20, 30], removing 30 (the last) gives index 1, so focus goes to 20;
        // removing 10 also gives index 1. In a one-item list the result is 0 - 1 = -1, which
        // returns -1L. If the channel is not listed, -1 + 1 = 0 focuses the first channel.
        val removedChannelIndex =
            channels.value.indexOfFirst { it.channelId == channel.channelId }
        val nextFocusedChannelIndex =
            if (removedChannelIndex == channels.value.lastIndex) {
                removedChannelIndex - 1
            } else {
                removedChannelIndex + 1
            }
        return if (nextFocusedChannelIndex != -1) {
            channels.value[nextFocusedChannelIndex].channelId
        } else {
            -1L
        }
    }

    fun playNextChannel() {
        val index = channels.value.indexOfFirst { it.channelId == selectedChannelId.value }
        try {
            // At the last channel the index is out of range, and the empty catch turns that into a
            // no-op. If the selected id is not listed, -1 + 1 plays the first channel.
            val nextChannel = channels.value[index + 1]
            channelFirstVisibleIndex += 1
            playNewChannel(nextChannel, fromBackGround = true)
        } catch (e: Throwable) {
        }

    }

    fun playPrevChannel() {
        val index = channels.value.indexOfFirst { it.channelId == selectedChannelId.value }
        try {
            // At index 0, or with an unlisted selection (-1 - 1 = -2), the lookup throws and
            // nothing happens.
            val prevChannel = channels.value[index - 1]
            channelFirstVisibleIndex -= 1
            playNewChannel(prevChannel, fromBackGround = true)
        } catch (e: Throwable) {
        }
    }

    fun playNewChannel(
        channel: ChannelUiDto,
        fromBackGround: Boolean = false,
    ) {
        // Read before playableFlow is overwritten and passed to makePlayableFromChannel as the
        // changed flag.
        val changed = (playableFlow.value?.channelId != channel.channelId)
        val categoryName = getCategoryName(channel.categoryId)
        playingChannelFlow.value = channel
        selectedChannelId.value = channel.channelId
        playableFlow.value = Playable.makePlayableFromChannel(
            channel,
            true,
            changed
        ).copy(categoryName = categoryName)
        focusItemId.value = channel.channelId
        epgSelectedChannel.value = channel.copy(categoryName = categoryName)
        channelsEpgs.value = channel.epgs
        epgs.value = channel.epgs[getDayOfMonthFromTimestamp(getCurrentTimeStamp())] ?: emptyList()
        // Overwrites the day list set just above with the list for weekDates[3], whenever that
        // index exists.
        changeSelectionDate(3)

        // Only next and previous scroll the TV column; an unlisted channel gives index -1, and its
        // failure is swallowed.
        if (fromBackGround) {
            controllerScope.launch(Dispatchers.Main) {
                try {
                    val index = channels.value.indexOfFirst { it.channelId == channel.channelId }
                    channelsTvColumnState.scrollToItem(index)
                } catch (e: Throwable) {
                }

            }
        }
    }

    private fun getCategoryName(id: Int): String {
        return try {
            // first throws when no category matches, and the catch then returns "favorite".
            categories.first { it.id == id }.name
        } catch (e: Throwable) {
            "favorite"
        }
    }

    /**
     * Groups by channel, then by start day. For example, two programmes on channel 5 that start on
     * the 12th become {5: {12: [a, b]}}.
     */
    private suspend fun getEpgsMappedToChannels(channelIds: List<Long>): Map<Long, Map<Int, List<Epg>>> {
        val epgs = getEpgByChannelUseCase(channelIds)
        return epgs
            .groupBy { epg -> epg.channelId }
            .mapValues { epgsMap ->
                epgsMap.value.groupBy { clickedEpg ->
                    clickedEpg.start.getDayOfMonthFromTimestamp()
                }
            }
    }

    fun playLastChannel() {
        val selectIndex =
            channels.value.indexOfFirst { it.channelId == selectedChannelId.value }
        // -1 when the selected channel is no longer listed, which then has nothing to replay.
        if (selectIndex == -1) return
        playNewChannel(channels.value[selectIndex], false)
    }

    fun changeSelectionDate(id: Int) {
        // The id is stored even when it is out of range; the exception from weekDates then leaves
        // epgs as it was.
        selectedLiveDayId.intValue = id
        try {
            val dayOfMonth = weekDates[id].time.getDayOfMonthFromTimestamp()
            val newEpgs = channelsEpgs.value[dayOfMonth]
            epgs.value = newEpgs ?: listOf()
        } catch (e: Throwable) {
        }
    }

    fun onDestroy() {
        controllerScope.cancel()
    }
}
