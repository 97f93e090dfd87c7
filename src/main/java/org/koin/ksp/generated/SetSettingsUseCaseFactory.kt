/*
 * Builds a SetSettingsUseCase whose only dependency comes from the passed Koin scope.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.SetSettingsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SetSettingsUseCaseFactory : Function2<Scope, ParametersHolder, SetSettingsUseCase> {
  /**
   * A fresh instance results from every call; Repository is resolved at that moment.
   */
  override fun invoke(scope: Scope, params: ParametersHolder) = SetSettingsUseCase(
			scope.get<Repository>()
		)
}
