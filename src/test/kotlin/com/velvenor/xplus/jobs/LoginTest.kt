/*
 * Drives the login screen with the remote. A blank code and a wrong code each stay on the screen
 * with their toast, a good code goes through loading to the drawer, and the MAC button logs in
 * with the code bound to the device.
 */
package com.velvenor.xplus.jobs

import android.view.KeyEvent
import com.dravania.app.R
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.ui.destinations.AppNavigationDrawerDestination
import com.velvenor.xplus.ui.destinations.LoadingScreenDestination
import com.velvenor.xplus.ui.destinations.LoginScreenDestination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowToast
import stubs.host.Remote

class LoginTest : AppTest() {
    /**
     * Types into the focused code field, then DOWN and CENTER press submit; callers move focus to
     * the field first.
     */
    private fun Remote.submit(code: String) {
        type(code)
        press(KeyEvent.KEYCODE_DPAD_DOWN); press(KeyEvent.KEYCODE_DPAD_CENTER)
    }

    @Test fun blankAndWrongCodesStayOnLoginWithTheirMessagesAndAGoodCodeGoesThroughLoadingToTheDrawer() {
        // Proxy mode on, and an earlier login's code kept: the retries of a wrong code send that wrong code.
        val helper = LegacyPrefHelper(app).apply { activeCode = "73904152"; isProxy = true }
        val r = Remote().launch()
        val routes = r.routes()
        assertTrue(r.waitFor("*LOGIN VIA ENDEREÇO MAC*"))
        r.press(KeyEvent.KEYCODE_DPAD_UP); r.press(KeyEvent.KEYCODE_DPAD_UP)
        r.submit("  ")
        // The blank-code toast is read straight away, without waiting.
        assertEquals(app.getString(R.string.active_code_can_t_be_empty), ShadowToast.getTextOfLatestToast())

        // One UP brings focus back to the code field after a submit.
        r.press(KeyEvent.KEYCODE_DPAD_UP)
        r.submit("11112222")
        assertTrue(r.until { ShadowToast.getTextOfLatestToast() == "Codigo Errado" })
        assertTrue(r.until { !helper.isProxy && helper.trialCount == 0 }) // three proxied retries, then a direct one
        r.waitMs(1000)

        r.press(KeyEvent.KEYCODE_DPAD_UP)
        r.submit("48213657")
        assertTrue(r.waitFor("Favorites"))
        // drop(1) removes the splash route that every launch starts with.
        assertEquals(listOf(LoginScreenDestination.baseRoute, LoadingScreenDestination.baseRoute,
            AppNavigationDrawerDestination.baseRoute), routes.drop(1))
    }

    @Test fun theMacButtonLogsInWithTheCodeBoundToTheDevice() {
        val r = Remote().launch() // the TV gives the device its ANDROID_ID, which alice's account is bound to
        assertTrue(r.waitFor("*LOGIN VIA ENDEREÇO MAC*")) // it takes the focus first
        r.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(r.waitFor("Favorites"))
        // The stored activation code is the one the backend binds to this device, even though no
        // code was typed.
        assertEquals("48213657", GlobalContext.get().get<Repository>().getActivationCode())
    }
}
