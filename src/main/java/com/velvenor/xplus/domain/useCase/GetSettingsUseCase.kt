/*
 * Suspends until the repository returns its local settings, typed as the SettingModel interface.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.SettingModel
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class GetSettingsUseCase(private val repository: Repository) {
    suspend operator fun invoke(): SettingModel {
        return repository.getLocalSettings()
    }
}
