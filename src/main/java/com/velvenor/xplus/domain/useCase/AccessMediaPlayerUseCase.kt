/*
 * Builds live-stream URLs from the repository's player credentials and a host picked at random.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.MediaPLayerLinkData
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory
import kotlin.random.Random

@Factory
class AccessMediaPlayerUseCase(private val repository: Repository) {
    operator fun invoke(): MediaPLayerLinkData {
        return repository.getMediaPlayerData()
    }

    fun getChannelUrlFromId(id: Long): String {
        var mediaData = repository.getMediaPlayerData()

       // nextInt(0, size) returns an index from 0 to size-1, and an empty host list throws
       // IllegalArgumentException.
       val host= repository.getHosts(mediaData.hostKey).let {
           it[Random.nextInt(0,it.size)]
        }

        // For host H, user U, password P and id 42, the result is H/live/U/P/42.ts.
        return host + "/live/" + mediaData.userName + "/" + mediaData.password + "/" + id + ".ts"
    }
}
