package com.velvenor.xplus.data.repo

import com.velvenor.xplus.common.utils.getDayOfMonthFromTimestamp
import com.velvenor.xplus.data.local.localDto.CategoryLocalDto
import com.velvenor.xplus.data.local.localDto.ChannelLocalDto
import com.velvenor.xplus.data.local.newDao.AppDao
import com.velvenor.xplus.data.mapper.toEpg
import com.velvenor.xplus.domain.models.Category
import com.velvenor.xplus.domain.models.Channel
import com.velvenor.xplus.domain.models.ChannelWithEpg
import com.velvenor.xplus.domain.models.Epg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Positional arguments must match the ChannelWithEpg constructor order. The whole epgs map is
 * passed unfiltered.
 */
fun Channel.toChannelWithEpg(
    categoryName: String,
    epgs: Map<Int, List<Epg>>,
    onChangeFavorite: (Long?, Boolean) -> Unit
): ChannelWithEpg {
    return ChannelWithEpg(
        channelId,
        categoryId,
        number,
        categoryName,
        streamTitle,
        streamIcon,
        streamUrl,
        epgs,
        isFavorite,
        onChangeFavorite
    )
}

/**
 * Keeps the categories and channels read from the dao until clearAll, loading them on first use;
 * EPG rows are read from the dao on every call, keyed by the day of month of their start. Lock and
 * favourite changes go to the dao and to the kept rows.
 */
class LazyRunTimeCache(private val dao: AppDao) {
    private var categories: List<CategoryLocalDto>? = null
    private var channels: List<ChannelLocalDto>? = null

    private val onChangeFavorite: (Long?, Boolean) -> Unit = { id, state ->
        GlobalScope.launch(Dispatchers.IO) { changeChannelFavoriteState(id!!, state) }
    }

    /**
     * Loads in the background; callers that come first load on their own.
     */
    fun initialize() {
        GlobalScope.launch(Dispatchers.IO) { initializeSuspended() }
    }

    suspend fun initializeSuspended() {
        categories = dao.getCategory()
        channels = dao.getAllChannels()
    }

    fun clearAll() {
        categories = null
        channels = null
    }

    private suspend fun categories() = categories ?: dao.getCategory().also { categories = it }

    private suspend fun channels() = channels ?: dao.getAllChannels().also { channels = it }

    /**
     * Locked categories only when withLocked is true.
     */
    suspend fun getCategories(withLocked: Boolean): List<Category> =
        categories().filter { withLocked || !it.isLocked }

    suspend fun changeCategoryState(id: Int, state: Boolean) {
        dao.updateCategoryLockState(id, state)
        categories().find { it.id == id }?.isLocked = state
    }

    /**
     * Category -2 stands for every channel.
     */
    suspend fun getChannelsOfCategory(id: Int): List<ChannelWithEpg> =
        if (id == -2) getGodCategoryChannels() else withEpg(channels().filter { it.categoryId == id }, false)

    suspend fun getGodCategoryChannels(): List<ChannelWithEpg> = withEpg(channels(), true)

    suspend fun getFavoriteChannels(): List<ChannelWithEpg> = withEpg(dao.getFavoriteChannels(), false)

    /**
     * Throws NoSuchElementException when no channel has this id.
     */
    suspend fun getChannelById(id: Long): ChannelWithEpg =
        withEpg(channels().filter { it.channelId == id }, false).first()

    /**
     * Blocks the calling thread while the rows load; null when no channel has this number.
     */
    fun searchChannel(number: Int): ChannelWithEpg? = runBlocking {
        withEpg(channels().filter { it.number == number }, false).firstOrNull()
    }

    suspend fun changeChannelFavoriteState(id: Long, state: Boolean) {
        dao.updateChannelFavoriteState(id, state)
        channels().find { it.channelId == id }?.isFavorite = state
    }

    private suspend fun withEpg(list: List<Channel>, allChannels: Boolean): List<ChannelWithEpg> {
        val categoryNames = categories().associate { it.id to it.name }
        val epgRows = if (allChannels) dao.getAllEpg() else dao.getChannelsEpg(list.map { it.channelId })
        val epgs = epgRows.map { it.toEpg() }.groupBy { it.channelId }
        return list.map { channel ->
            channel.toChannelWithEpg(
                categoryNames[channel.categoryId] ?: "",
                (epgs[channel.channelId] ?: emptyList()).groupBy { getDayOfMonthFromTimestamp(it.start) },
                onChangeFavorite
            )
        }
    }
}
