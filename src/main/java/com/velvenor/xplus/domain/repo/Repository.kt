/*
 * Declares the data contract behind the use cases: categories, channels, EPG, favorites, settings,
 * login and logout, stream errors, caches and remote host configuration. Suspend members must run
 * in a coroutine, and StateFlow members let callers observe a Boolean whose current value can
 * always be read. Each use case in this package takes a Repository in its constructor and mostly
 * forwards to one member, so the behaviour lives in the implementation.
 */
package com.velvenor.xplus.domain.repo

import com.velvenor.xplus.common.utils.RemoteConfigsModel
import com.velvenor.xplus.data.remote.remoteDtos.AesEncryptedResponse
import com.velvenor.xplus.data.remote.remoteDtos.UserIpResponse
import com.velvenor.xplus.data.remote.remoteDtos.login.LoginResponse
import com.velvenor.xplus.domain.models.AppLastSavedData
import com.velvenor.xplus.domain.models.AppUpdateData
import com.velvenor.xplus.domain.models.Category
import com.velvenor.xplus.domain.models.Channel
import com.velvenor.xplus.domain.models.ChannelWithEpg
import com.velvenor.xplus.domain.models.Epg
import com.velvenor.xplus.domain.models.MediaPLayerLinkData
import com.velvenor.xplus.domain.models.SettingModel
import com.velvenor.xplus.domain.models.StreamError
import kotlinx.coroutines.flow.StateFlow

interface Repository {

    suspend fun getCategories(withLocked: Boolean): List<Category>

    suspend fun updateChannelsBlockedState(ids: List<Long>)
    suspend fun getChannelById(id: Long): ChannelWithEpg

    suspend fun getLockedCategories()

    suspend fun getGodCategoryChannels(): List<ChannelWithEpg>

    suspend fun getChannelsEpg(channelIds: List<Long>): List<Epg>

    suspend fun getFavorites(): List<Long>

    suspend fun getFavoriteChannels(): List<ChannelWithEpg>
    suspend fun getEpgsByChannel(channelId: Long): List<Epg>
    suspend fun uploadLockedCategories(): Boolean

    suspend fun isCategoryEmpty(): Boolean

    fun getAppUpdateState(): AppUpdateData

    /**
     * There are two overloads: one takes an id with the state to set, the other a whole Channel.
     * UpdateChannelFavoriteStateUseCase exposes both.
     */
    suspend fun updateChannelFavoriteState(id: Long, state: Boolean)
    suspend fun updateChannelFavoriteState(channel: Channel)

    fun changeAppUpdateState(updateState: AppUpdateData)

    fun isAppUpToDateFlow(): StateFlow<Boolean>
    fun getColumnType(): StateFlow<Boolean>

    fun getLiteModeState(): StateFlow<Boolean>
    fun getAppLastSavedData():AppLastSavedData
    fun setAppLastSavedData(data:AppLastSavedData)

    fun setLiteModeState(state: Boolean)

    fun setColumnType(state: Boolean)

    suspend fun setSetting(password: String, lang: String):SettingModel

    /**
     * UploadFavoritesUseCase calls this with an empty array, so an implementation has to accept
     * zero ids.
     */
    suspend fun uploadFavoriteChannels(ids: LongArray)

    suspend fun getUserIp(): UserIpResponse

    suspend fun getChannelsAndEpgOfCategory(categoryId: Int): List<ChannelWithEpg>

    suspend fun getChannelsByCategory(categoryId: Int): List<ChannelWithEpg>

    suspend fun getAllChannels(): List<Channel>

    suspend fun getLocalSettings(): SettingModel

    suspend fun updateAllEpgs(): Boolean

    suspend fun updateLocalEpgs(): Boolean

    suspend fun updateLocalCategories(): Boolean

    suspend fun updateLocalChannels(): Boolean

    suspend fun updateLocalSettings()

    fun logOut()

    fun logOutWithoutKillTheApp()

    fun setFirebaseToken(token: String)

    fun getFirebaseToken(): String?

    fun setActivationCode(code: String?)
    suspend fun updateCategoryLockState(id: Int, state: Boolean)

    suspend fun uploadErrors()

    fun addError(streamError: StreamError)

    fun changePipPlayerState()
    /**
     * changePipPlayerState takes no value, so the implementation chooses the new state and callers
     * learn it from this flow.
     */
    fun getPipPlayerState():StateFlow<Boolean>

    suspend fun initializeCache()

    fun freeCache()

    suspend fun storeEncryptionData(encryptedJsonObj: String): Result<AesEncryptedResponse>
    fun getErrors(): List<StreamError>
    fun getIsUserLoggedIn():Boolean

    fun initConfigs()

    /**
     * AccessMediaPlayerUseCase indexes this list at random using MediaPLayerLinkData.hostKey, so
     * an empty list makes that call throw.
     */
    fun getHosts(key: String): List<String>

    fun getConfigs(): RemoteConfigsModel

    suspend fun searchChannelByName(searchQuery: String):List<Channel>
    fun getMediaPlayerData(): MediaPLayerLinkData
    /**
     * LoginActiveCodeUseCase.onUserLogOut passes its lambda straight through to here.
     */
    fun setOnLogoutCallBack(onLogOut: () -> Unit)
    suspend fun getCodeFromMac(): String
    suspend fun loginActiveCode(activeCode: String):LoginResponse
    /**
     * Unlike searchChannelByName, this lookup does not suspend. Its nullable return lets it yield
     * no channel.
     */
    fun searchChannel(number: Int): ChannelWithEpg?
    fun getActivationCode(): String?
}
