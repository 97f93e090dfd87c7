/*
 * Records stream errors in the repository through invoke and sends the recorded ones with
 * uploadErrors, which UploadWorker calls.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.StreamError
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class AccessErrorsUseCase(private val repository: Repository) {
    operator fun invoke(streamError: StreamError) {
        repository.addError(streamError)
    }

    suspend fun uploadErrors() = repository.uploadErrors()
}
