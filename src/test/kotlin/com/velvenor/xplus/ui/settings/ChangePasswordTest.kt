/*
 * Drives the change-password dialog with the remote, then checks the result in three places: the
 * local preference, the locked-categories dialog (which now accepts the new password) and the
 * backend's settings, which receive the password only after settings is left.
 */
package com.velvenor.xplus.ui.settings

import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_UP
import com.dravania.app.R
import com.google.gson.JsonParser
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn
import java.net.URL

/** A good password change is stored, unlocks the locked categories and reaches the backend's settings. */
class ChangePasswordTest : AppTest() {
    @Test fun newPasswordIsStoredAndUnlocksLockedCategories() {
        val r = loggedIn()
        r.openSettings()
        r.tile("Change password")
        check(r.waitFor("Old password"))
        // The fields are old, new and confirm, in that order, and each DOWN moves focus to the
        // next one.
        for (p in listOf("0000", "4321", "4321")) { r.type(p); r.press(KEYCODE_DPAD_DOWN) } // ends on Submit
        r.press(KEYCODE_DPAD_CENTER)
        assertEquals(app.getString(R.string.password_changed_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals("4321", LegacyPrefHelper(app).categoryPassword)
        r.press(KEYCODE_BACK)
        // The Locked categories tile is reached by pressing UP from here.
        r.tile("Locked categories", KEYCODE_DPAD_UP)
        check(r.waitFor("Enter your password"))
        r.type("4321")
        r.press(KEYCODE_DPAD_DOWN); r.press(KEYCODE_DPAD_CENTER)
        check(r.waitFor("Late Night"))
        r.press(KEYCODE_BACK); r.press(KEYCODE_BACK) // leaving settings uploads the password (SettingsViewModel.onCleared)
        // The upload is asynchronous, and until only polls, so the assertEquals below is what
        // fails if the password never arrives.
        r.until { backendPassword() == "4321" }
        assertEquals("4321", backendPassword())
    }

    private fun backendPassword(): String {
        // Without password_category and lang, the qr_codes route only reads the settings, and it
        // answers them encrypted, hence the decrypt.
        val res = JsonParser.parseString(URL("${backend.url}/api/mobile/qr_codes?code=48213657").readText()).asJsonObject
        return JsonParser.parseString(BackendStandIn.decrypt(res["data"].asString)).asJsonObject[BackendStandIn.PASSWORD_KEY].asString
    }
}
