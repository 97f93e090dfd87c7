/*
 * Argument-free destination for the home screen: the route is the base route alone, invoke returns
 * the object itself, and Content shows HomeScreen.
 */
package com.velvenor.xplus.ui.destinations

import androidx.compose.runtime.Composable
import com.velvenor.xplus.ui.home.HomeScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object HomeScreenDestination : DirectionDestination {

    override val baseRoute = "home_screen"

    override val route = baseRoute

    operator fun invoke(): Direction {
        return this
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        HomeScreen()
    }

}
