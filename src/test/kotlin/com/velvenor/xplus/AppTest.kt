package com.velvenor.xplus

import android.view.KeyEvent
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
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
    lateinit var backend: BackendStandIn
    val app get() = RuntimeEnvironment.getApplication()

    @Before fun startBackend() {
        backend = BackendStandIn.start()
        backend.prepareDevice(app)
        Remote.network(app, true)
    }

    @After fun tearDown() {
        stopKoin()
        backend.stop()
    }

    /** Starts the app and logs in with [code] from the login screen, as a person does with the remote. */
    fun loggedIn(code: String = "48213657"): Remote = Remote().launch().apply {
        check(waitFor("LOGIN VIA CODIGO CARD"))
        press(KeyEvent.KEYCODE_DPAD_UP)
        press(KeyEvent.KEYCODE_DPAD_UP)
        type(code)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        check(waitFor("Favorites"))
    }
}
