/*
 * Click action that forwards to changeColumnType on the view model and keeps no local state.
 */
package com.velvenor.xplus.ui.settings


class SettingsScreenColumnTypeClick(
    private val settingsViewModel: SettingsViewModel

) : () -> Unit {

    override fun invoke() {
        settingsViewModel.changeColumnType()
    }

}
