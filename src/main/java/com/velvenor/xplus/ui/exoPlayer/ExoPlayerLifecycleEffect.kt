/*
 * Ties one or two media players to a lifecycle. When invoked inside a DisposableEffect, it
 * registers an observer that plays on resume, pauses on pause and stop, and pauses then releases
 * on destroy. The second player is optional, and every call on it is skipped when it is null.
 * Disposing the effect removes the observer, so later lifecycle changes no longer reach the
 * players.
 */
package com.velvenor.xplus.ui.exoPlayer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.PlayerView

/** DisposableEffect for resuming, pausing and releasing the players along with the LifecycleOwner. */
@Suppress("FunctionName")
internal class ExoPlayerLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val controller: ExoPLayerController,
    private val playerView: PlayerView,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    controller.player.play()
                    controller.secondPlayer?.play()
                    // Only the resume branch notifies the player view; pause and stop leave it
                    // untouched.
                    playerView.onResume()
                }

                Lifecycle.Event.ON_PAUSE -> {

                    controller.player.pause()
                    controller.secondPlayer?.pause()
                }

                Lifecycle.Event.ON_STOP -> {
                    controller.player.pause()
                    controller.secondPlayer?.pause()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    controller.player.pause()
                    controller.player.release()
                    controller.secondPlayer?.pause()
                    controller.secondPlayer?.release()
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        return object : DisposableEffectResult {
            override fun dispose() {
                // Without this removal, the lifecycle would keep the observer, and through it the
                // players and view, after the effect leaves composition.
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }
    }
}
