/*
 * Argument-free destination for the navigation drawer: its route is the fixed base route, invoke
 * returns the object itself as the Direction, and Content hands the nav controller to
 * AppNavigationDrawer.
 */
package com.velvenor.xplus.ui.destinations

import androidx.compose.runtime.Composable
import com.velvenor.xplus.ui.navigation.AppNavigationDrawer
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object AppNavigationDrawerDestination : DirectionDestination {

    override val baseRoute = "app_navigation_drawer"

    override val route = baseRoute

    operator fun invoke(): Direction {
        return this
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        AppNavigationDrawer(navController)
    }

}
