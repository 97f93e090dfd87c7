/*
 * Loads and saves an AppLastSavedData snapshot through the repository: the no-argument invoke
 * reads it, the one-argument invoke hands a new one over.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.AppLastSavedData
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class AccessUiLastSavedDataUseCase(private val repository: Repository) {
    operator fun invoke(): AppLastSavedData {
        return repository.getAppLastSavedData()
    }

    operator fun invoke(data: AppLastSavedData) {
        repository.setAppLastSavedData(data)
    }
}
