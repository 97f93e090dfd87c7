/*
 * Plays a channel chosen in the drawer and checks the player from outside. Its URL must use one of
 * the account's two stream hosts and its credentials, and it must prepare without errors. The info
 * bar must show the number, name, category and the programme airing now, and UP and DOWN must step
 * between adjacent channels.
 */
package com.velvenor.xplus.watch

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import androidx.media3.common.Player
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.domain.repo.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalTime

/** Playback: a channel chosen in the drawer plays from the account's stream hosts; UP and DOWN change channel. */
class PlaybackTest : AppTest() {
    @Test fun theChosenChannelPlaysWithItsInfoBarAndUpDownChangeChannel() {
        val r = loggedIn()
        r.press(KEYCODE_DPAD_DOWN)
        r.press(KEYCODE_DPAD_DOWN)
        r.press(KEYCODE_DPAD_CENTER) // News
        r.press(KEYCODE_DPAD_RIGHT)
        r.focusOn("News One")
        r.press(KEYCODE_DPAD_CENTER)
        if ("Favorites" in r.texts()) r.press(KEYCODE_DPAD_CENTER) // the second press hides the drawer
        // alice (al1ce-pw) is on host-alpha, whose hosts are stream1 and stream2 (Remote Config "ips").
        val url = Regex("http://stream[12]\\.xplus\\.test:${backend.port}/live/alice/al1ce-pw/(\\d+)\\.ts")
        // Gives null while nothing plays, or when the URL is not on either host with the account's
        // credentials.
        fun id() = playing()?.let { url.matchEntire(it)?.groupValues?.get(1) }
        assertEquals("101", id())
        // The good stream prepares and plays: no player error, no stream error recorded.
        assertTrue(r.until { shownPlayer()!!.playbackState.let { it == Player.STATE_READY || it == Player.STATE_ENDED } })
        assertEquals(null, shownPlayer()!!.playerError)
        // No stream error has been recorded in the repository.
        assertEquals(emptyList<Any>(), koin<Repository>().getErrors())
        // News One's guide repeats 30+30+15+45 minutes from midnight (stubs/backend/data/epg.json).
        val minute = LocalTime.now().toSecondOfDay() / 60 % 120
        // Each bound is the end of a programme, counted in minutes from the start of the cycle.
        val now = listOf(30 to "Morning Headlines", 60 to "Business Desk", 75 to "Weather Watch", 120 to "Newsroom")
            .first { minute < it.first }.second
        assertEquals(listOf("1", "News One", "News", now), r.infoBar())

        r.press(KEYCODE_DPAD_DOWN)
        // DOWN tunes the next channel, 102, which is World Report.
        assertTrue(r.until { id() == "102" })
        assertEquals(listOf("2", "World Report", "News"), r.infoBar().take(3))
        r.press(KEYCODE_DPAD_UP)
        assertTrue(r.until { id() == "101" })
        assertEquals("News One", r.infoBar()[1])
    }
}
