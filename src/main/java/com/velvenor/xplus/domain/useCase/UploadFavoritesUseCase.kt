/*
 * Triggers the repository's favorite upload, always passing an empty id array.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class UploadFavoritesUseCase(private val repository: Repository) {
    suspend operator fun invoke() = repository.uploadFavoriteChannels(longArrayOf())
}
