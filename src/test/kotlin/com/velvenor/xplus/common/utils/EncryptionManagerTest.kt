package com.velvenor.xplus.common.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** The app's AES scheme against the backend's own code: what one side encrypts the other reads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncryptionManagerTest {
    @Test fun readsTheBackendAndIsReadByIt() {
        // Several AES blocks, non-ASCII text and a Base64 form far past one 76-character line.
        val text = """[{"id":4,"category_name":"Late Night – Notícias ✓","locked":true}]""".repeat(8)
        assertEquals(text, EncryptionManager.decrypt(BackendStandIn.encrypt(text)))
        val sent = EncryptionManager.encrypt(text)
        assertEquals(text, BackendStandIn.decrypt(sent))
        // Encrypting the same text twice must give different output, which a fixed IV would not.
        assertNotEquals("a fresh IV for every message", sent, EncryptionManager.encrypt(text))
    }
}
