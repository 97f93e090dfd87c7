package com.velvenor.xplus.ui.settings

import android.util.Log
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import kotlin.jvm.internal.Lambda

class SettingsScreenPipClick(
    private val settingsViewModel: SettingsViewModel,
    private val helper: LegacyPrefHelper

) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Toggles the PiP player in the view model; the log prints autoSync, not the PiP state.
     */
    override fun invoke() {
        settingsViewModel.switchPipPlayer()
        Log.e("sync", "SettingsScreenPref: ${helper.autoSync} ")
    }

}
