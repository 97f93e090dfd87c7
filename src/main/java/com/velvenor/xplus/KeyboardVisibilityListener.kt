/*
 * Turns each global layout pass into a keyboard-open flag on the activity by comparing the root
 * view's height with the bottom of the visible window frame.
 */
package com.velvenor.xplus

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Keeps MainActivity.isKeyboardOpenedFlow set: the keyboard counts as open when it covers more than
 * 15% of the root view's height.
 */
class KeyboardVisibilityListener(
    private val rootView: View,
    private val activity: MainActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val visibleFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        val screenHeight = rootView.height
        // Example: a 1000 px root whose visible frame ends at 600 px leaves 400 px, which is above
        // 150, so the keyboard counts as open.
        val keypadHeight = screenHeight - visibleFrame.bottom
        activity.isKeyboardOpenedFlow.value = keypadHeight > screenHeight * 0.15
    }
}
