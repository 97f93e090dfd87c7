/*
 * Draws one QR item from secondSubCode, which may be null and is passed to QrItem unchanged.
 */
package com.velvenor.xplus.ui.settings

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dravania.app.R

@Composable
fun LazyItemScope.SettingsScreenSecondQrContent(
    secondSubCode: Bitmap?

) {
    QrItem(link = stringResource(id = R.string.primeiro_subc_digo), bitmap = secondSubCode)

}
