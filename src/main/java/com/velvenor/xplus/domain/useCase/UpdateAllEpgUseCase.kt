/*
 * Runs the repository's full EPG refresh and returns its Boolean outcome; EpgForegroundService
 * calls it.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class UpdateAllEpgUseCase(private val repository: Repository) {
    suspend operator fun invoke(): Boolean = repository.updateAllEpgs()
}
