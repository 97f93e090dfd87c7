/*
 * Looks up one channel by its number without suspending; the result may be null.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.ChannelWithEpg
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class SearchChannelByNumberUseCase(private val repository: Repository) {
    operator fun invoke(number: Int): ChannelWithEpg? {
        return repository.searchChannel(number)
    }
}
