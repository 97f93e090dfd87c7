/*
 * Builds a GetChannelsByCategoryUseCase whose only dependency comes from the passed Koin scope.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.GetChannelsByCategoryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetChannelsByCategoryUseCaseFactory : Function2<Scope, ParametersHolder, GetChannelsByCategoryUseCase> {
  /**
   * If the scope cannot resolve a Repository, Koin's get throws and no instance is built.
   */
  override fun invoke(scope: Scope, params: ParametersHolder) = GetChannelsByCategoryUseCase(
			scope.get<Repository>()
		)
}
