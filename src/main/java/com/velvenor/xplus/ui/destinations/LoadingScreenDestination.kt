/*
 * Destination for the loading screen with one Boolean argument, isForce: invoke writes the flag
 * into the route's query, and both argsFrom overloads read it back from a Bundle or a
 * SavedStateHandle, falling back to false, so every entry point agrees on the default.
 */
package com.velvenor.xplus.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.velvenor.xplus.ui.LoadingScreen
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object LoadingScreenDestination : TypedDestination<LoadingScreenDestination.NavArgs> {

    /**
     * Goes through the Boolean overload so both entry points build the same route string.
     */
    override fun invoke(navArgs: NavArgs): Direction = invoke(navArgs.isForce)

    /**
     * For example, invoke(true) yields loading_screen?isForce=true, while invoke() uses false.
     */
    operator fun invoke(isForce: Boolean = false): Direction {
        return Direction(
            route = "$baseRoute?isForce=${DestinationsBooleanNavType.serializeValue(isForce)}"
        )
    }

    override val baseRoute = "loading_screen"

    /**
     * isForce is an optional query argument: navigating to this route as it stands (the
     * placeholder is not parsed as a value) opens the screen with the default, false.
     */
    override val route = "$baseRoute?isForce={isForce}"

    /**
     * A getter, so each read builds a new list; nullable false with a default matches the non-null
     * NavArgs field.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("isForce") {
                type = DestinationsBooleanNavType
                nullable = false
                defaultValue = false
            }
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        LoadingScreen(navController, navArgs.isForce)
    }

    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            isForce = DestinationsBooleanNavType.safeGet(bundle, "isForce") ?: false
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            isForce = DestinationsBooleanNavType.get(savedStateHandle, "isForce") ?: false
        )
    }

    data class NavArgs(val isForce: Boolean = false)
}
