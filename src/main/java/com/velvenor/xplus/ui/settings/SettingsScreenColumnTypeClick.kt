package com.velvenor.xplus.ui.settings

import kotlin.jvm.internal.Lambda

class SettingsScreenColumnTypeClick(
    private val settingsViewModel: SettingsViewModel

) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Delegates the column type change to the view model; this click keeps no state.
     */
    override fun invoke() {
        settingsViewModel.changeColumnType()
    }

}
