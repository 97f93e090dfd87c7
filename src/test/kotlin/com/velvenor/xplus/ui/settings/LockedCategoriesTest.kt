/*
 * Opens the locked-categories dialog from settings and checks that a wrong password is rejected
 * with a toast and the stored one is accepted. It then toggles a lock and checks the switch, the
 * ids in Room, and that the locked category leaves the drawer's list.
 */
package com.velvenor.xplus.ui.settings

import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import com.dravania.app.R
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.newDao.AppDao
import com.velvenor.xplus.watch.koin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Locked categories: the password dialog, the lock switches, the live list and Room (the upload on stop: BackgroundWorkTest). */
class LockedCategoriesTest : AppTest() {
    @Test fun rightPasswordOpensTheLocksAndALockHidesAndIsStored() {
        val r = loggedIn()
        r.openSettings()
        r.tile("Locked categories")
        check(r.waitFor("Enter your password"))
        r.type("1111")
        r.press(KEYCODE_DPAD_DOWN); r.press(KEYCODE_DPAD_CENTER) // Submit
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast())
        // Moves back from Submit to the password field.
        r.press(KEYCODE_DPAD_UP)
        r.type("0000") // settings.json password_category
        r.press(KEYCODE_DPAD_DOWN); r.press(KEYCODE_DPAD_CENTER)
        check(r.waitFor("Late Night"))
        // Only Late Night starts locked, as the backend seeds it.
        assertEquals(listOf(false, false, false, true), listOf("News", "Sports", "Movies", "Late Night").map(r::switchOn))
        r.tile("Sports")
        // Gives the toggle time to reach the switch and Room before either is read.
        r.waitMs(500)
        assertTrue(r.switchOn("Sports"))
        // Sports is id 2 and Late Night is id 4; both are now locked in Room.
        assertEquals(setOf(2, 4), runBlocking { koin<AppDao>().getLockedCategoriesIds() }.toSet())
        r.press(KEYCODE_BACK); r.press(KEYCODE_BACK); r.press(KEYCODE_DPAD_LEFT) // settings, home, drawer
        check(r.waitFor("Movies"))
        // If Sports still shows, the failure message prints every text on screen.
        assertFalse(r.texts().toString(), "Sports" in r.texts())
    }
}
