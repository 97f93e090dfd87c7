/*
 * Opens settings tiles with the remote and checks what they show and store against the backend. It
 * covers personal data and the QR codes, which are read from a screenshot, then four switches
 * whose effect shows in the preferences, in the media upload that automatic sync sends, and in the
 * look of the live channel list.
 */
package com.velvenor.xplus.ui.settings

import android.graphics.BitmapFactory
import android.os.Build
import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/** The settings tiles, from the drawer's Settings section, against the backend stand-in (account alice). */
class SettingsTilesTest : AppTest() {
    @Test fun personalDataAndQrTilesShowTheAccountAndTheSettingsCodes() {
        val r = loggedIn()
        r.openSettings()
        r.tile("Personal data")
        check(r.waitFor("Expiration date"))
        // The expiry is stored in seconds, so it is multiplied by 1000 for Date and formatted in
        // the default time zone.
        val expiry = SimpleDateFormat("dd/MM/yyyy").format(Date(4102444800L * 1000)) // alice's expDate
        val shown = r.texts()
        // The activation code, the expiry, the device maker, the model with the Android release,
        // and the app version must all appear among the texts.
        for (t in listOf("48213657", expiry, Build.MANUFACTURER, "${Build.MODEL} - ${Build.VERSION.RELEASE}", "Version2.4.6"))
            assertTrue("$t in $shown", t in shown)
        r.press(KEYCODE_BACK)
        r.tile("Ativar Andróide")
        check(r.waitFor("Primeiro subcódigo"))
        // The screenshot is decoded to a Bitmap so that its pixels can be read.
        val shot = r.shot("settings-qr").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource takes.
        val px = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        // decodeMultiple returns every QR code it finds in the image and throws if it finds none.
        val codes = QRCodeMultiReader().decodeMultiple(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(shot.width, shot.height, px))))
        // settings.json: android_qr_code (a host and path; the app adds https://) and first_sub_code
        assertEquals(setOf("https://127.0.0.1:${backend.port}/img/qr/android.png", "${backend.url}/download/android"),
            codes.map { it.text }.toSet())
    }

    @Test fun switchesAreStoredAndChangeTheLiveLists() {
        val r = loggedIn()
        r.press(KEYCODE_DPAD_DOWN); r.press(KEYCODE_DPAD_DOWN); r.press(KEYCODE_DPAD_CENTER) // News channels
        check(r.waitFor("News One"))
        // Records the left edge of the Sports text while the list still shows category images, as
        // the baseline for the lite-mode check.
        val withImages = r.node("Sports").boundsInRoot.left
        assertFalse("plain list: header above it", headerInList(r))
        // The two UPs undo the two DOWNs, leaving Live focused as openSettings expects.
        r.press(KEYCODE_DPAD_UP); r.press(KEYCODE_DPAD_UP)
        r.openSettings()
        // Records the media posts so far, so that only the ones sent after the switches are
        // examined.
        val media = mediaPosts()
        // Each tile call moves DOWN to the title and presses CENTER, which toggles that row's
        // switch.
        for (t in listOf("Automatic sync", "Pip player", "Lite mode", "Rolagem de TV")) r.tile(t)
        // Lets the toggles and their saving finish before the switches are read.
        r.waitMs(500)
        for (t in listOf("Automatic sync", "Pip player", "Lite mode", "Rolagem de TV")) assertTrue("$t on", r.switchOn(t))
        val helper = LegacyPrefHelper(app)
        assertTrue(helper.autoSync && helper.isPipPlayerActive)
        // Automatic sync sends the account, encrypted (StoreEncryptionDataUseCase), which the backend decrypts.
        val sent = JsonParser.parseString(mediaPosts().drop(media.size).last().asJsonObject["decrypted"].asString).asJsonObject
        // The decrypted payload carries the account's code, user name, password and expiry
        // seconds.
        assertEquals(listOf("48213657", "alice", "al1ce-pw", "4102444800"),
            listOf("activeCode", "userName", "password", "expireDate").map { sent[it].asString })
        r.press(KEYCODE_BACK); r.press(KEYCODE_DPAD_LEFT) // home, drawer
        check(r.waitFor("News One"))
        // Lite mode drops the category icon, so the text starts further left than before.
        assertTrue("lite mode: no category icon", r.node("Sports").boundsInRoot.left < withImages)
        // With Rolagem de TV on, the header lies inside the scrolling list.
        assertTrue("TV list: header inside it", headerInList(r))
    }

    /** The channel list's header (category name, count) scrolls in the TV list; it stands above the plain one. */
    private fun headerInList(r: stubs.host.Remote) = r.nodes().any {
        // A text node whose parent scrolls vertically lies inside a scrolling list.
        it.text != null && it.parent?.config?.contains(SemanticsProperties.VerticalScrollAxisRange) == true
    }

    /**
     * The backend lists each stored media post with its body and the decrypted string it found in
     * it.
     */
    private fun mediaPosts() = JsonParser.parseString(URL("${backend.url}/api/media").readText()).asJsonArray.toList()
}
