/*
 * Exposes the repository's pip player flag as an observable StateFlow and forwards requests to
 * change it. The new value arrives through that flow.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.Factory

@Factory
class AccessPipPlayerUseCase(private val repository: Repository) {

    operator fun invoke(): StateFlow<Boolean>
     {
        return repository.getPipPlayerState()
    }

    fun changeState(){
          repository.changePipPlayerState()
    }
}
