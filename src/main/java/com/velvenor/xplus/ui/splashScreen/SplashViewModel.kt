/*
 * When constructed, this view model checks whether the user is logged in and, if so, calls the
 * media-player access use case and logs its result. If that call throws, it starts a background
 * coroutine that logs in again with the stored code. Any failure there is swallowed.
 */
package com.velvenor.xplus.ui.splashScreen

import android.util.Log
import androidx.lifecycle.ViewModel
import com.velvenor.xplus.domain.useCase.AccessMediaPlayerUseCase
import com.velvenor.xplus.domain.useCase.LoginActiveCodeUseCase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class SplashViewModel(
    private val loginUseCase: LoginActiveCodeUseCase,
    private val accessMediaPlayerUseCase: AccessMediaPlayerUseCase
) : ViewModel() {
    init {
        if (loginUseCase.getIsUserLoggedIn()) {
            try {
                Log.d("vvvvvvvv", "a.toString()")
                // The use case runs synchronously on the thread that builds the view model, and
                // its result is only logged.
                Log.d("vvvvvvvv", accessMediaPlayerUseCase().toString())
            } catch (_: Throwable) {
                // Fall back to logging in again with the stored code
                GlobalScope.launch {
                    try {
                        // Exceptions from the re-login are discarded, so the splash screen does
                        // not get a failure result.
                        loginUseCase(loginUseCase.getCode())
                    } catch (_: Throwable) {
                    }
                }
            }
        }
    }
}
