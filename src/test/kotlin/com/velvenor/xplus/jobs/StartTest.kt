/*
 * Follows the route list through two starts. A first start goes splash, login, loading, drawer;
 * after a restart, a logged-in app goes from splash straight to the drawer.
 */
package com.velvenor.xplus.jobs

import android.view.KeyEvent
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.ui.destinations.AppNavigationDrawerDestination
import com.velvenor.xplus.ui.destinations.LoadingScreenDestination
import com.velvenor.xplus.ui.destinations.LoginScreenDestination
import com.velvenor.xplus.ui.destinations.SplashScreenDestination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Remote

class StartTest : AppTest() {
    private val splash = SplashScreenDestination.baseRoute
    private val login = LoginScreenDestination.baseRoute
    private val drawer = AppNavigationDrawerDestination.baseRoute

    @Test fun splashLeadsToLoginThenThroughLoadingToTheDrawerAndALoggedInStartStraightToTheDrawer() {
        val r = Remote().launch()
        // The list keeps recording as navigation happens, so the same list is checked again after
        // login.
        val routes = r.routes()
        assertTrue(r.waitFor("*LOGIN VIA ENDEREÇO MAC*"))
        assertEquals(listOf(splash, login), routes)

        r.press(KeyEvent.KEYCODE_DPAD_UP); r.press(KeyEvent.KEYCODE_DPAD_UP)
        r.type("48213657")
        r.press(KeyEvent.KEYCODE_DPAD_DOWN); r.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(r.waitFor("Playing now")) // Home's player, under the drawer
        assertTrue(r.texts().containsAll(listOf("Favorites", "Search", "Settings", "News", "Sports")))
        assertEquals(listOf(splash, login, LoadingScreenDestination.baseRoute, drawer), routes)
        r.restart()
        // A new recording starts after the restart, and it must skip both login and loading.
        val routesAgain = r.routes()
        assertTrue(r.waitFor("Playing now"))
        assertEquals(listOf(splash, drawer), routesAgain)
    }
}
