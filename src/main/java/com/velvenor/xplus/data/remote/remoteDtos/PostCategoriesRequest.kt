package com.velvenor.xplus.data.remote.remoteDtos

import com.squareup.moshi.Json

/**
 * Ids of the categories locked on this device.
 */
data class PostCategoriesRequest(
    @Json(name = "category_ids")
    val categoryIds: List<Int>
)
