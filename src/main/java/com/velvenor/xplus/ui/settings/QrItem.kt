/*
 * Two overloads draw a label above an optional QR image. The string form encodes its text with
 * generateBarcodeBitmap and hands the result to the bitmap form, which does all of the layout.
 */
package com.velvenor.xplus.ui.settings

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * A labelled QR code; link is the label shown above it. A null bitmap shows the label only.
 */
@Composable
fun QrItem(link: String, bitmap: Bitmap?) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = link, fontSize = 20.sp)
        Spacer(modifier = Modifier.height(10.dp))
        if (bitmap != null) {
            // The image is a fixed 170 dp square scaled from the bitmap, and the label doubles as
            // its content description.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = link,
                modifier = Modifier.size(170.dp)
            )
        }
    }
}

/**
 * The text form: qrText is encoded and shown as a QR code under the label.
 */
@Composable
fun QrItem(link: String, qrText: String) {
    // Encoding runs on every recomposition, because the bitmap is not remembered.
    QrItem(link = link, bitmap = generateBarcodeBitmap(qrText))
}
