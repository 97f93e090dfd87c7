/*
 * Room data access for three tables: categories, channels and EPG entries. Each public suspend
 * method moves its protected blocking query onto the IO dispatcher through io. Reads come back
 * sorted: categories by index, channels by number and EPG entries by start. Each clear method
 * empties one table and leaves the others untouched.
 */
package com.velvenor.xplus.data.local.newDao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velvenor.xplus.data.local.localDto.CategoryLocalDto
import com.velvenor.xplus.data.local.localDto.ChannelLocalDto
import com.velvenor.xplus.data.local.localDto.EpgLocalDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call is a suspend function that runs its query on Dispatchers.IO. The Room methods
 * themselves are plain (blocking): room-compiler 2.6.1 cannot read the Kotlin 2.2 metadata of
 * kotlin.coroutines.Continuation, so it cannot process suspend DAO methods here.
 * `index` is an SQL keyword, so it is quoted in the queries.
 */
@Dao
abstract class AppDao {
    /**
     * The caller suspends while the query runs on IO, then gets the query's return value, which is
     * Unit for inserts, updates and deletes.
     */
    private suspend fun <T> io(query: () -> T): T = withContext(Dispatchers.IO) { query() }

    @Query("SELECT * FROM CategoryLocalDto ORDER BY `index`")
    protected abstract fun queryCategories(): List<CategoryLocalDto>
    suspend fun getCategory() = io { queryCategories() }

    /**
     * With REPLACE, a row whose key already exists overwrites the old one, so inserting a fetched
     * list again refreshes rows instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun replaceCategories(categories: List<CategoryLocalDto>)
    suspend fun insertCategories(categories: List<CategoryLocalDto>) = io { replaceCategories(categories) }

    /**
     * Room stores Boolean as INTEGER 0 or 1, so isLocked = 1 matches the categories locked through
     * updateCategoryLockState.
     */
    @Query("SELECT id FROM CategoryLocalDto WHERE isLocked = 1")
    protected abstract fun queryLockedCategoriesIds(): List<Int>
    suspend fun getLockedCategoriesIds() = io { queryLockedCategoriesIds() }

    @Query("UPDATE CategoryLocalDto SET isLocked = :isLocked WHERE id = :id")
    protected abstract fun setCategoryLockState(id: Int, isLocked: Boolean)
    suspend fun updateCategoryLockState(id: Int, isLocked: Boolean) = io { setCategoryLockState(id, isLocked) }

    @Query("DELETE FROM CategoryLocalDto")
    protected abstract fun deleteCategories()
    suspend fun clearCategories() = io { deleteCategories() }

    @Query("SELECT * FROM ChannelLocalDto ORDER BY number")
    protected abstract fun queryAllChannels(): List<ChannelLocalDto>
    suspend fun getAllChannels() = io { queryAllChannels() }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun replaceChannels(channels: List<ChannelLocalDto>)
    /**
     * The vararg array becomes one list for a single insert. Pass an array with the spread
     * operator; a call with no channels inserts nothing.
     */
    suspend fun insertChannels(vararg channels: ChannelLocalDto) = io { replaceChannels(channels.toList()) }

    @Query("UPDATE ChannelLocalDto SET isFavorite = :isFavorite WHERE channelId = :channelId")
    protected abstract fun setChannelFavoriteState(channelId: Long, isFavorite: Boolean)
    /**
     * An unknown channelId matches no row and changes nothing, and no error is raised.
     */
    suspend fun updateChannelFavoriteState(channelId: Long, isFavorite: Boolean) =
        io { setChannelFavoriteState(channelId, isFavorite) }

    @Query("SELECT * FROM ChannelLocalDto WHERE isFavorite = 1 ORDER BY number")
    protected abstract fun queryFavoriteChannels(): List<ChannelLocalDto>
    suspend fun getFavoriteChannels() = io { queryFavoriteChannels() }

    /**
     * The query is wrapped in % wildcards, so "news" finds "World News" under SQLite's
     * case-insensitive ASCII matching; a % or _ in the query also acts as a wildcard.
     */
    @Query("SELECT * FROM ChannelLocalDto WHERE streamTitle LIKE '%' || :query || '%' ORDER BY number")
    protected abstract fun queryChannelsSearch(query: String): List<ChannelLocalDto>
    suspend fun getChannelsSearch(query: String) = io { queryChannelsSearch(query) }

    @Query("DELETE FROM ChannelLocalDto")
    protected abstract fun deleteChannels()
    suspend fun clearChannels() = io { deleteChannels() }

    /**
     * Unlike the category and channel inserts, this keeps Room's default ABORT strategy, so a
     * conflicting row makes the insert throw instead of replacing the old row.
     */
    @Insert
    protected abstract fun addEpg(epgs: List<EpgLocalDto>)
    suspend fun insertEpg(epgs: List<EpgLocalDto>) = io { addEpg(epgs) }

    @Query("SELECT * FROM EpgLocalDto ORDER BY start")
    protected abstract fun queryAllEpg(): List<EpgLocalDto>
    suspend fun getAllEpg() = io { queryAllEpg() }

    @Query("SELECT * FROM EpgLocalDto WHERE channelId = :channelId ORDER BY start")
    protected abstract fun queryChannelEpg(channelId: Long): List<EpgLocalDto>
    suspend fun getChannelEpg(channelId: Long) = io { queryChannelEpg(channelId) }

    /**
     * Room expands the list into one bound parameter per id; an empty list matches no rows.
     */
    @Query("SELECT * FROM EpgLocalDto WHERE channelId IN (:channelIds) ORDER BY start")
    protected abstract fun queryChannelsEpg(channelIds: List<Long>): List<EpgLocalDto>
    suspend fun getChannelsEpg(channelIds: List<Long>) = io { queryChannelsEpg(channelIds) }

    @Query("DELETE FROM EpgLocalDto")
    protected abstract fun deleteEpg()
    suspend fun clearEpg() = io { deleteEpg() }
}
