/*
 * Two Material 3 colour schemes share the Primary colour. XplusTheme picks one of them and passes
 * it to MaterialTheme for everything composed inside.
 */
package com.velvenor.xplus.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Black background and surface make dark containers pure black instead of the library's default
 * dark tones.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Primary,
    secondary = PurpleGrey80,
    tertiary = Pink80,
    background = Black,
    surface = Black,
)

/**
 * Only primary, secondary and tertiary are overridden here; every other role keeps the library's
 * light default.
 */
private val LightColorScheme = lightColorScheme(
    primary = Primary,
    secondary = PurpleGrey40,
    tertiary = Pink40,
)

/**
 * The app's theme. Dark by default, since the screens draw on dark backgrounds: content colour is
 * then light.
 */
@Composable
fun XplusTheme(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        content = content
    )
}
