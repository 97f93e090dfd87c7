/*
 * Declares the Room database over the category, channel and programme-guide entity tables; callers
 * get it from getInstance, which opens the DATABASE_NAME file, then reach the tables through
 * appDao.
 */
package com.velvenor.xplus.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velvenor.xplus.data.local.localDto.CategoryLocalDto
import com.velvenor.xplus.data.local.localDto.ChannelLocalDto
import com.velvenor.xplus.data.local.localDto.EpgLocalDto
import com.velvenor.xplus.data.local.newDao.AppDao

private const val DATABASE_NAME = "velveNor"
/**
 * Room checks this against the stored schema version; changing an entity needs a higher value here
 * and a migration, or Room refuses to open an existing database.
 */
private const val DATA_BASE_VERSION = 1

@Database(
    entities = [CategoryLocalDto::class, ChannelLocalDto::class, EpgLocalDto::class],
    version = DATA_BASE_VERSION,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao

    companion object {
        fun getInstance(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME).build()
    }
}
