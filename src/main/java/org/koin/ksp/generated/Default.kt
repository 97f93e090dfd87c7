/*
 * Declares a Koin module that tells the container how to build the preferences helpers, the input
 * connection, the use cases and the view models, each through a definition function referenced by
 * name. Four types are kept as one shared instance per container, and every other type is rebuilt
 * on each request. Building the module value creates nothing. Koin calls a definition only when
 * its type is first resolved, so the module must be loaded into the running container before any
 * of these types is requested. The order of entries does not set the order of construction.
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
import com.velvenor.xplus.domain.useCase.AccessMediaPlayerUseCase
import com.velvenor.xplus.domain.useCase.AccessPipPlayerUseCase
import com.velvenor.xplus.domain.useCase.AccessUiLastSavedDataUseCase
import com.velvenor.xplus.domain.useCase.GetCategoriesUseCase
import com.velvenor.xplus.domain.useCase.GetChannelByIdUseCase
import com.velvenor.xplus.domain.useCase.GetChannelsByCategoryUseCase
import com.velvenor.xplus.domain.useCase.GetEpgByChannelUseCase
import com.velvenor.xplus.domain.useCase.GetFavoriteChannelsUseCase
import com.velvenor.xplus.domain.useCase.GetSettingsUseCase
import com.velvenor.xplus.domain.useCase.GetUpdateForMigrationUseCase
import com.velvenor.xplus.domain.useCase.InitRemoteConfigUseCase
import com.velvenor.xplus.domain.useCase.LoginActiveCodeUseCase
import com.velvenor.xplus.domain.useCase.SearchChannelByNumberUseCase
import com.velvenor.xplus.domain.useCase.SearchChannelsByNameUseCase
import com.velvenor.xplus.domain.useCase.SetSettingsUseCase
import com.velvenor.xplus.domain.useCase.StoreEncryptionDataUseCase
import com.velvenor.xplus.domain.useCase.TestUseCase
import com.velvenor.xplus.domain.useCase.UpdateAllAppDataUseCase
import com.velvenor.xplus.domain.useCase.UpdateAllEpgUseCase
import com.velvenor.xplus.domain.useCase.UpdateCategoryUseCase
import com.velvenor.xplus.domain.useCase.UpdateChannelFavoriteStateUseCase
import com.velvenor.xplus.domain.useCase.UpdateChannelsBlockedStateUseCase
import com.velvenor.xplus.domain.useCase.UploadFavoritesUseCase
import com.velvenor.xplus.domain.useCase.UploadLockedCategoriesUseCase
import com.velvenor.xplus.ui.favorite.FavoriteViewModel
import com.velvenor.xplus.ui.login.LoginViewModel
import com.velvenor.xplus.ui.splashScreen.SplashViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

// Singletons first, then factories for use cases and view models.
public val defaultModule: Module = module {
  // A single keeps its first built instance for the life of the container, so any state the input
  // connection holds is shared by every caller that injects it.
  single<AppBaseInputConnection>(definition = ::AppBaseInputConnectionDefinition)
  single<PrefHelper>(definition = ::PrefHelperDefinition)
  // Both preference types are registered only under their own class, so callers must ask for
  // PrefHelper or PrefManager exactly. A supertype or interface is not resolvable unless it is
  // bound, as WelcomeViewModel is below.
  single<PrefManager>(definition = ::PrefManagerDefinition)
  // Unlike the other view models this one is a single, so every requester gets the same instance.
  // bind adds KoinComponent as a second key, so a request for KoinComponent returns this same
  // WelcomeViewModel.
  single<WelcomeViewModel>(definition = ::WelcomeViewModelDefinition).bind<KoinComponent>()
  // Factories run their definition on every get or inject, so two callers never share a use case
  // instance and no use case state survives from one request to the next.
  factory<AccessAppUpdateStateUseCase>(definition = ::AccessAppUpdateStateUseCaseDefinition)
  factory<AccessColumnTypeUseCase>(definition = ::AccessColumnTypeUseCaseDefinition)
  factory<AccessErrorsUseCase>(definition = ::AccessErrorsUseCaseDefinition)
  factory<AccessFirebaseTokenUseCase>(definition = ::AccessFirebaseTokenUseCaseDefinition)
  factory<AccessLiteModeState>(definition = ::AccessLiteModeStateDefinition)
  factory<AccessMediaPlayerUseCase>(definition = ::AccessMediaPlayerUseCaseDefinition)
  factory<AccessPipPlayerUseCase>(definition = ::AccessPipPlayerUseCaseDefinition)
  factory<AccessUiLastSavedDataUseCase>(definition = ::AccessUiLastSavedDataUseCaseDefinition)
  factory<GetCategoriesUseCase>(definition = ::GetCategoriesUseCaseDefinition)
  factory<GetChannelByIdUseCase>(definition = ::GetChannelByIdUseCaseDefinition)
  factory<GetChannelsByCategoryUseCase>(definition = ::GetChannelsByCategoryUseCaseDefinition)
  factory<GetEpgByChannelUseCase>(definition = ::GetEpgByChannelUseCaseDefinition)
  factory<GetFavoriteChannelsUseCase>(definition = ::GetFavoriteChannelsUseCaseDefinition)
  factory<GetSettingsUseCase>(definition = ::GetSettingsUseCaseDefinition)
  factory<GetUpdateForMigrationUseCase>(definition = ::GetUpdateForMigrationUseCaseDefinition)
  factory<InitRemoteConfigUseCase>(definition = ::InitRemoteConfigUseCaseDefinition)
  factory<LoginActiveCodeUseCase>(definition = ::LoginActiveCodeUseCaseDefinition)
  factory<SearchChannelByNumberUseCase>(definition = ::SearchChannelByNumberUseCaseDefinition)
  factory<SearchChannelsByNameUseCase>(definition = ::SearchChannelsByNameUseCaseDefinition)
  factory<SetSettingsUseCase>(definition = ::SetSettingsUseCaseDefinition)
  factory<StoreEncryptionDataUseCase>(definition = ::StoreEncryptionDataUseCaseDefinition)
  factory<TestUseCase>(definition = ::TestUseCaseDefinition)
  factory<UpdateAllAppDataUseCase>(definition = ::UpdateAllAppDataUseCaseDefinition)
  factory<UpdateAllEpgUseCase>(definition = ::UpdateAllEpgUseCaseDefinition)
  factory<UpdateCategoryUseCase>(definition = ::UpdateCategoryUseCaseDefinition)
  factory<UpdateChannelFavoriteStateUseCase>(definition = ::UpdateChannelFavoriteStateUseCaseDefinition)
  factory<UpdateChannelsBlockedStateUseCase>(definition = ::UpdateChannelsBlockedStateUseCaseDefinition)
  factory<UploadFavoritesUseCase>(definition = ::UploadFavoritesUseCaseDefinition)
  factory<UploadLockedCategoriesUseCase>(definition = ::UploadLockedCategoriesUseCaseDefinition)
  // These view models are registered with factory, so each request builds a fresh instance and
  // nothing in this module ties it to a ViewModelStore. How long an instance lives depends on how
  // callers obtain and hold it.
  factory<MainViewModel>(definition = ::MainViewModelDefinition)
  factory<FavoriteViewModel>(definition = ::FavoriteViewModelDefinition)
  factory<LoginViewModel>(definition = ::LoginViewModelDefinition)
  factory<SplashViewModel>(definition = ::SplashViewModelDefinition)
}
