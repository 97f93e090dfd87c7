/*
 * Holds the navigation screen's state by building three section controllers from the injected use
 * cases and exposing the lite-mode and column-type values, a device id and an update flag. The
 * update flag starts from a one-off check and is then kept current by collecting the update-state
 * flow in the view model's scope. When the view model is cleared, its coroutines are cancelled and
 * each controller's onDestroy is called.
 */
package com.velvenor.xplus.ui.navigation

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvenor.xplus.data.local.preferences.DeviceInfoHelper
import com.velvenor.xplus.domain.useCase.AccessAppUpdateStateUseCase
import com.velvenor.xplus.domain.useCase.AccessColumnTypeUseCase
import com.velvenor.xplus.domain.useCase.AccessLiteModeState
import com.velvenor.xplus.domain.useCase.AccessUiLastSavedDataUseCase
import com.velvenor.xplus.domain.useCase.GetCategoriesUseCase
import com.velvenor.xplus.domain.useCase.GetChannelsByCategoryUseCase
import com.velvenor.xplus.domain.useCase.GetEpgByChannelUseCase
import com.velvenor.xplus.domain.useCase.GetFavoriteChannelsUseCase
import com.velvenor.xplus.domain.useCase.SearchChannelByNumberUseCase
import com.velvenor.xplus.domain.useCase.UpdateAllAppDataUseCase
import com.velvenor.xplus.domain.useCase.UpdateChannelFavoriteStateUseCase
import com.velvenor.xplus.ui.navigation.controllers.DrawerController
import com.velvenor.xplus.ui.navigation.controllers.FavoriteSectionController
import com.velvenor.xplus.ui.navigation.controllers.LiveSectionController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The context is a plain constructor parameter, not a property, so it is used only while
 * constructing and is not kept by the view model.
 */
class NavigationViewModel(
    val eventsCounterFlow: MutableStateFlow<Long>,
    val getCategoriesUseCase: GetCategoriesUseCase,
    val getChannelsByCategoryUseCase: GetChannelsByCategoryUseCase,
    val getEpgByChannelUseCase: GetEpgByChannelUseCase,
    val updateAppUseCase: UpdateAllAppDataUseCase,
    val accessUiLastSavedDataUseCase: AccessUiLastSavedDataUseCase,
    val getFavoriteChannelsUseCase: GetFavoriteChannelsUseCase,
    val updateChannelFavoriteStateUseCase: UpdateChannelFavoriteStateUseCase,
    val accessAppUpdateStateUseCase: AccessAppUpdateStateUseCase,
    val accessLiteModeState: AccessLiteModeState,
    val columnTypeUseCase: AccessColumnTypeUseCase,
    val searchChannelByNumberUseCase: SearchChannelByNumberUseCase,
    context: Context
) : ViewModel() {
    /**
     * Both use cases are invoked once at construction, and the results are kept for the whole life
     * of the view model.
     */
    val liteModeFLow = accessLiteModeState()
    val columnTypeFlow = columnTypeUseCase()
    /**
     * The drawer gets the same counter flow instance the view model was given, so both share one
     * counter.
     */
    val drawerController = DrawerController(eventsCounterFlow)
    val liveSectionController = LiveSectionController(
        accessUiLastSavedDataUseCase, getCategoriesUseCase, getChannelsByCategoryUseCase
    )
    val favoriteSectionController = FavoriteSectionController(
        getFavoriteChannelsUseCase,
        updateChannelFavoriteStateUseCase,
        getEpgByChannelUseCase,
        getCategoriesUseCase
    )

    /**
     * Read once at construction from the passed context.
     */
    val lastUid = DeviceInfoHelper(context).getDeviceId2()

    /**
     * Kotlin runs initializers and init blocks in written order, so this must stay above init for
     * the collector to find it already set.
     */
    var isUpdated = mutableStateOf(updateAppUseCase.isAppNeedUpdate().isUpToDate) // check is update first start


    init {
        listenOnUpdates()
    }


    private fun listenOnUpdates() {
        viewModelScope.launch {
            accessAppUpdateStateUseCase.asFlow.collect {
                // Writes the Compose state on the main thread; later flow values replace the
                // initial up-to-date result.
                withContext(Dispatchers.Main) {
                    isUpdated.value = it
                }

            }
        }
    }

    fun refreshFavoriteSection() {
        // Empties the epgs list before reloading favorites, so no earlier entries remain while the
        // controller fetches again.
        favoriteSectionController.epgs.value = listOf()
        favoriteSectionController.getFavoriteChannels()
    }

    override fun onCleared() {
        // Cancelling the scope also stops the update collector started in init.
        viewModelScope.cancel() // Cancel any ongoing coroutines when the ViewModel is cleared
        drawerController.onDestroy()
        liveSectionController.onDestroy()
        favoriteSectionController.onDestroy()
        super.onCleared()
    }

}
