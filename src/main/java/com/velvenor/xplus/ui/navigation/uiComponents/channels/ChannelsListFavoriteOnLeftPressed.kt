/*
 * This key handler is a stateless singleton, so every favourite row shares one instance.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

/**
 * LEFT on a favourite row: not consumed, so focus moves on.
 */
object ChannelsListFavoriteOnLeftPressed : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
