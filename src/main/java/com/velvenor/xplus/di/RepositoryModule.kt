/*
 * Koin module binding Repository to RepositoryImplServices; its first three constructor arguments
 * are resolved by type from the other modules.
 */
package com.velvenor.xplus.di

import com.velvenor.xplus.data.repo.RepositoryImplServices
import com.velvenor.xplus.domain.repo.Repository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val repositoryModule = module {
    // A single: the repository holds the state flows that every screen shares.
    single<Repository> { RepositoryImplServices(get(), get(), get(), androidContext()) }
}
