/*
 * Two rules about stored data. The plain EPG file and the flagged, encrypted ones must give
 * identical rows where they overlap. A remote config that fails to parse must leave the stored
 * URLs and DoH preferences as they were while streams still play.
 */
package com.velvenor.xplus.jobs

import com.velvenor.xplus.AppTest
import com.velvenor.xplus.XPlusApplication
import com.velvenor.xplus.data.local.newDao.AppDao
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.domain.repo.Repository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import stubs.host.Remote

class RulesTest : AppTest() {
    /**
     * Each EPG row becomes one string of id, channel, times and title, so the sets from two loads
     * can be compared exactly.
     */
    private fun epg() = runBlocking { GlobalContext.get().get<AppDao>().getAllEpg() }
        .map { "${it.id} ${it.channelId}@${it.start}-${it.stop} ${it.title}" }.toSet()

    /** allepg.json (today) comes plain, its data JSON; allepg1..5.json (today is 3) come flagged and encrypted. */
    @Test fun theSameEpgParsesAlikeFlaggedEncryptedOrNot() {
        assertTrue(Remote().launch().waitFor("*LOGIN VIA ENDEREÇO MAC*")) // Remote Config is applied
        val repository = GlobalContext.get().get<Repository>()
        assertTrue(runBlocking { repository.updateLocalEpgs() })
        val plain = epg()
        assertTrue(runBlocking { repository.updateAllEpgs() })
        val all = epg()
        // The all-days set must strictly contain the single-day set, so every one of that day's
        // rows parsed the same from the encrypted file.
        assertTrue(plain.isNotEmpty() && all.size > plain.size && all.containsAll(plain))
    }

    @Test fun aFailedRemoteConfigFetchLeavesTheAppOnItsStoredSettings() {
        // The first run logs in and stores its settings; the activity is then torn down so the
        // next launch starts from scratch.
        loggedIn().run { stop(); controller.destroy() }
        fun settings() = GlobalContext.get().get<LegacyPrefHelper>().run { listOf(baseUrl, epgUrl, ufwBaseUrl, userIpUrl) } +
            app.getSharedPreferences("DohClientPref", 0).all.toSortedMap().toString()
        val stored = settings()
        // Writing broken JSON makes the next config fetch fail to parse.
        File(System.getProperty("xplus.remoteconfig.file")!!).writeText("{ not json")
        stopKoin(); (app as XPlusApplication).onCreate(); composeSeesThisKoin() // the process starts again
        val stream = "GET /live/alice/al1ce-pw/101.ts"
        // The stream's request count before the relaunch, so the check below needs a new request
        // rather than an old one.
        val played = backend.counts()[stream].asInt

        val r = Remote().launch()
        assertTrue(r.waitFor("Playing now"))
        assertTrue(r.until { backend.counts()[stream].asInt > played }) // stream host still found through DoH
        assertEquals(stored, settings())
    }
}
