/*
 * Click action that forwards to changeImageActiveState on the view model and keeps no state of its
 * own.
 */
package com.velvenor.xplus.ui.settings


class SettingsScreenImageToggleClick(
    private val settingsViewModel: SettingsViewModel

) : () -> Unit {

    override fun invoke() {
        settingsViewModel.changeImageActiveState()
    }

}
