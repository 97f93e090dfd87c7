/*
 * Builds the home screen's playback state: two ExoPlayer instances, a main one and a muted
 * picture-in-picture one, each reading through the DNS-over-HTTPS client's data source factory and
 * wrapped in one ExoPLayerController tied to the live section's channel navigation. Typed digits
 * collect in currentNumber, and each key press emits on a shared flow. After 3 seconds with no new
 * emission, the number is used to try playing that channel. The init blocks run in declaration
 * order, so the last accessed live data is restored before the controller is built and the section
 * refreshed.
 */
package com.velvenor.xplus.ui.home

import android.app.Application
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeViewModel(
    context: Application,
    private val navigationViewModel: NavigationViewModel,
    private val accessMediaPlayerUseCase: AccessMediaPlayerUseCase,
    private val accessPipPlayerUseCase: AccessPipPlayerUseCase,
    accessErrorsUseCase: AccessErrorsUseCase
) :
    ViewModel(), KoinComponent {
    /**
     * Digits typed so far as text; an empty string means no number is pending.
     */
    var currentNumber = mutableStateOf("")
    /**
     * Only the timing of emissions matters, because the collector ignores the emitted value and
     * reads currentNumber instead.
     */
    private val actionsFlow = MutableSharedFlow<Int?>()
    private val dohClient: DohClient by inject()
    private val liveSectionController: LiveSectionController =
        navigationViewModel.liveSectionController
    private val drawerController: DrawerController = navigationViewModel.drawerController

    init {
        Log.d("HomeViewModel", "init")

        liveSectionController.restoreLastAccessedData()
    }

    private val extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
    private val defaultHttpDataSourceFactory: DefaultHttpDataSource.Factory =
        DefaultHttpDataSource.Factory()
            .setUserAgent(navigationViewModel.lastUid + "- 256")
            .setAllowCrossProtocolRedirects(true)

    val controller: ExoPLayerController


    init {
        val playerRenderer = DefaultRenderersFactory(context)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            .setMediaCodecSelector(MediaCodecSelector.DEFAULT)

        // The main player loads progressive media through the DohClient's OkHttp data source
        // factory.
        val player = ExoPlayer.Builder(context, playerRenderer)
            .setMediaSourceFactory(
                ProgressiveMediaSource.Factory(
                    dohClient.okHttpDataSourceFactory
                )
            ).build()


        // The picture-in-picture flag is read once here, and that value is what the controller
        // receives.
        val isPipEnabled = accessPipPlayerUseCase().value

        val pipRenderer = DefaultRenderersFactory(context)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            .setMediaCodecSelector(MediaCodecSelector.DEFAULT)

        val pipPlayer = ExoPlayer.Builder(context, pipRenderer)
            .setMediaSourceFactory(
                ProgressiveMediaSource.Factory(
                    dohClient.okHttpDataSourceFactory
                )
            ).build()
        // The second player is muted, so only the main player is heard.
        pipPlayer.volume = 0f

        val drawerOpenState = navigationViewModel.drawerController.isDrawerVisible
        val playableFlow = liveSectionController.playableFlow
        val hasController = mutableStateOf(false)
        val onPlayNextChannel: () -> Unit = { liveSectionController.playNextChannel() }
        val onPlayPrevChannel: () -> Unit = { liveSectionController.playPrevChannel() }
        val onPlayLastChannel: () -> Unit = { liveSectionController.playLastChannel() }


        // The trailing lambda selects the current channel's category, scrolls to that channel, and
        // then opens the drawer, in that order.
        controller =
            ExoPLayerController(
                player,
                isPipEnabled,
                pipPlayer,
                accessMediaPlayerUseCase,
                accessErrorsUseCase,
                playableFlow,
                hasController, drawerOpenState,
                onPlayPrevChannel,
                onPlayNextChannel,
                onPlayLastChannel
            ) {
                liveSectionController.apply {
                    selectCategoryOfChannel()
                    scrollToChannel()
                }
                drawerController.openDrawer()
            }
        // These steps need the controller fields above, so they run last: scroll, reload
        // categories and channels, then start the number collector.
        navigationViewModel.liveSectionController.scrollToIndex()
        this.refreshLiveSection()
        listenOnNumbers()
    }


    /**
     * A press when four digits are already held clears the input and emits -1 instead of
     * appending. For example, "1234" followed by 5 gives "", and the later confirm returns early.
     */
    fun addNumber(num: Int) {
        viewModelScope.launch {
            if (currentNumber.value.length > 3) {
                currentNumber.value = ""
                actionsFlow.emit(-1)

                return@launch
            }
            currentNumber.value = currentNumber.value + num
            // Leading zeros are dropped by the conversion, so "07" emits 7. Each emission restarts
            // the 3 second debounce window.
            actionsFlow.emit(currentNumber.value.toInt())


        }
    }

    private fun refreshLiveSection() {
        liveSectionController.getCategories()
        liveSectionController.refreshChannels()
    }




    /**
     * Calling this again adds a second collector. Its confirm then finds the number already
     * cleared and returns.
     */
    fun listenOnNumbers() {
        viewModelScope.launch {
            actionsFlow.debounce(3000).collect {
                confirmSearch()
            }
        }
    }

    /**
     * The input is cleared before playback is requested, so the next digits start a new number.
     */
    private fun confirmSearch() {
        if (currentNumber.value == "") return
        val channelNo = currentNumber.value.toInt()
        currentNumber.value = ""
        navigationViewModel.liveSectionController.tryPlayChannelFromNumber(channelNo)

    }

    fun listenOnEvents() {

    }

    /**
     * The controller was given both players built in init, so it is destroyed here.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d("HomeViewModel", "cleared")
        controller.destroy()
    }

}
