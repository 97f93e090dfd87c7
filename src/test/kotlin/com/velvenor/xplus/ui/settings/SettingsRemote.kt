/*
 * Remote-control steps that the settings tests share. They move focus with D-pad presses, find
 * Compose semantics nodes by their text, and read a row's switch state from the nodes beside its
 * title, so each test stays a sequence of key presses and waits.
 */
package com.velvenor.xplus.ui.settings

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.velvenor.xplus.watch.focusOn
import stubs.host.Remote

// Steps the settings tests share, as a person takes them with the remote.

/** From the drawer with Live focused: RIGHT to Settings, CENTER. The drawer vanishes with the focus; the
 *  first D-pad press then gives the screen its default focus, as on a TV. */
internal fun Remote.openSettings() {
    // Three RIGHT presses move from Live across the sections to Settings.
    repeat(3) { press(KEYCODE_DPAD_RIGHT) }
    press(KEYCODE_DPAD_CENTER)
    check(waitFor("Personal data"))
}

/** Moves the focus onto the tile titled [title] with [key] and presses CENTER on it. */
internal fun Remote.tile(title: String, key: Int = KEYCODE_DPAD_DOWN) {
    // focusOn fails with an assertion if eight presses do not reach the title.
    focusOn(title, key)
    press(KEYCODE_DPAD_CENTER)
}

/**
 * Gives null when the node has no text; several text parts are joined with ", ".
 */
internal val SemanticsNode.text get() = config.getOrNull(SemanticsProperties.Text)?.joinToString()

/**
 * Throws if no node has exactly this text.
 */
internal fun Remote.node(text: String) = nodes().first { it.text == text }

/** The switch shown in the row of [title]. */
internal fun Remote.switchOn(title: String) =
    node(title).parent!!.children.firstNotNullOf { it.config.getOrNull(SemanticsProperties.ToggleableState) } == ToggleableState.On
