/*
 * Opens search and types a query, then checks the result grid. It marks one result as a favourite
 * with a long press and plays it with a short one.
 */
package com.velvenor.xplus.watch

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.newDao.AppDao
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Search: a typed name lists the matching channels; a long press marks one favourite; selecting it plays it. */
class SearchTest : AppTest() {
    @Test fun typedNameListsMatchesThatCanBeMarkedFavouriteAndPlayed() {
        val r = loggedIn()
        r.focusOn("Search", KEYCODE_DPAD_RIGHT)
        r.press(KEYCODE_DPAD_CENTER)
        // The empty query shows as [] and is focused.
        assertTrue(r.until { "*[]*" in r.texts() })
        r.type("ma")
        assertTrue(r.until { "Action Max" in r.texts() })
        // The query comes first, then the number and name of each match. "ma" matches both Cinema
        // and Max, so matching ignores case.
        assertEquals(listOf("[ma]", "7", "Cinema Classic", "8", "Action Max"), r.texts().map { it.trim('*') })

        r.press(KEYCODE_DPAD_DOWN)
        // The results are laid out as a grid, so LEFT reaches Cinema Classic.
        r.focusOn("Cinema Classic", KEYCODE_DPAD_LEFT) // the results are a grid
        r.press(KEYCODE_DPAD_CENTER, long = true)
        val dao = koin<AppDao>()
        // Cinema Classic is channel 301.
        assertTrue(r.until { runBlocking { dao.getFavoriteChannels() }.any { it.channelId == 301L } })
        r.press(KEYCODE_DPAD_CENTER)
        assertTrue(r.until { playing()?.endsWith("/live/alice/al1ce-pw/301.ts") == true })
        assertEquals(listOf("7", "Cinema Classic", "Movies"), r.infoBar().take(3))
    }
}
