/*
 * Top-level helper that fetches the whole EPG through the repository's Retrofit client and returns
 * it parsed into remote DTOs; nothing is stored here.
 */
package com.velvenor.xplus.data.repo

import com.google.gson.reflect.TypeToken
import com.velvenor.xplus.common.utils.EncryptionManager
import com.velvenor.xplus.data.remote.remoteDtos.EpgRemoteDto

/**
 * Loads allepg.json from the API, decrypting it when the response flags it. Times are in seconds.
 */
suspend fun fetchRemoteEpgs(repo: RepositoryImplServices): List<EpgRemoteDto> {
    val res = repo.retrofitWrapper.getInstance().getAllEpg()
    val data = if (res.is_encrypted) EncryptionManager.decrypt(res.data) else res.data
    // An anonymous TypeToken keeps the List element type that erasure would drop.
    return repo.gson.fromJson(data, object : TypeToken<List<EpgRemoteDto>>() {}.type)
}
