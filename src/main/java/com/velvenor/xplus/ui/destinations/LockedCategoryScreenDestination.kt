/*
 * Argument-free destination for the locked-category screen: invoke returns the object itself as
 * the Direction and Content passes the nav controller to LockedCategoryScreen.
 */
package com.velvenor.xplus.ui.destinations

import androidx.compose.runtime.Composable
import com.velvenor.xplus.ui.settings.LockedCategoryScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object LockedCategoryScreenDestination : DirectionDestination {

    override val baseRoute = "locked_category_screen"

    override val route = baseRoute

    operator fun invoke(): Direction {
        return this
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        LockedCategoryScreen(navController)
    }

}
