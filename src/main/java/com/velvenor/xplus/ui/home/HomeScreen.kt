/*
 * Renders the live player and overlays the channel number being typed. Key events on the
 * full-screen box send digit presses to HomeViewModel, and the overlay redraws from its
 * currentNumber state. The player draws from the same view model's controller. The view model is
 * built from the drawer's shared NavigationViewModel, so Back and the drawer state stay tied to
 * the drawer that hosts this screen.
 */
package com.velvenor.xplus.ui.home

import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.velvenor.xplus.ui.exoPlayer.ExoPlayerScreen
import com.velvenor.xplus.ui.navigation.destinations.InnerNavGraph
import com.velvenor.xplus.ui.navigation.navViewModelProvider
import com.velvenor.xplus.ui.sharedUi.ExitDialogInterceptor
import com.velvenor.xplus.ui.theme.NeroBlack
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The live player. Digit keys build a channel number, shown at the top right, which is tuned 3 s
 * after the last digit. Back closes the drawer while it is visible; otherwise the exit dialog
 * handles it.
 */
@InnerNavGraph(start = true)
@Composable
fun HomeScreen() {

    // This value is provided by AppNavigationDrawer, and reading it outside that provider throws.
    val navViewModel = navViewModelProvider.current
    // The view model is created with the shared navigation view model as its parameter.
    val viewModel: HomeViewModel = koinViewModel { parametersOf(navViewModel) }
    ExitDialogInterceptor()
    // Composed after the exit dialog's handler, so it takes Back first while the drawer is visible.
    BackHandler(enabled = navViewModel.drawerController.isDrawerVisible.value) {
        navViewModel.drawerController.vanishDrawer()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onKeyEvent { keyEvent ->
                val keyCode = keyEvent.nativeKeyEvent.keyCode
                // Digit events are consumed on both key down and key up, so neither reaches other
                // handlers, but only the down adds a digit, so one press counts once.
                if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        // The digit keycodes are consecutive, so subtracting KEYCODE_0 gives the
                        // digit: KEYCODE_7 minus KEYCODE_0 is 7.
                        viewModel.addNumber(keyCode - KeyEvent.KEYCODE_0)
                    }
                    true
                } else {
                    // Every other key is left unconsumed, so it keeps propagating to the other
                    // handlers and to focus movement.
                    false
                }
            }
    ) {
        // The player fills the box first, and the number overlay is drawn above it.
        ExoPlayerScreen(controller = viewModel.controller)
        val currentNumber = viewModel.currentNumber.value
        // An empty string means no entry is in progress, so no overlay is drawn.
        if (currentNumber.isNotEmpty()) {
            Text(
                text = currentNumber,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(24.dp)
                    .background(NeroBlack.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 48.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
