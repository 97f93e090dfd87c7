// Host stand-in: plays the TV's part for the app under Robolectric (no device here). It launches MainActivity
// the way Android does, presses remote-control keys on the topmost window, types into the focused field, lets
// the clock and the background threads run, reads the texts and toasts on screen and draws the windows to PNG
// files. It gives the device its ANDROID_ID, and closes the app when an uncaught exception reaches a thread.
// It holds no app logic: the start (XPlusStart) and the tests drive the app through it.
package stubs.host

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import com.velvenor.xplus.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

class Remote {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    private var crash: Throwable? = null
    private var toastsSeen = 0

    fun launch(): Remote {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        // As Android does, an uncaught exception on any thread closes the app: the main thread's ends the step at
        // once, another thread's at the end of the running step.
        val close = Thread.UncaughtExceptionHandler { thread, e ->
            if (crash == null) System.err.println("the app died: uncaught exception in thread \"${thread.name}\"\n" + e.stackTraceToString())
            crash = crash ?: e
            if (thread == Looper.getMainLooper().thread) throw IllegalStateException("the app died", crash)
        }
        Thread.setDefaultUncaughtExceptionHandler(close)
        Looper.getMainLooper().thread.uncaughtExceptionHandler = close
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false) // a TV: D-pad, no touch
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().windowFocusChanged(true)
        return this
    }

    /** Lets the main looper (with the app's clock) and the app's own threads run for [ms]. */
    fun waitMs(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 50L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            frame()
            services()
            // Unlike a device, where the clock and real time pass together, the looper clock jumps
            // a whole step while the app's threads get only half of it in real time: 25 ms for a
            // 50 ms step.
            Thread.sleep(step / 2)
            crash?.let { throw IllegalStateException("the app died", it) }
            left -= step
        }
        shadowOf(Looper.getMainLooper()).idle()
        frame()
    }

    /** Robolectric has no display that draws frames: lay the Compose windows out as a frame would. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun frame() = roots().flatMap(::composeRoots).forEach { it.measureAndLayoutForTest() }

    /** Android starts the services the app asks for; Robolectric only records them. */
    private fun services() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<android.app.Service>
            // Android creates a running service once and hands each later start to it with a
            // rising start id; here every recorded start builds and creates a fresh instance, and
            // the start id is always 1.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1)
        }
    }

    /** Lets the app run until [ok] holds, up to [ms] of real time. */
    fun until(ms: Long = 20_000, ok: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!ok()) if (System.currentTimeMillis() > end) return false else waitMs(100)
        return true
    }

    /** Waits, up to [ms], until [text] is on screen. */
    fun waitFor(text: String, ms: Long = 20_000): Boolean = until(ms) { texts().any { text in it } }

    private fun roots(): List<View> = WindowManagerGlobal.getInstance().let { g ->
        g.viewRootNames.mapNotNull { g.getRootView(it) }.filter { it.isShown }
    }

    private fun composeRoots(v: View): List<ViewRootForTest> = when {
        v is ViewRootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun nodes(): List<SemanticsNode> = roots().flatMap(::composeRoots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)

    /** The texts visible on screen, from the Compose semantics trees and the plain views of every window;
     *  the focused control's texts stand between stars. */
    fun texts(): List<String> {
        val focused = nodes().filter { it.config.getOrNull(SemanticsProperties.Focused) == true }.flatMap(::all).map { it.id }.toSet()
        val out = mutableListOf<String>()
        nodes().forEach { n ->
            val mark = if (n.id in focused) "*" else ""
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += mark + it.text + mark }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "$mark[${it.text}]$mark" }
        }
        fun views(v: View) {
            if (v is TextView && v.isShown && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { views(v.getChildAt(it)) }
        }
        roots().forEach(::views)
        return out.filter { it.trim('*').isNotBlank() }
    }

    fun press(keyCode: Int, long: Boolean = false) {
        // Android sends keys to the window that holds input focus; here the last shown window is
        // always taken as the topmost.
        val target = roots().last()
        val down = SystemClock.uptimeMillis()
        val handled = target.dispatchKeyEvent(KeyEvent(down, down, KeyEvent.ACTION_DOWN, keyCode, 0))
        // as Android's ViewRootImpl does: an unhandled D-pad key with nothing focused gives the window its default focus
        if (!handled && target.findFocus() == null && keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT) target.restoreDefaultFocus()
        if (long) {
            waitMs(600)
            // Android repeats ACTION_DOWN with rising repeat counts while a key is held; here only
            // one repeat, flagged as a long press, follows after 600 ms.
            target.dispatchKeyEvent(KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, 1, 0, 0, 0,
                KeyEvent.FLAG_LONG_PRESS))
        }
        target.dispatchKeyEvent(KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0))
        waitMs(300)
    }

    /** Types into the focused text field. */
    fun type(words: String) {
        val field = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true &&
            it.config.contains(SemanticsActions.SetText) } ?: return println("no focused text field")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(words))
        waitMs(300)
    }

    /** The texts of the toasts shown since the previous call. */
    fun toasts(): List<String> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.drop(toastsSeen)
        .also { toastsSeen += it.size }.map { ReflectionHelpers.getField<String>(shadowOf(it), "text") }

    fun shot(name: String): File {
        fun draw() = roots().let { all ->
            Bitmap.createBitmap(all.last().width, all.last().height, Bitmap.Config.ARGB_8888).also { b -> all.forEach { it.draw(Canvas(b)) } }
        }
        draw()
        waitMs(500) // as on a display: a drawn frame gives the images that wait for their size (Coil's) that size
        val bmp = draw()
        return File("target/$name.png").also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    fun stop() { controller.pause().stop() }

    /** Closes the app's activity (onPause, onStop, onDestroy) and its windows, as Android does, and launches
     *  MainActivity again in the same process. */
    fun restart(): Remote {
        val state = activity.lifecycle.currentState
        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) controller.pause()
        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) controller.stop()
        val token = activity.activityToken
        controller.destroy()
        WindowManagerGlobal.getInstance().closeAll(token, MainActivity::class.java.name, "Activity")
        shadowOf(Looper.getMainLooper()).idle()
        return launch()
    }

    companion object {
        /** The device's ANDROID_ID, which the app sends as its MAC address; stubs/backend/data/accounts.json binds it. */
        const val ANDROID_ID = "0a1b2c3d4e5f6071"

        /** The device's connectivity: the default network comes and goes as the tests or the start say. */
        fun network(context: Context, online: Boolean) {
            val cm = context.getSystemService(ConnectivityManager::class.java)!!
            val shadow = shadowOf(cm)
            val net = cm.activeNetwork ?: org.robolectric.shadows.ShadowNetwork.newInstance(1)
            shadow.setDefaultNetworkActive(online)
            if (online) {
                shadow.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED))
                val caps = ShadowNetworkCapabilities.newInstance()
                shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadow.setNetworkCapabilities(net, caps)
                shadow.networkCallbacks.forEach { it.onAvailable(net); it.onCapabilitiesChanged(net, caps) }
            } else {
                shadow.setActiveNetworkInfo(null)
                shadow.networkCallbacks.forEach { it.onLost(net) }
            }
        }
    }
}
