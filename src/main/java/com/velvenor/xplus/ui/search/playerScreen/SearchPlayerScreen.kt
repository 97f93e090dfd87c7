/*
 * Shows the player for a search result. It reads the shared NavigationViewModel from
 * navViewModelProvider and has Koin build a SearchPlayerViewModel from id and that view model. It
 * then gives that view model's controller to ExoPlayerScreen.
 */
package com.velvenor.xplus.ui.search.playerScreen

import androidx.compose.runtime.Composable
import com.velvenor.xplus.ui.exoPlayer.ExoPlayerScreen
import com.velvenor.xplus.ui.navigation.destinations.InnerNavGraph
import com.velvenor.xplus.ui.navigation.navViewModelProvider
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@InnerNavGraph
@Composable
fun SearchPlayerScreen(
    navigator: DestinationsNavigator,
    streamUrl: String,
    id: Int
) {
    val navigationViewModel = navViewModelProvider.current
    val playerScreenViewModel: SearchPlayerViewModel =
        koinViewModel(parameters = { parametersOf(id, navigationViewModel) })
    ExoPlayerScreen(playerScreenViewModel.controller)
}
