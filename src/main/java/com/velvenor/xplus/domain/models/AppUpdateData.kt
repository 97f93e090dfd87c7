/*
 * Records each update step's outcome; isUpToDate requires all five flags, so one false flag, e.g.
 * the EPG, makes the app need an update.
 */
package com.velvenor.xplus.domain.models

/**
 * Which update steps succeeded (categories, channels, EPG, settings, cache); stored as JSON, so
 * renaming a field loses saved values.
 */
data class AppUpdateData(
    val isCategoriesUpdated: Boolean,
    val isChannelsUpdated: Boolean,
    val isEpgUpdated: Boolean,
    val isSettingsUpdated: Boolean,
    val isCacheInitialized: Boolean
) {
    val isUpToDate: Boolean
        get() = isCategoriesUpdated && isChannelsUpdated && isEpgUpdated && isSettingsUpdated && isCacheInitialized
}
