/*
 * Shows a search field above a grid of matching channels. Each text change stores the query
 * locally and asks SearchViewModel to search; the grid then recomposes from the view model's
 * searchResults state. The view model is built from the drawer's shared NavigationViewModel.
 * Selecting a result closes the drawer through the search view model and navigates the inner graph
 * to the search player with the channel's stream URL and id.
 */
package com.velvenor.xplus.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.dravania.app.R
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.velvenor.xplus.MainActivity
import com.velvenor.xplus.ui.destinations.SearchPlayerScreenDestination
import com.velvenor.xplus.ui.navigation.destinations.InnerNavGraph
import com.velvenor.xplus.ui.navigation.navViewModelProvider
import com.velvenor.xplus.ui.settings.KeyboardNavigationHandler
import com.velvenor.xplus.ui.theme.NobelGray
import com.velvenor.xplus.ui.theme.Primary
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Searches channels by name as the text changes. A long press on a result toggles its favourite;
 * selecting it hides the drawer and plays the channel in the search player.
 */
@InnerNavGraph
@Composable
fun SearchScreen(navigator: DestinationsNavigator) {
    // This read throws unless the screen is composed under AppNavigationDrawer's provider.
    val navViewModel = navViewModelProvider.current
    // koinViewModel creates the view model once for this screen's view model store owner and
    // passes it the navigation view model.
    val searchViewModel: SearchViewModel = koinViewModel { parametersOf(navViewModel) }
    // The query is held with remember, not rememberSaveable, so it does not survive the screen
    // leaving composition.
    val query = remember { mutableStateOf("") }
    // Reading .value here subscribes the screen, so any new results list recomposes the grid.
    val results = searchViewModel.searchResults.value
    // The cast requires MainActivity as the host, because the activity is passed to the text
    // field's key handler.
    val activity = LocalContext.current as MainActivity
    // The focus manager goes to the same key handler so that keys can move focus out of the text
    // field.
    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier
            .padding(50.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Every keystroke starts a search with the full new text, clearing to an empty string
        // included. No delay or deduplication is applied on this side.
        OutlinedTextField(
            value = query.value,
            onValueChange = {
                query.value = it
                searchViewModel.searchChannelByName(it)
            },
            modifier = Modifier
                .width(400.dp)
                .onKeyEvent(KeyboardNavigationHandler(activity, focusManager)),
            textStyle = TextStyle(color = Color.White),
            placeholder = { Text(stringResource(R.string.channel_name)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = Primary,
                unfocusedBorderColor = NobelGray
            )
        )
        Spacer(modifier = Modifier.height(20.dp))

        // Adaptive cells fit as many columns of at least 150 dp as the width allows. For example,
        // 1000 dp with 5 dp spacing gives (1000 + 5) / (150 + 5) ≈ 6.5, so 6 columns, which then
        // share the leftover width.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(150.dp),
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // Channel ids are the item keys, so they must be unique within the results, and each
            // card keeps its state across updates by id. isFavorite is read from the result item,
            // so a long-press toggle shows only once searchResults holds an updated item. On
            // selection, toInt keeps the low 32 bits of the Long id, so ids beyond the Int range
            // change value.
            items(results, key = { it.channelId }) { channel ->
                SearchCard(
                    title = channel.streamTitle,
                    channelNumber = channel.number,
                    image = channel.streamIcon,
                    isFavorite = channel.isFavorite,
                    onLongPress = { searchViewModel.updateChannelFavoriteState(channel) },
                    onSelected = {
                        searchViewModel.closeDrawer()
                        navigator.navigate(
                            SearchPlayerScreenDestination(
                                streamUrl = channel.streamUrl,
                                id = channel.channelId.toInt()
                            )
                        )
                    }
                )
            }
        }
    }
}
