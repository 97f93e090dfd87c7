/*
 * Follows the app's background work against the backend. It waits for the EPG service to fetch all
 * five day files and fill Room. It then makes a stream fail with stale credentials, locks a second
 * category, stops the activity, and waits for the upload worker to deliver both the stream error
 * and the lock list.
 */
package com.velvenor.xplus.watch

import android.app.Application
import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import com.google.gson.JsonParser
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.newDao.AppDao
import com.velvenor.xplus.data.local.preferences.PrefManager
import com.velvenor.xplus.domain.models.MediaPLayerLinkData
import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.UpdateCategoryUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.backend.BackendStandIn
import java.lang.reflect.Proxy
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** Background work: the EPG service loads the five day files into Room; stop uploads stream errors and locks. */
class BackgroundWorkTest : AppTest() {
    @Test fun theEpgServiceStoresFiveDaysAndStopUploadsStreamErrorsAndLockedCategories() {
        val r = loggedIn()
        val counts = backend.url + "/counts"
        // The backend counts each request by method and path, and all five day files must have
        // been fetched.
        assertTrue(r.until { (1..5).all { "GET /epg/allepg$it.json" in fetch(counts) } })
        val dao = koin<AppDao>()
        // allepg1 to allepg5 cover two days back to two days ahead, so Room should hold programmes
        // starting on exactly these five local dates.
        val days = (-2L..2L).map { LocalDate.now().plusDays(it) }.toSet()
        assertTrue(r.until {
            // Each start is in epoch milliseconds and is turned into a local date in the default
            // zone, the same zone the backend used.
            runBlocking { dao.getAllEpg() }.map { Instant.ofEpochMilli(it.start).atZone(ZoneId.systemDefault()).toLocalDate() }.toSet() == days
        })

        // The account's password changed on the panel: the next channel's stream is refused (403).
        koin<PrefManager>().mediaPLayerLinkData = MediaPLayerLinkData("alice", "old-pw", "host-alpha")
        r.press(KEYCODE_BACK) // hides the drawer: the keys go to the player
        r.press(KEYCODE_DPAD_DOWN)
        // The new URL carries the stale password, which the backend refuses with 403.
        assertTrue(r.until { playing()?.endsWith("/live/alice/old-pw/102.ts") == true })
        runBlocking { koin<UpdateCategoryUseCase>()(3, true) } // Movies, besides Late Night (4)

        val repository = koin<Repository>()
        // Polls the repository until it has recorded a 403 stream error.
        assertTrue(r.until { repository.getErrors().any { it.streamUrl.endsWith("al1ce-pw/102.ts") && "403" in it.error } })
        val calls = mutableListOf<String>() // the activity's lifecycle callbacks, as Android dispatches them
        // A dynamic proxy implements every callback by recording the callback's name and returning
        // null.
        r.activity.registerActivityLifecycleCallbacks(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(Application.ActivityLifecycleCallbacks::class.java)) { _, m, _ -> calls += m.name; null } as Application.ActivityLifecycleCallbacks)
        r.stop() // MainActivity.onStop enqueues the UploadWorker
        // If the activity was destroyed, the message prints the callbacks seen.
        assertFalse("stopped, not destroyed: $calls", "onActivityDestroyed" in calls)
        // The worker may take a while, hence the 30 seconds. The pattern wants the stream URL, a
        // literal $$, and then the 403 response code, all within one JSON string.
        assertTrue(r.until(30_000) { Regex("""al1ce-pw/102\.ts[$][$][^"]*Response code: 403""") in fetch(backend.url + "/api/logs") })
        assertTrue(r.until {
            // A GET on lock_categories only reads, and its answer is encrypted.
            val res = JsonParser.parseString(fetch(backend.url + "/api/mobile/lock_categories?code=48213657")).asJsonObject
            val list = JsonParser.parseString(BackendStandIn.decrypt(res["data"].asString)).asJsonArray.map { it.asJsonObject }
            // Movies (3) and Late Night (4) must be the only locked categories, in the backend's
            // category order.
            list.filter { it["locked"].asBoolean }.map { it["id"].asInt } == listOf(3, 4)
        })
    }
}
