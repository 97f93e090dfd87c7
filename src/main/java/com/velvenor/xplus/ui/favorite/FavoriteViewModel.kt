/*
 * Builds and owns the player controller for the favorites section. Channel lists, EPG data and the
 * playable flow come from the favorite section controller, which is held by the navigation view
 * model. The init block clears stale EPG state before the controller is created. Up and down step
 * through favorite channels, back replays the last channel, and left opens the drawer. onCleared
 * destroys the controller.
 */
package com.velvenor.xplus.ui.favorite

import android.app.Application
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.velvenor.xplus.data.remote.retrofit.DohClient
import com.velvenor.xplus.domain.useCase.AccessErrorsUseCase
import com.velvenor.xplus.domain.useCase.AccessMediaPlayerUseCase
import com.velvenor.xplus.domain.useCase.AccessPipPlayerUseCase
import com.velvenor.xplus.ui.exoPlayer.ExoPLayerController
import com.velvenor.xplus.ui.navigation.NavigationViewModel
import com.velvenor.xplus.ui.navigation.controllers.DrawerController
import org.koin.android.annotation.KoinViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin creates this with the navigation view model passed as a parameter from FavoriteScreen. The
 * other constructor arguments are resolved from the container.
 */
@KoinViewModel
class FavoriteViewModel(
    context: Application,
    navigationViewModel: NavigationViewModel,
    accessErrorsUseCase: AccessErrorsUseCase,
    accessPipPlayerUseCase: AccessPipPlayerUseCase,
    private val accessMediaPlayerUseCase: AccessMediaPlayerUseCase
) : ViewModel(), KoinComponent {
    private val favoriteSectionController = navigationViewModel.favoriteSectionController
    /**
     * This is resolved lazily from Koin. Its first read happens while the controller property is
     * initialized, which is still inside the constructor.
     */
    private val dohClient by inject<DohClient>()
    init {
        // Property initializers and init blocks run in declaration order, so this reset always
        // runs before the controller is built. With no favorite channels, any EPG map and selected
        // channel left from earlier are cleared.
        if (favoriteSectionController.channels.value.isEmpty()) {
            favoriteSectionController.channelsEpgs.value = mapOf()
            favoriteSectionController.epgSelectedChannel.value = null
        }
        navigationViewModel.favoriteSectionController.checkIfEmpty()
    }


    /**
     * Extension decoders are preferred over platform MediaCodec decoders when both can handle a
     * format. Both players use this setting.
     */
    private val extensionRendererMode =
        DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER


    /**
     * Only the second player uses this factory. Allowing cross-protocol redirects lets an HTTP URL
     * redirect to HTTPS or the reverse, which the default factory refuses.
     */
    private val defaultHttpDataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(navigationViewModel.lastUid + "- 256")
        .setAllowCrossProtocolRedirects(true)


    /**
     * This is the same drawer controller that the onLeft callback uses to open the drawer.
     */
    val drawerController: DrawerController = navigationViewModel.drawerController

    /**
     * The main player loads through the DoH client and the PiP player through plain HTTP. Both
     * players are always built. isWithMiniPlayer is read once here.
     */
    val controller = ExoPLayerController(
        player = ExoPlayer.Builder(
            context, DefaultRenderersFactory(context)
                .setExtensionRendererMode(extensionRendererMode)
                .setMediaCodecSelector(MediaCodecSelector.DEFAULT)
        ).setMediaSourceFactory(
            ProgressiveMediaSource.Factory(
                dohClient.okHttpDataSourceFactory
            )
        ).build(),
        isWithMiniPlayer = accessPipPlayerUseCase.invoke().value,
        secondPlayer = ExoPlayer.Builder(
            context, DefaultRenderersFactory(context)
                .setExtensionRendererMode(extensionRendererMode)
                .setMediaCodecSelector(MediaCodecSelector.DEFAULT)
        ).setMediaSourceFactory(
            ProgressiveMediaSource.Factory(
                defaultHttpDataSourceFactory
            )
        ).build(),
        accessMediaPlayerUseCase = accessMediaPlayerUseCase,
        accessErrorsUseCase = accessErrorsUseCase,
        playableFlow = favoriteSectionController.playableFlow,
        hasController = mutableStateOf(false),
        drawerOpenState = navigationViewModel.drawerController.isDrawerVisible,
        onUp = { favoriteSectionController.playPrevChannel() },
        onDown = { favoriteSectionController.playNextChannel() },
        onRequestBack = favoriteSectionController::playLastChannel,
        onLeft = { drawerController.openDrawer() }
    )

    /**
     * Runs when the view model is cleared. The controller is destroyed here because this view
     * model created it and nothing else holds it for teardown.
     */
    override fun onCleared() {
        Log.d("llll", "clear fav view model")
        super.onCleared()
        controller.destroy()
    }
}
