package com.velvenor.xplus.ui.navigation.uiComponents.channels

/**
 * RIGHT on a favourite row: nothing happens.
 */
object ChannelsListFavoriteOnMenu : Function0<Unit> {
    override fun invoke() {}
}
