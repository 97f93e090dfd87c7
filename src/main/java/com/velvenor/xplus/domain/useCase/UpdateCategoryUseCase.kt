/*
 * Sets the lock state of the category with the given id and returns what the repository call
 * returns.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class UpdateCategoryUseCase(private val repository: Repository) {
    suspend operator fun invoke(id: Int, isLocked: Boolean) =
        repository.updateCategoryLockState(id, isLocked)
}
