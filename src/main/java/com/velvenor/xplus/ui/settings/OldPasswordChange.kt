/*
 * Callback storing each typed old password into its shared Compose state.
 */
package com.velvenor.xplus.ui.settings

import androidx.compose.runtime.MutableState

internal class OldPasswordChange(
    private val oldPassword: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        oldPassword.value = value
    }
}
