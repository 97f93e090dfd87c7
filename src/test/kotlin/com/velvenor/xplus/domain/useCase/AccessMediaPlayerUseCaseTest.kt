/*
 * Checks that a channel's stream URL takes its host from the list stored under the account's host
 * key and then appends live, user, password and the id with .ts.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.preferences.PrefManager
import com.velvenor.xplus.domain.models.MediaPLayerLinkData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext

class AccessMediaPlayerUseCaseTest : AppTest() {
    /** Any host of the account's own list (each in turn), then /live/user/password/id.ts. */
    @Test fun theUrlTakesAHostFromTheAccountsListAndTheAccountsParts() {
        val koin = GlobalContext.get()
        koin.get<PrefManager>().apply {
            setHosts("""{"host-a": ["http://a1:81"], "host-b": ["http://b1:82", "http://b2:83"]}""")
            mediaPLayerLinkData = MediaPLayerLinkData("bob", "pw9", "host-b")
        }
        val useCase = koin.get<AccessMediaPlayerUseCase>()
        // Sixty calls give both host-b entries the chance to appear, however one is chosen. Any
        // host-a URL in the set would break the equality.
        assertEquals(
            setOf("http://b1:82/live/bob/pw9/42.ts", "http://b2:83/live/bob/pw9/42.ts"),
            List(60) { useCase.getChannelUrlFromId(42) }.toSet()
        )
    }
}
