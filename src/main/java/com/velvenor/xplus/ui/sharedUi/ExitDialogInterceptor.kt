/*
 * Back opens a confirmation dialog instead of leaving the screen. Confirming finishes the host
 * activity, while the dismiss button or a dismiss request only closes the dialog. The open flag
 * lives in remembered state, so it survives recomposition but resets once this composable leaves
 * composition.
 */
package com.velvenor.xplus.ui.sharedUi

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.dravania.app.R

/**
 * Back asks before the app exits: confirm finishes the activity, dismiss closes the dialog. A
 * BackHandler composed later on the same screen takes Back first while it is enabled.
 */
@Composable
fun ExitDialogInterceptor() {
    // The cast works only while the local context is the Activity itself; a wrapping context would
    // throw ClassCastException here.
    val activity = LocalContext.current as Activity
    val isDialogOpened = remember { mutableStateOf(false) }

    // The handler has no enabled flag, so every Back press that reaches it opens the dialog
    // instead of popping or finishing.
    BackHandler {
        isDialogOpened.value = true
    }

    if (isDialogOpened.value) {
        // The requester is remembered only inside the open branch, so each opening of the dialog
        // gets a new one.
        val dismissRequester = remember { FocusRequester() }
        AlertDialog(
            onDismissRequest = { isDialogOpened.value = false },
            text = { Text(text = stringResource(R.string.are_you_sure_u_want_to_exit)) },
            confirmButton = {
                TextButton(onClick = { activity.finish() }) {
                    Text(text = stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { isDialogOpened.value = false },
                    modifier = Modifier.focusRequester(dismissRequester)
                ) {
                    Text(text = stringResource(R.string.dismiss))
                }
            },
        )
        // Dismiss takes the focus, so a stray CENTER press does not close the app.
        LaunchedEffect(Unit) {
            dismissRequester.requestFocus()
        }
    }
}
