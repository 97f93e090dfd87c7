/*
 * Lists the categories from SettingsViewModel in a TV lazy column, after a header row. Each row's
 * switch flips isLocked on the category object in place and then sends the id and the new value to
 * the view model. The first row carries a focus requester so that focus lands on it once it is
 * composed.
 */
package com.velvenor.xplus.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Text
import com.dravania.app.R
import com.velvenor.xplus.ui.navigation.destinations.InnerNavGraph
import com.velvenor.xplus.ui.navigation.navViewModelProvider
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Every category, locked ones included, each with a lock switch. Reached from settings once the
 * category password was right; a toggle is stored at once through the view model.
 */
@InnerNavGraph
@Composable
fun LockedCategoryScreen(navController: NavController) {
    val model = navViewModelProvider.current
    // koinViewModel ties this instance to the current view model store owner and builds it with
    // the shared navigation view model.
    val settingsViewModel: SettingsViewModel = koinViewModel {
        parametersOf(model)
    }
    // Reading .value subscribes the screen, so replacing the categories list recomposes the rows.
    val categories = settingsViewModel.categories.value
    val firstItemFocusRequester = remember { FocusRequester() }

    TvLazyColumn(
        modifier = Modifier
            .padding(50.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // The header is the first lazy item, so category index 0 is the second item in the column,
        // and the keys apply only to the categories.
        item {
            Text(
                text = stringResource(R.string.locked_categories),
                modifier = Modifier.padding(start = 100.dp),
                fontSize = 24.sp
            )
        }
        // Category ids serve as lazy keys and must be unique within the list.
        items(categories.size, key = { categories[it].id }) { index ->
            val category = categories[index]
            // Only the first category row carries the requester, so an empty list never composes
            // it and no focus request is made.
            Box(
                modifier = if (index == 0) Modifier.focusRequester(firstItemFocusRequester) else Modifier
            ) {
                // The list arrives after the settings load, so the first switch takes focus once it
                // is composed.
                if (index == 0) LaunchedEffect(Unit) { firstItemFocusRequester.requestFocus() }
                // The click mutates the category object first, then passes its id and flipped
                // value to updateCategories.
                SettingsListTile(
                    R.drawable.ic_lock, category.name, category.isLocked,
                    onClicked = {
                        category.isLocked = !category.isLocked
                        settingsViewModel.updateCategories(category.id, category.isLocked)
                    }
                )
            }
        }
    }
}
