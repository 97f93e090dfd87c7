/*
 * Suspends while the repository loads the categories, passing withLocked through unchanged to its
 * getCategories.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.Category
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class GetCategoriesUseCase(private val repository: Repository) {
    suspend operator fun invoke(withLocked: Boolean): List<Category> {
        return repository.getCategories(withLocked)
    }
}
