/*
 * Suspends while the repository searches channels by name and returns the matching list.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.Channel
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class SearchChannelsByNameUseCase(private val repository: Repository) {
    suspend operator fun invoke(name: String): List<Channel> {
        return repository.searchChannelByName(name)
    }
}
