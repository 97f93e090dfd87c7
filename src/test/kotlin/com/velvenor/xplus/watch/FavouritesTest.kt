/*
 * Marks favourites with long presses and follows them through Room, the Favourites section,
 * playback and the upload on stop. The account starts with two favourites seeded by the backend,
 * and the test appends a third.
 */
package com.velvenor.xplus.watch

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.newDao.AppDao
import com.velvenor.xplus.domain.repo.Repository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Favourites: a long CENTER press marks a channel, the Favourites section lists and plays it, stop uploads it. */
class FavouritesTest : AppTest() {
    @Test fun aLongPressMakesAFavouriteThatTheSectionListsAndPlaysAndStopUploads() {
        val r = loggedIn()
        val dao = koin<AppDao>()
        fun favourites() = runBlocking { dao.getFavoriteChannels().map { it.channelId } }
        assertEquals(listOf(101L, 201L), favourites()) // alice's, from the backend
        repeat(3) { r.press(KEYCODE_DPAD_DOWN) }
        r.press(KEYCODE_DPAD_CENTER) // Sports
        // RIGHT moves from the categories into the Sports channel list.
        r.press(KEYCODE_DPAD_RIGHT)
        r.focusOn("Goal TV")
        r.press(KEYCODE_DPAD_CENTER, long = true)
        // The new favourite is appended after the two already stored.
        assertTrue(r.until { favourites() == listOf(101L, 201L, 202L) })

        r.press(KEYCODE_DPAD_LEFT) // to the categories (UP in the channel list wraps round), up to the sections
        r.focusOn("Live", KEYCODE_DPAD_UP)
        r.focusOn("Favorites", KEYCODE_DPAD_RIGHT)
        r.press(KEYCODE_DPAD_CENTER)
        // A focused text is reported wrapped in asterisks.
        assertTrue(r.until { "*News One*" in r.texts() })
        // Only the texts after Settings are kept, which is where the favourites list follows.
        val list = r.texts().map { it.trim('*') }.dropWhile { it != "Settings" }
        // Favourites keep the order in which they were added, and Racing Channel, never marked,
        // must not show.
        assertEquals(listOf("News One", "Sport Arena", "Goal TV"), list.filter { it in setOf("News One", "Sport Arena", "Goal TV", "Racing Channel") })
        // The TV list (Rolagem de TV): a long press on a favourite does not also select it on release.
        koin<Repository>().setColumnType(true)
        r.focusOn("Sport Arena")
        r.press(KEYCODE_DPAD_CENTER, long = true)
        // Waits long enough for a wrongly selected channel to have started.
        r.waitMs(1000)
        // 101 (News One) still plays, so the long press did not also select Sport Arena.
        assertTrue(playing()!!.endsWith("/live/alice/al1ce-pw/101.ts"))
        r.focusOn("Goal TV")
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { playing()?.endsWith("/live/alice/al1ce-pw/202.ts") == true })
        // Goal TV is channel number 5, in Sports.
        assertEquals(listOf("5", "Goal TV", "Sports"), r.infoBar().take(3))

        r.stop() // MainActivity.onStop enqueues the UploadWorker
        assertTrue(r.until(30_000) {
            // The favourites answer is plain JSON, so a regex can read the ids in order.
            val ids = Regex("\"stream_id\":(\\d+)").findAll(fetch(backend.url + "/api/mobile/favourites?code=48213657"))
            // The backend now holds the two seeded favourites plus Goal TV.
            ids.map { it.groupValues[1] }.toList() == listOf("101", "201", "202")
        })
    }
}
