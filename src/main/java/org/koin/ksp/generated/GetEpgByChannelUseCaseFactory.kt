/*
 * Builds a GetEpgByChannelUseCase from a Koin scope and hands it back to the caller.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.GetEpgByChannelUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetEpgByChannelUseCaseFactory : Function2<Scope, ParametersHolder, GetEpgByChannelUseCase> {
  /**
   * Each call constructs a fresh instance, resolving Repository from the supplied scope.
   */
  override fun invoke(scope: Scope, params: ParametersHolder) = GetEpgByChannelUseCase(
			scope.get<Repository>()
		)
}
