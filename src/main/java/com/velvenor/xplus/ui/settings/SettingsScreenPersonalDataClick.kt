package com.velvenor.xplus.ui.settings

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class SettingsScreenPersonalDataClick(
    private val isDialogOpened: MutableState<Boolean>,
    private val selectedSetting: MutableState<SettingsSealed>

) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Opens the dialog and selects personal data as the setting it should show.
     */
    override fun invoke() {
        isDialogOpened.value = true
        selectedSetting.value = SettingsSealed.PersonalData
    }

}
