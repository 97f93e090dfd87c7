/*
 * Ignores whatever channel id it is given, doing nothing.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

private class ChannelsTvListFavoriteChannelIdNoOp : (ChannelId) -> Unit {
    override fun invoke(channelId: ChannelId) {
    }
}
