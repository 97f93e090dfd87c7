/*
 * Gets and sets the Firebase token through two invoke overloads that delegate to the repository;
 * the getter's result may be null.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class AccessFirebaseTokenUseCase(private val repository: Repository) {
    operator fun invoke(): String? {
        return repository.getFirebaseToken()
    }

    operator fun invoke(token: String) {
        repository.setFirebaseToken(token)
    }
}
