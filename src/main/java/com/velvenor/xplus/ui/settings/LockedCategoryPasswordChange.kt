/*
 * Callback that copies each typed locked-category password into the state read by the unlock
 * action.
 */
package com.velvenor.xplus.ui.settings

import androidx.compose.runtime.MutableState

internal class LockedCategoryPasswordChange(
    private val lockedCategoryPassword: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        lockedCategoryPassword.value = value
    }
}
