/*
 * Uploads the locked categories through the repository; UploadWorker treats a false result as a
 * failure.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class UploadLockedCategoriesUseCase(private val repository: Repository) {
    suspend operator fun invoke(): Boolean = repository.uploadLockedCategories()
}
