/*
 * Holds the drawer state as Compose state, which the UI reads and writes directly, plus a
 * coroutine on the main thread that hides the drawer after a quiet period. The timer starts in
 * init, so it runs from construction until onDestroy cancels the scope. The owner must call
 * onDestroy, or the collector keeps running.
 */
package com.velvenor.xplus.ui.navigation.controllers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Shows and hides the navigation drawer and keeps its selected section. The activity bumps
 * eventsCounterFlow on every key press; after INACTIVITY_TIMEOUT_MS without one the drawer hides.
 */
class DrawerController(private val eventsCounterFlow: MutableStateFlow<Long>) {

    /**
     * The drawer's sections.
     */
    sealed class NavigationRoute {
        object Live : NavigationRoute()
        object Favorites : NavigationRoute()
        object Search : NavigationRoute()
        object Settings : NavigationRoute()
    }

    /**
     * The coroutine uses the Main dispatcher because it writes Compose state.
     */
    private val controllerScope = CoroutineScope(Dispatchers.Main)

    /**
     * Starts true: the drawer opens over the player after login.
     */
    val isDrawerVisible: MutableState<Boolean> = mutableStateOf(true)

    val currentRoute: MutableState<NavigationRoute> = mutableStateOf(NavigationRoute.Live)

    init {
        controllerScope.launch {
            // Each new count cancels the previous wait.
            eventsCounterFlow.collectLatest {
                delay(INACTIVITY_TIMEOUT_MS)
                vanishDrawer()
            }
        }
    }

    fun openDrawer() {
        isDrawerVisible.value = true
    }

    fun vanishDrawer() {
        isDrawerVisible.value = false
    }

    fun changeRoute(route: NavigationRoute) {
        currentRoute.value = route
    }

    fun onDestroy() {
        controllerScope.cancel()
    }

    companion object {
        const val INACTIVITY_TIMEOUT_MS = 30_000L
    }
}
