/*
 * Click action that asks the view model to switchPipPlayer, then logs the helper's autoSync value
 * under the "sync" tag.
 */
package com.velvenor.xplus.ui.settings

import android.util.Log
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper

class SettingsScreenPipClick(
    private val settingsViewModel: SettingsViewModel,
    private val helper: LegacyPrefHelper

) : () -> Unit {

    override fun invoke() {
        settingsViewModel.switchPipPlayer()
        Log.e("sync", "SettingsScreenPref: ${helper.autoSync} ")
    }

}
