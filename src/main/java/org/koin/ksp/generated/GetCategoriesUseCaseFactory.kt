/*
 * Builds a GetCategoriesUseCase whose only dependency comes from the passed Koin scope.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.GetCategoriesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetCategoriesUseCaseFactory : Function2<Scope, ParametersHolder, GetCategoriesUseCase> {
  /**
   * A fresh instance results from every call; Repository is resolved at that moment.
   */
  override fun invoke(scope: Scope, params: ParametersHolder) = GetCategoriesUseCase(
			scope.get<Repository>()
		)
}
