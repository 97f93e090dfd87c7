/*
 * Tests LazyRunTimeCache against rows inserted directly through the app's DAO. It covers listing
 * categories with and without locked ones, lock changes reaching the stored locked ids, category
 * -2 returning every channel, and how each channel carries its EPG grouped by day.
 */
package com.velvenor.xplus.data.repo

import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.localDto.CategoryLocalDto
import com.velvenor.xplus.data.local.localDto.ChannelLocalDto
import com.velvenor.xplus.data.local.localDto.EpgLocalDto
import com.velvenor.xplus.data.local.newDao.AppDao
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import java.time.LocalDateTime
import java.time.ZoneId

class LazyRunTimeCacheTest : AppTest() {
    /**
     * A getter, so it reads the current test's Koin instead of one from an earlier test.
     */
    private val dao get() = GlobalContext.get().get<AppDao>()

    /**
     * Three categories, of which id 4 is locked, and four channels: 101 and 102 in category 1, 201
     * in category 2 and 401 in the locked category 4.
     */
    private fun stored() = runBlocking {
        dao.insertCategories(listOf(CategoryLocalDto(1, "News", "live", 1, false), CategoryLocalDto(2, "Sports", "live", 2, false),
            CategoryLocalDto(4, "Late Night", "live", 4, true)))
        dao.insertChannels(channel(101, 1, 1), channel(102, 2, 1), channel(201, 3, 2), channel(401, 4, 4))
    }

    private fun channel(id: Long, number: Int, category: Int) =
        ChannelLocalDto(id, number, 1, category, "ch$id", "", "http://s/$id.ts", id.toInt(), false, false)

    @Test fun lockedCategoriesStayOutUnlessAskedForAndFollowLockChanges() = runBlocking {
        stored()
        val cache = LazyRunTimeCache(dao)
        assertEquals(listOf(1, 2), cache.getCategories(false).map { it.id })
        assertEquals(listOf(1, 2, 4), cache.getCategories(true).map { it.id })
        // Locking 2 and unlocking 4 swaps which category is hidden. The unlocked list becomes [1,
        // 4], and the DAO then holds only 2 as locked.
        cache.changeCategoryState(2, true)
        cache.changeCategoryState(4, false)
        assertEquals(listOf(1, 4), cache.getCategories(false).map { it.id })
        assertEquals(listOf(2), dao.getLockedCategoriesIds())
    }

    /** -2 is every channel; a category only its own; each channel's EPG is keyed by the day of month of its start. */
    @Test fun categoryMinusTwoIsEveryChannelAndEpgIsKeyedByDayOfMonth() = runBlocking {
        stored()
        fun ms(day: LocalDateTime) = day.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // 23:00 on 31 March: the two-hour programme starts on the 31st and the next one starts at
        // 01:00 on 1 April, so they land under keys 31 and 1.
        val late = LocalDateTime.of(2031, 3, 31, 23, 0)
        dao.insertEpg(listOf(
            EpgLocalDto(1, ms(late), ms(late.plusHours(2)), 101, "late", "", "", false),
            EpgLocalDto(2, ms(late.plusHours(2)), ms(late.plusHours(3)), 101, "early", "", "", false),
            EpgLocalDto(3, ms(late), ms(late.plusHours(1)), 102, "other", "", "", false)))
        val cache = LazyRunTimeCache(dao)

        val all = cache.getChannelsOfCategory(-2)
        val news = cache.getChannelsOfCategory(1)
        assertEquals(listOf(101L, 102L, 201L, 401L), all.map { it.channelId })
        assertEquals(listOf(101L, 102L), news.map { it.channelId })
        // Each channel's categoryName is looked up by its categoryId, so the names follow channel
        // order: News, News, Sports, Late Night.
        assertEquals(listOf("News", "News", "Sports", "Late Night"), all.map { it.categoryName })
        val byDay = mapOf(31 to listOf("late"), 1 to listOf("early"))
        for (list in listOf(all, news)) {
            // The -2 list and the category-1 list must give 101 and 102 the same day maps,
            // whichever query loaded them.
            assertEquals(byDay, list[0].epgs.mapValues { (_, e) -> e.map { it.title } })
            assertEquals(mapOf(31 to listOf("other")), list[1].epgs.mapValues { (_, e) -> e.map { it.title } })
        }
    }
}
