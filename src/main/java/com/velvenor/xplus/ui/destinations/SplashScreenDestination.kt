/*
 * Navigation destination for the splash screen: a fixed route with no arguments, whose content
 * passes the destination's nav controller to SplashScreen.
 */
package com.velvenor.xplus.ui.destinations

import androidx.compose.runtime.Composable
import com.velvenor.xplus.ui.splashScreen.SplashScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object SplashScreenDestination : DirectionDestination {

    override val baseRoute = "splash_screen"

    override val route = baseRoute

    /**
     * There are no arguments, so the object is its own Direction.
     */
    operator fun invoke(): Direction {
        return this
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SplashScreen(navController)
    }

}
