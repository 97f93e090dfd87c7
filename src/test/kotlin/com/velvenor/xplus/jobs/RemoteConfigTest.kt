/*
 * Checks what the remote config file given to the tests changes. For a listed host it covers the
 * renew dialog after login and the shutdown image on the next start. It also checks DoH resolution
 * of stream hosts, with and without a dns value in the config.
 */
package com.velvenor.xplus.jobs

import android.view.KeyEvent
import com.google.gson.JsonParser
import com.velvenor.xplus.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Remote
import java.io.File

/** bruno (73904152) is on host-bravo, which the renew list and the shutdown settings name. */
class RemoteConfigTest : AppTest() {
    @Test fun theRenewDialogShowsAfterLoginAndTheShutdownImageAtTheNextStartForAHostInTheLists() {
        val r = Remote().launch()
        assertTrue(r.waitFor("*LOGIN VIA ENDEREÇO MAC*"))
        r.press(KeyEvent.KEYCODE_DPAD_UP); r.press(KeyEvent.KEYCODE_DPAD_UP)
        r.type("73904152")
        r.press(KeyEvent.KEYCODE_DPAD_DOWN); r.press(KeyEvent.KEYCODE_DPAD_CENTER)
        // The renew dialog's text must show after login.
        assertTrue(r.waitFor("لقد تبقى لديك 3 أيام"))
        // The shutdown image is only checked after a restart, since it is decided at start.
        r.restart()
        assertTrue(r.until { r.activity.mainViewModel.shallShowErrorImage.value })
        assertEquals("${backend.url}/img/shutdown/host-bravo.png", r.activity.mainViewModel.errorImage)
    }

    @Test fun aConfigWithoutADnsValueKeepsTheStoredResolver() {
        val file = File(System.getProperty("xplus.remoteconfig.file"))
        // Only the dns key is removed from the config before login, so the app has to keep using
        // the resolver it already stored.
        file.writeText(JsonParser.parseString(file.readText()).asJsonObject.apply { remove("dns") }.toString())
        val r = loggedIn() // Home builds the DoH client, which reads the config
        assertTrue(r.until { backend.counts().has("GET /live/alice/al1ce-pw/101.ts") })
    }

    @Test fun streamHostNamesResolveThroughTheDohServerOfTheConfig() {
        val r = loggedIn()
        assertTrue(r.until { backend.counts().let { it.has("DNS stream1.xplus.test") && it.has("DNS stream2.xplus.test") } }) // the pings
        assertTrue(r.until { backend.counts().has("GET /live/alice/al1ce-pw/101.ts") }) // Home plays News One
    }
}
