/*
 * Koin-provided view model that starts app-wide startup work when it is created and exposes
 * Compose state for the UI. Property initializers run first, in declaration order, so the login,
 * update and migration flags are set before the init block runs. The init block then registers a
 * logout handler and starts three coroutines. These collect app update state, fetch remote config
 * into legacy preferences and then store encryption data, and after a delay may reveal a shutdown
 * image for the current host.
 */
package com.velvenor.xplus

import android.os.Process
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.data.local.preferences.PrefManager
import com.velvenor.xplus.domain.useCase.AccessAppUpdateStateUseCase
import com.velvenor.xplus.domain.useCase.GetUpdateForMigrationUseCase
import com.velvenor.xplus.domain.useCase.InitRemoteConfigUseCase
import com.velvenor.xplus.domain.useCase.LoginActiveCodeUseCase
import com.velvenor.xplus.domain.useCase.StoreEncryptionDataUseCase
import com.velvenor.xplus.domain.useCase.UpdateAllAppDataUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class MainViewModel constructor(
    private val helper: LegacyPrefHelper,
    private val initRemoteConfigUseCase: InitRemoteConfigUseCase,
    loginActiveCodeUseCase: LoginActiveCodeUseCase,
    private val storeEncryptionDataUseCase: StoreEncryptionDataUseCase,
    private val prefHelper: LegacyPrefHelper,
    private val prefManager: PrefManager,
    private val accessAppUpdateStateUseCase: AccessAppUpdateStateUseCase,
    private val updateAppUseCase: UpdateAllAppDataUseCase,
    private val getUpdateForMigrationUseCase: GetUpdateForMigrationUseCase
) : ViewModel()
{
    val preferencesHelper: LegacyPrefHelper
        get() = helper
    /**
     * Holds the shutdown URL picked by checkOnShutdown; it is assigned just before
     * shallShowErrorImage becomes true.
     */
    var errorImage: String = ""
    val shallShowErrorImage = mutableStateOf(false)
    val userLoginState = mutableStateOf(loginActiveCodeUseCase.getIsUserLoggedIn())
    /**
     * True when the update use case reports the app is not up to date; evaluated once, at
     * construction.
     */
    private var shallUpdate = mutableStateOf(!updateAppUseCase.isAppNeedUpdate().isUpToDate)

    // Shows the shutdown image configured for the current host, if shutdown is enabled
    fun checkOnShutdown()
    {
        viewModelScope.launch {
            // Waits four seconds before reading the saved config; the coroutine is cancelled if
            // the view model is cleared first.
            delay(4000)
            val conf=preferencesHelper.loadConfig()
            // Fallback used when reading the media player link data throws; it then only matches a
            // shutdown entry whose hostName equals this exact value.
            var hostKey="unknown55"
            try{
                hostKey=prefManager.mediaPLayerLinkData.hostKey
            }catch (_:Throwable)
            {}

            if(conf!=null)
            {
                val shutdownElement=conf.shutdownSettings
                if (shutdownElement!=null)
                {
                    if(shutdownElement.enabled)
                    {
                        try {
                            // first throws when no entry matches. For example, with hosts "a" and
                            // "b" and hostKey "c", the catch swallows the error and the image
                            // stays hidden.
                            val host=shutdownElement.urls.first { it.hostName==hostKey }
                            errorImage=host.shutdownUrl
                            shallShowErrorImage.value=true
                        }catch (_:Throwable)
                        {}
                    }
                }
            }
            Log.d("bbbbbbbbbbbbbbbbbbbbbbbbnnnvvvvv",hostKey)
        }

    }
    /**
     * runBlocking blocks the constructing thread until the migration check returns. The flag is
     * true only when that check returns true and the app is also up to date.
     */
    var isUpdated = mutableStateOf(runBlocking { getUpdateForMigrationUseCase.invoke() } && updateAppUseCase.isAppNeedUpdate().isUpToDate)
    init {
        // Logging out terminates the app process
        loginActiveCodeUseCase.onUserLogOut {
            Process.killProcess(Process.myPid())
        }
        // Each call launches its own coroutine, so their work may interleave.
        listenOnUpdates()
        checkRemoteConfig()
        checkOnShutdown()

    }

    private fun storeEncryptionData() {
        viewModelScope.launch {
            storeEncryptionDataUseCase.invoke()
        }
    }

    fun checkRemoteConfig() {
        viewModelScope.launch {
            val configsModel = initRemoteConfigUseCase.invoke()
            println("xxxxxxxxxx${configsModel}")
            helper.inReview = configsModel.inReview
            // Blank values keep the stored base and EPG URLs, while ufwBaseUrl and userIpUrl are
            // overwritten even when blank.
            if (configsModel.activeBaseUrl.isNotBlank())
                helper.baseUrl = configsModel.activeBaseUrl
            helper.ufwBaseUrl = configsModel.ufwBaseUrl
            helper.userIpUrl = configsModel.userIpUrl
            if (configsModel.epgUrl.isNotBlank())
                helper.epgUrl = configsModel.epgUrl
            Log.e("configsModel", configsModel.toString())
            // Launched only after the config values above are written.
            storeEncryptionData()
        }
    }

    private fun listenOnUpdates() {
        viewModelScope.launch {
            // Collection lasts for the view model's lifetime, and every emitted state goes to a
            // collector given this view model.
            accessAppUpdateStateUseCase.asFlow.collect(UpdateStateCollector(this@MainViewModel))
        }
    }
}
