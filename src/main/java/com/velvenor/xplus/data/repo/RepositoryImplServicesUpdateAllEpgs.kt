package com.velvenor.xplus.data.repo

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.velvenor.xplus.common.utils.EncryptionManager
import com.velvenor.xplus.data.mapper.toEpg
import com.velvenor.xplus.data.mapper.toLocal
import com.velvenor.xplus.data.remote.remoteDtos.EpgRemoteDto
import kotlin.coroutines.cancellation.CancellationException

/**
 * Returns true only if all five files are stored. Any other Throwable than a cancellation returns
 * false, and files inserted before the failure stay in the dao.
 */
suspend  fun RepositoryImplServices.updateAllEpgsBody(): Boolean {
    try {
        Log.d("ggggggggg", "wbg")
        // Fetches allepg1.json to allepg5.json in order.
        for (i in 1..5) {
            val url = "${pref.epgUrl}/allepg${i}.json"
            Log.d("tttttttttt", url)
            val api = retrofitWrapper.getInstance()
            val response = api.getAllEpgWithUrl(url)
            // Decrypted only when the response flags it.
            val data =
                if (response.is_encrypted) EncryptionManager.decrypt(data = response.data) else response.data

            val listType = object : TypeToken<List<EpgRemoteDto?>?>() {}.type
            val result: List<EpgRemoteDto> = gson.fromJson(data, listType)

            // Times from the server are in seconds, stored in milliseconds
            val locals = result.map { it.toEpg() }.flatten().map {
                val local = it.toLocal()
                // Converts seconds to milliseconds, e.g. start 90 becomes 90000.
                val modified = local.copy(start = it.start * 1000, stop = it.stop * 1000)
                Log.d("epggg2", modified.toString())
                modified
            }

            // Each file is inserted on its own, before the next one is fetched.
            dao.insertEpg(locals)
        }
        return true
    }catch (e:Throwable){
        // Cancellation is passed on, so a cancelled caller stops here.
        if (e is CancellationException) throw e
        Log.d("epgggg error", "Eeeeee", e)
        return false
    }
}
