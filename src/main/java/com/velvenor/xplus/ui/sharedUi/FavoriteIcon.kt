/*
 * Marks a favourite channel on its card with a filled heart, tinted white while the card has focus
 * and the theme's Primary colour otherwise.
 */
package com.velvenor.xplus.ui.sharedUi

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import com.velvenor.xplus.ui.theme.Primary

/**
 * A 30 dp heart for a favourite channel (white on a focused card); nothing otherwise.
 */
@Composable
fun FavoriteIcon(isFavorite: Boolean, isFocused: Boolean) {
    // For a channel that is not a favourite nothing is emitted, so the slot adds nothing to the
    // layout.
    if (isFavorite) {
        Icon(
            imageVector = Icons.Filled.Favorite,
            contentDescription = null,
            modifier = Modifier.size(30.dp),
            tint = if (isFocused) Color.White else Primary
        )
    }
}
