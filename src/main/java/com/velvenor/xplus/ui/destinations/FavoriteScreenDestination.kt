/*
 * Argument-free destination whose route equals its base route; invoke returns this object as the
 * Direction and Content shows FavoriteScreen without passing it any navigator.
 */
package com.velvenor.xplus.ui.destinations

import androidx.compose.runtime.Composable
import com.velvenor.xplus.ui.favorite.FavoriteScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object FavoriteScreenDestination : DirectionDestination {

    override val baseRoute = "favorite_screen"

    override val route = baseRoute

    operator fun invoke(): Direction {
        return this
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        FavoriteScreen()
    }

}
