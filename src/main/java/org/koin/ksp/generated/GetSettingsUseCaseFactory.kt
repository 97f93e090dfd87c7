/*
 * Builds a GetSettingsUseCase whose only dependency comes from the passed Koin scope.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.GetSettingsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSettingsUseCaseFactory : Function2<Scope, ParametersHolder, GetSettingsUseCase> {
  /**
   * A fresh instance results from every call; Repository is resolved at that moment.
   */
  override fun invoke(scope: Scope, params: ParametersHolder) = GetSettingsUseCase(
			scope.get<Repository>()
		)
}
