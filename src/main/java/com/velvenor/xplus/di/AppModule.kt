/*
 * Koin module of app-wide singletons: the database, its DAO taken from that same database
 * instance, a preference helper and a PingManager.
 */
package com.velvenor.xplus.di

import com.velvenor.xplus.data.PingManager
import com.velvenor.xplus.data.local.AppDatabase
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val appModule = module {
    single { AppDatabase.getInstance(androidContext()) }
    single { get<AppDatabase>().appDao() }
    single { LegacyPrefHelper(androidContext()) }
    single { PingManager() }
}
