/*
 * When invoked with a lazy list's scope, adds the second QR content as one item, keyed by position
 * because no key is given.
 */
package com.velvenor.xplus.ui.settings

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope

class SettingsScreenSecondQrRow(
    private val secondSubCode: Bitmap?

) : (LazyListScope) -> Unit {

    override fun invoke(
        scope: LazyListScope
    ) {
        scope.item(
            content = { SettingsScreenSecondQrContent(secondSubCode) }
        )
    }

}
