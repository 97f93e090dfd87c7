/*
 * Top-level helper that loads the live channels through the repository's Retrofit client, parses
 * the payload with the repository's Gson and maps each remote DTO to its local form.
 */
package com.velvenor.xplus.data.repo

import com.google.gson.reflect.TypeToken
import com.velvenor.xplus.common.utils.EncryptionManager
import com.velvenor.xplus.data.local.localDto.ChannelLocalDto
import com.velvenor.xplus.data.remote.remoteDtos.ChannelRemoteDto

/**
 * Loads the live channels from the API, decrypting them when the response flags it.
 */
suspend fun fetchRemoteChannels(repo: RepositoryImplServices): Array<ChannelLocalDto> {
    val res = repo.retrofitWrapper.getInstance().loadLiveChannels()
    // Decryption runs only when is_encrypted is set; either way Gson receives JSON text.
    val data = if (res.is_encrypted) EncryptionManager.decrypt(res.data) else res.data
    val channels: List<ChannelRemoteDto> =
        repo.gson.fromJson(data, object : TypeToken<List<ChannelRemoteDto>>() {}.type)
    return channels.map { ChannelLocalDto.fromChannel(it) }.toTypedArray()
}
