/*
 * Browses live channels from the drawer and tunes by number. It checks that the locked category is
 * missing and that a category lists its channels under a header. It also checks that typed digits
 * show on screen and tune the channel about three seconds later, and that typing the same number
 * again after moving away tunes it again.
 */
package com.velvenor.xplus.watch

import android.view.KeyEvent.KEYCODE_0
import android.view.KeyEvent.KEYCODE_7
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import com.velvenor.xplus.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Live browsing: the drawer's categories (locked ones left out) list their channels; digits tune by number. */
class LiveTest : AppTest() {
    @Test fun aCategoryListsItsChannelsAndDigitsTuneAChannelThreeSecondsLater() {
        val r = loggedIn()
        assertFalse("the locked category is listed", r.texts().any { "Late Night" in it })
        r.press(KEYCODE_DPAD_DOWN)
        r.press(KEYCODE_DPAD_DOWN)
        r.press(KEYCODE_DPAD_CENTER) // News, the first category
        assertTrue(r.until { "World Report" in r.texts() })
        // The channel list follows the categories column, under a header with the category's name.
        val list = r.texts().map { it.trim('*') }.dropWhile { it != "Movies" }.drop(1)
        // The header holds the category name and its channel count.
        assertEquals(listOf("News", "3"), list.take(2))
        // Rows are number, name, current programme (a programme may share a channel's name).
        assertEquals(listOf("News One", "World Report", "City Live"), list.filter { it in NAMES }.distinct())

        r.press(KEYCODE_DPAD_RIGHT)
        r.focusOn("News One")
        r.press(KEYCODE_DPAD_CENTER) // News One, playing since login: plays on and hides the drawer
        // A second press hides the drawer if it is still shown.
        if ("Favorites" in r.texts()) r.press(KEYCODE_DPAD_CENTER)
        r.press(KEYCODE_0)
        r.press(KEYCODE_7)
        // After two seconds, the typed 07 is still on screen and the channel has not changed.
        r.waitMs(2000)
        assertTrue("07" in r.texts())
        assertEquals("News One", r.infoBar()[1])
        // At 3.5 seconds, number 7 has been tuned and the digits are gone.
        r.waitMs(1500)
        assertEquals(listOf("7", "Cinema Classic", "Movies"), r.infoBar().take(3))
        assertFalse("07" in r.texts())
        // The same number again, after moving to the next channel, tunes it again.
        r.press(KEYCODE_DPAD_DOWN)
        // Waits until DOWN has moved playback off Cinema Classic.
        assertTrue(r.until { r.infoBar().getOrNull(1).let { it != null && it != "Cinema Classic" } })
        r.press(KEYCODE_7)
        // Five seconds leave room for the three-second delay.
        assertTrue(r.until(5000) { r.infoBar().getOrNull(1) == "Cinema Classic" })
    }

    /**
     * Channel names used to pick the rows out of the other texts on screen.
     */
    private val NAMES = setOf("News One", "World Report", "City Live", "Sport Arena", "Goal TV", "Racing Channel",
        "Cinema Classic", "Action Max", "Night Owl", "After Hours")
}
