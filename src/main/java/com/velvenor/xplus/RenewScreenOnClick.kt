/*
 * Logout action for the renew screen that can be passed as a plain () -> Unit callback. It clears
 * stored user data through the welcome view model, marks the user logged out, then swaps the
 * current screen for Login.
 */
package com.velvenor.xplus

import androidx.navigation.NavHostController
import com.velvenor.xplus.ui.destinations.LoginScreenDestination

/**
 * Renew button of the renew screen: logs out without killing the app and leads to Login.
 */
class RenewScreenOnClick(
    private val navController: NavHostController,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.welcomeViewModel.clearData()
        // Read by the splash screen when the outer graph is shown for the first time.
        activity.mainViewModel.userLoginState.value = false
        // The graph is set only once the outer host has been shown.
        if (navController.currentDestination != null) {
            // Popping first removes the renew screen, so Back from Login cannot return to it.
            navController.popBackStack()
            navController.navigate(LoginScreenDestination.route)
        }
    }
}
