/*
 * Click action that selects AutoSync in the shared setting state, then logs the helper's current
 * autoSync value under the "sync" tag.
 */
package com.velvenor.xplus.ui.settings

import android.util.Log
import androidx.compose.runtime.MutableState
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper

class SettingsScreenAutoSyncClick(
    private val helper: LegacyPrefHelper,
    private val selectedSetting: MutableState<SettingsSealed>

) : () -> Unit {

    override fun invoke() {
        // Writing this state recomposes any screen reading it.
        selectedSetting.value = SettingsSealed.AutoSync
        Log.e("sync", "SettingsScreenPref: ${helper.autoSync} ")
    }

}
