/*
 * Hands a password and language to the repository and returns the SettingModel it gives back.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.models.SettingModel
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class SetSettingsUseCase(private val repository: Repository) {
    suspend operator fun invoke(password: String, lang: String): SettingModel {
        return repository.setSetting(password, lang)
    }
}
