/*
 * Builds a SearchChannelsByNameUseCase whose only dependency comes from the passed Koin scope.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.SearchChannelsByNameUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchChannelsByNameUseCaseFactory : Function2<Scope, ParametersHolder, SearchChannelsByNameUseCase> {
  /**
   * If the scope cannot resolve a Repository, Koin's get throws and no instance is built.
   */
  override fun invoke(scope: Scope, params: ParametersHolder) = SearchChannelsByNameUseCase(
			scope.get<Repository>()
		)
}
