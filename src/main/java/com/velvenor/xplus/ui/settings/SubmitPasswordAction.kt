/*
 * Submit callback for the password form. It reads the current values of the old, new and confirm
 * fields and the validation result, then passes them with the helper, view model and context to
 * handleSubmitButtonClick.
 */
package com.velvenor.xplus.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper

internal class SubmitPasswordAction(
    private val helper: LegacyPrefHelper,
    private val settingsViewModel: SettingsViewModel,
    private val context: Context,
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val oldPassword: MutableState<String>,
    private val passwordValidationResult: State<ValidationResult>,
    private val isDialogOpened: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        handleSubmitButtonClick(helper, newPassword.value, confirmPassword.value, oldPassword.value, passwordValidationResult.value, settingsViewModel, context)
        // The open flag is cleared after every call once the handler returns, regardless of the
        // validation result.
        isDialogOpened.value = false
    }
}
