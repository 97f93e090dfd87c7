/*
 * Room row for a channel, keyed by channelId, that also implements the domain Channel interface so
 * it can be handed straight to domain code.
 */
package com.velvenor.xplus.data.local.localDto

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.velvenor.xplus.domain.models.Channel

@Entity
data class ChannelLocalDto(
    @PrimaryKey
    override val channelId: Long,
    override val number: Int,
    override val type: Int,
    override val categoryId:Int,
    override val streamTitle: String,
    override val streamIcon:String,
    override val streamUrl:String,
    override val epgId:Int,
    override var isFavorite:Boolean=false,
    override  var isBlocked:Boolean
):Channel{
    companion object{
        /**
         * Copies every field including isFavorite, so the false default applies only when the
         * constructor is called directly without it.
         */
        fun fromChannel(channel: Channel) = with(channel){
            ChannelLocalDto(channelId,
                number,
                type,
                categoryId,
                streamTitle,
                streamIcon,
                streamUrl,
                epgId,
                isFavorite,
                isBlocked
            )
        }
    }
}
