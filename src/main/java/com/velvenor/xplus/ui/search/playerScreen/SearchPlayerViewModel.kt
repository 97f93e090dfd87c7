/*
 * Owns one ExoPlayer for a channel opened from search. The player is wrapped in
 * ExoPLayerController together with a playable state flow that starts as null. init loads the
 * channel by id in viewModelScope and then publishes it as a Playable, which is how the controller
 * learns what to play. The controller shares the drawer's visibility state, reopens the drawer on
 * its left action, and is destroyed when the view model is cleared.
 */
package com.velvenor.xplus.ui.search.playerScreen

import android.app.Application
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.velvenor.xplus.data.remote.retrofit.DohClient
import com.velvenor.xplus.domain.useCase.AccessErrorsUseCase
import com.velvenor.xplus.domain.useCase.AccessMediaPlayerUseCase
import com.velvenor.xplus.domain.useCase.GetChannelByIdUseCase
import com.velvenor.xplus.ui.exoPlayer.ExoPLayerController
import com.velvenor.xplus.ui.navigation.NavigationViewModel
import com.velvenor.xplus.ui.uiDto.Playable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Plays the one channel picked on the search screen; no mini player and no channel stepping.
 */
class SearchPlayerViewModel(
    id: Int,
    navigationViewModel: NavigationViewModel,
    context: Application,
    getChannelByIdUseCase: GetChannelByIdUseCase,
    accessMediaPlayerUseCase: AccessMediaPlayerUseCase,
    accessErrorsUseCase: AccessErrorsUseCase
) : ViewModel(), KoinComponent {
    /**
     * The DohClient is injected lazily through Koin and resolved at first use, which is the player
     * build just below, so Koin must provide a DohClient by then.
     */
    private val dohClient by inject<DohClient>()
    /**
     * The flow stays null until the channel is loaded, so the controller receives a null first
     * value.
     */
    private val playableFlow = MutableStateFlow<Playable?>(null)

    /**
     * The player is built in the property initialiser, so it exists from construction, before any
     * channel is known. Media loads as progressive media through the DoH client's OkHttp data
     * source factory.
     */
    val controller = ExoPLayerController(
        player = ExoPlayer.Builder(
            context, DefaultRenderersFactory(context)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                .setMediaCodecSelector(MediaCodecSelector.DEFAULT)
        ).setMediaSourceFactory(
            ProgressiveMediaSource.Factory(dohClient.okHttpDataSourceFactory)
        ).build(),
        isWithMiniPlayer = false,
        accessMediaPlayerUseCase = accessMediaPlayerUseCase,
        accessErrorsUseCase = accessErrorsUseCase,
        playableFlow = playableFlow,
        hasController = mutableStateOf(false),
        drawerOpenState = navigationViewModel.drawerController.isDrawerVisible,
        onLeft = { navigationViewModel.drawerController.openDrawer() }
    )

    init {
        viewModelScope.launch {
            // The load runs in viewModelScope, so it is cancelled if the view model is cleared
            // first.
            val channel = getChannelByIdUseCase(id.toLong())
            // EPG entries under every key of the epgs map are flattened into one list, in the
            // map's iteration order.
            playableFlow.value = Playable(
                channelId = channel.channelId,
                url = channel.streamUrl,
                channelName = channel.streamTitle,
                channelNumber = channel.number,
                categoryName = channel.categoryName,
                imageUrl = channel.streamIcon,
                epgList = channel.epgs.values.flatten()
            )
        }
    }

    override fun onCleared() {
        Log.d("llll", "clear search player view model")
        super.onCleared()
        // The view model owns the controller, so destroying it is tied to the view model being
        // cleared.
        controller.destroy()
    }
}
