/*
 * Reads the lite-mode flag as a StateFlow with invoke() and stores a new value with invoke(state),
 * both through the repository.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.Factory

@Factory
class AccessLiteModeState(private val repository: Repository) {
    operator fun invoke(): StateFlow<Boolean> {
        return repository.getLiteModeState()
    }

    operator fun invoke(state: Boolean) {
        repository.setLiteModeState(state)
    }
}
