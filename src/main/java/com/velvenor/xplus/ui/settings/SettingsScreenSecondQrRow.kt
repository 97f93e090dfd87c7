package com.velvenor.xplus.ui.settings

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.internal.Lambda

/**
 * Each call adds one lazy item that holds only the second sub-code QR.
 */
class SettingsScreenSecondQrRow(
    private val secondSubCode: Bitmap?

) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {

    override fun invoke(
        lazyRow: LazyListScope
    ) {
        lazyRow.item(
            content = { SettingsScreenSecondQrContent(secondSubCode) }
        )
    }

}
