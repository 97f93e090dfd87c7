/*
 * Builds an AccessUiLastSavedDataUseCase from a Koin scope and hands it back to the caller.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.AccessUiLastSavedDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccessUiLastSavedDataUseCaseFactory : Function2<Scope, ParametersHolder, AccessUiLastSavedDataUseCase> {
  /**
   * Each call constructs a new instance, with Repository taken from whatever scope is passed in.
   */
  override fun invoke(scope: Scope, params: ParametersHolder) = AccessUiLastSavedDataUseCase(
			scope.get<Repository>()
		)
}
