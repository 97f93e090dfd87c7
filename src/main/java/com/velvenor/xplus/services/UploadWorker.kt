/*
 * WorkManager worker that runs three uploads one after another and reports success only when all
 * three succeed; sendRequest enqueues a single one-time run built without constraints.
 */
package com.velvenor.xplus.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.velvenor.xplus.domain.useCase.AccessErrorsUseCase
import com.velvenor.xplus.domain.useCase.UploadFavoritesUseCase
import com.velvenor.xplus.domain.useCase.UploadLockedCategoriesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Sends what the app keeps for the backend: the recorded stream errors, the favourites and the
 * locked categories. Each upload runs even if another one fails.
 */
class UploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params),
    KoinComponent {
    private val accessErrorsUseCase: AccessErrorsUseCase by inject()
    private val uploadFavoritesUseCase: UploadFavoritesUseCase by inject()
    private val uploadLockedCategoriesUseCase: UploadLockedCategoriesUseCase by inject()

    override suspend fun doWork(): Result {
        // runCatching keeps a throwing upload from stopping the next one; check(it) turns a false
        // from the locked-categories upload into an exception, so it counts as failed.
        val results = listOf(
            runCatching { accessErrorsUseCase.uploadErrors() },
            runCatching { uploadFavoritesUseCase() },
            runCatching { uploadLockedCategoriesUseCase().also { check(it) } }
        )
        // Failure, not retry, is returned, so WorkManager does not run this request again; e.g.
        // two successes and one failure give failure.
        return if (results.all { it.isSuccess }) Result.success() else Result.failure()
    }

    companion object {
        fun sendRequest(context: Context) {
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<UploadWorker>().build())
        }
    }
}
