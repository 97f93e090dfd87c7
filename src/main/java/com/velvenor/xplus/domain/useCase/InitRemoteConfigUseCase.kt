/*
 * Initialises the repository's remote configs, then reads them, so every call runs initConfigs
 * again before getConfigs.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.common.utils.RemoteConfigsModel
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class InitRemoteConfigUseCase(private val repository: Repository) {
    operator fun invoke(): RemoteConfigsModel {
        repository.initConfigs()
        return repository.getConfigs()
    }
}
