/*
 * Destination for the search player with two required path arguments, a stream URL and an int id:
 * invoke serialises them into the path in the route pattern's order, and the argsFrom overloads
 * read them back from a Bundle or SavedStateHandle, throwing when either is absent since neither
 * has a default.
 */
package com.velvenor.xplus.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.velvenor.xplus.ui.search.playerScreen.SearchPlayerScreen
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object SearchPlayerScreenDestination : TypedDestination<SearchPlayerScreenDestination.NavArgs> {

    override fun invoke(navArgs: NavArgs): Direction = invoke(navArgs.streamUrl, navArgs.id)

    /**
     * The string serialiser takes the argument name and encodes the URL so its own slashes cannot
     * split the path; e.g. id 7 ends the route with /7.
     */
    operator fun invoke(streamUrl: String, id: Int): Direction {
        return Direction(
            route = baseRoute +
                "/${DestinationsStringNavType.serializeValue("streamUrl", streamUrl)}" +
                "/${DestinationsIntNavType.serializeValue(id)}"
        )
    }

    override val baseRoute = "search_player_screen"

    /**
     * The placeholder order must match the segments invoke appends: streamUrl first, then id.
     */
    override val route = "$baseRoute/{streamUrl}/{id}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("streamUrl") {
                type = DestinationsStringNavType
            },
            navArgument("id") {
                type = DestinationsIntNavType
            }
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        SearchPlayerScreen(destinationsNavigator, navArgs.streamUrl, navArgs.id)
    }

    /**
     * streamUrl is read before id, so a bundle missing both reports streamUrl first.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            streamUrl = DestinationsStringNavType.safeGet(bundle, "streamUrl")
                ?: throw RuntimeException("'streamUrl' argument is mandatory, but was not present!"),
            id = DestinationsIntNavType.safeGet(bundle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!"),
        )
    }

    /**
     * Same checks as the Bundle overload, for arguments restored from a SavedStateHandle.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            streamUrl = DestinationsStringNavType.get(savedStateHandle, "streamUrl")
                ?: throw RuntimeException("'streamUrl' argument is mandatory, but was not present!"),
            id = DestinationsIntNavType.get(savedStateHandle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!"),
        )
    }

    data class NavArgs(val streamUrl: String, val id: Int)
}
