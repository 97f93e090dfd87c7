package com.velvenor.xplus.ui.settings

import kotlin.jvm.internal.Lambda

class SettingsScreenImageToggleClick(
    private val settingsViewModel: SettingsViewModel

) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Delegates the toggle to the view model; this click keeps no UI state.
     */
    override fun invoke() {
        settingsViewModel.changeImageActiveState()
    }

}
