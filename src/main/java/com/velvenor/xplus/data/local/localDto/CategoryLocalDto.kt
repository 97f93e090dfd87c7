/*
 * Room row for a category that also implements the domain Category interface; fromCategory copies
 * any Category into a storable row keyed by id.
 */
package com.velvenor.xplus.data.local.localDto

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.velvenor.xplus.domain.models.Category

@Entity
data class CategoryLocalDto(
    @PrimaryKey
    override val id:Int,
    override val name:String,
    override val type:String,
    override val index:Int,
  override  var isLocked:Boolean
):Category{
    companion object{
        fun fromCategory(category: Category) = with(category){
            CategoryLocalDto(id,name,type,index,isLocked)
        }
    }
}
