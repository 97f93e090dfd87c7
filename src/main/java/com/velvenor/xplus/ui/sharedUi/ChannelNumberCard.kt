/*
 * Draws a channel number badge whose colours depend only on isFocused. The caller tracks focus and
 * passes it in, so the badge holds no state.
 */
package com.velvenor.xplus.ui.sharedUi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.velvenor.xplus.ui.theme.Primary

/**
 * The channel number in a small rounded box; inverted while its card (primary when focused) has
 * the focus.
 */
@Composable
fun ChannelNumberCard(channelNumber: Int, isFocused: Boolean) {
    // clip comes before background so that the fill takes the rounded shape, and the padding after
    // it sits inside the fill.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(if (isFocused) Color.White else Primary)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        // The colours mirror the background: white on primary normally and primary on white when
        // focused. maxLines keeps long numbers on one line.
        Text(
            text = channelNumber.toString(),
            color = if (isFocused) Primary else Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1
        )
    }
}
