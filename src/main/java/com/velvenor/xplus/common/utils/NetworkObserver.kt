/*
 * Cold flow of network availability. Each collection registers its own default-network callback
 * through ApiHelper and unregisters it when the collector stops.
 */
package com.velvenor.xplus.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.velvenor.xplus.common.ApiHelper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Follows the default network: emits the current state first, then each change.
 */
class NetworkObserver(context: Context) : ConnectivityObserver {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * distinctUntilChanged on the whole flow drops repeats: a callback that reports the state
     * already sent, such as onAvailable while Available, emits nothing.
     */
    override fun observer(): Flow<ConnectivityObserver.Status> = callbackFlow {
        // This is sent before the callback is registered, so a collector gets a value even if no
        // callback ever fires, for example when no network exists.
        trySend(
            if (connectivityManager.activeNetwork != null) ConnectivityObserver.Status.Available
            else ConnectivityObserver.Status.Unavailable
        )
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(ConnectivityObserver.Status.Available)
            }

            override fun onLost(network: Network) {
                trySend(ConnectivityObserver.Status.Unavailable)
            }

            override fun onUnavailable() {
                trySend(ConnectivityObserver.Status.Unavailable)
            }
        }
        ApiHelper.registerDefaultNetworkCallback(connectivityManager, callback)
        // awaitClose keeps the producer alive until the collector cancels, then removes the
        // callback.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
