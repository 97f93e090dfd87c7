package com.velvenor.xplus.domain

/** Handler that consumes a result ([T]) but returns no value (Kotlin's [Function1] with [Unit]
 * return). Also known as a consumer. */
typealias Consumer<T> = (T) -> Unit
