/*
 * Builds a StoreEncryptionDataUseCase, resolving two dependencies from the passed Koin scope.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.domain.repo.Repository
import com.velvenor.xplus.domain.useCase.StoreEncryptionDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StoreEncryptionDataUseCaseFactory : Function2<Scope, ParametersHolder, StoreEncryptionDataUseCase> {
  override fun invoke(scope: Scope, params: ParametersHolder) = StoreEncryptionDataUseCase(
			scope.get<Repository>(),scope.get<LegacyPrefHelper>()
		)
}
