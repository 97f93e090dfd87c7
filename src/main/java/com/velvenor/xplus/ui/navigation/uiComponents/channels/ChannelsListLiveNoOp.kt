/*
 * A callback that takes no argument and does nothing, for slots needing a handler.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

object ChannelsListLiveNoOp : Function0<Unit> {
    override fun invoke() {}
}
