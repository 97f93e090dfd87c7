/*
 * Implements the app's Repository over a local store reached through AppDao, two preference
 * helpers, a LazyRunTimeCache built on the same DAO, and a Retrofit client injected by Koin.
 * Remote answers carry a data string that is decrypted when is_encrypted is set, parsed with Gson,
 * and then written to the DAO or to preferences. Category and channel reads mostly go through the
 * cache. The stored activation code gates the client: init, login and getIsUserLoggedIn hand it to
 * the client's interceptor, and both logouts clear it along with the stored data. View state (lite
 * mode, column type, PiP, app up to date) lives in StateFlows mirrored to preferences, and
 * initConfigs pulls base URLs and hosts from Firebase Remote Config before switching the client's
 * base URL.
 */
package com.velvenor.xplus.data.repo

import android.content.Context
import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.DeviceUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.velvenor.xplus.common.utils.Constants
import com.velvenor.xplus.common.utils.EncryptionManager
import com.velvenor.xplus.common.utils.getDeviceName
import com.velvenor.xplus.common.utils.RemoteConfigsModel
import com.velvenor.xplus.data.local.localDto.CategoryLocalDto
import com.velvenor.xplus.data.local.newDao.AppDao
import com.velvenor.xplus.data.local.preferences.DeviceInfoHelper
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.data.local.preferences.PrefManager
import com.velvenor.xplus.data.mapper.toEpg
import com.velvenor.xplus.data.mapper.toLocal
import com.velvenor.xplus.data.remote.remoteDtos.AesEncryptedResponse
import com.velvenor.xplus.data.remote.remoteDtos.AesEncryptionDataRequest
import com.velvenor.xplus.data.remote.remoteDtos.BulkErrors
import com.velvenor.xplus.data.remote.remoteDtos.BulkFavouritesRequest
import com.velvenor.xplus.data.remote.remoteDtos.CategoryRemoteDto
import com.velvenor.xplus.data.remote.remoteDtos.FavoriteId
import com.velvenor.xplus.data.remote.remoteDtos.PostCategoriesRequest
import com.velvenor.xplus.data.remote.remoteDtos.SettingRemoteDto
import com.velvenor.xplus.data.remote.remoteDtos.UserIpResponse
import com.velvenor.xplus.data.remote.remoteDtos.login.LoginResponse
import com.velvenor.xplus.data.remote.retrofit.RetrofitWrapper
import com.velvenor.xplus.domain.models.AppLastSavedData
import com.velvenor.xplus.domain.models.AppUpdateData
import com.velvenor.xplus.domain.models.Category
import com.velvenor.xplus.domain.models.Channel
import com.velvenor.xplus.domain.models.ChannelWithEpg
import com.velvenor.xplus.domain.models.Epg
import com.velvenor.xplus.domain.models.MediaPLayerLinkData
import com.velvenor.xplus.domain.models.SettingModel
import com.velvenor.xplus.domain.models.StreamError
import com.velvenor.xplus.domain.repo.Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import kotlin.random.Random

/**
 * KoinComponent is what lets the client below be injected lazily with parameters computed from
 * this instance's preferences.
 */
class RepositoryImplServices(
    val dao: AppDao,
    val pref: LegacyPrefHelper,
    private val prefManager: PrefManager, val context: Context

) : Repository, KoinComponent {
    /**
     * logOut invokes this callback, so setOnLogoutCallBack must run before any logOut call;
     * reading a lateinit that was never set throws UninitializedPropertyAccessException.
     */
    private lateinit var onLogOut: () -> Unit

    private val lastUid = DeviceInfoHelper(context).deviceId2


    /**
     * Starts true only when the stored flag is set and Constants.isWithPipPLayer() also returns
     * true. Later toggles in changePipPlayerState use the stored flag alone.
     */
    private val pipPlayerStateFlow =
        MutableStateFlow(pref.isPipPlayerActive && Constants.isWithPipPLayer())
    /**
     * Seeded from the stored update state when the instance is built; only changeAppUpdateState
     * refreshes it afterwards.
     */
    private val _isAppUpToDateFlow = MutableStateFlow(getAppUpdateState().isUpToDate)

    override fun isAppUpToDateFlow(): StateFlow<Boolean> {
        return _isAppUpToDateFlow
    }

    private val liteModeStateFlow =
        MutableStateFlow(prefManager.liteModeState)

    private val columnType =
        MutableStateFlow(prefManager.columnType)

    @Suppress("DefaultLocale")
    fun getUID(): String {
        // API 26 and below read Build.SERIAL; newer versions return the Android ID instead.
        val uid = if (Build.VERSION.SDK_INT <= 26) {
            Build.SERIAL
        } else {
            DeviceUtils.getAndroidID()
        }

        return uid
    }

    @Suppress("DefaultLocale")
    fun getMac(): String {
        // On newer versions this returns the same Android ID as getUID, so both client parameters
        // carry the same value there.
        val mac = if (Build.VERSION.SDK_INT <= 26) {
            DeviceUtils.getMacAddress()
        } else {
            DeviceUtils.getAndroidID()
        }

        return mac
    }

    /**
     * Lenient parsing lets Gson accept JSON that is not strictly well formed, such as the
     * decrypted payloads parsed below.
     */
    val gson = GsonBuilder().setLenient().create()
    private val remoteConfig = Firebase.remoteConfig
    /**
     * The lambda runs on first access, so the client gets whatever base URL is stored at that
     * moment, or the fallback. Later changes reach it only through updateBaseUrl in initConfigs.
     */
    internal val retrofitWrapper: RetrofitWrapper by inject {
        parametersOf(
            pref.baseUrl ?: "https://api.backend.example",
            getMac(),
            getUID()
        )
    }
    private val cacheRepo=LazyRunTimeCache(dao)

    /**
     * Property initializers above run first, so cacheRepo exists here. With a stored code, this
     * block is the first access to retrofitWrapper, which builds the client during construction
     * and arms its interceptor before the cache is filled.
     */
    init {
        Log.d("Log interceptor", prefManager.activationCode.toString())
        if (prefManager.activationCode != null) {
            retrofitWrapper.startActivationCodeInterception(prefManager.activationCode!!)
            cacheRepo.initialize()

        }
    }

    /**
     * Suspending counterpart of the cache start in init, for callers that must wait until the
     * cache is ready.
     */
    override suspend fun initializeCache() {
        cacheRepo.initializeSuspended()
    }

    override fun freeCache() {
        cacheRepo.clearAll()
    }

    override fun getLiteModeState(): StateFlow<Boolean> {
        return liteModeStateFlow
    }

    override fun setLiteModeState(state: Boolean) {
        // The flow is set before the preference, so collectors see the change even if the write is
        // slow.
        liteModeStateFlow.value = state
        prefManager.liteModeState = state
    }

    override fun getColumnType(): StateFlow<Boolean> {
        return columnType
    }

    override fun setColumnType(state: Boolean) {
        columnType.value = state
        prefManager.columnType = state
    }

    /**
     * Nothing is stored unless the server reports success. On success the code is saved and the
     * interceptor is armed before the inner payload is parsed.
     */
    override suspend fun loginActiveCode(activeCode: String): LoginResponse {

        // The request runs on the IO dispatcher and sends the stored Firebase token with the code.
        val res = withContext(Dispatchers.IO) {
            retrofitWrapper.getInstance().loginActiveCode(activeCode, prefManager.firebaseToken)
        }






        // This throws Error rather than Exception, so callers that catch only Exception will not
        // catch it.
        if (!res.success) throw Error(res.message)
        retrofitWrapper.startActivationCodeInterception(activeCode)
        prefManager.activationCode = activeCode
        val data = if (res.is_encrypted)
            EncryptionManager.decrypt(res.data)
        else
            res.data
        // The outer response's data holds a second LoginResponse as JSON, which is decoded after
        // optional decryption.
        val loginModel = gson.fromJson(data, LoginResponse::class.java)

        // Username and password are asserted non-null, so a payload without either throws at this
        // point.
        prefManager.mediaPLayerLinkData=MediaPLayerLinkData(
            loginModel.username!!,loginModel.password!!,loginModel.hostName
        )

        // A settings refresh failure is ignored so that it cannot fail a login that has already
        // succeeded.
        try {
            updateLocalSettings()

        } catch (e: Throwable) {
        }
        // Success and message come from the outer response, because the inner JSON is not relied
        // on for them.
        loginModel.success = true
        loginModel.message=res.message
        return loginModel
    }

    /**
     * Each true result also re-arms the interceptor with the stored code, so a freshly built
     * client still sends it.
     */
    override fun getIsUserLoggedIn(): Boolean {
        val activeCode = prefManager.activationCode
        if (activeCode == null) {
            return false
        }
        retrofitWrapper.startActivationCodeInterception(activeCode)
        return true
    }

    override suspend fun isCategoryEmpty(): Boolean {
        val categories = dao.getCategory()
        val isCatListEmpty = categories.isEmpty()
        // An empty category table also resets the stored update state to all-false flags.
        if (isCatListEmpty) {
            prefManager.appUpdateState = AppUpdateData(false, false, false, false, false)
        }
        return isCatListEmpty
    }


    override suspend fun storeEncryptionData(encryptedJsonObj: String): Result<AesEncryptedResponse> {
        // runCatching turns any network or parsing failure into a failed Result instead of
        // throwing.
        return runCatching {
            retrofitWrapper.getInstance().storeEncryptionData(
                pref.ufwBaseUrl+"/api/media" ,
                AesEncryptionDataRequest(
                    encryptedJsonObj
                )
            )
        }
    }
    override suspend fun getUserIp(): UserIpResponse {
        // If no IP lookup URL has been stored from Remote Config, the fallback URL is used.
        return retrofitWrapper.getInstance().getUserIp(pref.userIpUrl ?: "https://api.ipify.org/?format=json")
    }
    override suspend fun getCategories(withLocked: Boolean): List<Category> {
        return cacheRepo.getCategories(withLocked)
    }

    override suspend fun updateCategoryLockState(id: Int, state: Boolean) {

        cacheRepo.changeCategoryState(id, state)
    }

    /**
     * Returns false on any Throwable, including decryption and parse errors, and leaves stored
     * categories untouched in that case.
     */
    override suspend fun updateLocalCategories(): Boolean {
        return try {

            val res = retrofitWrapper.getInstance().getCategories()
            Log.d("ttttttttttt", res.toString())
            // A forced logout wipes the data, so nothing of this answer is stored.
            if (res.force_logout) {
                logOut()
                return false
            }
            val data = if (res.is_encrypted)
                EncryptionManager.decrypt(res.data)
            else
                res.data
            val categories: List<Category> =
                gson.fromJson(data, object : TypeToken<List<CategoryRemoteDto>>() {}.type)
            // Each parsed item is converted with CategoryLocalDto.fromCategory before the bulk
            // insert.
            val catsLocalDto = categories.map { CategoryLocalDto.fromCategory(it) }
            dao.insertCategories(catsLocalDto)
            true

        } catch (e: Throwable) {
            false

        }
    }

    /**
     * Sends the IDs of every category the DAO reports as locked, and returns false instead of
     * throwing on failure.
     */
    override suspend fun uploadLockedCategories(): Boolean {
        return try {
            val lockedCatsIds = dao.getLockedCategoriesIds()

            retrofitWrapper.getInstance().setLockedCategories(PostCategoriesRequest(lockedCatsIds))
            true

        } catch (e: Throwable) {
            false

        }
    }

    override suspend fun getAllChannels(): List<Channel> {
        return dao.getAllChannels()
    }

    /**
     * This and getChannelsAndEpgOfCategory make the same cache call and return the same list.
     */
    override suspend fun getChannelsByCategory(categoryId: Int): List<ChannelWithEpg> {
        return cacheRepo.getChannelsOfCategory(categoryId)
    }
   override suspend fun getChannelsAndEpgOfCategory(categoryId: Int): List<ChannelWithEpg> {
   return cacheRepo.getChannelsOfCategory(categoryId)

    }

    override suspend fun getFavoriteChannels(): List<ChannelWithEpg> {
        return cacheRepo.getFavoriteChannels()
    }

    override suspend fun updateLocalChannels(): Boolean {


        try {
            // withContext returns only after its child async has finished, so the remote fetch is
            // already complete when favorites are requested and await only hands over the result.
            val channelsDef = withContext(Dispatchers.IO) {
                async { fetchRemoteChannels(this@RepositoryImplServices) }
            }
            val favorites = getFavorites().toHashSet()
            // Only channels whose ID appears in the server favorites are marked; the others keep
            // the flag the fetch gave them. If getFavorites fails, nothing is inserted and the
            // method returns false.
            val favorChannels = channelsDef.await().onEach {
                if (favorites.contains(it.channelId))
                    it.isFavorite = true
            }
            dao.insertChannels(*favorChannels)


            return true
        } catch (e: Throwable) {
            return false
        }
    }



    override suspend fun getChannelById(id: Long): ChannelWithEpg {
        return cacheRepo.getChannelById(id)
    }

    override fun searchChannel(number: Int): ChannelWithEpg? {
        return cacheRepo.searchChannel(number)
    }




    override suspend fun updateChannelsBlockedState(ids: List<Long>) {
        // The HashSet shadows the parameter so that each lookup is constant time.
        val ids = ids.toHashSet()
        // Every stored channel is rewritten: with ids [3] over channels 1, 2 and 3, only channel 3
        // ends up blocked and 1 and 2 are unblocked.
        val channels = dao.getAllChannels().onEach { channel ->
            channel.isBlocked = ids.contains(channel.channelId)
        }
        dao.insertChannels(*channels.toTypedArray())

    }

    override suspend fun updateChannelFavoriteState(channel: Channel) {
        // This overload writes straight to the DAO and bypasses the cache; the ID and state
        // overload goes through the cache.
        dao.updateChannelFavoriteState(channel.channelId, channel.isFavorite)
    }

    override suspend fun updateChannelFavoriteState(id: Long, state: Boolean) {

            cacheRepo.changeChannelFavoriteState(id,state)
    }

    /**
     * There is no catch here, so network, decryption and parse errors reach the caller;
     * updateLocalChannels relies on that to abort.
     */
    override suspend fun getFavorites(): List<Long> {

        val res = retrofitWrapper.getInstance().getFavourites()

        val data = if (res.is_encrypted)
            EncryptionManager.decrypt(res.data)
        else
            res.data

        val ids: List<FavoriteId> = gson.fromJson(data, object : TypeToken<List<FavoriteId>>() {}.type)
        return ids.map { it.channelId }
    }

    override suspend fun uploadFavoriteChannels(ids: LongArray) {
        // The request is built from the channels the DAO currently marks as favorite.
        val channels = dao.getFavoriteChannels()
        retrofitWrapper.getInstance().sendBulkFavourites(BulkFavouritesRequest.fromChannels(channels))
    }

    override suspend fun updateLocalEpgs(): Boolean {
        try {
            // As in updateLocalChannels, the fetch has finished once withContext returns.
            val epgsDef = withContext(Dispatchers.IO) {
                async { fetchRemoteEpgs(this@RepositoryImplServices) }
            }
            epgsDef.await().size

            // The old EPG is cleared only after the fetch succeeded, so a failed fetch keeps the
            // previous rows.
            dao.clearEpg()

            // Remote start/stop are in seconds; stored locally in milliseconds
            dao.insertEpg(
                epgsDef.await().map { it.toEpg() }.flatten().map {
                    val localDto =
                        it.toLocal().copy(start = it.start * 1000, stop = it.stop * 1000)
                    Log.d("epggg1", localDto.toString())
                    localDto
                }
            )
            return true
        } catch (e: Throwable) {
            Log.d("mmmmmmmm", "errrrror")

            return false

        }

    }

    override suspend fun updateAllEpgs(): Boolean {
        // The clear runs on the caller's context before the refresh body moves to IO.
        dao.clearEpg()
        return withContext(Dispatchers.IO) {
            updateAllEpgsBody()
        }
    }

    override fun getMediaPlayerData(): MediaPLayerLinkData {
        return prefManager.mediaPLayerLinkData
    }

    override suspend fun getEpgsByChannel(channelId: Long): List<Epg> {
        return dao.getChannelEpg(channelId).map {
            it.toEpg()
        }

    }

    override suspend fun getChannelsEpg(channelIds: List<Long>): List<Epg> {
        return dao.getChannelsEpg(channelIds).map { it.toEpg() }
    }


    override suspend fun getLocalSettings(): SettingModel {
        return prefManager.settings
    }

    /**
     * Throws on any failure; loginActiveCode swallows that, while other callers receive it.
     */
    override suspend fun updateLocalSettings() {
        val res = retrofitWrapper.getInstance().getSettings()


        val data = if (res.is_encrypted)
            EncryptionManager.decrypt(res.data)
        else
            res.data
        Log.d("ggfg", data)
        val settings: SettingRemoteDto = gson.fromJson(data, object : TypeToken<SettingRemoteDto>() {}.type)
        prefManager.setSettings(settings)

    }

    override suspend fun setSetting(password: String, lang: String): SettingModel {
        val res = retrofitWrapper.getInstance().setSettings(password, lang)

        // The payload is decrypted whatever is_encrypted says, and the result is returned without
        // being stored in preferences.
        val data = EncryptionManager.decrypt(res.data)
        return gson
            .fromJson(data, SettingRemoteDto::class.java)


    }

    override fun getAppUpdateState(): AppUpdateData {
        return prefManager.appUpdateState
    }

    override fun changeAppUpdateState(updateState: AppUpdateData) {
        prefManager.appUpdateState = updateState
        // The preference is written at once, and the flow follows 500 ms later on IO. It re-reads
        // the preference, so several changes inside that window end with the last stored value.
        GlobalScope.launch(Dispatchers.IO) {
            delay(500)
            _isAppUpToDateFlow.value = prefManager.appUpdateState.isUpToDate
        }
    }

    override fun initConfigs() {
        Log.d("yyyyyyyyyy","asdasfsdfm")
        val configSettings = remoteConfigSettings {
            // A zero minimum interval means each call fetches from the server instead of reusing
            // cached values.
            minimumFetchIntervalInSeconds = 0
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val hostsConfigsString = Firebase.remoteConfig.getString("multi_active")
                    Log.d("yyyyyyyyyyyy",hostsConfigsString)

                    // An empty host map makes the random pick throw, and none of the values below
                    // are stored in that case.
                    val url = getTargetHost(hostsConfigsString)
                    val epgUrl = Firebase.remoteConfig.getString("base_url_epg")
                    val versionName = Firebase.remoteConfig.getString("versionName")
                    val inReview = Firebase.remoteConfig.getBoolean("inReview")
                    val ufwBaseUrl = Firebase.remoteConfig.getString("ufw_base_url")
                    val userIpUrl=Firebase.remoteConfig.getString("get_ip_address")
                    val hostList = remoteConfig.getString("ips")
                    val errUrl = Firebase.remoteConfig.getString("system_logs_base_url")
                    val shutdownSettings = Firebase.remoteConfig.getString("ShutdownSettings")
                    Log.d("nnnnnnnnnnnnn shutdownSettings",shutdownSettings)

                    prefManager.errorUrl = errUrl
                    pref.ufwBaseUrl = ufwBaseUrl
                    pref.baseUrl = url
                    pref.epgUrl = epgUrl
                    pref.inReview=inReview
                    pref.userIpUrl=userIpUrl
                    prefManager.setHosts(hostList)
                    pref.saveConfig(shutdownSettings)
                    val errorLoggingEnabled = Firebase.remoteConfig.getBoolean("error_logging_enabled")
                    prefManager.isErrorActive = errorLoggingEnabled
                    Log.d("oooooo fire base", errorLoggingEnabled.toString())


                    Log.d("nnnnn hosts", hostList)
                    Log.d("nnnnn url", url)
                    Log.d("nnnnn errurl", errUrl)

                    // The preferences are written first, so the client switches to the host chosen
                    // above.
                    retrofitWrapper.updateBaseUrl(pref.baseUrl.toString())
                }
            }
            .addOnFailureListener {
                Log.d("nnnnnnn", "bbbbbbbb") }

    }

    // Picks a random host out of the JSON map of hosts
    private fun getTargetHost(string: String): String {
        // Keys are ignored. For {"a":"h1","b":"h2"} the values list is [h1, h2], and the index is
        // 0 or 1 at random.
        val type = object : TypeToken<Map<String, String>>() {}.type
        val hostMap = gson.fromJson<Map<String, String>>(string, type)
        val hostList = hostMap.values.toList()
        return hostList[Random.nextInt(hostList.size)]
    }

    override fun getHosts(key: String): List<String> {
        return prefManager.getHosts(key)
    }
    /**
     * Reads the active Remote Config values at call time. It uses active_base_url rather than the
     * multi_active map and writes nothing to preferences.
     */
    override fun getConfigs(): RemoteConfigsModel {
        val baseUrl = remoteConfig.getString("active_base_url")
        val baseUrlEpg = remoteConfig.getString("base_url_epg")
        val ufwBaseUrl = remoteConfig.getString("ufw_base_url")
        val userIp = remoteConfig.getString("get_ip_address")
        val inReview = remoteConfig.getBoolean("inReview")
        val versionName = remoteConfig.getString("versionName")

        return RemoteConfigsModel(

            baseUrl, baseUrlEpg,ufwBaseUrl,userIp,inReview,versionName
        )
    }

    override suspend fun searchChannelByName(searchQuery: String): List<Channel> {
        return dao.getChannelsSearch(searchQuery)

    }

    override fun getActivationCode(): String? {
        return prefManager.activationCode
    }

    override fun setActivationCode(code: String?) {
        prefManager.activationCode = code
    }

    override fun getAppLastSavedData(): AppLastSavedData {
        return prefManager.appLastSavedData
    }

    override fun setAppLastSavedData(data: AppLastSavedData) {
        prefManager.appLastSavedData = data
    }

    override suspend fun getLockedCategories() {

    }

    override fun getFirebaseToken(): String? {
        return prefManager.firebaseToken
    }

    override fun setFirebaseToken(token: String) {
        prefManager.firebaseToken = token
    }

    /**
     * Clearing runs in GlobalScope on the main dispatcher, so it outlives the caller and finishes
     * after this method returns. Tables, code, update state and cache are cleared in that order
     * before the callback runs.
     */
    override fun logOut() {
        GlobalScope.launch(Dispatchers.Main) {
            dao.clearEpg()
            dao.clearChannels()
            dao.clearCategories()
            prefManager.activationCode = null
            prefManager.appUpdateState = AppUpdateData(false, false, false, false, false)
            cacheRepo.clearAll()
            onLogOut.invoke()
        }
    }
    /**
     * Same clearing sequence as logOut, but the registered callback is not invoked.
     */
    override fun logOutWithoutKillTheApp() {
        GlobalScope.launch(Dispatchers.Main) {

            dao.clearEpg()
            dao.clearChannels()
            dao.clearCategories()
            prefManager.activationCode = null
            prefManager.appUpdateState = AppUpdateData(false, false, false, false, false)
            cacheRepo.clearAll()
        }
    }
    override suspend fun getGodCategoryChannels(): List<ChannelWithEpg> {
        return cacheRepo.getGodCategoryChannels()

    }

    override fun addError(streamError: StreamError) {

        // The whole list is read, extended by one entry and written back in full.
        val errors = prefManager.getErrorList()
        val newErrors = errors + streamError
        prefManager.addStreamErrors(newErrors)


    }

    override fun getErrors(): List<StreamError> {
        return prefManager.getErrorList()
    }

    override suspend fun uploadErrors() {
        Log.d("ooooooo1", "pooooo")
        try {
            Log.d("ooooooo", prefManager.errorUrl.toString())
            Log.d("ooooooo", pref.baseUrl.toString())
            // The logs endpoint uses the stored error URL, or the fallback, with /api/logs
            // appended.
            val url = (prefManager.errorUrl ?: "https://logs.backend.example") + "/api/logs"
            val username = prefManager.activationCode ?: ""
            val mediaPLayerLinkData = prefManager.mediaPLayerLinkData
            val password = mediaPLayerLinkData.password
            // In the template each of the first two dollar signs is literal, so stream "s1" with
            // error "timeout" becomes "s1$$timeout".
            val errors = getErrors().map { error ->
                "${error.streamUrl}$$${error.error}"
            }
            Log.d("ooooo errors", errors.toString())
            Log.d("ooooo errors active", prefManager.isErrorActive.toString())

            // With no stored errors or logging switched off, it returns before any request is made
            // and the list is kept.
            if (errors.isEmpty() || !prefManager.isErrorActive) return

            retrofitWrapper.getInstance().sendBulkErrors(
                url,
                BulkErrors(
                    username = username,
                    hostUsername = mediaPLayerLinkData.userName,
                    hostPassword = password,
                    errors = errors.toTypedArray(),
                    appName = Constants.APP_NAME,
                    hostname = mediaPLayerLinkData.hostKey,
                    baseUrl = pref.baseUrl!!,
                    deviceInfo = getDeviceName()
                )
            ).also {
                Log.d("aaaaaaaaa", it.toString())
                // The stored list is deleted only after the request has returned without throwing.
                prefManager.deleteErrors()
            }

        } catch (e: Throwable) {
            Log.d("oooooo", "error")
            throw e
        }


    }

    override fun getPipPlayerState(): StateFlow<Boolean> {
        return pipPlayerStateFlow
    }

    override fun changePipPlayerState() {
        // The flow receives the negation of the stored flag, then the flag itself is negated, so
        // both end up equal.
        pipPlayerStateFlow.value = !pref.isPipPlayerActive
        pref.isPipPlayerActive = !pref.isPipPlayerActive

    }

    override suspend fun getCodeFromMac(): String {
        // Network errors are not caught and reach the caller.
        val res = retrofitWrapper.getInstance().loginWithMac()
        Log.d("bbbbbbbbb", res.toString())
        // A device bound to no code gets "", which the login then refuses.
        return res.data ?: ""
    }

    /**
     * Must be called before logOut; see the onLogOut field.
     */
    override fun setOnLogoutCallBack(onLogOut: () -> Unit) {
        this.onLogOut = onLogOut

    }


}
