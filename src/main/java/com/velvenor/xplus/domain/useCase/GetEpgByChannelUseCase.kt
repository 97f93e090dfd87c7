/*
 * Fetches EPG entries through two invoke overloads: a single channel id goes to getEpgsByChannel,
 * and a list of ids goes to getChannelsEpg in one call.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.Epg
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class GetEpgByChannelUseCase(private val repository: Repository) {
    suspend operator fun invoke(channelId: Long):List<Epg> {
        return repository.getEpgsByChannel(channelId)
    }
  suspend operator fun invoke(channelIds: List<Long>):List<Epg> {
        return repository.getChannelsEpg(channelIds)
    }
}
