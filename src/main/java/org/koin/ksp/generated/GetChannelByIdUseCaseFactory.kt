/*
 * Builds a GetChannelByIdUseCase whose only dependency comes from the passed Koin scope.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.GetChannelByIdUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetChannelByIdUseCaseFactory : Function2<Scope, ParametersHolder, GetChannelByIdUseCase> {
  /**
   * A fresh instance results from every call; Repository is resolved at that moment.
   */
  override fun invoke(scope: Scope, params: ParametersHolder) = GetChannelByIdUseCase(
			scope.get<Repository>()
		)
}
