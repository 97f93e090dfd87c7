/*
 * Immutable bundle of four service URLs, a review flag and a version name.
 */
package com.velvenor.xplus.common.utils

data class RemoteConfigsModel(
    val activeBaseUrl: String,
    val epgUrl: String,
    val ufwBaseUrl: String,
    val userIpUrl: String,
    val inReview: Boolean,
    val versionName: String
)
