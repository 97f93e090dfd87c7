package com.velvenor.xplus

import android.view.KeyEvent
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStandIn
import stubs.host.Remote

/** The app as it runs: XPlusApplication and MainActivity in Robolectric, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
abstract class AppTest {
    /**
     * Set again before every test, so each test talks to its own backend instance.
     */
    lateinit var backend: BackendStandIn
    /**
     * A getter, so the application is read from RuntimeEnvironment each time instead of being kept
     * from an earlier test.
     */
    val app get() = RuntimeEnvironment.getApplication()

    @Before fun startBackend() {
        backend = BackendStandIn.start()
        backend.prepareDevice(app)
        Remote.network(app, true)
    }

    /** koin-compose keeps the first Koin it meets as its CompositionLocals' defaults for the life of the
     *  sandbox (shared by the tests): point them at the Koin that XPlusApplication started for this test. */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    @Before fun composeSeesThisKoin() {
        // StaticValueHolder is not public API, so its one-argument constructor is reached by
        // reflection; it wraps the value a CompositionLocal returns when nothing provides one.
        val holder = Class.forName("androidx.compose.runtime.StaticValueHolder").getConstructor(Any::class.java)
        val field = androidx.compose.runtime.CompositionLocal::class.java.getDeclaredField("defaultValueHolder")
        field.isAccessible = true
        // Both locals are pointed at the same Koin: the application first, then its root scope.
        field.set(LocalKoinApplication, holder.newInstance(GlobalContext.get()))
        field.set(LocalKoinScope, holder.newInstance(GlobalContext.get().scopeRegistry.rootScope))
    }

    /** Robolectric drops the main looper's messages between tests: if Compose's main dispatcher had one posted,
     *  it would wait for it for good, and nothing would recompose in the later tests. Let it post again. */
    @Before fun composeDispatchesAgain() {
        // Main is a process-wide singleton, so flags left set by a previous test are still on this
        // instance.
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val flags = listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")
            .map { AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true } }
        // Nothing is done while both flags are clear. Otherwise both are cleared and an empty
        // Runnable is dispatched, so the dispatcher posts a new message and later work runs again.
        if (flags.any { it.getBoolean(main) }) {
            flags.forEach { it.setBoolean(main, false) }
            main.dispatch(EmptyCoroutineContext, Runnable {})
        }
    }

    @After fun tearDown() {
        // Koin is stopped so the next test's application start can begin a new one; startKoin
        // refuses while a global Koin already exists.
        stopKoin()
        backend.stop()
    }

    /** Starts the app and logs in with [code] from the login screen, as a person does with the remote. */
    fun loggedIn(code: String = "48213657"): Remote = Remote().launch().apply {
        check(waitFor("*LOGIN VIA ENDEREÇO MAC*", 60_000)) { texts() } // the login screen takes the focus 0.5 s after it shows
        // Focus starts on the MAC login button, so two UPs reach the code field; after typing,
        // DOWN then CENTER submit.
        press(KeyEvent.KEYCODE_DPAD_UP)
        press(KeyEvent.KEYCODE_DPAD_UP)
        type(code)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        // Favorites is a drawer entry, so this wait lasts until loading has finished and the
        // drawer is shown.
        check(waitFor("Favorites", 60_000)) { texts() }
    }
}
