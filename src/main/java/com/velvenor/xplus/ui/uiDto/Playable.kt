/*
 * Holds what a player needs to start one channel's stream: the URL, display details, the channel's
 * programme list and how far the current programme has run. The companion factory builds it from a
 * ChannelUiDto and works out that progress from the system clock.
 */
package com.velvenor.xplus.ui.uiDto

import com.velvenor.xplus.domain.models.Epg

data class Playable(
    val channelId: Long,
    val url:String,
    val isEpg:Boolean=false,
    val isMiniPlayerTarget:Boolean = false,
    val isWithMiniPlayer:Boolean = false,
    val channelName: String? = null,
    val channelNumber: Int? = null,
    val categoryName: String? = null,
    val imageUrl: String? = null,
    val currentProgress: Float = 0.5f,
    val epgList:List<Epg> = emptyList(),
    val source:String = "",
) {
    companion object{
        fun makePlayableFromChannel(channel: ChannelUiDto,
                                    isWithMiniPlayer:Boolean=false,
                                    isMiniPlayerTarget:Boolean=false,
                                    source: String = ""
        ): Playable {
            val now = System.currentTimeMillis()
            val epgListFlatten = channel.epgs.values.flatten()
            // Picks the first programme whose inclusive start..stop range contains now. The result
            // is -1 when none does, for example when epgs is empty.
            val index = epgListFlatten
                .indexOfFirst { now in (it.start..it.stop) }

            var progress = 0f
            // An index of -1 makes the list access throw, and the catch then leaves progress at 0f
            // rather than the 0.5f default. Example: start 1000, stop 3000 and now 1500 give
            // 500/2000 = 0.25.
            try {
                epgListFlatten[index].let {
                    progress = (now - it.start).toFloat() / (it.stop - it.start)
                }
            } catch (_: Throwable) { }

            return Playable(channelId = channel.channelId,
                isWithMiniPlayer = isWithMiniPlayer,
                isMiniPlayerTarget = isMiniPlayerTarget,
                currentProgress = progress,
                url = channel.streamUrl,
                imageUrl = channel.streamIcon,
                channelName = channel.streamTitle,
                categoryName = channel.categoryName,
                channelNumber = channel.number,
                epgList = channel.epgs.values.flatten(),
                source = source
            )
        }
    }
}
