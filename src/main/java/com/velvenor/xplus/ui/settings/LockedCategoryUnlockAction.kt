/*
 * Unlock step for locked categories: it reads the entered password and compares it with the one
 * stored in the preference helper; on a match it closes the dialog and navigates to the
 * locked-category screen, otherwise it shows a short wrong-password toast.
 */
package com.velvenor.xplus.ui.settings

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.dravania.app.R
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.ui.destinations.LockedCategoryScreenDestination

internal class LockedCategoryUnlockAction(
    private val helper: LegacyPrefHelper,
    private val navController: NavController,
    private val context: Context,
    private val lockedCategoryPassword: MutableState<String>,
    private val isDialogOpened: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val categoryPassword = lockedCategoryPassword.value
        // Blank input or input shorter than 4 characters does nothing at all, with no toast and
        // the dialog left open; for example "123" is ignored silently.
        val isPasswordValid = categoryPassword.isNotBlank() && categoryPassword.length >= 4
        if (isPasswordValid) {
            val isCorrectPassword = categoryPassword == helper.categoryPassword
            if (isCorrectPassword) {
                isDialogOpened.value = false
                navController.navigate(LockedCategoryScreenDestination.route)
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.wrong_password),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
