/*
 * One programme guide entry for a channel; only title and description can change.
 */
package com.velvenor.xplus.domain.models

data class Epg(
    val id: Int,
    val start: Long,
    val stop: Long,
    val channelId: Long,
    var title: String,
    var description: String,
    val playbackUrl: String,
    val isPlaying: Boolean
)
