/*
 * Room row for one programme-guide entry tied to a channel by channelId, keyed by its own
 * generated Uid rather than id.
 */
package com.velvenor.xplus.data.local.localDto

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.velvenor.xplus.domain.models.Epg

@Entity
data class EpgLocalDto(
    val id:Int,
    val start:Long,
    val stop:Long,
    val channelId:Long,
    var title:String,
    var description:String,
    var playbackUrl:String,
    val isPlaying:Boolean,
    @PrimaryKey(autoGenerate = true)
    val Uid:Int=0
){
    companion object{
        /**
         * Uid is left at 0, which Room takes as unset, so each insert of a converted Epg gets a
         * fresh key and never replaces an earlier row.
         */
        fun fromEpg(epg:Epg)=with(epg){
            EpgLocalDto(id, start, stop, channelId, title, description,playbackUrl,isPlaying)
        }
    }
}
