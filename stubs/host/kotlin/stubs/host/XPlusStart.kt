// The start: runs the app in its host (Robolectric stands in for the TV) against the backend stand-in, and plays
// the remote control from a script, one command a line (see README). Run through tools/start.sh; the normal test
// run does not start it.
package stubs.host

import android.view.KeyEvent
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStandIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class XPlusStart {
    private val keys = mapOf(
        "UP" to KeyEvent.KEYCODE_DPAD_UP, "DOWN" to KeyEvent.KEYCODE_DPAD_DOWN, "LEFT" to KeyEvent.KEYCODE_DPAD_LEFT,
        "RIGHT" to KeyEvent.KEYCODE_DPAD_RIGHT, "CENTER" to KeyEvent.KEYCODE_DPAD_CENTER, "BACK" to KeyEvent.KEYCODE_BACK,
        "MENU" to KeyEvent.KEYCODE_MENU,
    ) + (0..9).associate { "$it" to KeyEvent.KEYCODE_0 + it }

    @Test
    fun run() {
        val backend = BackendStandIn.start()
        backend.prepareDevice(RuntimeEnvironment.getApplication())
        Remote.network(RuntimeEnvironment.getApplication(), true)
        println("backend stand-in at ${backend.url}")
        val remote = Remote().launch()
        val script = System.getProperty("xplus.script")?.let { File(it).readLines() } ?: emptyList()
        for (line in script.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val (cmd, arg) = line.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            println("> $line")
            when {
                cmd == "LONG_CENTER" -> remote.press(KeyEvent.KEYCODE_DPAD_CENTER, long = true)
                // A real remote sends more keys than these; any name not in this map, such as
                // PLAY, never reaches the app and ends as an unknown command.
                cmd in keys -> remote.press(keys.getValue(cmd))
                cmd == "text" -> remote.type(arg)
                cmd == "wait" -> remote.waitMs(arg.toLong())
                cmd == "shot" -> println("shot: " + remote.shot(arg).absolutePath)
                cmd == "stop" -> remote.stop()
                cmd == "restart" -> remote.restart()
                cmd == "offline" || cmd == "online" -> Remote.network(RuntimeEnvironment.getApplication(), cmd == "online")
                else -> println("unknown command: $line")
            }
            println("  " + remote.texts().joinToString(" | "))
            remote.toasts().filter { it.isNotBlank() }.forEach { println("  toast: $it") }
        }
        remote.waitMs(2000) // the TV runs on a moment after the last command: the background work it started shows
        backend.stop()
    }
}
