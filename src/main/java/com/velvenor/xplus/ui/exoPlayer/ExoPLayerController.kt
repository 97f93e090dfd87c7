/*
 * Plays a stream of Playable values on a main ExoPlayer and an optional second mini player,
 * choosing one player for each value. A collector started at construction resolves each playable's
 * URL, remembers it as the last one for its player, and starts playback. onPipClicked swaps the
 * two by replaying each remembered playable on the other player. A listener on the main player
 * reports an error only while the error count is zero, retries after a delay, and pauses after
 * three retries. Compose states expose the current playable, info bar visibility and mini player
 * availability.
 */
package com.velvenor.xplus.ui.exoPlayer

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.velvenor.xplus.data.PingManager
import com.velvenor.xplus.domain.models.StreamError
import com.velvenor.xplus.domain.useCase.AccessErrorsUseCase
import com.velvenor.xplus.domain.useCase.AccessMediaPlayerUseCase
import com.velvenor.xplus.domain.useCase.GetChannelByIdUseCase
import com.velvenor.xplus.ui.uiDto.Playable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ExoPLayerController(
    val player: ExoPlayer,
    val isWithMiniPlayer: Boolean = true,
    val secondPlayer: ExoPlayer? = null,
    val accessMediaPlayerUseCase: AccessMediaPlayerUseCase,
    val accessErrorsUseCase: AccessErrorsUseCase,
    private val playableFlow:
    StateFlow<Playable?>,
    val hasController: MutableState<Boolean>,
    val drawerOpenState: MutableState<Boolean>,
    val onUp: () -> Unit = {},
    val onDown: () -> Unit = {},
    val onRequestBack: () -> Unit = {},
    val onRight: () -> Unit = {},
    val onLeft: () -> Unit,
) : KoinComponent {


    init {
        // Without the mini player, the second player is released at construction, and the
        // collector below never routes playables to it.
        if (!isWithMiniPlayer) {
            secondPlayer?.release()

        }
    }


    val useCase: GetChannelByIdUseCase by inject()

    private val pingManager: PingManager by inject()

    val playableState = mutableStateOf<Playable?>(null)


    // The main player's current playable, read by onPipClicked for the swap.
    private var lastPlayable: Playable? = null

    private var lastPipPlayable: Playable? = null

    // Reset to zero for each new main playable and incremented after each delayed retry, so it
    // counts retries per stream.
    private var errorsCount = 0

    val isInfoBarAppears = mutableStateOf<Boolean>(true)


    val isPipPlayerAvailable = mutableStateOf(false)


    private val controllerScope = CoroutineScope(Dispatchers.Main)


    private var job: Job
    // Starts as an empty job so showInfoBar can cancel it without a null check.
    private var infoBarJob: Job = controllerScope.launch { }


    init {

        job = controllerScope.launch {
            playableFlow.collect {
                Log.d("kkkkkkkkk playable received", "$it")

                if (it == null) return@collect
                // Mini-targeted playables fall through to the main player when the mini player is
                // disabled.
                if (it.isMiniPlayerTarget && isWithMiniPlayer) {
                    isPipPlayerAvailable.value = true
                    playPipPlayer(it)

                } else {
                    playPlayer(it)

                }

            }
        }

        catchPlayerErrors()
    }


    // The flag defaults to false, so an ordinary main playable hides the mini player; only the
    // swap passes true.
    private fun playPlayer(playable: Playable, isPipPlayerAvailable: Boolean = false) {
        val url = if (playable.isEpg) {
            playable.url
        } else {
            accessMediaPlayerUseCase.getChannelUrlFromId(playable.channelId)
        }


        pingManager.fireAndForgetPlayerPingList(playable.channelId.toInt())

        lastPlayable = playable

        // The playback controller is shown only for EPG items.
        hasController.value = playable.isEpg


        playableState.value = playable

        player.setPlaybackSpeed(1f)

        errorsCount = 0

        player.playWhenReady = true
        player.prepare()
        player.setMediaItem(MediaItem.fromUri(url))
        player.playWhenReady = true

        showInfoBar()
        this.isPipPlayerAvailable.value = isPipPlayerAvailable
    }


    fun playPipPlayer(playable: Playable) {
        val url = if (playable.isEpg) {
            playable.url
        } else {
            accessMediaPlayerUseCase.getChannelUrlFromId(playable.channelId)
        }

        lastPipPlayable = playable

        secondPlayer?.setMediaItem(MediaItem.fromUri(url))
        secondPlayer?.playWhenReady = true
        secondPlayer?.prepare()
        secondPlayer?.play()
    }


    // If lastPlayable is null, nothing changes; if only lastPipPlayable is null, the second player
    // has already switched before the exception is swallowed.
    fun onPipClicked() {


        try {
            // Both are read before playPipPlayer overwrites lastPipPlayable, so the players swap
            val pipPlayable = lastPipPlayable
            val mainPlayable = lastPlayable
            playPipPlayer(mainPlayable!!)
            playPlayer(pipPlayable!!, isPipPlayerAvailable = true)
        } catch (_: Throwable) {

        }


    }

    fun requestNewUrl(url: String) {
        val decodedUrl = Uri.decode(url)
        player.setMediaItem(MediaItem.fromUri(decodedUrl))
        player.playWhenReady = true
    }


    private fun catchPlayerErrors() {
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // The report uses the flow's current value rather than lastPlayable.
                if (errorsCount < 1 && playableFlow.value?.isEpg == false) {
                    accessErrorsUseCase(
                        StreamError(
                            findErrorReason(error.stackTraceToString()),
                            playableFlow.value!!.url
                        )
                    )
                }
                // For example, the first error at count 0 is reported and retried, and the count
                // becomes 1 after the delay. Errors at counts 1 and 2 retry, and an error at count
                // 3 pauses.
                if (errorsCount < 3) {
                    tryAgain()
                } else player.pause()

            }
        })
    }

    // Cuts the stack trace from "Caused by" to 20 characters past the start of "Response code".
    // When an index falls outside the string, substring throws and the whole trace is returned.
    private fun findErrorReason(error: String): String {
        return try {
            val firstIndex = error.indexOf("Caused by")

            val lastIndex = error.indexOf("Response code", firstIndex) + 20

            error.substring(firstIndex, lastIndex)
        } catch (e: Throwable) {
            error
        }

    }


    // Waits 10 seconds on the main scope before preparing again; the count rises only after the
    // retry, so errors during the wait see the old count.
    private fun tryAgain() {
        controllerScope.launch {
            delay(10000)
            player.prepare()
            player.playWhenReady = true
            errorsCount += 1
        }

    }

    fun saveLastChannel() {

    }


    // Each call cancels the pending hide, so the bar disappears 5 seconds after the latest call.
    // It waits on IO and writes the state on Main.
    fun showInfoBar() {
        isInfoBarAppears.value = true
        infoBarJob.cancel()

        infoBarJob = controllerScope.launch(Dispatchers.IO) {
            delay(5000)
            withContext(Dispatchers.Main) {
                isInfoBarAppears.value = false

            }

        }
    }


    fun destroy() {
        // Cancelling the scope also stops pending retries and the info bar timer.
        job.cancel()
        controllerScope.cancel()
        player.release()
        secondPlayer?.release()

    }


}
