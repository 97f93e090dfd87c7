/*
 * Closes a dialog by writing false into the open flag it was given.
 */
package com.velvenor.xplus.ui.settings

import androidx.compose.runtime.MutableState

internal class HidePasswordDialogAction(private val isDialogOpened: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isDialogOpened.value = false
    }
}
