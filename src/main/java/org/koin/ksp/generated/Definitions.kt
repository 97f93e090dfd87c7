/*
 * Koin definition functions. Each one receives the resolving scope and the caller's parameters and
 * returns one instance. Most build their class directly, using scope.get() lookups, the Android
 * context or the Application. The others hand both arguments to a matching Factory function. Each
 * scope.get() call takes its type from the constructor parameter in that position, so a type with
 * no registered definition fails when it is resolved, not when it is compiled.
 */
package org.koin.ksp.generated

import com.velvenor.xplus.MainViewModel
import com.velvenor.xplus.WelcomeViewModel
import com.velvenor.xplus.common.utils.AppBaseInputConnection
import com.velvenor.xplus.data.local.preferences.PrefHelper
import com.velvenor.xplus.data.local.preferences.PrefManager
import com.velvenor.xplus.domain.useCase.AccessAppUpdateStateUseCase
import com.velvenor.xplus.domain.useCase.AccessColumnTypeUseCase
import com.velvenor.xplus.domain.useCase.AccessErrorsUseCase
import com.velvenor.xplus.domain.useCase.AccessFirebaseTokenUseCase
import com.velvenor.xplus.domain.useCase.AccessLiteModeState
import com.velvenor.xplus.domain.useCase.UpdateAllEpgUseCase
import com.velvenor.xplus.domain.useCase.UpdateCategoryUseCase
import com.velvenor.xplus.domain.useCase.UpdateChannelFavoriteStateUseCase
import com.velvenor.xplus.domain.useCase.UpdateChannelsBlockedStateUseCase
import com.velvenor.xplus.domain.useCase.UploadFavoritesUseCase
import com.velvenor.xplus.domain.useCase.UploadLockedCategoriesUseCase
import com.velvenor.xplus.ui.favorite.FavoriteViewModel
import com.velvenor.xplus.ui.login.LoginViewModel
import com.velvenor.xplus.ui.splashScreen.SplashViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Loads defaultModule into the application, as koin-annotations generates it.
fun KoinApplication.defaultModule(): KoinApplication = modules(defaultModule)

// The definitions that Default.kt names. Those with a factory object delegate to it; the others
// build their class from the scope in the same way.

internal fun AppBaseInputConnectionDefinition(scope: Scope, params: ParametersHolder) = AppBaseInputConnection(scope.androidContext())
/**
 * androidContext() reads the context that Koin was started with; without one, this resolution
 * throws.
 */
internal fun PrefHelperDefinition(scope: Scope, params: ParametersHolder) = PrefHelper(scope.androidContext())
/**
 * The two scope.get() calls resolve whatever definitions are registered for PrefManager's second
 * and third parameter types. They may be PrefHelper or anything else; the constructor decides.
 */
internal fun PrefManagerDefinition(scope: Scope, params: ParametersHolder) = PrefManager(scope.androidContext(), scope.get(), scope.get())
internal fun WelcomeViewModelDefinition(scope: Scope, params: ParametersHolder) = WelcomeViewModel()

/**
 * Use cases with one dependency all follow this shape: a single lookup inferred from the
 * constructor's only parameter.
 */
internal fun AccessAppUpdateStateUseCaseDefinition(scope: Scope, params: ParametersHolder) = AccessAppUpdateStateUseCase(scope.get())
internal fun AccessColumnTypeUseCaseDefinition(scope: Scope, params: ParametersHolder) = AccessColumnTypeUseCase(scope.get())
internal fun AccessErrorsUseCaseDefinition(scope: Scope, params: ParametersHolder) = AccessErrorsUseCase(scope.get())
internal fun AccessFirebaseTokenUseCaseDefinition(scope: Scope, params: ParametersHolder) = AccessFirebaseTokenUseCase(scope.get())
internal fun AccessLiteModeStateDefinition(scope: Scope, params: ParametersHolder) = AccessLiteModeState(scope.get())
/**
 * Factory-backed definitions pass the scope and parameters through unchanged. How the instance is
 * built, and whether caller parameters are read, is up to the factory.
 */
internal fun AccessMediaPlayerUseCaseDefinition(scope: Scope, params: ParametersHolder) = AccessMediaPlayerUseCaseFactory(scope, params)
internal fun AccessPipPlayerUseCaseDefinition(scope: Scope, params: ParametersHolder) = AccessPipPlayerUseCaseFactory(scope, params)
internal fun AccessUiLastSavedDataUseCaseDefinition(scope: Scope, params: ParametersHolder) = AccessUiLastSavedDataUseCaseFactory(scope, params)
internal fun GetCategoriesUseCaseDefinition(scope: Scope, params: ParametersHolder) = GetCategoriesUseCaseFactory(scope, params)
internal fun GetChannelByIdUseCaseDefinition(scope: Scope, params: ParametersHolder) = GetChannelByIdUseCaseFactory(scope, params)
internal fun GetChannelsByCategoryUseCaseDefinition(scope: Scope, params: ParametersHolder) = GetChannelsByCategoryUseCaseFactory(scope, params)
internal fun GetEpgByChannelUseCaseDefinition(scope: Scope, params: ParametersHolder) = GetEpgByChannelUseCaseFactory(scope, params)
internal fun GetFavoriteChannelsUseCaseDefinition(scope: Scope, params: ParametersHolder) = GetFavoriteChannelsUseCaseFactory(scope, params)
internal fun GetSettingsUseCaseDefinition(scope: Scope, params: ParametersHolder) = GetSettingsUseCaseFactory(scope, params)
internal fun GetUpdateForMigrationUseCaseDefinition(scope: Scope, params: ParametersHolder) = GetUpdateForMigrationUseCaseFactory(scope, params)
internal fun InitRemoteConfigUseCaseDefinition(scope: Scope, params: ParametersHolder) = InitRemoteConfigUseCaseFactory(scope, params)
internal fun LoginActiveCodeUseCaseDefinition(scope: Scope, params: ParametersHolder) = LoginActiveCodeUseCaseFactory(scope, params)
internal fun SearchChannelByNumberUseCaseDefinition(scope: Scope, params: ParametersHolder) = SearchChannelByNumberUseCaseFactory(scope, params)
internal fun SearchChannelsByNameUseCaseDefinition(scope: Scope, params: ParametersHolder) = SearchChannelsByNameUseCaseFactory(scope, params)
internal fun SetSettingsUseCaseDefinition(scope: Scope, params: ParametersHolder) = SetSettingsUseCaseFactory(scope, params)
internal fun StoreEncryptionDataUseCaseDefinition(scope: Scope, params: ParametersHolder) = StoreEncryptionDataUseCaseFactory(scope, params)
internal fun TestUseCaseDefinition(scope: Scope, params: ParametersHolder) = TestUseCaseFactory(scope, params)
internal fun UpdateAllAppDataUseCaseDefinition(scope: Scope, params: ParametersHolder) = UpdateAllAppDataUseCaseFactory(scope, params)
/**
 * From here on the use cases are built directly again, each from one lookup.
 */
internal fun UpdateAllEpgUseCaseDefinition(scope: Scope, params: ParametersHolder) = UpdateAllEpgUseCase(scope.get())
internal fun UpdateCategoryUseCaseDefinition(scope: Scope, params: ParametersHolder) = UpdateCategoryUseCase(scope.get())
internal fun UpdateChannelFavoriteStateUseCaseDefinition(scope: Scope, params: ParametersHolder) = UpdateChannelFavoriteStateUseCase(scope.get())
internal fun UpdateChannelsBlockedStateUseCaseDefinition(scope: Scope, params: ParametersHolder) = UpdateChannelsBlockedStateUseCase(scope.get())
internal fun UploadFavoritesUseCaseDefinition(scope: Scope, params: ParametersHolder) = UploadFavoritesUseCase(scope.get())
internal fun UploadLockedCategoriesUseCaseDefinition(scope: Scope, params: ParametersHolder) = UploadLockedCategoriesUseCase(scope.get())

/**
 * Nine lookups in MainViewModel's constructor order. If any one of those types has no definition,
 * the whole view model fails to resolve.
 */
internal fun MainViewModelDefinition(scope: Scope, params: ParametersHolder) = MainViewModel(
    scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
)
/**
 * This is the only definition that reads caller parameters. params.get() takes the value for the
 * second constructor argument from what the requester injected, so requesting FavoriteViewModel
 * without that parameter fails. The first argument is the Application instance.
 */
internal fun FavoriteViewModelDefinition(scope: Scope, params: ParametersHolder) = FavoriteViewModel(
    scope.androidApplication(), params.get(), scope.get(), scope.get(), scope.get()
)
/**
 * Three lookups, typed by LoginViewModel's constructor parameters.
 */
internal fun LoginViewModelDefinition(scope: Scope, params: ParametersHolder) = LoginViewModel(scope.get(), scope.get(), scope.get())
/**
 * Two lookups, typed by SplashViewModel's constructor parameters.
 */
internal fun SplashViewModelDefinition(scope: Scope, params: ParametersHolder) = SplashViewModel(scope.get(), scope.get())
