/*
 * Key handler that, while the activity reports no on-screen keyboard, turns D-pad down and left
 * presses into focus moves; every other key, and any key while the keyboard is open, is left
 * unhandled by returning false.
 */
package com.velvenor.xplus.ui.settings

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent

import com.velvenor.xplus.MainActivity

internal class KeyboardNavigationHandler(
    private val activity: MainActivity,
    private val focusManager: FocusManager
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val isKeyboardOpened = activity.isKeyboardOpenedFlow
        val keyCode = keyEvent.nativeKeyEvent.keyCode

        return when {
            !isKeyboardOpened.value && keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                focusManager.moveFocus(FocusDirection.Down)
                true
            }
            !isKeyboardOpened.value && keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                focusManager.moveFocus(FocusDirection.Left)
                // Left moves focus yet still returns false, so the key event is not marked
                // consumed and keeps propagating to other handlers.
                false
            }
            else -> false
        }
    }
}
