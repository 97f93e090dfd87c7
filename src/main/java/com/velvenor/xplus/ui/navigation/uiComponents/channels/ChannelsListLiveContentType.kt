/*
 * Supplies the content type for the live channel list, returning the Channel class for any index.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import com.velvenor.xplus.domain.models.Channel

import kotlin.reflect.KClass

/**
 * The index is ignored, so every item shares one content type and one reuse pool.
 */
object ChannelsListLiveContentType : Function1<Int, KClass<Channel>> {
    override fun invoke(index: Int): KClass<Channel> {
        return Channel::class
    }
}
