/*
 * This no-op is a stateless singleton shared by every favourite row.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

/**
 * RIGHT on a favourite row: nothing happens.
 */
object ChannelsListFavoriteOnRightPressed : Function0<Unit> {
    override fun invoke() {}
}
