/*
 * Builds an InitRemoteConfigUseCase from a Koin scope and hands it back to the caller.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.InitRemoteConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitRemoteConfigUseCaseFactory : Function2<Scope, ParametersHolder, InitRemoteConfigUseCase> {
  /**
   * Each call constructs a fresh instance, resolving Repository from the supplied scope.
   */
  override fun invoke(scope: Scope, params: ParametersHolder) = InitRemoteConfigUseCase(
			scope.get<Repository>()
		)
}
