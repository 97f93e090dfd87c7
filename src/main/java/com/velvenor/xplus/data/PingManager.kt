/*
 * Each public call launches one IO coroutine. It loads the account's media data, looks up the
 * hosts for its host key, builds URLs with the given function and starts one child coroutine per
 * URL. Neither the caller nor the loop waits for any answer.
 */
package com.velvenor.xplus.data

import com.velvenor.xplus.data.repo.RepositoryImplServices
import com.velvenor.xplus.domain.models.MediaPLayerLinkData
import com.velvenor.xplus.domain.repo.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Pings the stream hosts of the logged-in account (Remote Config "ips" for its host key) through
 * RetrofitApiService.firePing. Calls return at once; answers and failures are ignored.
 */
class PingManager : KoinComponent {
    private val repository: Repository by inject()
    /**
     * With SupervisorJob, one failed launch does not cancel the scope, so later calls still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Pings the root of every stream host.
     */
    fun fireAndForgetUpdateList() = fireAll { hosts, _ -> hosts }

    /**
     * Pings the channel's stream on every stream host.
     */
    fun fireAndForgetPlayerPingList(channelId: Int) = fireAll { hosts, media ->
        hosts.map { "$it/live/${media.userName}/${media.password}/$channelId.ts" }
    }

    private fun fireAll(urls: (hosts: List<String>, media: MediaPLayerLinkData) -> List<String>) {
        scope.launch {
            // Any throw while loading media data, getting the API or reading hosts ends this run
            // quietly, and then no ping is sent.
            runCatching {
                val media = repository.getMediaPlayerData()
                val api = (repository as RepositoryImplServices).retrofitWrapper.getInstance()
                // Example for the player list: host H, user U, password P and channel 7 give
                // H/live/U/P/7.ts.
                urls(repository.getHosts(media.hostKey), media).forEach { url ->
                    launch { runCatching { api.firePing(url) } }
                }
            }
        }
    }
}
