/*
 * Declares two navigation graphs. The inner graph starts at the home screen and holds the
 * favorite, search, player, settings and locked-category screens. The outer graph starts at the
 * splash screen, holds the loading, login and drawer screens, and nests the inner graph, so every
 * screen can be reached from one root.
 */
package com.velvenor.xplus.ui

import com.velvenor.xplus.ui.destinations.AppNavigationDrawerDestination
import com.velvenor.xplus.ui.destinations.FavoriteScreenDestination
import com.velvenor.xplus.ui.destinations.HomeScreenDestination
import com.velvenor.xplus.ui.destinations.LoadingScreenDestination
import com.velvenor.xplus.ui.destinations.LockedCategoryScreenDestination
import com.velvenor.xplus.ui.destinations.LoginScreenDestination
import com.velvenor.xplus.ui.destinations.SearchPlayerScreenDestination
import com.velvenor.xplus.ui.destinations.SearchScreenDestination
import com.velvenor.xplus.ui.destinations.SettingsScreenDestination
import com.velvenor.xplus.ui.destinations.SplashScreenDestination

object NavGraphs {
  val inner =
    NavGraph(
      route = "inner",
      startRoute = HomeScreenDestination,
      destinations =
        listOf(
            FavoriteScreenDestination,
            HomeScreenDestination,
            SearchScreenDestination,
            SearchPlayerScreenDestination,
            SettingsScreenDestination,
            LockedCategoryScreenDestination,
        ),
    )

  /**
   * Inner must stay declared above outer, because object properties are set in order. If inner
   * came below, it would still be null when this list is built.
   */
  val outer =
    NavGraph(
      route = "outer",
      startRoute = SplashScreenDestination,
      destinations =
        listOf(
            LoadingScreenDestination,
            LoginScreenDestination,
            AppNavigationDrawerDestination,
            SplashScreenDestination,
        ),
      nestedNavGraphs = listOf(inner),
    )
}
