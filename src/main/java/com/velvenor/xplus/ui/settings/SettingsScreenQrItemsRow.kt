/*
 * When invoked with a lazy list's scope, adds the first QR content as one item, using the link and
 * bitmap captured at construction.
 */
package com.velvenor.xplus.ui.settings

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope

class SettingsScreenQrItemsRow(
    private val androidLink: String,
    private val firstSubCode: Bitmap?

) : (LazyListScope) -> Unit {

    override fun invoke(
        scope: LazyListScope
    ) {
        // With no key, the item is identified by its position in the list.
        scope.item(
            content = { SettingsScreenQrItemsContent(androidLink, firstSubCode) }
        )
    }

}
