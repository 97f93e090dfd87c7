package com.velvenor.xplus.domain.models

/**
 * Stream account of the logged-in code; hostKey selects the stream host list.
 */
data class MediaPLayerLinkData(
    val userName: String,
    val password: String,
    val hostKey: String
)
