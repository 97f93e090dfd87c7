/*
 * Domain interface that data-layer category types implement, letting use cases return them as
 * List<Category>.
 */
package com.velvenor.xplus.domain.models

/**
 * A channel category; isLocked is the only mutable member.
 */
interface Category {
    val id: Int
    val name: String
    val type: String
    val index: Int
    var isLocked: Boolean
}
