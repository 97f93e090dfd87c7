/*
 * As a static local, changing the provided value recomposes the whole subtree, and a missing
 * provider fails at the first read.
 */
package com.velvenor.xplus.ui.navigation

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The drawer's NavigationViewModel, provided by AppNavigationDrawer to the screens of the inner
 * graph.
 */
val navViewModelProvider = staticCompositionLocalOf<NavigationViewModel> {
    error("navViewModelProvider is not provided")
}
