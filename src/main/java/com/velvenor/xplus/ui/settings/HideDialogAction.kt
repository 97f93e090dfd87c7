/*
 * No-argument callback that closes a dialog by setting its shared open flag false.
 */
package com.velvenor.xplus.ui.settings

import androidx.compose.runtime.MutableState

internal class HideDialogAction(private val isDialogOpened: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isDialogOpened.value = false
    }
}
