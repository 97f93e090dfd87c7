/*
 * The app's fixed Compose color palette as top-level constants, written as ARGB hex literals where
 * the leading FF means fully opaque.
 */
package com.velvenor.xplus.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)
val Black = Color(0xFF1D1D1D)
val NobelGray = Color(0xFF9E9E9E)
val CharcoalGray = Color(0xFF484848)
val NeroBlack = Color(0xFF202020)
val NightRiderBlack = Color(0xFF2C2C2C)
val Primary = Color(0xFFF54242)
/**
 * This color is derived from the built-in gray at 80% alpha rather than written as a hex literal.
 */
val SelectionColor = Color.Gray.copy(alpha = 0.80f)
val DarkSlateGray = Color(0xFF3D3D3D)
val ListSelectionColor = Color(0xFF18191A)
val CardBgColor = Color(0xFF242526)
