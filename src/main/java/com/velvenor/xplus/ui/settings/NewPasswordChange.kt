/*
 * Callback storing each typed new password into the shared state read on submit.
 */
package com.velvenor.xplus.ui.settings

import androidx.compose.runtime.MutableState

internal class NewPasswordChange(
    private val newPassword: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        newPassword.value = value
    }
}
