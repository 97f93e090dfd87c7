/*
 * Converts EPG entries between the remote DTO, the domain Epg and the local DTO.
 */
package com.velvenor.xplus.data.mapper

import com.velvenor.xplus.data.local.localDto.EpgLocalDto
import com.velvenor.xplus.data.remote.remoteDtos.EpgRemoteDto
import com.velvenor.xplus.domain.models.Epg

/**
 * One remote entry becomes one Epg per channel id. For example, channelsIds [3, 7] yields two Epgs
 * that differ only in channelId, and an empty list yields none. A null description becomes "", and
 * isPLaying counts as playing only when it is 1.
 */
fun EpgRemoteDto.toEpg() =
    channelsIds.map {
        Epg(
            id,
            start,
            stop,
            it,
            title,
            description ?: "",
            playbackUrl,
            isPLaying == 1
        )
    }

fun EpgLocalDto.toEpg() = Epg(
    id, start, stop, channelId, title, description, playbackUrl, isPlaying
)

fun Epg.toLocal() = EpgLocalDto(
    id, start, stop, channelId, title, description, playbackUrl, isPlaying
)
