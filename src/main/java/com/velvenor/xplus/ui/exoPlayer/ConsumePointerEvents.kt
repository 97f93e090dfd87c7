/*
 * Works like consumeAllPointerEvents but is public and not inline. It consumes each change in the
 * Initial pass, so descendants receive them already consumed.
 */
package com.velvenor.xplus.ui.exoPlayer

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

suspend fun AwaitPointerEventScope.consumePointerEvents() {
    // This loop never returns normally; it ends only when the gesture coroutine is cancelled.
    while (true) {
        val pointerEvent = awaitPointerEvent(PointerEventPass.Initial)

        // Consume every change of the event
        pointerEvent.changes.forEach { change ->
            change.consume()
        }
    }
}
