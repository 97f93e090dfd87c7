/*
 * Consumes every pointer change in the Initial pass, which runs before child composables see it,
 * and loops until the awaiting coroutine is cancelled.
 */
package com.velvenor.xplus.ui.exoPlayer

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

@Suppress("KotlinOperator")
internal suspend inline fun AwaitPointerEventScope.consumeAllPointerEvents() {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        for (change in event.changes) change.consume()
    }
}
