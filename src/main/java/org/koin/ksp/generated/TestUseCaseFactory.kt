/*
 * Builds a TestUseCase whose only dependency comes from the passed Koin scope.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.TestUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TestUseCaseFactory : Function2<Scope, ParametersHolder, TestUseCase> {
  /**
   * A fresh instance results from every call; Repository is resolved at that moment.
   */
  override fun invoke(scope: Scope, params: ParametersHolder) = TestUseCase(
			scope.get<Repository>()
		)
}
