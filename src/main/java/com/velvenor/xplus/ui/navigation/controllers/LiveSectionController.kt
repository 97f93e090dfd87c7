/*
 * Holds the live TV section's state as Compose state and a StateFlow, and loads it through the use
 * cases on one main-thread scope. The state covers categories, channels, EPG, the selected day,
 * the current selection and list scroll positions. On construction it loads the categories and
 * restores the saved category and channel, falling back to the first category's first channel.
 * Every play request goes through playNewChannel, which builds the Playable, updates the selection
 * and EPG, saves the last accessed data and, for background calls, scrolls the lists. Category id
 * -2 is a pseudo category that lists every channel, and onDestroy cancels the scope.
 */
package com.velvenor.xplus.ui.navigation.controllers

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.util.Log
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.velvenor.xplus.common.utils.getCurrentDate
import com.velvenor.xplus.common.utils.getDayOfMonthFromTimestamp
import com.velvenor.xplus.common.utils.getOneWeekDatesFromDate
import com.velvenor.xplus.domain.models.Category
import com.velvenor.xplus.domain.models.ChannelWithEpg
import com.velvenor.xplus.domain.models.Epg
import com.velvenor.xplus.domain.useCase.AccessUiLastSavedDataUseCase
import com.velvenor.xplus.domain.useCase.GetCategoriesUseCase
import com.velvenor.xplus.domain.useCase.GetChannelsByCategoryUseCase
import com.velvenor.xplus.ui.uiDto.ChannelUiDto
import com.velvenor.xplus.ui.uiDto.Playable
import com.velvenor.xplus.ui.uiDto.toChannelUidDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class LiveSectionController(
    private val accessUiLastSavedDataUseCase: AccessUiLastSavedDataUseCase,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val getChannelsByCategoryUseCase: GetChannelsByCategoryUseCase,
) {
    /**
     * SupervisorJob keeps one failing child from cancelling the scope and its siblings, and Main
     * makes state writes land on the main thread unless a block switches dispatcher.
     */
    private val controllerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    lateinit var channel: ChannelUiDto
    /**
     * Read once at construction, and all initial values below come from this snapshot; it is never
     * reassigned, so storeLastAccessedData copies from these original values.
     */
    private var lastUiData = accessUiLastSavedDataUseCase.invoke()
    var selectedCategoryId: MutableIntState = mutableIntStateOf(lastUiData.lastAccessedCategoryId)
    var selectedChannelId = mutableStateOf(lastUiData.lastAccessedChannelId)
    /**
     * Null until a restore or a first play; playNewChannel compares its channelId with the
     * requested channel to detect a replay.
     */
    val playableFlow =MutableStateFlow<Playable?>(null)
    /**
     * -1 means no EPG entry is selected.
     */
    var selectedEpgId = mutableIntStateOf(-1)
    /**
     * Index into weekDates; -1 until changeSelectionDate runs, which every caller here does with
     * 3.
     */
    var selectedLiveDayId = mutableIntStateOf(-1)
    var isLiveCategoryListOpened = mutableStateOf(true)
    var isLiveChannelListOpened = mutableStateOf(false)
    var categoryColumnState =
        TvLazyListState(firstVisibleItemIndex = lastUiData.categoryFirstVisibleItem)
    var channelsTvColumnState =
        TvLazyListState(firstVisibleItemIndex = lastUiData.channelFirstVisibleItem)
    var channelsColumnState =
        LazyListState(firstVisibleItemIndex = lastUiData.channelFirstVisibleItem)
    /**
     * Index of the last played channel in the current list; set by playNewChannel and the
     * wrap-around paths, read by scrollToIndex and saved as channelFirstVisibleItem.
     */
    private var channelFirstVisibleIndex = lastUiData.channelFirstVisibleItem
    var egpColumnState = TvLazyListState()
    /**
     * Keyed by day of month; changeSelectionDate looks up the day of the chosen weekDates entry.
     */
    var channelsEpgs = mutableStateOf(mapOf<Int, List<Epg>>())
    /**
     * Typed Number because it receives both a category id at start and channel ids later.
     */
    var liveListCurrentFocusItemId: Number = lastUiData.lastAccessedCategoryId
    /**
     * Set before the restore coroutine runs, so a second call returns even if the first restore
     * failed.
     */
    var isRestored = false
    /**
     * Computed once at construction, so the week does not advance while the controller lives.
     */
    val weekDates = getOneWeekDatesFromDate(getCurrentDate().time)
    val categories = mutableStateOf(listOf<Category>())
    val channels = mutableStateOf(listOf<ChannelUiDto>())
    val epgs = mutableStateOf(listOf<Epg>())
    val epgSelectedChannel = mutableStateOf<ChannelUiDto?>(null)


    /**
     * Declared after all property initializers, so lastUiData and the state fields already exist
     * when initialize runs.
     */
    init {
        initialize()
    }


    private fun initialize() {
        // Both calls only launch coroutines, so category loading and restore run concurrently with
        // no ordering between them.
        getCategories()
        restoreLastAccessedData()
    }

    fun restoreLastAccessedData() {
        if (isRestored) return
        isRestored = true
        controllerScope.launch {

            try {
                // -1 marks that nothing was saved; throwing sends control to the fallback below.
                if (lastUiData.lastAccessedCategoryId == -1 || lastUiData.lastAccessedChannelId == -1L) throw Error(
                    ""
                )
                // The success path leaves selectedCategoryId and selectedChannelId alone because
                // both were initialized from the same saved data.
                val defChannelList = getChannelsUiDto(lastUiData.lastAccessedCategoryId)
                val channelsList = defChannelList.await()
                // Throws on an empty list, which reaches the fallback before channels is
                // overwritten.
                channelsList[0].categoryId
                channels.value = channelsList
                // first throws when the saved channel is no longer in its category, which also
                // triggers the fallback.
                val channel = channelsList.first { it.channelId == lastUiData.lastAccessedChannelId }
                playableFlow.value = Playable.makePlayableFromChannel(channel, true)
                epgSelectedChannel.value = channel
                channelsEpgs.value = channel.epgs
                changeSelectionDate(3)
                Log.d("kkkkkk restored success", playableFlow.value.toString())

            } catch (e: Throwable) {
                // The fallback takes the first category of the raw list, without the -2 pseudo
                // category; if that also fails, the error is swallowed and the state stays empty.
                try {
                    Log.d("oooooooooo", "11111111111")
                    val categoryList = getCategoriesUseCase(false)
                    val defChannelList = getChannelsUiDto(categoryList[0].id)
                    val channelsList = defChannelList.await()

                    channels.value = channelsList
                    val channel = channelsList[0]
                    playableFlow.value = Playable.makePlayableFromChannel(channel, true)
                    // Unlike playNewChannel, this path does not store the selection, so the next
                    // start tries the saved ids again.
                    selectedCategoryId.value = categoryList[0].id
                    selectedChannelId.value = channel.channelId
                    Log.d("kkkkkk restored Failure", playableFlow.value.toString())

                } catch (e: Throwable) {
                }

            }
        }

    }


    fun getCategories() {
        // Runs the use case on IO, then switches to Main to write Compose state.
        controllerScope.launch(Dispatchers.IO) {
            try {
                var categoryList = getCategoriesUseCase(false)
                // Pseudo category (id -2) that lists every channel
                val allChannelsCategory = EveryChannelCategory(id = -2)
                withContext(Dispatchers.Main) {
                    // The pseudo category is always first, so index 0 of categories is id -2 once
                    // this succeeds.
                    categories.value = listOf<Category>(allChannelsCategory) + categoryList
                }
            } catch (e: Throwable) {

            }
        }

    }

    /**
     * Deferred variant used by refreshChannels; same list shape as getCategories.
     */
    private fun getCategoriesDef(): Deferred<List<Category>> {
        val allChannelsCategory = EveryChannelCategory(id = -2)
        return controllerScope.async(Dispatchers.IO) {
            listOf<Category>(allChannelsCategory) + getCategoriesUseCase(false)
        }
    }

    /**
     * Id -2 loads every channel through getGodCategoryChannels and keeps the old list visible
     * until then; other ids go through getChannelsUiDto, which clears the list first.
     */
    fun getChannelsOfCategory(id: Int) {
        if (id == -2) {
            controllerScope.launch {
                try {
                    val channelsList =
                        getChannelsByCategoryUseCase.getGodCategoryChannels()
                            .map { channel -> channel.toChannelUidDto() }
                    withContext(Dispatchers.Main) {
                        channels.value = channelsList
                    }
                } catch (e: Throwable) {
                }
            }
        } else {
            controllerScope.launch {
                try {
                    val defChannelList = getChannelsUiDto(id)
                    val channelsList = defChannelList.await()
                    withContext(Dispatchers.Main) {
                        channels.value = channelsList
                    }
                } catch (e: Throwable) {
                }
            }

        }

    }

    /**
     * Clears channels before loading, so the UI shows an empty list while the request is in
     * flight.
     */
    private fun getChannelsUiDto(categoryId: Int): Deferred<List<ChannelUiDto>> {

        return controllerScope.async {
            withContext(Dispatchers.Main) {
                channels.value = listOf()
            }
            val list = getChannels(categoryId).await()
            list.map { channel -> channel.toChannelUidDto() }
        }
    }


    /**
     * Runs on controllerScope's Main dispatcher; the caller awaits the result.
     */
    private fun getChannels(categoryId: Int): Deferred<List<ChannelWithEpg>> {
        return controllerScope.async {
            getChannelsByCategoryUseCase(categoryId)
        }
    }

    /**
     * Looks the number up across all channels; on a match it switches to category -2 and plays
     * with fromBackGround true, so the lists scroll to it. With no match nothing changes.
     */
    fun tryPlayChannelFromNumber(number: Int) {
        android.util.Log.d("mmmmmmmmmmmmmmmmmmmmmm channel num", "$number")
        controllerScope.launch {
            try {
                val channelList = getChannelsByCategoryUseCase.getGodCategoryChannels()
                    .map { model -> model.toChannelUidDto() }
                val channelIndex = channelList.indexOfFirst { channel -> channel.number == number }
                android.util.Log.d("mmmmmmmmmmmmmmmmmmmmmm index", channelIndex.toString())
                if (channelIndex != -1) {
                    withContext(Dispatchers.Main) {
                        channels.value = channelList
                        selectedCategoryId.value = -2
                        channels.value = channelList
                        android.util.Log.d("mmmmmmmmmmmmmmmmmmmmmm channel", channelList[channelIndex].toString())
                        playNewChannel(channelList[channelIndex], channelIndex, true)
                    }
                }
            } catch (e: Throwable) {

            }
        }


    }

    /**
     * The index is computed when the coroutine runs, from the list at that moment.
     */
    fun scrollToChannel() {
        controllerScope.launch {
            val index =
                channels.value.indexOfFirst { channel -> channel.channelId == selectedChannelId.value }
            liveListCurrentFocusItemId = selectedChannelId.value
            withContext(Dispatchers.Main) {
                // -1 when the selected channel is not in the shown list: nothing to scroll to.
                if (index != -1) channelsTvColumnState.scrollToItem(index)
            }
        }


    }

    /**
     * Reloads the categories to check that the selected id still exists before reloading its
     * channels.
     */
    fun refreshChannels() {
        controllerScope.launch {
            try {
                val defCategoryList = getCategoriesDef()
                val categoryList = defCategoryList.await()
                // Only the lookup matters: first throws when the category is gone, which sends
                // control to the fallback.
                val category = categoryList.first { it.id == selectedCategoryId.value }
                getChannelsOfCategory(selectedCategoryId.value)
            } catch (e: Throwable) {
                // The fallback takes the first loaded category, loads it through getChannelsUiDto
                // and plays its first channel.
                try {
                    val category = categories.value[0]
                    val defChannelList = getChannelsUiDto(category.id)
                    val channelsList = defChannelList.await()
                    channels.value = channelsList
                    selectedCategoryId.value = category.id
                    val channel = channelsList[0]
                    playNewChannel(channel, 0, true)
                } catch (e: Throwable) {
                }
            }

        }


    }

    /**
     * Runs synchronously on the caller's thread, with no coroutine.
     */
    fun playNextChannel() {
        val currentIndex = channels.value.indexOfFirst { it.channelId == selectedChannelId.value }

        try {
            // At the end of the list the lookup throws. For example, with 5 channels and the
            // current one at index 4, index 5 throws and playback wraps to index 0. An unknown
            // current channel (-1) gives index 0.
            playNewChannel(channels.value[currentIndex + 1], currentIndex + 1, true)
        } catch (e: Throwable) {
            // With an empty list this also throws and nothing is played.
            try {
                val channel = channels.value[0]
                channelFirstVisibleIndex = 0
                playNewChannel(channel, 0, true)
            } catch (e: Throwable) {
            }
        }

    }

    /**
     * Scrolls the TV list to the index of the last played channel.
     */
    fun scrollToIndex() {
        controllerScope.launch {
            withContext(Dispatchers.Main) {
                channelsTvColumnState.scrollToItem(channelFirstVisibleIndex)
            }

        }

    }

    /**
     * Index 0 gives -1 and an unknown channel gives -2; both throw and wrap to the last channel.
     * For example, with 5 channels and the current one at 0, index 4 plays.
     */
    fun playPrevChannel() {
        val currentIndex = channels.value.indexOfFirst { it.channelId == selectedChannelId.value }
        try {

            playNewChannel(channels.value[currentIndex - 1], currentIndex - 1, true)
        } catch (e: Throwable) {
            try {
                val lastChannelIndex = channels.value.lastIndex
                val lastChannel = channels.value[lastChannelIndex]
                channelFirstVisibleIndex = lastChannelIndex
                playNewChannel(
                    lastChannel,
                    lastChannelIndex,
                    true
                )
            } catch (e: Throwable) {
            }
        }

    }


    /**
     * Reads fresh saved data from the use case rather than the construction-time snapshot, so it
     * reflects the latest store.
     */
    fun selectCategoryOfChannel() {
        val lastAccessedData = accessUiLastSavedDataUseCase.invoke()
        selectedChannelId.value = lastAccessedData.lastAccessedChannelId
        selectedCategoryId.value = lastAccessedData.lastAccessedCategoryId
        getChannelsOfCategory(selectedCategoryId.value)

    }

    /**
     * fromBackGround forces the same-channel flag and turns on the scroll to channelIndex.
     */
    fun playNewChannel(
        channel: ChannelUiDto,
        channelIndex: Int,
        fromBackGround: Boolean = false,
        preferLargePlayer: Boolean = false,
        source: String = ""
    ) {
        var sameChannel = false

        playableFlow.value?.let {
            if (channel.channelId == it.channelId) {
                sameChannel = true
            }
        }
        if (fromBackGround) {
            sameChannel = true
        }

        // Both boolean arguments are the negation of sameChannel, so replaying the current channel
        // or any background call passes false for both.
        playableFlow.value = Playable.makePlayableFromChannel(
                channel,
                !sameChannel,
                !sameChannel,
                source
            )
        Log.d(
            "kkkkkkkkk play invoked",
            playableFlow.value.toString()
        )
        // Runs after playableFlow is assigned, because storeLastAccessedData reads it with !!.
        selectedChannelId.value = channel.channelId
        liveListCurrentFocusItemId = channel.channelId
        channelsEpgs.value = channel.epgs
        channelFirstVisibleIndex = channelIndex
        storeLastAccessedData(channel)
        // Resets the EPG view to weekDates index 3 for the new channel's entries.
        changeSelectionDate(3)
        if (fromBackGround) {
            // scrollToItem suspends, so it runs in a coroutine; each call has its own try, so a
            // failure in one list still lets the other scroll.
            controllerScope.launch {
                try {
                    channelsTvColumnState.scrollToItem(index = channelIndex)
                } catch (e: Throwable) {

                }


                try {
                    channelsColumnState.scrollToItem(index = channelIndex)
                } catch (e: Throwable) {

                }
            }


        }

    }

    private fun storeLastAccessedData(channel: ChannelUiDto) {
        // Fields not listed here keep the values read at construction; the category value is
        // whatever selectedCategoryId holds at call time.
        var data = lastUiData.copy(
            lastAccessedCategoryId = selectedCategoryId.value,
            lastAccessedChannelId = playableFlow.value!!.channelId,
            categoryFirstVisibleItem = categoryColumnState.firstVisibleItemIndex,
            channelFirstVisibleItem = channelFirstVisibleIndex,
            lastPlayedStream = playableFlow.value!!.url
        )
        android.util.Log.d("mmmmmmmmmmmmmmmmmmmmmm store", data.toString())
        accessUiLastSavedDataUseCase.invoke(
            data
        )

    }

    /**
     * With id 3, weekDates[3] gives a day of month such as 14, and channelsEpgs[14] or an empty
     * list becomes epgs. An out-of-range id throws and is swallowed, leaving epgs unchanged while
     * selectedLiveDayId already holds the new id.
     */
    fun changeSelectionDate(id: Int) {
        selectedLiveDayId.value = id
        try {
            val dayNumber = getDayOfMonthFromTimestamp(weekDates[id].time)
            val dayEpgs = channelsEpgs.value[dayNumber]
            epgs.value = dayEpgs ?: listOf()
        } catch (e: Throwable) {

        }

    }

    fun changeChannelsEpg(channel: ChannelUiDto) {
        epgSelectedChannel.value = channel
        channelsEpgs.value = channel.epgs
        // Cleared first so a failing date lookup cannot leave the previous channel's entries
        // visible.
        epgs.value = listOf()
        changeSelectionDate(3)

    }

    fun playLastChannel() {
        // Replays the selected channel with fromBackGround false, so no scroll happens.
        var index =
            channels.value.indexOfFirst { channel -> channel.channelId == selectedChannelId.value }
        // -1 when the selected channel is not in the shown list, which then has nothing to replay.
        if (index == -1) return
        playNewChannel(channels.value[index], index)
    }

    /**
     * After cancel, running coroutines stop and later launches in this scope never run.
     */
    fun onDestroy() {
        controllerScope.cancel()
    }

}

/**
 * Base of the pseudo category (id -2) that lists every channel.
 */
private class EveryChannelCategory(
    override val id: Int,
    override val name: String = "All channels",
    override val type: String = "",
    override val index: Int = 0,
    override var isLocked: Boolean = false,
) : Category
