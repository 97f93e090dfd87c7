/*
 * Renders a TV playback screen with a 16:9 main PlayerView, an optional picture-in-picture view of
 * a second player in the top-right corner, and a bottom info bar showing the current channel's
 * number, name, logo, category and its now and next EPG entries. Both PlayerViews are created once
 * and bound to the controller's players. D-pad events on each view are turned into calls on
 * ExoPLayerController, which owns the drawer, info-bar, controller and playable state this screen
 * reads back. Focus moves between the main view and the PiP view through two FocusRequesters, and
 * the main view takes focus back whenever the drawer closes. InfoBar, ProgressBarFill,
 * CurrentEpgDetails and DateBox lay out the values computed here.
 */
package com.velvenor.xplus.ui.exoPlayer

import android.content.res.Resources
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.media3.ui.PlayerView
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.dravania.app.R
import com.velvenor.xplus.common.utils.convertTimestampToDateTime
import com.velvenor.xplus.domain.models.Epg
import com.velvenor.xplus.ui.theme.DarkSlateGray
import com.velvenor.xplus.ui.theme.Primary

@OptIn(ExperimentalComposeUiApi::class, ExperimentalTvMaterial3Api::class)
@Composable
fun ExoPlayerScreen(
    controller: ExoPLayerController
) {

    val context = LocalContext.current
    // Set by the PlayerView visibility listeners and by the center key. It enables the first
    // BackHandler and disables the second, so Back hides the visible controls before it can leave
    // the screen.
    var isControllerAppears by remember { mutableStateOf(false) }
    // Drives the PiP border colour. It is kept as a State object so the remembered focus callback
    // below can write to it.
    val isSecondPlayerFocused = remember { mutableStateOf(false) }


    val owner = LocalLifecycleOwner.current
    // Remembered without keys, so the view is built once and stays bound to the controller.player
    // held at first composition. With controllerAutoShow off, the controls do not pop up on
    // playback changes and appear only through showController on a center press. The buffering
    // spinner is never shown.
    val playerView = remember {
        PlayerView(context).apply {
            setViewTreeLifecycleOwner(owner)
            player = controller.player
            useController = true
            controllerAutoShow = false
            setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
            setControllerVisibilityListener(
                PlayerView.ControllerVisibilityListener() { visibility ->
                    isControllerAppears = (visibility == PlayerView.VISIBLE)
                }
            )
        }

    }
    // Null when the controller has no second player at first composition. Because remember has no
    // key, this choice is not revisited later. The view has its controls turned off and only
    // displays the second player's video.
    val pipPlayerView = remember {
        if (controller.secondPlayer == null) null else PlayerView(context).apply {
            setViewTreeLifecycleOwner(owner)
            player = controller.secondPlayer
            setUseController(false)
            controllerAutoShow = false
            setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
            setControllerVisibilityListener(
                PlayerView.ControllerVisibilityListener { visibility ->
                    isControllerAppears = (visibility == PlayerView.VISIBLE)
                }
            )
        }
    }



    // The PiP requester is attached only while the PiP box is composed. The main requester is
    // attached for as long as the main view is.
    val playerFocusRequester = remember { FocusRequester() }
    val pipFocusRequester = remember { FocusRequester() }
    // Keyed on the drawer flag, so it reruns each time the drawer opens or closes. On close it
    // gives focus back to the main view, except in mini-player mode.
    LaunchedEffect(controller.drawerOpenState.value) {
        if (!controller.drawerOpenState.value && !controller.isWithMiniPlayer) {
            playerFocusRequester.requestFocus()
        }
    }

    Box {
        // The two handlers are never enabled together, because the second requires the controls to
        // be hidden. Back therefore first hides the controls, and only then, for an EPG item,
        // calls onRequestBack.
        BackHandler(isControllerAppears) {
            isControllerAppears = false
            playerView.hideController()
        }
        BackHandler(
            controller.playableState.value
                ?.isEpg == true && !isControllerAppears
        ) {
            controller.onRequestBack()
        }
        // Width fills the parent and height follows 16/9f, so 1920 px wide gives 1080 px tall. The
        // view cannot take focus while the drawer is open.
        AndroidView(
            factory = { playerView },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(playerFocusRequester)
                .pointerInput(Unit) {
                    // Keyed on Unit, so the pointer handler starts once and is not restarted on
                    // recomposition.
                    awaitPointerEventScope { consumePointerEvents() }
                }
                .aspectRatio(16 / 9f)
                .focusable(!controller.drawerOpenState.value)
                .onKeyEvent { keyEvent ->
                    val nativeKeyEvent = keyEvent.nativeKeyEvent
                    // Without the player's own controls, the D-pad drives navigation. Right tries
                    // to move focus to the PiP view, and Up and Down call onUp and onDown. With
                    // controls, a center press of either action opens them and is consumed, so the
                    // info-bar branch below runs only when hasController is false.
                    if (!controller.hasController.value) {
                        if (nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // requestFocus throws IllegalStateException when its FocusRequester is
                            // not attached, as happens while the PiP box is not composed; the
                            // catch turns that into a no-op. Right then still falls through to
                            // onRight below.
                            try {
                                pipFocusRequester.requestFocus()
                            } catch (ignored: Throwable) {
                            }
                        }
                        // Acting on ACTION_UP only means one press and release calls onDown or
                        // onUp once, not once per down and up event.
                        if (nativeKeyEvent.action == android.view.KeyEvent.ACTION_UP) {
                            if (nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
                                controller.onDown()
                            }
                            if (nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP) {
                                controller.onUp()
                            }
                        }
                    }
                    else{
                        if (nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER) {
                             playerView.showController()
                            isControllerAppears = true
                            return@onKeyEvent true
                        }

                    }


                    //handle center click: show info bar, or forward to onLeft when it is already shown
                    if (nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER &&
                        nativeKeyEvent.action == android.view.KeyEvent.ACTION_UP
                    ) {
                        if (controller.isInfoBarAppears.value)
                            controller.onLeft()
                        else
                            controller.showInfoBar()
                        return@onKeyEvent true
                    }
                    //handle left key
                    if (nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT ||
                        nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER &&
                        nativeKeyEvent.action == android.view.KeyEvent.ACTION_UP
                    ) {
                        // Because && binds tighter than ||, this matches Left on every action,
                        // down and up alike. The center-release case is already consumed by the
                        // branch above.
                        controller.onLeft()
                        return@onKeyEvent true
                    }
                    //forward right key without consuming it
                    if (nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                        controller.onRight()
                        // The unconsumed event continues to other key handlers and to default
                        // focus movement.
                        return@onKeyEvent false
                    }
                    false
                }
                .onGloballyPositioned { }
        )

        // Shown only when a PiP view was created and the controller reports it available.
        // Otherwise the second player is paused, and that call is made on every composition that
        // takes this branch.
        if (pipPlayerView != null && controller.isPipPlayerAvailable.value) {
            // Modifier order matters here. The 20 dp padding sits outside the 300 by 168 dp frame,
            // and the 4 dp border is drawn inside that frame. Alignment pins the box to the
            // top-right of the outer Box. The focus callback is remembered against the state
            // object, so the same lambda is reused across recompositions.
            val pipBoxModifier = Modifier
                .focusRequester(pipFocusRequester)
                .padding(20.dp)
                .size(300.dp, 168.dp)
                .align(Alignment.TopEnd)
                .onFocusChanged(remember(isSecondPlayerFocused) {
                    { focusState: FocusState ->
                        isSecondPlayerFocused.value = focusState.hasFocus
                    }
                })
                .focusable(true)
                .onKeyEvent { keyEvent ->
                    if (keyEvent.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
                        // Only ACTION_DOWN is handled here. A center press asks the controller to
                        // act on the PiP through onPipClicked and is consumed.
                        if (keyEvent.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER) {
                            controller.onPipClicked()
                            return@onKeyEvent true
                        }
                        if (keyEvent.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                            val wasDrawerOpen: Boolean = controller.drawerOpenState.value
                            controller.drawerOpenState.value = true
                            // Left always opens the drawer, but it is consumed only when the
                            // drawer was closed. If the drawer was already open, the event is left
                            // for other handlers.
                            return@onKeyEvent !wasDrawerOpen
                        }
                    }
                    false
                }
                .border(
                    width = 4.dp,
                    color = if (isSecondPlayerFocused.value) Primary else Color.Transparent
                )
            Box(
                modifier = pipBoxModifier
            ) {
                AndroidView(
                    factory = { pipPlayerView },
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // Also keyed on Unit, so this pointer handler is started once for the
                            // PiP video.
                            awaitPointerEventScope { consumeAllPointerEvents() }
                        }
                        .fillMaxSize(),
                )
            }
        } else {
            controller.secondPlayer?.pause()
        }

        // A full-size column with bottom arrangement pins the info bar to the lower edge, over the
        // video.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            if (controller.isInfoBarAppears.value) {

                    val playableState = controller.playableState

                    // These returns leave ExoPlayerScreen itself, not just this block, so nothing
                    // after them in the function is composed on that pass. No info bar is drawn
                    // without a playable or for an EPG item.
                    if (playableState.value == null) return
                    if (playableState.value!!.isEpg) return
                    // Missing fields fall back to an empty string or 0, so InfoBar always receives
                    // non-null values.
                    val name = playableState.value!!.channelName ?: ""
                    val number = playableState.value!!.channelNumber ?: 0
                    val imageInfo = playableState.value!!.imageUrl ?: ""
                    val categoryName = playableState.value!!.categoryName ?: ""
                    val currentTime = System.currentTimeMillis()

                    // Null when epgList is null and -1 when no entry spans the current time. Both
                    // bounds are inclusive, so an entry ending exactly now still counts.
                    val currentEpgIndex = playableState.value?.epgList?.indexOfFirst { epg ->
                        epg.start <= currentTime && epg.stop >= currentTime
                    }
                    // Stays 0 when no entry spans now. In that case first throws
                    // NoSuchElementException, and a null list makes the !! throw; the catch
                    // swallows both.
                    var currentEpgProgress = 0f
                    try {
                        val epg = playableState.value?.epgList?.first { epg ->
                            epg.start <= currentTime && epg.stop >= currentTime
                        }
                        // Fraction of the current entry already elapsed. For start 1000, stop 5000
                        // and now 2000, this gives 1000 / 4000 = 0.25.
                        currentEpgProgress = (currentTime - epg?.start!!).toFloat() / (epg.stop - epg.start)
                    }
                    catch (e: Throwable){
                    }

                    // Both the null and the -1 index mean there is no current entry.
                    val currentEpg = try {
                        if (currentEpgIndex == null || currentEpgIndex == -1)
                            null
                        else
                            playableState.value?.epgList?.get(currentEpgIndex)
                    } catch (e: Throwable) {
                        null
                    }
                    // The next entry is the one right after the current one in list order. With 3
                    // entries and a current index of 2, the check 3 <= 2 fails and nextEpg is
                    // null. Any exception also yields null.
                    val nextEpg = try {
                        if (currentEpgIndex == null || currentEpgIndex == -1)
                            null
                        else if (currentEpgIndex+1<=playableState.value?.epgList?.lastIndex!!)
                            playableState.value?.epgList?.get(currentEpgIndex + 1)
                        else
                            null
                    } catch (e: Throwable) {
                        null
                    }
                    InfoBar(
                        name,
                        number,
                        categoryName,
                        imageInfo,
                        currentEpgProgress,
                        currentEpg,
                        nextEpg
                    )
                }

        }
    }
    // Keyed on the lifecycle owner. ExoPlayerLifecycleEffect is given the owner, the controller
    // and the main view only, and its result is invoked with this DisposableEffectScope to produce
    // the effect's result.
    DisposableEffect(owner) {
        ExoPlayerLifecycleEffect(owner, controller, playerView)(this)
    }
}

/**
 * Lays out a 100 dp strip of 70% opaque black. It shows the logo, number and name, category,
 * progress through the current entry, and then the current and next entries side by side.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun InfoBar(
    name: String,
    number: Int,
    categoryName: String,
    imageInfo: String,
    currentProgress: Float,
    currentEpg: Epg?,
    nextEpg: Epg?
) {
    Row(
        modifier = Modifier
            .height(100.dp)
            .fillMaxWidth()
            .background(Color.Black.copy(alpha = .7f))
    ) {
        // The logo is loaded from imageInfo. When loading fails, the app_def_icon drawable is
        // shown instead.
        AsyncImage(
            model = imageInfo,
            contentDescription = null,
            modifier = Modifier.size(50.dp),
            error = painterResource(id = R.drawable.app_def_icon)
        )
        Spacer(Modifier.width(4.dp))
        Column {
            Row(Modifier.padding(vertical = 4.dp)) {

                Text(text = number.toString(), color = Primary)

                Spacer(
                    modifier = Modifier
                        .width(4.dp)
                )

                Text(

                    text = name,
                )
            }

            Text(text = categoryName, color = Primary)
            // currentProgress is the elapsed fraction computed in ExoPlayerScreen, 0 when no entry
            // is current.
            ProgressBarFill(currentProgress, Primary)
            Spacer(Modifier.height(6.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // weight(1f) on both columns gives each one half of the row width.
                CurrentEpgDetails(
                    modifier = Modifier.weight(1f),
                    currentEpg = currentEpg,
                    epgName = stringResource(id = R.string.playing_now)
                )
                CurrentEpgDetails(
                    modifier = Modifier.weight(1f),
                    currentEpg = nextEpg,
                    epgName = stringResource(id = R.string.next)
                )
            }

        }

    }

}

/**
 * Shows a single line of small grey text.
 */
@Composable
fun DateBox(date: String) {
    Box(
        modifier = Modifier,
    ) {
        Text(text = date, color = Color(0xFFB0B3B8), fontSize = 9.sp)
    }

}

/**
 * Converts a pixel count to whole dp by dividing by the system display density and truncating. At
 * density 2.0, 1080 px and 1081 px both give 540. It reads Resources.getSystem() rather than the
 * composition's density.
 */
val Int.toDp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()

@Composable
fun ProgressBarFill(currentProgress: Float, color: Color) {
    // Holds the track width in dp. It starts at 0, so the fill is zero-wide until the first layout
    // pass reports a width and triggers recomposition.
    val boxWidthDp = remember { mutableIntStateOf(0) }
    Box(
        modifier = Modifier
            .onGloballyPositioned {
                // Every layout pass refreshes the width from the measured pixels.
                boxWidthDp.intValue = it.size.width.toDp
            }
            .fillMaxWidth()
            .height(4.dp)
            .background(color = DarkSlateGray, shape = RoundedCornerShape(2.dp))
    ) {
        // The fill width is the track width times the progress, so 600 dp at 0.25 gives 150 dp.
        Box(
            modifier = Modifier
                .width((boxWidthDp.intValue * (currentProgress)).dp)
                .height(4.dp)
                .background(color = color)
        )
    }
}

/**
 * Renders a label with the entry's time range, followed by the entry's title.
 */
@Composable
fun CurrentEpgDetails(
    modifier: Modifier= Modifier,
    currentEpg: Epg?= null,
    epgName: String
) {
    Column(
        modifier = modifier
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = epgName,
                color = Color(0xFFB0B3B8),
                fontSize = 10.sp,
                maxLines = 1,
            )
            // When there is an entry, its start and stop are formatted by
            // convertTimestampToDateTime into two DateBoxes joined by a dash. When there is none,
            // a 4 dp spacer takes their place.
            if (currentEpg != null)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    DateBox(currentEpg.start.convertTimestampToDateTime())
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(text = "-", color = Color(0xFFB0B3B8))
                    Spacer(modifier = Modifier.width(2.dp))
                    DateBox(currentEpg.stop.convertTimestampToDateTime())

                }
            else Spacer(modifier = Modifier.width(4.dp))
        }
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        Row(verticalAlignment = Alignment.CenterVertically){
            Text(
                text = stringResource(R.string.content_name),
                color = Color.White,
                fontSize = 12.sp,
            )
            Spacer(Modifier.width(4.dp))
            // Shows "N/A" when there is no entry or the entry has no title.
            Text(
                text = currentEpg?.title ?: "N/A",
                color = Color(0xFFB0B3B8),
                fontSize = 10.sp,
            )
        }

    }
}
