/*
 * Forwards a list of channel ids to the repository so their blocked state is updated in one call.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class UpdateChannelsBlockedStateUseCase(private val repository: Repository) {
    suspend operator fun invoke(ids: List<Long>) = repository.updateChannelsBlockedState(ids)
}
