package com.velvenor.xplus.ui.settings

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope

/**
 * Each call adds exactly one lazy item, so both QR items share one list slot and scroll together.
 */
class SettingsScreenQrItemsRow(
    private val imageBitmap: String,
    private val firstSubCode: Bitmap?

) : (LazyListScope) -> Unit {

    override fun invoke(
        lazyRow: LazyListScope
    ) {
        lazyRow.item(
            content = { SettingsScreenQrItemsContent(imageBitmap, firstSubCode) }
        )
    }

}
