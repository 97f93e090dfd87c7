/*
 * Returns channels with EPG data, either for one category id through invoke or for the God
 * category through a separate call that takes no id.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.ChannelWithEpg
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class GetChannelsByCategoryUseCase(private val repository: Repository) {
    suspend operator fun invoke(categoryId: Int): List<ChannelWithEpg> {
        return repository.getChannelsByCategory(categoryId)
    }

    suspend fun getGodCategoryChannels(): List<ChannelWithEpg> {
        return repository.getGodCategoryChannels()
    }
}
