/*
 * Reads five account values from LegacyPrefHelper, puts them into a map, serialises it with Gson
 * into one JSON object, encrypts that text with EncryptionManager and passes the ciphertext to the
 * repository.
 */
package com.velvenor.xplus.domain.useCase

import com.google.gson.Gson
import com.velvenor.xplus.common.utils.EncryptionManager
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.data.remote.remoteDtos.AesEncryptedResponse
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

/**
 * Sends the stored account values to the media endpoint as one encrypted JSON object; the
 * repository wraps the outcome in a Result.
 */
@Factory
class StoreEncryptionDataUseCase(
    private val repository: Repository,
    private val helper: LegacyPrefHelper
) {
    suspend operator fun invoke(): Result<AesEncryptedResponse> {
        // A default Gson leaves null values out, so any null value here drops its key from the
        // JSON.
        val data = mapOf(
            "activeCode" to helper.activeCode,
            "userName" to helper.userName,
            "password" to helper.password,
            "expireDate" to helper.expireDate,
            "baseUrl" to helper.baseUrl
        )
        return repository.storeEncryptionData(EncryptionManager.encrypt(Gson().toJson(data)))
    }
}
