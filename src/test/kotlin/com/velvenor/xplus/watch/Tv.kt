/*
 * Helpers shared by the watch tests. They find the app's player by walking every window's view
 * tree and read what it plays. They move focus by repeated presses until a text shows as focused,
 * read the info bar, and reach Koin and the backend.
 */
package com.velvenor.xplus.watch

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import stubs.host.Remote
import java.net.URL

/** The shown player: the app's own ExoPlayer, found through its PlayerView. */
fun shownPlayer(): Player? {
    // Returns, depth-first, a view and every view below it.
    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
    val g = WindowManagerGlobal.getInstance()
    // Every window's root is searched, and the first PlayerView shown on screen gives the player.
    return g.viewRootNames.mapNotNull { g.getRootView(it) }.flatMap(::views).filterIsInstance<PlayerView>()
        .firstOrNull { it.isShown }?.player
}

/** What the shown player was given to play. */
fun playing(): String? = shownPlayer()?.currentMediaItem?.localConfiguration?.uri?.toString()

/** Presses [key] until the focused texts include [text]. */
fun Remote.focusOn(text: String, key: Int = KeyEvent.KEYCODE_DPAD_DOWN) {
    // Focused texts appear wrapped in asterisks, and at most eight presses are tried.
    repeat(8) { if ("*$text*" in texts()) return; press(key) }
    // Fails with a message listing the texts on screen.
    assertTrue("$text is not focused: ${texts()}", "*$text*" in texts())
}

/** The info bar: number, name, category, then the current programme after "Content name". */
fun Remote.infoBar(): List<String> = texts().map { it.trim('*') }.let { t ->
    t.take(3) + t.getOrElse(t.indexOf("Content name") + 1) { "" }
}

/**
 * Looks up T in the running app's global Koin container.
 */
inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

fun fetch(url: String) = URL(url).readText()
