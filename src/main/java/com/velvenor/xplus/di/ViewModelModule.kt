/*
 * Koin module of the screens' view models: each reads its caller-supplied values from
 * parametersOf, destructured by position, and resolves everything else by type.
 */
package com.velvenor.xplus.di

import com.velvenor.xplus.ui.home.HomeViewModel
import com.velvenor.xplus.ui.navigation.NavigationViewModel
import com.velvenor.xplus.ui.search.SearchViewModel
import com.velvenor.xplus.ui.search.playerScreen.SearchPlayerViewModel
import com.velvenor.xplus.ui.settings.SettingsViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// The parameters are those the screens pass with parametersOf, in their order.
val viewModelModule = module {
    // Built from the events counter flow; the other view models receive the NavigationViewModel
    // instance their screen passes, so they all act on that same object.
    viewModel { (eventsCounterFlow: MutableStateFlow<Long>) ->
        NavigationViewModel(
            eventsCounterFlow, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            androidContext()
        )
    }
    viewModel { (navigationViewModel: NavigationViewModel) ->
        HomeViewModel(androidApplication(), navigationViewModel, get(), get(), get())
    }
    viewModel { (navigationViewModel: NavigationViewModel) ->
        SearchViewModel(get(), get(), navigationViewModel)
    }
    viewModel { (navigationViewModel: NavigationViewModel) ->
        SettingsViewModel(navigationViewModel, get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    // Position decides the binding: id must come first, then the NavigationViewModel, e.g.
    // parametersOf(5, navigationViewModel) gives id 5.
    viewModel { (id: Int, navigationViewModel: NavigationViewModel) ->
        SearchPlayerViewModel(id, navigationViewModel, androidApplication(), get(), get(), get())
    }
}
