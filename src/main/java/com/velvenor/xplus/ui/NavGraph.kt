/*
 * Compose Destinations graph spec that indexes its destinations by route once, when built.
 */
package com.velvenor.xplus.ui

import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route

/**
 * A navigation graph of this app's destinations, with its nested graphs.
 */
data class NavGraph(
    override val route: String,
    override val startRoute: Route,
    val destinations: List<DestinationSpec<*>>,
    override val nestedNavGraphs: List<NavGraph> = emptyList()
) : NavGraphSpec {
    /**
     * associateBy keeps the last destination for a repeated route, so each route must be unique
     * within a graph.
     */
    override val destinationsByRoute: Map<String, DestinationSpec<*>> =
        destinations.associateBy { it.route }
}
