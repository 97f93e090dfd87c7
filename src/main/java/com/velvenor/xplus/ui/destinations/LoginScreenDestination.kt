/*
 * Binds the login screen to a fixed route with no arguments, so the destination object itself
 * serves as the navigation direction.
 */
package com.velvenor.xplus.ui.destinations

import androidx.compose.runtime.Composable
import com.velvenor.xplus.ui.login.LoginScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object LoginScreenDestination : DirectionDestination {

    override val baseRoute = "login_screen"

    override val route = baseRoute

    /**
     * Returns the object itself, which already is a Direction.
     */
    operator fun invoke(): Direction {
        return this
    }


    @Composable
    override fun DestinationScope<Unit>.Content() {
        LoginScreen(navController)
    }

}
