/*
 * Builds the TV settings screen: a list of settings tiles, plus one dialog or action picked by the
 * currently selected setting. The list items receive two shared states, the selected
 * SettingsSealed case and a dialog-open flag. The when block at the end reads both and either
 * shows the matching dialog while the flag is true or runs the auto-sync toggle once. Password
 * changes go from ChangePasswordDialog through handleSubmitButtonClick into
 * SettingsViewModel.validatePassword, and the screen toasts the validation result it observes.
 * Helpers below paint QR bitmaps with zxing and provide the D-pad aware Cancel and Submit buttons
 * that the dialogs share.
 */
package com.velvenor.xplus.ui.settings

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Text
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.dravania.app.R
import com.velvenor.xplus.MainActivity
import com.velvenor.xplus.common.utils.Constants
import com.velvenor.xplus.common.utils.convertTimestampToDate
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.ui.destinations.HomeScreenDestination
import com.velvenor.xplus.ui.destinations.LockedCategoryScreenDestination
import com.velvenor.xplus.ui.navigation.navViewModelProvider
import com.velvenor.xplus.ui.navigation.controllers.DrawerController
import com.velvenor.xplus.ui.navigation.destinations.InnerNavGraph
import com.velvenor.xplus.ui.theme.NobelGray
import com.velvenor.xplus.ui.theme.Primary
import com.velvenor.xplus.ui.theme.XplusTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@OptIn(ExperimentalComposeUiApi::class)
@InnerNavGraph
@Composable
fun SettingsScreen(
    controller: NavController = rememberNavController(),
    helper: LegacyPrefHelper = koinInject()
) {
    // Read from the navViewModelProvider composition local and handed to the SettingsViewModel
    // factory as its Koin parameter.
    val model = navViewModelProvider.current

    // koinViewModel keeps one SettingsViewModel per view model store owner, so recompositions
    // reuse the same instance, and parametersOf(model) only matters when it is first created.
    val settingsViewModel: SettingsViewModel = koinViewModel {
        parametersOf(model)
    }

    BackHandler(false) {
        model.drawerController.vanishDrawer()
        model.drawerController.changeRoute(
            DrawerController.NavigationRoute.Live,
        )
        controller.popBackStack()
        controller.navigate(HomeScreenDestination.route)
    }

    // One flag shared by every dialog branch below and passed to the list items together with
    // selectedSetting. Each dialog shows only while the flag is true and clears it on dismiss,
    // cancel or success, which leaves selectedSetting unchanged.
    val isDialogOpened = remember { mutableStateOf(false) }

    // Tells the when block below which setting to act on. It starts at None, so nothing extra
    // renders until it changes, and the AutoSync branch sets it back to None after running.
    val selectedSetting = remember { mutableStateOf<SettingsSealed>(SettingsSealed.None) }

    // Delegated read of the view model's settings state. It can be null, so uses below go through
    // safe calls; for example, firstSubCode falls back to an empty string.
    val settingsInfo by settingsViewModel.settingsInfo

    Log.e("settingsInfo", "SettingsScreen: ${settingsInfo?.remoteControlId}")

    val context = LocalContext.current


    // Cast to MainActivity to reach isKeyboardOpenedFlow, which the dialogs' key handlers check
    // before moving focus with the D-pad. The cast throws if the screen is hosted by any other
    // context.
    val activity = LocalContext.current as MainActivity

    // Observed validation result. Each new value recomposes the screen and feeds the toast block
    // below.
    val passwordValidationResult by settingsViewModel.passwordValidationResult;

    // The three change-password fields live here rather than inside ChangePasswordDialog. That way
    // the toast block can check and clear them, and their text survives closing and reopening the
    // dialog.
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }

    // This runs during composition. Clearing the three fields makes the condition false on the
    // next pass, so each validation result is toasted once instead of on every recomposition, and
    // clearing the result keeps it from being toasted again when the fields are filled next time.
    // The toast fires for valid and invalid results alike.
    if (oldPassword.value.isNotEmpty() && newPassword.value.isNotEmpty() && confirmPassword.value.isNotBlank() && passwordValidationResult != null) {
        // The non-null assertion holds because the same condition has just checked
        // passwordValidationResult != null.
        Toast.makeText(context, passwordValidationResult!!.message, Toast.LENGTH_SHORT).show()
        oldPassword.value = ""
        newPassword.value = ""
        confirmPassword.value = ""
        settingsViewModel.clearPasswordValidationResult()
    }

    // A single item holds the whole tile list; the dialogs below are siblings of this column, not
    // entries in it.
    TvLazyColumn(
        modifier = Modifier
            .padding(50.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {

        item {
            // SettingsListItems returns list content, which is invoked here with this item's scope
            // as its receiver. It is given both shared states along with the prefs helper and the
            // view model.
            SettingsListItems(
                isDialogOpened,
                selectedSetting,
                helper,
                settingsViewModel
            )(this)
        }
    }


    // Re-evaluated on every recomposition. RcMobile, RcOff and None render nothing here.
    when (selectedSetting.value) {
        is SettingsSealed.AutoSync -> {
            // Flips the stored auto-sync flag once per selection, then persists it through the
            // view model. Going back to None lets the next click select AutoSync again and flip
            // the flag once more.
            LaunchedEffect(Unit) {
                helper.autoSync = !helper.autoSync
                settingsViewModel.storeEncryptionData()
                selectedSetting.value = SettingsSealed.None
            }

        }

        is SettingsSealed.LockedCategories -> {
            // Remembered inside this branch, so the typed text is dropped once another setting is
            // selected and this branch leaves composition. It is kept across closing and reopening
            // the dialog while LockedCategories stays selected.
            val password = remember { mutableStateOf("") }
            if (isDialogOpened.value) {

                // A back press or an outside touch calls onDismissRequest, which only clears the
                // shared flag.
                Dialog(
                    onDismissRequest = { isDialogOpened.value = false },
                    properties = DialogProperties(
                        dismissOnBackPress = true
                    ),
                ) {
                    Box(
                        modifier = Modifier
                            .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(16.dp))
                            .padding(16.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {

                            val focusManager = LocalFocusManager.current


                            Text(
                                text = stringResource(R.string.enter_your_password),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.height(20.dp))

                            OutlinedTextField(
                                value = password.value,
                                onValueChange = { password.value = it },
                                modifier = Modifier
                                    .wrapContentSize()
                                    .background(Color.Transparent)
                                    .onKeyEvent { event ->
                                        val keyCode = event.nativeKeyEvent.keyCode
                                        // D-pad moves focus only while the soft keyboard is hidden
                                        if (!activity.isKeyboardOpenedFlow.value) {
                                            // Only DPAD_DOWN returns true, so a down press moves
                                            // focus without reaching the text field. Left, up and
                                            // center move focus and then fall through to the final
                                            // false, so the field still handles the same key.
                                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                                focusManager.moveFocus(FocusDirection.Down)
                                                return@onKeyEvent true
                                            }
                                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                                focusManager.moveFocus(FocusDirection.Left)
                                            }
                                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                                focusManager.moveFocus(FocusDirection.Up)
                                            }
                                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                                                focusManager.moveFocus(FocusDirection.Enter)
                                            }
                                        }
                                        // Unconsumed: any key other than a handled DPAD_DOWN, and
                                        // every key while the keyboard is open, reaches the text
                                        // field as usual.
                                        false
                                    },
                                textStyle = TextStyle(color = Color.White),
                                placeholder = { Text(stringResource(R.string.password)) },
                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                                maxLines = 1,
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = Primary,
                                    unfocusedBorderColor = NobelGray
                                )

                            )
                            Spacer(modifier = Modifier.height(20.dp))

                            Row(
                                modifier = Modifier.padding(top = 16.dp),
                                horizontalArrangement = Arrangement.SpaceAround,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Cancel only hides the dialog; the typed password stays in state
                                // until this branch leaves composition.
                                CancelButton { isDialogOpened.value = false }

                                SubmitButton {
                                    // The plain text is compared directly with the stored category
                                    // password. On a match the dialog closes before navigating
                                    // to the locked categories. On a mismatch the dialog stays open
                                    // with a toast.
                                    if (password.value == helper.categoryPassword) {
                                        isDialogOpened.value = false
                                        controller.navigate(LockedCategoryScreenDestination.route)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.wrong_password),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }

                        }

                    }

                }
            }
        }

        is SettingsSealed.RcMobile -> {}

        is SettingsSealed.RcOff -> {}

        is SettingsSealed.ChangePassword -> {

            // The field values and their setters come from the screen-level states, so the dialog
            // holds no text of its own.
            if (isDialogOpened.value) {
                Dialog(
                    onDismissRequest = { isDialogOpened.value = false },

                ) {
                    // onChange passes the screen's passwordValidationResult as read at the last
                    // composition, along with the three current field values, to
                    // handleSubmitButtonClick. The dialog stays open after a submit.
                    ChangePasswordDialog(
                        activity = activity,
                        oldPassword = oldPassword.value,
                        newPassword = newPassword.value,
                        confirmPassword = confirmPassword.value,
                        onOldPasswordChange = { oldPassword.value = it },
                        onNewPasswordChange = { newPassword.value = it },
                        onConfirmPasswordChange = { confirmPassword.value = it },
                        onCancel = { isDialogOpened.value = false },
                        onChange = {
                            handleSubmitButtonClick(
                                helper,
                                newPassword.value,
                                confirmPassword.value,
                                oldPassword.value,
                                passwordValidationResult,
                                settingsViewModel,
                                context
                            )
                        }
                    )

                }
            }
        }

        is SettingsSealed.PersonalData -> {

            // Read-only summary built from stored prefs and android.os.Build fields; nothing in
            // this dialog writes state.
            if (isDialogOpened.value) {
                Dialog(
                    onDismissRequest = { isDialogOpened.value = false },
                    properties = DialogProperties(
                        dismissOnBackPress = true),
                ) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(Color.Black.copy(alpha = 0.7f)),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.size(width = 500.dp, height = Dp.Unspecified)
                                .padding(20.dp)
                        ) {
                            Text(stringResource(R.string.active_code), fontSize = 24.sp)
                            Spacer(Modifier.height(10.dp))
                            // Shows Constants.ACTIVE_CODE when no active code is stored.
                            Text(helper.activeCode ?: Constants.ACTIVE_CODE, fontSize = 20.sp)
                            Spacer(modifier = Modifier.height(20.dp))

                            // The expiration block appears only when isWithMacAddress() returns
                            // false.
                            if (!helper.isWithMacAddress()) {
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    Text(stringResource(R.string.expiration_date), fontSize = 20.sp)
                                    Spacer(Modifier.height(10.dp))
                                    // The stored expireDate string is parsed to Long and
                                    // multiplied by 1000 before conversion; for example, "86400"
                                    // is passed on as 86400000.
                                    Text(
                                        convertTimestampToDate(helper.expireDate!!.toLong() * 1000).toString(),
                                        fontSize = 20.sp
                                    )
                                    Spacer(modifier = Modifier.height(20.dp))

                                }
                            }

                            // The device line shows the manufacturer, and the OS line below joins
                            // the model and the Android release with " - ".
                            Text(stringResource(R.string.device), fontSize = 24.sp)
                            Spacer(Modifier.height(10.dp))
                            Text(
                                android.os.Build.MANUFACTURER,
                                fontSize = 20.sp
                            )
                            Spacer(modifier = Modifier.height(20.dp))

                            Text(stringResource(R.string.os_system), fontSize = 24.sp)
                            Spacer(Modifier.height(10.dp))
                            Text(
                                "${android.os.Build.MODEL} - ${android.os.Build.VERSION.RELEASE}",
                                fontSize = 20.sp
                            )
                            Spacer(modifier = Modifier.height(20.dp))

                            Text(stringResource(R.string.app_name), fontSize = 24.sp)
                            Spacer(Modifier.height(10.dp))
                            // The resource text and the literal are joined with no separator, so
                            // any space between them has to come from the resource.
                            Text(
                                stringResource(R.string.version) + "2.4.6",
                                fontSize = 20.sp
                            )
                        }
                    }
                }
            }
        }


        is SettingsSealed.DownloadAndroid -> {

            // Neither the link nor the bitmap is remembered, so both are rebuilt and the QR is
            // encoded again on each recomposition while the dialog is open.
            if (isDialogOpened.value) {
                val androidLink = "https://${helper.qrCodeImg}"

                Log.e("firstSubCode", "SettingsScreen: ${helper.extraQRCodeImageOne}")
                // The QR encodes settingsInfo.firstSubCode, or an empty string when settingsInfo
                // or the field is null. If encoding throws, generateBarcodeBitmap returns null,
                // and that null is passed on as is.
                val firstSubCode = settingsInfo?.firstSubCode ?: ""
                val qrBitmap = generateBarcodeBitmap(firstSubCode)

                // usePlatformDefaultWidth = false lets the dialog span the full window width, so
                // the row's fillMaxSize can spread its items; the iOS dialog below keeps the
                // platform width.
                Dialog(
                    onDismissRequest = { isDialogOpened.value = false },
                    properties = DialogProperties(
                        dismissOnBackPress = true,
                        usePlatformDefaultWidth = false
                    )
                ) {

                    LazyRow(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Invokes the returned row content with this LazyRow scope as its
                        // receiver.
                        SettingsScreenQrItemsRow(androidLink, qrBitmap)(this)
                    }
                }
            }
        }

        is SettingsSealed.DownloadIos -> {
            if (isDialogOpened.value) {
                val iosLink = "https://${helper.qrCodeImg2}"
                Log.e("ios", "SettingsScreen: $iosLink ")

                // Unlike the Android branch, this code comes from the prefs helper rather than
                // settingsInfo, and null becomes an empty string before encoding.
                val secondSubCode = helper.extraQRCodeImageTwo ?: ""
                val qrBitmap = generateBarcodeBitmap(secondSubCode)

                Dialog(
                    onDismissRequest = { isDialogOpened.value = false },
                    properties = DialogProperties(
                        dismissOnBackPress = true
                    )
                ) {
                    LazyRow(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        SettingsScreenSecondQrRow(qrBitmap)(this)
                    }
                }
            }
        }

        is SettingsSealed.None -> {}


    }
}


/**
 * Encodes text as a QR code and paints it into a bitmap one pixel at a time. If encoding or bitmap
 * creation throws, it prints the stack trace and returns null, so every caller has to cope with a
 * missing image.
 */
fun generateBarcodeBitmap(text: String): Bitmap? {
    return try {
        val writer = QRCodeWriter()
        // Asks for 170 by 170. zxing returns a larger matrix when the code needs more room than
        // that, which is why width and height are read from the result rather than assumed.
        val bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 170, 170)
        val width = bitMatrix.width
        val height = bitMatrix.height
        // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for a black
        // and white image.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

        // Set bits become black and clear bits white, so setPixel runs width times height times:
        // 28900 calls at 170 by 170.
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.Black.toArgb() else Color.White.toArgb())
            }
        }
        bitmap
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Renders a focusable text button whose color switches to primary while focused. A click runs
 * onCancel and then marks the button focused so it stays highlighted; a D-pad center press runs
 * it once, on key down.
 */
@Composable
fun CancelButton(onCancel: () -> Unit) {
    // Starts false. onFocusChanged overwrites it on every focus change, so the true set by a click
    // lasts only until focus next changes.
    val isButtonFocused = remember { mutableStateOf(false) }
    Text(
        text = stringResource(R.string.cancel),
        modifier = Modifier
            .onFocusChanged { isButtonFocused.value = it.isFocused }
            .onKeyEvent { event ->
                when (event.nativeKeyEvent.keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER -> {
                        // Checking ACTION_DOWN keeps the key-up of the same press from running
                        // onCancel a second time, while returning true still consumes both the
                        // down and up events.
                        if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN) onCancel()
                        true
                    }

                    else -> false
                }
            }
            .focusable()
            .clickable {
                onCancel()
                isButtonFocused.value = true
            }
            .padding(horizontal = 16.dp),
        color = if (isButtonFocused.value) Primary else Color.White
    )
}

/**
 * Same focus highlighting and key handling as CancelButton, but it runs onChange: a click calls it
 * and then marks the button focused, and D-pad center calls it on key down only while consuming
 * both down and up.
 */
@Composable
fun SubmitButton(onChange: () -> Unit) {
    val isButtonFocused = remember { mutableStateOf(false) }
    Text(
        text = stringResource(R.string.submit),
        modifier = Modifier
            .onFocusChanged { isButtonFocused.value = it.isFocused }
            .onKeyEvent { event ->
                when (event.nativeKeyEvent.keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER -> {
                        if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN) onChange()
                        true
                    }

                    else -> false
                }
            }
            .focusable()
            .clickable {
                onChange()
                isButtonFocused.value = true
            }
            .padding(horizontal = 16.dp),
        color = if (isButtonFocused.value) Primary else Color.White
    )
}

/**
 * Stateless form for the old, new and confirm passwords: values arrive as parameters and every
 * edit goes back through the matching callback, so the caller owns the text. Each field moves
 * focus with the D-pad while the soft keyboard is hidden, and the Cancel and Submit buttons
 * forward to onCancel and onChange.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ChangePasswordDialog(
    activity: MainActivity,
    oldPassword: String,
    newPassword: String,
    confirmPassword: String,
    onOldPasswordChange: (String) -> Unit,
    onNewPasswordChange: (String) -> Unit,
    onConfirmPasswordChange: (String) -> Unit,
    onCancel: () -> Unit,
    onChange: () -> Unit
) {
    // Read through .value inside the key handlers at the moment of each key event, rather than
    // collected as Compose state.
    val keyboardOpenedFlow = activity.isKeyboardOpenedFlow

    val focusManager = LocalFocusManager.current

    val isOldPasswordFocused = remember { mutableStateOf(false) }
    val isNewPasswordFocused = remember { mutableStateOf(false) }
    val isConfirmPasswordFocused = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .background(Color.Black.copy(alpha = 0.7f))
            .size(width = Dp.Unspecified, height = Dp.Unspecified)
            .clip(RoundedCornerShape(16.dp))
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = stringResource(R.string.change_password),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(20.dp))

            // The key handling matches the locked-category field. DPAD_DOWN moves focus and is
            // consumed, left, up and center move focus and fall through, and nothing is
            // intercepted while the keyboard is open. ImeAction.Next is set only on this field.
            OutlinedTextField(
                value = oldPassword,
                onValueChange = { onOldPasswordChange(it) },
                modifier = Modifier
                    .onFocusChanged { isOldPasswordFocused.value = it.isFocused }
                    .wrapContentSize()
                    .background(Color.Transparent)
                    .onKeyEvent { event ->
                        val keyCode = event.nativeKeyEvent.keyCode
                        // D-pad moves focus only while the soft keyboard is hidden
                        if (!keyboardOpenedFlow.value) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                focusManager.moveFocus(FocusDirection.Down)
                                return@onKeyEvent true
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                focusManager.moveFocus(FocusDirection.Left)
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                focusManager.moveFocus(FocusDirection.Up)
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                                focusManager.moveFocus(FocusDirection.Enter)
                            }
                        }
                        false
                    },
                textStyle = TextStyle(color = Color.White),
                placeholder = { Text(stringResource(R.string.old_password)) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                maxLines = 1,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Primary,
                    unfocusedBorderColor = NobelGray
                )


            )
            Spacer(modifier = Modifier.height(10.dp))

            // Same key handling as the old-password field, with onKeyEvent placed before
            // wrapContentSize and background in the modifier chain.
            OutlinedTextField(
                value = newPassword,
                onValueChange = { onNewPasswordChange(it) },
                modifier = Modifier
                    .onFocusChanged { isNewPasswordFocused.value = it.isFocused }
                    .onKeyEvent { event ->
                        val keyCode = event.nativeKeyEvent.keyCode
                        if (!keyboardOpenedFlow.value) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                focusManager.moveFocus(FocusDirection.Down)
                                return@onKeyEvent true
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                focusManager.moveFocus(FocusDirection.Left)
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                focusManager.moveFocus(FocusDirection.Up)
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                                focusManager.moveFocus(FocusDirection.Enter)
                            }
                        }
                        false
                    }
                    .wrapContentSize()
                    .background(Color.Transparent),
                textStyle = TextStyle(color = Color.White),
                placeholder = { Text(stringResource(R.string.enter_new_password)) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                maxLines = 1,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Primary,
                    unfocusedBorderColor = NobelGray
                )
            )
            Spacer(modifier = Modifier.height(10.dp))

            // Same key handling as the other two fields; this field only holds the confirmation
            // that is passed with the new password to the view model.
            OutlinedTextField(
                value = confirmPassword,
                onValueChange = { onConfirmPasswordChange(it) },
                modifier = Modifier
                    .onFocusChanged { isConfirmPasswordFocused.value = it.isFocused }
                    .onKeyEvent { event ->
                        val keyCode = event.nativeKeyEvent.keyCode
                        if (!keyboardOpenedFlow.value) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                focusManager.moveFocus(FocusDirection.Down)
                                return@onKeyEvent true
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                focusManager.moveFocus(FocusDirection.Left)
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                focusManager.moveFocus(FocusDirection.Up)
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                                focusManager.moveFocus(FocusDirection.Enter)
                            }
                        }
                        false
                    }
                    .wrapContentSize()
                    .background(Color.Transparent),
                textStyle = TextStyle(color = Color.White),
                placeholder = { Text(stringResource(R.string.confirm_password)) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                maxLines = 1,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Primary,
                    unfocusedBorderColor = NobelGray
                )

            )
            Spacer(modifier = Modifier.height(20.dp))

            // SpaceBetween puts Cancel at the start of the row and Submit at the end.
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel Button
                CancelButton(onCancel)

                SubmitButton(onChange)
            }
        }
    }
}

/**
 * Checks that the fields are filled, asks the view model to validate, and toasts either a
 * missing-field message or an invalid result passed in by the caller. Nothing is returned; any
 * outcome the view model produces reaches the user through its observable result.
 */
fun handleSubmitButtonClick(
    helper: LegacyPrefHelper,
    newPassword: String,
    confirmPassword: String,
    oldPassword: String,
    passwordValidationResult: ValidationResult?,
    settingsViewModel: SettingsViewModel,
    context: Context
) {
    // Old and new must be non-empty, but the confirmation must be non-blank. So an old password of
    // " " passes this check, while a confirmation of " " fails it and shows the fill-all-fields
    // toast.
    if (oldPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotBlank()) {
        settingsViewModel.validatePassword(
            oldPassword,
            newPassword,
            confirmPassword,
            context
        )
        // passwordValidationResult is the value the caller read at its last composition, before
        // this validatePassword call. This toast only shows an invalid result that was already
        // present then; results that arrive later are toasted by the composition-time block in
        // SettingsScreen.
        if (passwordValidationResult != null && !passwordValidationResult.isValid) {
            Toast.makeText(context, passwordValidationResult.message, Toast.LENGTH_SHORT).show()
        }
    } else {
        // Reached whenever the old or new field is empty or the confirmation is blank;
        // validatePassword is not called in that case.
        Toast.makeText(context, context.getString(R.string.please_fill_all_fields), Toast.LENGTH_SHORT).show()
    }
}

/**
 * Renders previewSettingContent inside the light theme. SettingsScreen itself is not previewed
 * here; it injects from Koin and casts its context to MainActivity.
 */
@Composable
@Preview(showSystemUi = true, showBackground = true)
fun PreviewSettingScreen() {
    XplusTheme(darkTheme = false) {
        previewSettingContent()
    }
}

/**
 * Preview content for the settings list: the first tile, without a view model.
 */
@Composable
fun previewSettingContent() {
    SettingsListTile(R.drawable.ic_person, stringResource(R.string.personal_data), null, onClicked = {})
}
