/*
 * Turns a drawer section into a click handler. Invoking it sets the drawer controller's route
 * first, then does the work specific to that section, then navigates the inner graph. Because the
 * route changes before navigation, the drawer already shows the new selection and content while
 * the screen switch is pending.
 */
package com.velvenor.xplus.ui.navigation

import androidx.navigation.NavController
import com.velvenor.xplus.ui.destinations.FavoriteScreenDestination
import com.velvenor.xplus.ui.destinations.HomeScreenDestination
import com.velvenor.xplus.ui.destinations.SearchScreenDestination
import com.velvenor.xplus.ui.destinations.SettingsScreenDestination
import com.velvenor.xplus.ui.navigation.controllers.DrawerController.NavigationRoute

/**
 * Opens a drawer section: selects it and shows its screen in the inner graph, on top of Home.
 * Live and Favourites keep the drawer open on their lists; Search and Settings hide it.
 */
class NavigationSectionSelectAction(
    private val viewModel: NavigationViewModel,
    private val innerNavController: NavController,
    private val route: NavigationRoute
) : () -> Unit {
    override fun invoke() {
        val drawerController = viewModel.drawerController
        drawerController.changeRoute(route)
        // Live maps to Home itself, the start screen of the inner graph.
        val screenRoute = when (route) {
            NavigationRoute.Live -> HomeScreenDestination.route
            NavigationRoute.Favorites -> FavoriteScreenDestination.route
            NavigationRoute.Search -> SearchScreenDestination.route
            NavigationRoute.Settings -> SettingsScreenDestination.route
        }
        if (route == NavigationRoute.Favorites) {
            viewModel.refreshFavoriteSection()
        }
        if (route == NavigationRoute.Search || route == NavigationRoute.Settings) {
            drawerController.vanishDrawer()
        }
        // popUpTo Home, not inclusive, clears any section screen above it, so the back stack holds
        // at most Home plus one section. launchSingleTop stops a repeated selection of the same
        // section from stacking a copy.
        innerNavController.navigate(screenRoute) {
            popUpTo(HomeScreenDestination.route)
            launchSingleTop = true
        }
    }
}
