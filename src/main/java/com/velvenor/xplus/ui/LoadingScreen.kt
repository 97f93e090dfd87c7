/*
 * Shows a splash screen and, behind it, refreshes the app's data before leaving for the main
 * drawer screen. The layout puts the logo, a looping Lottie animation and a please-wait text on a
 * black background. A one-time effect runs the data update, either forced or normal, then the ping
 * list update and a second normal update. It then starts the EPG foreground service and swaps this
 * screen for the drawer destination.
 */
package com.velvenor.xplus.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.dravania.app.R
import com.velvenor.xplus.data.PingManager
import com.velvenor.xplus.domain.useCase.UpdateAllAppDataUseCase
import com.velvenor.xplus.services.EpgForegroundService
import com.velvenor.xplus.ui.destinations.AppNavigationDrawerDestination
import com.velvenor.xplus.ui.navigation.destinations.OuterNavGraph
import com.velvenor.xplus.ui.theme.Black
import org.koin.compose.koinInject

/**
 * isForce picks forceUpdate() over the plain invoke for the first update only.
 */
@OuterNavGraph
@Composable
fun LoadingScreen(navHostController : NavController , isForce: Boolean= false) {
    // Both dependencies come from Koin.
    val updateAllAppDataUseCase : UpdateAllAppDataUseCase = koinInject()
    val pingManager : PingManager = koinInject()
    val context = LocalContext.current
    // The composition loads asynchronously, so LottieAnimation receives null and draws nothing
    // until the raw resource is parsed.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading))
    // The service is later started with the application context rather than the screen's context,
    // because the screen is popped right after.
    val applicationContext = context.applicationContext

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Black),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The logo uses the same 265 by 125 dp box as the animation, so the two line up in width.
        Image(
            painter = painterResource(R.drawable.app_logo),
            contentScale = ContentScale.Fit,
            contentDescription = null,
            modifier = Modifier.size(width = 265.dp, height = 125.dp),
        )

        Spacer(modifier = Modifier.height(32.dp))

        // Box to overlay the loading text on top of the animation
        Box(
            modifier = Modifier

            ,
            contentAlignment = Alignment.Center
        ) {
            // LottieAnimation
            LottieAnimation(
                composition,
                modifier = Modifier.size(width = 265.dp, height = 125.dp), // Size of the Lottie animation
                iterations = LottieConstants.IterateForever,
                renderMode = RenderMode.HARDWARE,
                maintainOriginalImageBounds = true,
                contentScale = ContentScale.FillBounds,
                clipToCompositionBounds = false
            )

            // Text with the please-wait message, pushed below the animation's center
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The Box centres this Column, so the spacer pushes the text below the middle.
                // With a 20 dp text, the column is 100 dp tall in a 125 dp box and starts 12.5 dp
                // down, which places the text from 92.5 to 112.5 dp.
                Spacer(modifier = Modifier.height(80.dp))
                Text(
                    text = stringResource(R.string.please_wait),
                    color = Color.White,
                )
            }
        }
    }

    // A constant key runs the block once per entry into composition and not on recomposition.
    // Leaving composition cancels it.
    LaunchedEffect(key1 = true) {
        if (isForce) {
            updateAllAppDataUseCase.forceUpdate()
        } else {
            updateAllAppDataUseCase()
        }
        pingManager.fireAndForgetUpdateList()
        // This is a second plain update after the ping call, so when isForce is false the use case
        // runs twice.
        updateAllAppDataUseCase()

        // The service starts only after the calls above have returned, in this order.
        EpgForegroundService.launch(applicationContext)

        // The loading screen is popped before navigating, so pressing back from the drawer does
        // not return here.
        navHostController.popBackStack()
        navHostController.navigate(AppNavigationDrawerDestination.route)

    }

}
