package com.velvenor.xplus.ui.navigation.uiComponents.channels

/**
 * LEFT on a favourite row (the card's slot after its long press): not consumed, so focus moves on.
 */
object ChannelsListFavoriteOnLongPress : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
