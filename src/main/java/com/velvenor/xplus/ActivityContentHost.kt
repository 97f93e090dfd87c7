/*
 * Shows the generated outer navigation graph inside the given NavHostController, so every navigate
 * or pop call on that controller changes which outer screen is drawn.
 */
package com.velvenor.xplus

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.DestinationsNavHost
import com.velvenor.xplus.ui.NavGraphs

/**
 * Hosts the outer graph (Splash, Login, Loading, drawer) on the activity's nav controller.
 */
@Composable
fun ActivityContentHost(navController: NavHostController) {
    DestinationsNavHost(
        navGraph = NavGraphs.outer,
        navController = navController
    )
}
