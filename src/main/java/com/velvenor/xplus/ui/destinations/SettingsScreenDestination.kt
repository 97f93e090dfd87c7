/*
 * Argument-free destination for the settings screen: invoke returns the object itself as the
 * Direction and Content passes the nav controller as SettingsScreen's controller argument.
 */
package com.velvenor.xplus.ui.destinations

import androidx.compose.runtime.Composable
import com.velvenor.xplus.ui.settings.SettingsScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object SettingsScreenDestination : DirectionDestination {

    override val baseRoute = "settings_screen"

    override val route = baseRoute

    operator fun invoke(): Direction {
        return this
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SettingsScreen(controller = navController)
    }

}
