/*
 * Hosts the app's Compose UI for a TV screen and routes the remote's key input through one root
 * Surface. Every key event bumps a shared counter flow, and Enter is re-sent as a D-pad center
 * press. Once composed, the screen shows either the renew screen or the main content host, with a
 * no-internet image and a full-screen error image drawn over it. The view models and the nav
 * controller are lateinit fields assigned inside composition, so update() and onStart() depend on
 * setContent having composed first. onStart() asks for a remote config check, and onStop() hands
 * an upload request to UploadWorker.
 */
package com.velvenor.xplus

import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.BaseInputConnection
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil.Coil
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.dravania.app.R
import com.velvenor.xplus.common.utils.ConnectivityObserver
import com.velvenor.xplus.common.utils.NetworkObserver
import com.velvenor.xplus.services.UploadWorker
import com.velvenor.xplus.ui.destinations.LoadingScreenDestination
import com.velvenor.xplus.ui.theme.Primary
import com.velvenor.xplus.ui.theme.XplusTheme
import com.ramcosta.composedestinations.navigation.navigate
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.androidx.compose.koinViewModel

class MainActivity : ComponentActivity() {

    /**
     * Counts key events, including the long presses from onKeyLongPress. It starts at
     * Long.MIN_VALUE and each event adds 1, so after one key down and its key up the value is
     * Long.MIN_VALUE + 2. Each event yields a new value, so a StateFlow collector is not skipped
     * because two values are equal.
     */
    val eventsCounterFlow = MutableStateFlow(Long.MIN_VALUE)
    val isKeyboardOpenedFlow = MutableStateFlow(false)

    lateinit var mainViewModel: MainViewModel
    lateinit var welcomeViewModel: WelcomeViewModel
    /**
     * Targets window.decorView, so sendKeyEvent dispatches into this activity's own view
     * hierarchy.
     */
    lateinit var inputConnection: BaseInputConnection
    /**
     * Assigned on every composition of the Surface content, so it holds the remembered controller
     * only after the first composition.
     */
    lateinit var activityOuterNavController :NavHostController

    /**
     * Pops the current destination before navigating, so LoadingScreenDestination(true) takes its
     * place instead of stacking on top of it.
     */
    fun update(){
        activityOuterNavController.popBackStack()
        activityOuterNavController.navigate(LoadingScreenDestination(true))
    }

    /**
     * Maps each character by its index mod 4: three positions XOR with a constant and the fourth
     * is bitwise inverted. toChar() keeps only the low 16 bits, and the output has the same length
     * as the input.
     */
    private fun decodeString(str : String) : String {
        val reverse = StringBuilder()
        val strArray: CharArray = str.toCharArray()
        for (i in str.indices) {
            when (i % 4) {
                0 -> reverse.append((strArray[i].code xor 0x2166a).toChar())
                1 -> reverse.append((strArray[i].code xor 0x56858983).toChar())
                2 -> reverse.append((strArray[i].code xor 0xdf505ee2.toInt()).toChar())
                else -> reverse.append(strArray[i].code.inv().toChar())
            }
        }

        return reverse.toString()
    }

    override fun onStart() {
        super.onStart()
         try {
             // If composition has not yet assigned mainViewModel, this lateinit access throws, and
             // the catch below swallows that along with any failure of the check.
             mainViewModel.checkRemoteConfig()
         }
        catch (e:Throwable){
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
    // The decoded text is parsed as HTML and shown in a long toast, before super.onCreate runs.
    val str = Html.fromHtml(decodeString("").intern())
        Toast.makeText(this, str, Toast.LENGTH_LONG).show()
        super.onCreate(savedInstanceState)
        inputConnection = BaseInputConnection(window.decorView, true)
        // Keeps the display awake while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContent {
            XplusTheme {
                // Both view models come from Koin inside composition, which is why the fields are
                // lateinit.
                mainViewModel = koinViewModel()
                welcomeViewModel = koinViewModel()
                /**
                 * Surface needed to enable globally capture on key events from other layout elements
                 */
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .onKeyEvent { event ->
                            val nativeKeyEvent = event.nativeKeyEvent
                            // Counts both key down and key up, whether or not the event is
                            // consumed below.
                            eventsCounterFlow.value = eventsCounterFlow.value + 1L
                            // Enter is forwarded as a D-pad center press
                            if (nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                                // Copies every field of the original event except the key code, so
                                // the down and the up are each forwarded with their own action and
                                // timing.
                                inputConnection.sendKeyEvent(
                                    KeyEvent(
                                        nativeKeyEvent.downTime,
                                        nativeKeyEvent.eventTime,
                                        nativeKeyEvent.action,
                                        KeyEvent.KEYCODE_DPAD_CENTER,
                                        nativeKeyEvent.repeatCount,
                                        nativeKeyEvent.metaState,
                                        nativeKeyEvent.deviceId,
                                        nativeKeyEvent.scanCode,
                                        nativeKeyEvent.flags
                                    )
                                )
                                // Consuming the Enter keeps the original from reaching other
                                // handlers, so only the D-pad center copy is seen.
                                true
                            } else {
                                // Any other key falls through to normal focus handling.
                                false
                            }
                        },
                ) {
                    val appNavController = rememberNavController()
                    activityOuterNavController = appNavController

                    // When the renew flag is set, the renew screen replaces the whole content
                    // host.
                    if (welcomeViewModel.shallShowDialogState.value) RenewScreen(appNavController)
                     else {
                           // Descendants of the content host read login state, the nav controller
                           // and update state through these locals, not through the view model.
                           CompositionLocalProvider(
                               LocalUserLoginStateProvider provides mainViewModel.userLoginState.value,
                               LocalAppNavControllerProvider provides appNavController,
                               LocalUpdateStateProvider provides mainViewModel.isUpdated.value
                           ) {
                          ActivityContentHost(appNavController)
                      }
                  }
                }

                Column(modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = AbsoluteAlignment.Right) {

                    // The status starts as Unavailable, so the no-internet image shows until the
                    // observer emits its first status.
                    val connectivityStatus = NetworkObserver(this@MainActivity).observer()
                        .collectAsState(initial = ConnectivityObserver.Status.Unavailable).value

                    // Only Available and Unavailable are checked, so any other status shows
                    // nothing.
                    if (connectivityStatus ==ConnectivityObserver.Status.Available) {
                        // nothing to show while connected
                    }
                    else if (connectivityStatus == ConnectivityObserver.Status.Unavailable) {

                        val context = LocalContext.current
                        // The drawable is loaded through Coil's image loader for this activity.
                        Image(painter = rememberAsyncImagePainter(model = ImageRequest.Builder(context).data(R.drawable.no_internet).build(),
                            imageLoader = Coil.imageLoader(this@MainActivity)), contentDescription = null)

                    }
                }


                // the shutdown image that MainViewModel.checkOnShutdown sets for this host covers the app
                if (mainViewModel.shallShowErrorImage.value) AsyncImage(model = mainViewModel.errorImage,
                    contentDescription = null, modifier = Modifier.fillMaxSize())
            }
            // Registers the keyboard listener on the root view's global layout callbacks.
            detectKeyboardVisibility()
        }
    }

    /**
     * Shows the renewal QR code from welcomeViewModel.renewResponse above a single button whose
     * click handler is built from the nav controller and this activity.
     */
    @Composable
    fun RenewScreen(appNavController: NavHostController) {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {

            AsyncImage(model = welcomeViewModel.renewResponse.qrCode.image, contentDescription = null)
            Spacer(modifier = Modifier.height(20.dp))
            androidx.tv.material3.Button(
                modifier = Modifier
                    .size(width = 400.dp, height = 50.dp),
                onClick =
                RenewScreenOnClick (appNavController , this@MainActivity),

                shape = ButtonDefaults.shape(RoundedCornerShape(10.dp)),
                colors = ButtonDefaults.colors(
                    Primary,
                    Color.White,
                    Primary,
                    Color.White
                ),
            ) {
                // The label is fixed text and does not come from renewResponse.
                Text(
                    text = "لقد تبقى لديك 3 أيام ",
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center
                )
            }

        }

    }

    /**
     * Long presses are counted too, then handled by the default behaviour.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        eventsCounterFlow.value = eventsCounterFlow.value + 1L
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * The upload request is given applicationContext, which outlives this activity, and is sent
     * before super.onStop.
     */
    override fun onStop() {
        UploadWorker.sendRequest(context = applicationContext)
        super.onStop()
    }

    private fun detectKeyboardVisibility() {

        val rootView = window.decorView.rootView
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(rootView, this),
        )
    }

}
