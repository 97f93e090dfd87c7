/*
 * Loads two Firebase Remote Config values when created and turns them into state for the welcome
 * screen. The "renewlist" value is parsed with Gson into a RenewResponse. The "expire" value is
 * parsed into a list of strings. shallShowTheDialog sets a Compose flag from the response and the
 * stored host key, and isExpirationDate checks that key against the expire list. clearData logs
 * out through the repository and hides the dialog.
 */
package com.velvenor.xplus

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvenor.xplus.data.local.preferences.PrefManager
import com.velvenor.xplus.data.remote.remoteDtos.RenewResponse
import com.velvenor.xplus.domain.repo.Repository
import kotlinx.coroutines.launch
import org.koin.core.annotation.Singleton
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Singleton
class WelcomeViewModel : ViewModel() , KoinComponent  {
    private val pref: PrefManager by inject()
    private val repository:Repository by inject()
    private val remoteConfig = Firebase.remoteConfig
    val gson = Gson()
    lateinit var renewResponse : RenewResponse
    val  shallShowDialogState = mutableStateOf(false)
    private lateinit var hostName: String
    var expireList = listOf<String>()

    init {
        initRemoteConfig()
        Log.d("rrrrrrrrrrr" , "init w viewModel")
    }

    fun initRemoteConfig() {
        // The listener runs only when the fetch succeeds; otherwise the flag stays false and
        // expireList stays empty.
        remoteConfig.fetchAndActivate().addOnSuccessListener {
            try {
                val renewResult = remoteConfig.getString("renewlist")
                renewResponse = gson.fromJson(renewResult, RenewResponse::class.java)
                Log.d("rrrrrrrrrrr", renewResponse.toString())
                val expireResult = remoteConfig.getString("expire")
                // This runs before the expire list is parsed, so bad "expire" JSON still leaves
                // the dialog flag set. Bad "renewlist" JSON skips everything that follows.
                shallShowTheDialog()
                val expireListType = object : TypeToken<List<String>>() {}.type
                expireList = gson.fromJson(expireResult, expireListType)
                Log.d("rrrrrrrrrrr", expireList.toString())
            }catch (_:Throwable){}
        }
    }

    fun shallShowTheDialog(){
        try {
            Log.d("rrrrrrr dialog State before",shallShowDialogState.value.toString())
            // For example, with status true, testList ["a","b"] and hostKey "b", the flag becomes
            // true. If renewResponse is not yet assigned, the lateinit read throws and the catch
            // leaves the flag unchanged.
            shallShowDialogState.value = renewResponse.status && renewResponse.testList.contains(pref.mediaPLayerLinkData.hostKey)
            Log.d("rrrrrrr test list",renewResponse.testList.toString())
            Log.d("rrrrrrr host-key",pref.mediaPLayerLinkData.hostKey)
            Log.d("rrrrrrr dialog State after",shallShowDialogState.value.toString())
        }catch (_:Throwable){
            Log.d("rrrrrrrrrrr error",shallShowDialogState.value.toString())
        }


    }

    /**
     * This is false until the remote list has been parsed, because expireList starts empty.
     */
    fun isExpirationDate() = expireList.contains(pref.mediaPLayerLinkData.hostKey)

    fun clearData(){
        viewModelScope.launch {
            repository.logOutWithoutKillTheApp()
            // The flag is reset only after the logout call returns.
            shallShowDialogState.value = false
        }

    }

    override fun onCleared() {
        Log.d("rrrrrrrrrrrrrr","vm cleared")
        super.onCleared()
    }


}
