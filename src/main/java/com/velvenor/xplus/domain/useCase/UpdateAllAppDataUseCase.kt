/*
 * Drives the full data refresh: invoke reads the stored update state and calls forceUpdate only
 * when some step is not marked successful.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.AppUpdateData
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

/**
 * Reloads categories, channels, EPG and settings from the backend into the local store, then
 * rebuilds the cache and records which parts succeeded.
 */
@Factory
class UpdateAllAppDataUseCase(private val repository: Repository) {
    fun isAppNeedUpdate(): AppUpdateData {
        return repository.getAppUpdateState()
    }

    suspend operator fun invoke() {
        // For example, a state where only isEpgUpdated is false still reloads categories, channels
        // and settings too.
        if (!isAppNeedUpdate().isUpToDate) forceUpdate()
    }

    suspend fun forceUpdate() {
        val categories = repository.updateLocalCategories()
        val channels = repository.updateLocalChannels()
        val epgs = repository.updateLocalEpgs()
        // Only settings and cache go through runCatching; an exception from the first three calls
        // propagates and skips the state write.
        val settings = runCatching { repository.updateLocalSettings() }.isSuccess
        repository.freeCache()
        val cache = runCatching { repository.initializeCache() }.isSuccess
        repository.changeAppUpdateState(AppUpdateData(categories, channels, epgs, settings, cache))
    }
}
