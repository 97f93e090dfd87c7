/*
 * Callback that writes each typed confirmation value into its shared Compose state.
 */
package com.velvenor.xplus.ui.settings

import androidx.compose.runtime.MutableState

internal class ConfirmPasswordChange(
    private val confirmPassword: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        confirmPassword.value = value
    }
}
