/*
 * Bridges a Boolean flow into Compose state: collecting any update-state flow with this collector
 * mirrors every value into the main view model.
 */
package com.velvenor.xplus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Copies each emitted update state into MainViewModel.isUpdated.
 */
class UpdateStateCollector(private val mainViewModel: MainViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Compose state is written on the main thread.
        withContext(Dispatchers.Main) {
            // emit suspends until this write finishes, so the upstream flow cannot run ahead of
            // the state it feeds.
            mainViewModel.isUpdated.value = value
        }
    }
}
