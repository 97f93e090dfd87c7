/*
 * Renders the TV login screen: a logo with a version label, an active-code text field, and two
 * login buttons, one for the active code and one for the MAC address. Login state lives in the
 * view model; the screen collects its taskResult and reacts in an effect keyed on it. A failure
 * shows a toast, and a success whose success flag is true replaces this screen with the loading
 * screen. While isLoading is true, both buttons are swapped for progress indicators. Focus starts
 * on the MAC button after a short delay, and DPAD down leaves the text field only while the soft
 * keyboard is closed.
 */
package com.velvenor.xplus.ui.login

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.velvenor.xplus.MainActivity
import com.velvenor.xplus.WelcomeViewModel
import com.velvenor.xplus.common.utils.TaskResult
import com.velvenor.xplus.data.remote.remoteDtos.login.LoginResponse
import com.velvenor.xplus.ui.destinations.LoadingScreenDestination
import com.velvenor.xplus.ui.navigation.destinations.OuterNavGraph
import com.velvenor.xplus.ui.sharedUi.ExitDialogInterceptor
import com.velvenor.xplus.ui.theme.Black
import com.velvenor.xplus.ui.theme.CharcoalGray
import com.velvenor.xplus.ui.theme.NobelGray
import com.velvenor.xplus.ui.theme.Primary
import com.velvenor.xplus.ui.theme.XplusTheme
import com.dravania.app.R
import com.ramcosta.composedestinations.navigation.navigate
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Shared log tag for both the composable and loginActiveCode below.
 */
var TAG = "LoginScreen"
@OuterNavGraph
@Composable
fun LoginScreen(
    outerNavController: NavController,
    loginViewModel: LoginViewModel = koinViewModel(),
    welcomeViewModel: WelcomeViewModel = koinInject()
) {

    // The cast requires the screen to be hosted directly by an Activity. Any other context type
    // throws a ClassCastException during composition.
    val context = LocalContext.current as Activity

    // collectAsState turns the view model's stream into Compose state, so each new result triggers
    // recomposition and re-keys the effect below.
    val taskResult = loginViewModel.taskResult.collectAsState()

    ExitDialogInterceptor()


    // Keyed on the result value itself, so the block restarts only when the value changes.
    // Re-emitting an equal result does not show a second toast or repeat the navigation.
    LaunchedEffect(taskResult.value) {
        when(val task = taskResult.value){
            is TaskResult.Failure -> {
                Log.e(TAG, "LoginScreen:${task.message} " )
                Toast.makeText(context, task.message.toString(),Toast.LENGTH_SHORT).show()

            }
            is TaskResult.Loading -> {
                Log.e(TAG, "LoginScreen: Loading " )

            }
            is TaskResult.Success<LoginResponse> -> {
                // The comparison with true treats both false and null as not logged in. In those
                // cases nothing happens: no toast and no navigation.
                if (task.data.success == true) {
                    Log.e(TAG, "LoginScreen: success " )
                    // Popping the top entry first keeps the login screen from staying on the back
                    // stack beneath the loading screen.
                    outerNavController.popBackStack()
                    outerNavController.navigate(LoadingScreenDestination())
                }
            }
        }
    }

    // With reverseScrolling, scroll position zero is the bottom of the content. The column
    // therefore starts scrolled to its lower end when the content is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Black)
            .verticalScroll(rememberScrollState(), reverseScrolling = true), // Allow scrolling
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    )
    {

        val codeButtonFocusRequester = remember {  FocusRequester() }
        val macButtonFocusRequester = remember { FocusRequester() }
        var isCodeButtonFocused by remember { mutableStateOf(false) }
        var isMacButtonFocused by remember { mutableStateOf(false) }

        val focusManager = LocalFocusManager.current



        // The short delay lets the MAC address button be laid out before it takes initial focus on
        // TV.
        LaunchedEffect(Unit) {
            delay(500)
            macButtonFocusRequester.requestFocus()
        }

        // The fixed 400x300 dp box holds a 50 dp top gap, the 200 dp logo, the version row and a
        // 20 dp bottom gap. End alignment keeps the version text flush with the logo's right edge.
        Column(
            modifier = Modifier.size(400.dp, 300.dp),
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(modifier = Modifier.height(50.dp))
            // Logo Section
            Image(
                painter = painterResource(id = R.drawable.app_logo),
                contentDescription = "XPlus Logo",
                modifier = Modifier.size(400.dp,200.dp),
                contentScale = ContentScale.FillBounds
            )
            // App Version
            Row(
                modifier = Modifier
                    .fillMaxWidth(), // Align the version at the end
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The localized prefix is joined with a literal, so the displayed version is fixed
                // in code and not read from the build.
                Text(text = stringResource(id = R.string.version) + "2.4.6 T3")
            }
            Spacer(modifier = Modifier.height(20.dp))
        }


        // Active Code Input Section
        val mainActivity = LocalContext.current as MainActivity
        // The field's text is kept in the view model's updatedActiveCode. Every keystroke writes
        // back to it, and the code button reads the same value on click.
        OutlinedTextField(
            value = loginViewModel.updatedActiveCode.value,
            onValueChange = { loginViewModel.updatedActiveCode.value = it },
            modifier = Modifier
                .size(300.dp, 60.dp)
                .clip(RoundedCornerShape(10.dp))
                .onKeyEvent
                {
                    // DPAD down leaves the field only while the soft keyboard is closed
                    if (!mainActivity.isKeyboardOpenedFlow.value && it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Returning true consumes the DPAD event so the text field does not also
                        // handle it. Returning false below leaves the key to the field's normal
                        // handling, for example while the keyboard is open.
                        focusManager.moveFocus(FocusDirection.Down)
                        true
                    } else {
                        false
                    }
                },
            textStyle = TextStyle(color = NobelGray, fontSize = 20.sp, textAlign = TextAlign.Start),
            placeholder = { Text(text = "Active Code") },
            keyboardActions = KeyboardActions(onAny = { focusManager.moveFocus(FocusDirection.Down) }),
            singleLine = true,
            maxLines = 1,
            shape = RoundedCornerShape(10.dp),
            colors = TextFieldDefaults.colors(
                focusedTextColor = NobelGray,
                unfocusedTextColor = NobelGray,
                focusedContainerColor = CharcoalGray,
                unfocusedContainerColor = CharcoalGray,
                focusedIndicatorColor = Primary,
                unfocusedIndicatorColor = Black
            )
        )

        // Padding on an empty Spacer gives it 10 dp on every side, so it occupies 20x20 dp and
        // leaves a 20 dp vertical gap.
        Spacer(modifier = Modifier.padding(10.dp))
        // Login Button (using Button from TV Compose)
        if (loginViewModel.isLoading.value) {
            // While loading, the button is removed rather than disabled, so any focus it held goes
            // with it until loading ends.
            CircularProgressIndicator(color = Primary)
        } else {
            // This button takes the current text from the view model at click time.
            // loginActiveCode decides whether to start a login or to show the empty-code toast.
            Button(
                modifier = Modifier
                    .focusRequester(codeButtonFocusRequester)
                    .onFocusChanged { isCodeButtonFocused = it.isFocused }
                    .size(300.dp, 50.dp),
                onClick = { loginActiveCode(loginViewModel = loginViewModel, loginViewModel.updatedActiveCode.value , context = context) },
                colors = ButtonDefaults.colors(
                    containerColor = Primary,
                    contentColor = Color.White,
                    focusedContainerColor = Primary,
                    focusedContentColor = Color.White,
                ),
                shape = ButtonDefaults.shape(shape = RoundedCornerShape(10.dp))
            ) {
                ComposableSingletonsLoginScreen.codeButtonLabel(this)
            }
        }
        // Another 20 dp gap, as above, separating the two login options.
        Spacer(modifier = Modifier.padding(10.dp))

        // MAC Address Login Button
        if (loginViewModel.isLoading.value)
        {
            // Both indicators follow the same isLoading flag, so during a login two spinners
            // appear where the buttons were.
            CircularProgressIndicator(color = Primary)
        } else
        {
            // At 400 dp this button is wider than the 300 dp code button. Its focus requester is
            // the one the delayed effect above targets for initial focus.
            Button(
                modifier = Modifier
                    .focusRequester(macButtonFocusRequester)
                    .onFocusChanged { isMacButtonFocused = it.isFocused }
                    .size(400.dp, 50.dp),

                onClick = {
                    loginViewModel.loginWithMacAddress(context)
                },
                colors = ButtonDefaults.colors(
                    containerColor = Color.White,
                    contentColor = Color.Black,
                    focusedContainerColor = Color.White,
                    focusedContentColor = Color.Black
                ),
                shape = ButtonDefaults.shape(shape = RoundedCornerShape(10.dp))
            ) {
                ComposableSingletonsLoginScreen.macButtonLabel(this)
            }
        }

    }

}

/**
 * Validates the active code before any login request is made. Codes that are empty or contain only
 * whitespace count as blank and produce a toast instead. Any other code is sent untrimmed, so " ab
 * " reaches login with its spaces.
 */
fun loginActiveCode(loginViewModel: LoginViewModel, updatedActiveCode: String, context: Context) {
    if (updatedActiveCode.isNotBlank()){
        loginViewModel.login(updatedActiveCode)
    }else {
        Log.e(TAG, "loginActiveCode: active code can't be empty" )
        // The toast text comes from a string resource, while the log line stays in fixed English.
        Toast.makeText(context,R.string.active_code_can_t_be_empty,Toast.LENGTH_SHORT).show()
    }
}

/**
 * The theme wrapper has no content, so this preview renders an empty area and never builds
 * LoginScreen or its view models.
 */
@Composable
@Preview
fun PreviewLoginScreen() {
    XplusTheme {

    }
}
