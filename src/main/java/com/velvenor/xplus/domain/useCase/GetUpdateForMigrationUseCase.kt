/*
 * Negates the repository's emptiness check, so an empty category table gives false and any stored
 * category gives true.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

/**
 * True when the local categories are there; an empty table (e.g. after a migration) means the
 * data must be loaded again.
 */
@Factory
class GetUpdateForMigrationUseCase(private val repository: Repository) {
    suspend operator fun invoke(): Boolean {
        return !repository.isCategoryEmpty()
    }
}
