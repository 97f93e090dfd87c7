/*
 * Draws two QR items in one lazy-list item: the first from the Android link text, the second from
 * a ready bitmap.
 */
package com.velvenor.xplus.ui.settings

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dravania.app.R

@Composable
fun LazyItemScope.SettingsScreenQrItemsContent(
    androidLink: String,
    firstSubCode: Bitmap?

) {
    QrItem(link =  stringResource(R.string.andr_ide_qr),
        qrText = androidLink)
    // This gap sets only width, so it separates the two items only when the caller lays them out
    // horizontally.
    Spacer(modifier = Modifier.width(24.dp))
    // firstSubCode may be null; it goes to QrItem unchanged, and QrItem decides how null is shown.
    QrItem(link = stringResource(id = R.string.primeiro_subc_digo), bitmap = firstSubCode)
}
