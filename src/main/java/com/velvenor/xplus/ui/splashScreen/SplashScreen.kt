/*
 * Plays a bundled intro video full-screen as the start destination of the outer navigation graph,
 * then moves the user on once playback ends. One ExoPlayer is built per composition and starts
 * playing at once. A listener attached in a DisposableEffect waits for the ended state, then
 * releases the player, drops the splash from the back stack and navigates onward based on login
 * and update state. The PlayerView only renders that shared player, and leaving the composition
 * detaches the listener and releases it.
 */
package com.velvenor.xplus.ui.splashScreen

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import com.dravania.app.R
import com.velvenor.xplus.LocalUpdateStateProvider
import com.velvenor.xplus.LocalUserLoginStateProvider
import com.velvenor.xplus.ui.destinations.AppNavigationDrawerDestination
import com.velvenor.xplus.ui.destinations.LoadingScreenDestination
import com.velvenor.xplus.ui.destinations.LoginScreenDestination
import com.velvenor.xplus.ui.navigation.destinations.OuterNavGraph
import com.velvenor.xplus.ui.sharedUi.ExitDialogInterceptor
import org.koin.androidx.compose.koinViewModel

val TAG = "SplashScreen"
@OuterNavGraph(start = true)
@Composable
fun SplashScreen(
    navHostController: NavController,
) {

    // Read at composition time; the listener below keeps the values it saw when the effect
    // started, because the effect is keyed only on the player.
    val isUserLoggedIn = LocalUserLoginStateProvider.current

    val isAppUpdated = LocalUpdateStateProvider.current


    val model:SplashViewModel = koinViewModel()




    ExitDialogInterceptor()
    val context = LocalContext.current


    // Create an ExoPlayer instance
    val video_uri = remember {
        // Points at the raw intro resource inside this app's own package, and remember keeps the
        // same URI across recompositions.
        Uri.parse("android.resource://${context.packageName}/" + R.raw.intro)
    }
    // remember keeps the builder and the prepare and play calls from running again on
    // recomposition, so playback starts only once.
    val player = remember{
        ExoPlayer.Builder(context).build()
            .apply {
                setMediaItem(MediaItem.fromUri(video_uri))
                prepare()
                play()
            }
    }



DisposableEffect(player){
    val listener = object : Player.Listener{

        override fun onPlaybackStateChanged(playbackState: Int) {
            when(playbackState){
                Player.STATE_IDLE ->  Log.d(TAG, "onPlaybackStateChanged: STATE_IDLE")
                Player.STATE_BUFFERING ->  Log.d(TAG, "onPlaybackStateChanged: STATE_BUFFERING")
                Player.STATE_READY ->  Log.d(TAG, "onPlaybackStateChanged: STATE_READY")
                Player.STATE_ENDED ->  {
                    player.release()
                    Log.d(TAG, "onPlaybackStateChanged: STATE_ENDED")
                    // Popping first removes the splash, so pressing back from the next screen
                    // cannot return to it.
                    navHostController.popBackStack()


                    // Logged in and updated goes to the drawer, logged in but not updated goes to
                    // loading, and not logged in goes to login whatever the update state is.
                    navHostController.navigate(if (isUserLoggedIn) {
                        if (isAppUpdated)
                            AppNavigationDrawerDestination.route
                        else
                            LoadingScreenDestination.route
                    } else {
                        LoginScreenDestination.route
                    })

                }
            }
        }

    }
    player.addListener(listener)
    onDispose {
        player.removeListener(listener)
        // Also frees a player that never reached the end, e.g. when the splash leaves early.
        player.release()
    }
}
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
        ){
            // The factory runs once to create the view, binding it to the remembered player.
            AndroidView(factory = { viewContext ->
                PlayerView(viewContext).apply {
                    this.player = player
                }
            },
                modifier = Modifier.fillMaxSize()
            )
        }
    }

}

@Preview
@Composable
fun SplashScreenPreview(){
}
