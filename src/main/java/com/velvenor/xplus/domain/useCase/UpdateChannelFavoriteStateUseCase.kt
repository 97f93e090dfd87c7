/*
 * Forwards favorite changes to the repository through two overloads, taking either a whole Channel
 * or an id with the explicit state to set.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.Channel
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class UpdateChannelFavoriteStateUseCase(private val repository: Repository) {
     suspend operator fun invoke(channel: Channel) =
        repository.updateChannelFavoriteState(channel)
    suspend operator fun invoke(id: Long,state:Boolean) =
        repository.updateChannelFavoriteState(id,state)
}
