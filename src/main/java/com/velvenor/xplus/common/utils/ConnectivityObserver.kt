/*
 * Contract for a cold flow that reports whether a network is usable.
 */
package com.velvenor.xplus.common.utils

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {
    fun observer(): Flow<Status>

    enum class Status {
        Available, Unavailable
    }
}
