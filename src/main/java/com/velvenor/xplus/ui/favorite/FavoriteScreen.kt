/*
 * Shows the favorites section as a player screen. The Koin view model is built with the shared
 * navigation model, and its controller is handed to ExoPlayerScreen.
 */
package com.velvenor.xplus.ui.favorite

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import com.velvenor.xplus.ui.exoPlayer.ExoPlayerScreen
import com.velvenor.xplus.ui.navigation.navViewModelProvider
import com.velvenor.xplus.ui.navigation.destinations.InnerNavGraph
import com.velvenor.xplus.ui.sharedUi.ExitDialogInterceptor
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@InnerNavGraph()
@Composable
fun FavoriteScreen() {

    val navViewModel= navViewModelProvider.current
    val viewModel: FavoriteViewModel = koinViewModel { parametersOf(navViewModel) }
    //exit
    ExitDialogInterceptor()
    // This handler is active only while the drawer is visible, so back hides the drawer first.
    // Otherwise the press goes to the other registered back handlers.
    BackHandler(enabled = navViewModel.drawerController.isDrawerVisible.value) {
        navViewModel.drawerController.vanishDrawer()
    }
    ExoPlayerScreen(controller = viewModel.controller)
}
