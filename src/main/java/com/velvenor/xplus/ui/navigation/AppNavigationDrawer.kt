/*
 * Builds the shell shown after login. A NavigationViewModel, fed by the activity's key-press
 * counter, is provided to every inner screen. The inner destinations host fills the screen, and
 * the drawer is composed over it only while the drawer controller reports it visible.
 * DrawerContent reads the current route to mark the selected section and to choose between the
 * favourite lists and the live columns. LiveColumns shows the category column and the channel list
 * as the live section controller opens each one, and focus requesters place keyboard focus on the
 * selected section when the drawer appears.
 */
package com.velvenor.xplus.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import androidx.tv.foundation.lazy.list.TvLazyColumn
import com.dravania.app.R
import com.ramcosta.composedestinations.DestinationsNavHost
import com.velvenor.xplus.MainActivity
import com.velvenor.xplus.ui.NavGraphs
import com.velvenor.xplus.ui.navigation.controllers.DrawerController.NavigationRoute
import com.velvenor.xplus.ui.navigation.destinations.OuterNavGraph
import com.velvenor.xplus.ui.navigation.uiComponents.catgories.CategoryCard
import com.velvenor.xplus.ui.navigation.uiComponents.catgories.CategorySelectAction
import com.velvenor.xplus.ui.navigation.uiComponents.channels.ChannelsListFavorite
import com.velvenor.xplus.ui.navigation.uiComponents.channels.ChannelsListLive
import com.velvenor.xplus.ui.navigation.uiComponents.channels.ChannelsTvListFavorite
import com.velvenor.xplus.ui.navigation.uiComponents.channels.ChannelsTvListLive
import com.velvenor.xplus.ui.navigation.uiComponents.navigationItems.NavigationItem
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The app after login: the inner graph (Home first) under the drawer, which holds the section
 * items and, for Live, the categories and their channels or, for Favourites, the favourite
 * channels. The column-type setting picks the TV lists or the plain ones.
 */
@OuterNavGraph
@Composable
fun AppNavigationDrawer(navController: NavController) {
    // The cast holds only when the host is MainActivity; any other context throws
    // ClassCastException.
    val activity = LocalContext.current as MainActivity
    // Key presses counted by the activity drive the drawer's inactivity hiding.
    val navViewModel: NavigationViewModel = koinViewModel {
        parametersOf(activity.eventsCounterFlow)
    }
    // The inner graph gets its own controller, so section navigation never touches the outer
    // navController passed in.
    val innerNavController = rememberNavController()
    val drawerController = navViewModel.drawerController

    // The host and the drawer both sit inside the provider, so every inner screen and every drawer
    // list reads the same view model.
    CompositionLocalProvider(navViewModelProvider provides navViewModel) {
        Box(modifier = Modifier.fillMaxSize()) {
            DestinationsNavHost(
                navGraph = NavGraphs.inner,
                navController = innerNavController
            )
            // A hidden drawer leaves composition entirely, so its remembered focus state is
            // rebuilt and its LaunchedEffect runs again each time it reopens.
            if (drawerController.isDrawerVisible.value) {
                DrawerContent(navViewModel, innerNavController)
            }
        }
    }
}

@Composable
private fun DrawerContent(viewModel: NavigationViewModel, innerNavController: NavController) {
    val drawerController = viewModel.drawerController
    val currentRoute = drawerController.currentRoute.value
    // collectAsState recomposes the drawer whenever the column-type setting emits a new value.
    val isTvColumn = viewModel.columnTypeFlow.collectAsState().value
    // One flag is shared by all four section items and is passed as state rather than as a plain
    // value.
    val sectionsFocusable = remember { mutableStateOf(true) }
    // There is one requester per entry of sections, in the same order, so the count of four must
    // match the list below.
    val sectionRequesters = remember { List(4) { FocusRequester() } }
    // The order here sets both the row order and the requester index used for each section.
    val sections = listOf(
        Triple(NavigationRoute.Live, stringResource(R.string.live), Icons.Filled.PlayArrow),
        Triple(NavigationRoute.Favorites, stringResource(R.string.favorites), Icons.Filled.Favorite),
        Triple(NavigationRoute.Search, stringResource(R.string.search), Icons.Filled.Search),
        Triple(NavigationRoute.Settings, stringResource(R.string.settings), Icons.Filled.Settings),
    )

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(Color.Black.copy(alpha = 0.85f))
            .padding(8.dp)
    ) {
        Row {
            sections.forEachIndexed { index, (route, title, icon) ->
                // The requester reaches the item's own focus target inside the box.
                Box(modifier = Modifier.focusRequester(sectionRequesters[index])) {
                    NavigationItem(
                        isFocusable = sectionsFocusable,
                        isNavigationDrawerOpened = drawerController.isDrawerVisible.value,
                        isSelected = currentRoute == route,
                        title = title,
                        icon = icon,
                        onDown = { false },
                        onSelected = NavigationSectionSelectAction(viewModel, innerNavController, route)
                    )
                }
            }
        }
        Row(modifier = Modifier.padding(top = 8.dp)) {
            // Only Favorites shows the favourite list. Live, Search and Settings all fall through
            // to the live columns, though choosing Search or Settings also hides the drawer.
            if (currentRoute == NavigationRoute.Favorites) {
                if (isTvColumn) ChannelsTvListFavorite(viewModel) else ChannelsListFavorite(viewModel)
            } else {
                LiveColumns(viewModel, isTvColumn)
            }
        }
    }

    // Focus enters the drawer on its selected section; DOWN then leads into the lists.
    LaunchedEffect(Unit) {
        // Every NavigationRoute object appears in sections, so indexOfFirst always finds a match
        // and never returns -1.
        sectionRequesters[sections.indexOfFirst { it.first == currentRoute }].requestFocus()
    }
}

@Composable
private fun LiveColumns(viewModel: NavigationViewModel, isTvColumn: Boolean) {
    val controller = viewModel.liveSectionController
    val categories = controller.categories.value
    val selectedCategoryId = controller.selectedCategoryId.intValue
    // Lite mode turns category images off.
    val isWithImage = !viewModel.liteModeFLow.collectAsState().value
    // The index is recomputed when the list or the selected id changes, and it is -1 when no
    // category has the selected id.
    val selectedIndex = remember(categories, selectedCategoryId) {
        mutableStateOf(categories.indexOfFirst { it.id == selectedCategoryId })
    }
    // Requesters are keyed on size only, so a new list of the same length keeps its requesters,
    // matched by position.
    val categoryRequesters = remember(categories.size) { List(categories.size) { FocusRequester() } }

    // The category column and the channel list use separate flags, so either, both or neither can
    // show, side by side in the Row.
    if (controller.isLiveCategoryListOpened.value) {
        TvLazyColumn(
            modifier = Modifier.width(200.dp),
            state = controller.categoryColumnState
        ) {
            // Category ids serve as lazy keys, so they must be unique within the list or the lazy
            // column throws.
            items(categories.size, key = { categories[it].id }) { index ->
                CategoryCard(
                    externalFocusRequester = categoryRequesters[index],
                    selectedIndex = selectedIndex,
                    isWithImage = isWithImage,
                    index = index,
                    category = categories[index],
                    onUpPressed = { false },
                    onDownPressed = { false },
                    onSelected = CategorySelectAction(controller, categories[index])
                )
            }
        }
    }
    if (controller.isLiveChannelListOpened.value) {
        if (isTvColumn) ChannelsTvListLive(viewModel) else ChannelsListLive(viewModel)
    }
}
