/*
 * A playable stream's read-only details, where the blocked and favorite flags are the only
 * writable properties.
 */
package com.velvenor.xplus.domain.models

interface Channel {
    val categoryId: Int
    var isBlocked: Boolean
    var isFavorite: Boolean
    val epgId: Int
    val channelId: Long
    val number: Int
    val streamIcon: String
    val streamTitle: String
    val streamUrl: String
    val type: Int
}
