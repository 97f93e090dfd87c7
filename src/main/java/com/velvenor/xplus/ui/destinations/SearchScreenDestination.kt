/*
 * Argument-free destination for the search screen: invoke returns the object itself and Content
 * passes the destinations navigator to SearchScreen.
 */
package com.velvenor.xplus.ui.destinations

import androidx.compose.runtime.Composable
import com.velvenor.xplus.ui.search.SearchScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object SearchScreenDestination : DirectionDestination {

    override val baseRoute = "search_screen"

    override val route = baseRoute

    operator fun invoke(): Direction {
        return this
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SearchScreen(destinationsNavigator)
    }

}
