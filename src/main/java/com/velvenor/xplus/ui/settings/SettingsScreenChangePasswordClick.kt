/*
 * Click action that opens the dialog and marks ChangePassword as the selected setting, writing two
 * states that the caller owns and shares.
 */
package com.velvenor.xplus.ui.settings

import androidx.compose.runtime.MutableState

class SettingsScreenChangePasswordClick(
    private val isDialogOpened: MutableState<Boolean>,
    private val selectedSetting: MutableState<SettingsSealed>

) : () -> Unit {

    override fun invoke() {
        isDialogOpened.value = true
        selectedSetting.value = SettingsSealed.ChangePassword
    }

}
