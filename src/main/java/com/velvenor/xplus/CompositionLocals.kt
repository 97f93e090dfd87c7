/*
 * Activity-wide values handed down the Compose tree. The two Boolean locals fall back to false
 * when no provider wraps the reader, so the splash screen then treats the user as logged out and
 * the data as stale.
 */
package com.velvenor.xplus

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

/**
 * Whether a user is logged in, as MainViewModel read it at start; the splash screen picks its next
 * screen from it.
 */
val LocalUserLoginStateProvider = compositionLocalOf { false }

/**
 * The activity's outer NavHostController.
 */
val LocalAppNavControllerProvider = staticCompositionLocalOf<NavHostController> {
    // There is no usable default controller, so reading this outside a provider throws
    // IllegalStateException.
    error("LocalAppNavControllerProvider is not provided")
}

/**
 * Whether the app data is up to date; the splash screen skips the loading screen when it is.
 */
val LocalUpdateStateProvider = compositionLocalOf { false }
