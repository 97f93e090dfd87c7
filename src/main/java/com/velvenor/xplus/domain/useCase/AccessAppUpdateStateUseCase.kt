/*
 * Exposes the repository's up-to-date flag as a StateFlow; the getter asks the repository again on
 * every read.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.Factory

@Factory
class AccessAppUpdateStateUseCase(private val repository: Repository) {
    val asFlow: StateFlow<Boolean>
        get() = repository.isAppUpToDateFlow()
}
