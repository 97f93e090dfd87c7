/*
 * Draws one row of a TV channel list built for D-pad navigation: each card shows the channel icon
 * or a spacer, the number, the title, a favourite marker, an EPG icon, and the title and progress
 * of the programme airing now, and ProgressBar draws that progress as a 200 dp line. Both cards
 * read the channel's programme lists during composition, so the shown programme and progress
 * change only when the card recomposes. A LaunchedEffect asks for focus when the caller's
 * focusItemId matches, focus gains are reported with the channel id, and arrow keys go to the
 * caller's callbacks. A DPAD_CENTER release selects the channel unless a long press in the same
 * press was already handled, which an isHandled flag carries from KeyDown to KeyUp.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import android.view.KeyEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.dravania.app.R
import com.velvenor.xplus.common.utils.getCurrentTimeStamp
import com.velvenor.xplus.common.utils.getDayOfMonthFromTimestamp
import com.velvenor.xplus.ui.sharedUi.ChannelNumberCard
import com.velvenor.xplus.ui.sharedUi.FavoriteIcon
import com.velvenor.xplus.ui.theme.DarkSlateGray
import com.velvenor.xplus.ui.theme.Primary
import com.velvenor.xplus.ui.theme.SelectionColor
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

/**
 * Fixed row width in dp; both cards use it with a 60 dp height.
 */
const val cardTotalWidth = 250
/**
 * Row for a channel in the main list. The caller owns externalFocusRequester, so it can also move
 * focus here. A long press of DPAD_CENTER calls onLongPress, toggles the favourite through
 * onChangeFavorite, and cancels the selection that the matching release would otherwise fire.
 */
@Composable
fun ChannelCard(
    externalFocusRequester: FocusRequester,
    channel: ChannelUiDto,
    isListOpened: MutableState<Boolean>,
    focusItemId: Number,
    currentProgress: Float,
    isWithImage: Boolean,
    onLongPress: () -> Unit,
    selectedChannelId: MutableState<Long>,
    hasRecord: Boolean,
    onFocusChanged: (Long) -> Unit,
    onLeftPressed: () -> Boolean,
    onRightPressed: () -> Boolean,
    onDownPressed: () -> Boolean,
    onUpPressed: () -> Boolean,
    onSelected: () -> Unit,
) {
    // Starts as focused when this card is the one the caller wants focused, so the first frame
    // already uses focused colours; onFocusChanged keeps it in step afterwards.
    var isFocused by remember { mutableStateOf(focusItemId == channel.channelId) }
    // Set by a long press on KeyDown and read on the next DPAD_CENTER KeyUp, which resets it, so
    // one long press cancels only one selection.
    var isHandled by remember {
        mutableStateOf(false)
    }
    // Outer layer: the selected channel keeps SelectionColor after focus leaves it, while the
    // inner Row paints Primary over it only while focused.
    val backgroundModifier =
        Modifier.background(if (selectedChannelId.value == channel.channelId) SelectionColor else Color.Transparent)
    // True when today's list, found by the day of month of the current time, has an entry marked
    // playing whose stop time is already before now; it adds the EPG icon and takes 40 dp off the
    // title width.
    val hasEpg =
            channel.epgs[getDayOfMonthFromTimestamp(getCurrentTimeStamp())]?.firstOrNull()
                    { epg ->
                        epg.isPlaying &&
                                epg.stop < getCurrentTimeStamp()
                    } != null
    Box(modifier = backgroundModifier) {
        // Keyed on the list-open flag, so the focus request reruns each time that flag changes
        // rather than on every recomposition; only the card whose id equals focusItemId asks for
        // focus.
        LaunchedEffect(isListOpened.value) {
            if (focusItemId == channel.channelId) {
                externalFocusRequester.requestFocus()
            }
        }
        // focusRequester and onFocusChanged sit before focusable so they bind to the focus target
        // it creates.
        Row(
                modifier =
                        Modifier
                                .focusRequester(externalFocusRequester)
                                .size(cardTotalWidth.dp, 60.dp)
                                .onFocusChanged {
                                    isFocused = it.isFocused
                                    if (it.isFocused) {
                                        // Only gaining focus is reported; losing focus changes
                                        // just the local colour.
                                        onFocusChanged(channel.channelId)
                                    }
                                }
                                .onKeyEvent handleEvents@{
                                    val keyCode = it.nativeKeyEvent.keyCode
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        // Returning false leaves BACK unconsumed so an enclosing
                                        // handler receives it.
                                        return@handleEvents false
                                    }
                                    if (it.type == KeyEventType.KeyDown) {
                                        // isLongPress is set on a repeat of a held key, so this
                                        // runs during the hold, before the release reaches the
                                        // KeyUp branch.
                                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && it.nativeKeyEvent.isLongPress) {
                                            onLongPress()
                                            channel.onChangeFavorite()
                                            isHandled = true
                                        }
                                        // Each arrow returns its callback's result, so a callback
                                        // returning false leaves the event unconsumed for other
                                        // handlers. DPAD_CENTER and other keys fall through to
                                        // return true.
                                        when (keyCode) {
                                            KeyEvent.KEYCODE_DPAD_LEFT -> return@handleEvents onLeftPressed()
                                            KeyEvent.KEYCODE_DPAD_RIGHT -> return@handleEvents onRightPressed()
                                            KeyEvent.KEYCODE_DPAD_DOWN -> return@handleEvents onDownPressed()
                                            KeyEvent.KEYCODE_DPAD_UP -> return@handleEvents onUpPressed()

                                        }


                                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                                        // Example: a short press gives KeyDown then KeyUp with
                                        // isHandled false, so onSelected runs; a long press sets
                                        // isHandled on a repeated KeyDown, so the KeyUp skips
                                        // onSelected and clears the flag.
                                        if (!isHandled)
                                            onSelected()
                                        isHandled = false
                                        return@handleEvents true

                                    }
                                    // Consumes every other event, including arrow KeyUps and other
                                    // keys' KeyDowns, so no parent handler sees them.
                                    return@handleEvents true
                                }
                                .focusable()
                                .background(if (isFocused) Primary else Color.Transparent),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // With an image, the icon takes 40 dp plus 4 dp padding; without, a 10 dp spacer keeps
            // the text off the edge.
            if(isWithImage) {
                // Coil loads the stream icon at a 400 px target size and shows app_def_icon when
                // the load fails.
                AsyncImage(
                    model = coil.request.ImageRequest.Builder(LocalContext
                        .current)
                        .data(channel.streamIcon)
                        .size(400)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.padding(4.dp).size(40.dp),
                    error = painterResource(id =
                    R.drawable.app_def_icon)

                    )
            }else{
                Spacer(modifier = Modifier.width(10.dp))
            }
            Column() {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        ChannelNumberCard(channel.number, isFocused)
                        Spacer(modifier = Modifier.width(4.dp))
                        // Title width in dp shrinks for each extra element in the row. Example:
                        // with EPG icon, favourite and image, 220 - 40 - 30 - 44 = 106; with none
                        // of them and no image, 220 - 10 = 210.
                        val width = 220 - (if (hasEpg) 40 else 0) - (if (channel.isFavoriteState.value) 30 else 0) - (if(isWithImage) 44 else 10)
                        Box(
                            modifier = Modifier
                                .width(
                                    width.dp
                                )
                        ) {
                            // One line with ellipsis, so a long title stays inside the fixed width
                            // instead of pushing the icons aside.
                            Text(text = channel.streamTitle,
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false, maxLines = 1)
                        }
                    }
                    Row() {
                        FavoriteIcon(channel.isFavoriteState.value,isFocused)
                        if (hasEpg)
                            Box {
                                Image(
                                    painterResource(id = R.drawable.ic_ebg),
                                    contentDescription = null,
                                    modifier = Modifier.requiredSize(30.dp)
                                )


                            }
                    }
                }

                // Stays empty when no programme covers the current time.
                var epgTitle = ""

                // Remembered once as 0 but reassigned during each composition below, so it ends as
                // 0 only when the lookup fails.
                var currentProgress: Float = remember() {
                    0f
                }
                // first throws NoSuchElementException when no programme matches, and the empty
                // catch then leaves the title empty and the bar at 0.
                try {
                    val timestamp = System
                        .currentTimeMillis()
                    // Searches every day's list at once and takes the first entry, in map and list
                    // order, whose start to stop range holds now in milliseconds; both bounds are
                    // inclusive, so at a boundary the earlier-listed programme wins.
                    val currentEpg = channel.epgs
                        .values
                        .flatten()
                        .first {
                            it.start <= timestamp && it.stop >= timestamp
                        }
                    epgTitle = currentEpg.title
                    // Fraction of the programme elapsed. Example: start 1000, stop 5000, now 2000
                    // gives 1000 / 4000 = 0.25, so the bar fills 50 of its 200 dp.
                    currentProgress = (timestamp - currentEpg.start).toFloat() / (currentEpg
                        .stop - currentEpg.start).toFloat()
                }catch (e: Throwable) {}
                Text(text = epgTitle, color = Color.White,fontSize = 8.sp,
                    overflow = TextOverflow.Clip,
                    softWrap = false, maxLines = 1)
                Spacer(modifier = Modifier.height(4.dp))
                // White while focused and Primary otherwise, matching the row background swap
                // above.
                ProgressBar(currentProgress,if (isFocused) Color.White else Primary)
            }
        }
    }
}

private fun handleChannelCardEvents(
    keyEvent: androidx.compose.ui.input.key.KeyEvent,
    onLongPress: () -> Unit,
    channel: ChannelUiDto,
    isHandled: Boolean,
    onLeftPressed: () -> Boolean,
    onRightPressed: () -> Boolean,
    onDownPressed: () -> Boolean,
    onUpPressed: () -> Boolean,
    onSelected: () -> Unit,
): Boolean {
    val keyCode = keyEvent.nativeKeyEvent.keyCode

    if (keyCode == KeyEvent.KEYCODE_BACK) {
        return false
    }

    if (keyEvent.type == KeyEventType.KeyDown) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.nativeKeyEvent.isLongPress) {
            onLongPress()
            channel.onChangeFavorite()
        }

        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> true
            KeyEvent.KEYCODE_DPAD_LEFT -> onLeftPressed()
            KeyEvent.KEYCODE_DPAD_RIGHT -> onRightPressed()
            KeyEvent.KEYCODE_DPAD_DOWN -> onDownPressed()
            KeyEvent.KEYCODE_DPAD_UP -> onUpPressed()
            else -> true
        }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && !isHandled) {
        onSelected()
    }

    return true
}


/**
 * Row for a channel in the favourites list. Unlike ChannelCard it owns its FocusRequester, a long
 * press calls only onLongPress without toggling the favourite, and only left and right reach the
 * caller.
 */
@Composable
fun FavoriteChannelCard(
    channel: ChannelUiDto,
    isListOpened: MutableState<Boolean>,
    focusItemId: Number,
    currentProgress: Float,
    isWithImage: Boolean,
    onLongPress: () -> Unit,
    selectedChannelId: MutableState<Long>,
    hasRecord: Boolean,
    onFocusChanged: (Long) -> Unit,
    onLeftPressed: () -> Boolean,
    onRightPressed: () -> Unit,
    onSelected: () -> Unit,
) {
    val hasEpg =
            channel.epgs[getDayOfMonthFromTimestamp(getCurrentTimeStamp())]?.firstOrNull()
                    { epg ->
                        epg.isPlaying &&
                                epg.stop < getCurrentTimeStamp()
                    } != null
    var isFocused by remember { mutableStateOf(focusItemId == channel.channelId) }
    // Created once per card and kept across recompositions, so the LaunchedEffect below targets
    // the node this requester is attached to.
    val requester = remember {
        FocusRequester()
    }
    // Starts true, so a DPAD_CENTER release with no first KeyDown on this card before it selects
    // nothing.
    var isHandled by remember {
        mutableStateOf(true)
    }
    val backgroundModifier =
        Modifier.background(if (selectedChannelId.value == channel.channelId) SelectionColor else Color.Transparent)
    Box(modifier = backgroundModifier) {
        LaunchedEffect(isListOpened.value) {
            if (focusItemId == channel.channelId) {
                requester.requestFocus()
            }
        }
        Row(
            modifier = Modifier
                .focusRequester(requester)
                .size(cardTotalWidth.dp, 60.dp)
                .onFocusChanged {
                    isFocused = it.isFocused
                    if (it.isFocused) {
                        onFocusChanged(channel.channelId)
                    }
                }
                .onKeyEvent handleEvents@{
                    val keyCode = it.nativeKeyEvent.keyCode
                    if (it.type == KeyEventType.KeyDown) {
                        // Runs before the check below, so on the long-press repeat the flag
                        // becomes true and the repeatCount test leaves it there.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && it.nativeKeyEvent.isLongPress) {
                            onLongPress()
                            isHandled = true
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            // Only the first KeyDown of a press clears isHandled; the repeats of a
                            // held key, the long-press one included, leave it.
                            if (it.nativeKeyEvent.repeatCount == 0) isHandled = false
                            // Every DPAD_CENTER KeyDown is consumed.
                            return@handleEvents true
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Only LEFT returns its callback's result.
                            return@handleEvents onLeftPressed()
                        }
                        // RIGHT runs its callback, yet the event still returns false like UP, DOWN
                        // and BACK, so it stays unconsumed for parent handlers.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) onRightPressed()
                        return@handleEvents false

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Same rule as ChannelCard: a release after a handled long press only
                        // clears the flag.
                        if (!isHandled)
                            onSelected()
                        isHandled = false
                        return@handleEvents true

                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // BACK KeyUp stays unconsumed, matching its KeyDown, which reaches the
                        // false return above.
                        return@handleEvents false
                    }
                    // Any other KeyUp is consumed.
                    return@handleEvents true
                }
                .focusable()
                .background(if (isFocused) Primary else Color.Transparent),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if(isWithImage) {
                AsyncImage(
                    model = coil.request.ImageRequest.Builder(LocalContext
                        .current)
                        .data(channel.streamIcon)
                        .size(400)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.padding(4.dp).size(40.dp),
                    error = painterResource(id =
                    R.drawable.app_def_icon)

                    )
            }else{
                Spacer(modifier = Modifier.width(10.dp))
            }
            Column() {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        ChannelNumberCard(channel.number, isFocused)
                        Spacer(modifier = Modifier.width(4.dp))
                        // Same formula, but no image deducts nothing: 220 with none of the extras,
                        // against 210 in ChannelCard.
                        val width = 220 - (if (hasEpg) 40 else 0) - (if (channel.isFavoriteState.value) 30 else 0) - (if(isWithImage) 44 else 0)
                        Box(
                            modifier = Modifier
                                .width(
                                    width.dp
                                )
                        ) {
                            Text(text = channel.streamTitle,
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false, maxLines = 1)
                        }
                    }
                    Row() {
                        FavoriteIcon(channel.isFavoriteState.value,isFocused)
                        // Same expression recomputed, shadowing the outer value for the icon only;
                        // the width above uses the outer hasEpg.
                        val hasEpg =
                            channel.epgs[getDayOfMonthFromTimestamp(getCurrentTimeStamp())]
                                ?.firstOrNull()
                                { epg ->
                                    epg.isPlaying &&
                                            epg.stop < getCurrentTimeStamp()
                                } != null
                        if (hasEpg)
                            Box {
                                // Drawn with Icon instead of Image, so it takes Icon's default
                                // size and tint rather than a fixed 30 dp.
                                Icon(
                                    painterResource(id = R.drawable.ic_ebg),
                                    contentDescription = null,
                                )


                            }
                    }
                }
                var epgTitle = ""
                // 2 dp gap above the programme title here, where ChannelCard places 4 dp between
                // title and bar.
                Spacer(modifier = Modifier.height(2.dp))
                var currentProgress: Float = remember() {
                    0f
                }
                // Same lookup as ChannelCard; when first throws, the title stays empty and the bar
                // at 0.
                try {
                    val timestamp = System
                        .currentTimeMillis()
                    val currentEpg = channel.epgs
                        .values
                        .flatten()
                        .first {
                            it.start <= timestamp && it.stop >= timestamp
                        }
                    // Computed before the title, but both are set only on success, since first
                    // throws before either assignment.
                    currentProgress = (timestamp - currentEpg.start).toFloat() / (currentEpg
                        .stop - currentEpg.start).toFloat()
                    epgTitle = currentEpg.title
                }catch (e: Throwable) {}
                Text(text = epgTitle, color = Color.White,fontSize = 8.sp,
                    overflow = TextOverflow.Clip,
                    softWrap = false, maxLines = 1)
                ProgressBar(currentProgress,if (isFocused) Color.White else Primary)
            }
        }
    }

}


/**
 * Draws a 200 by 2 dp rounded DarkSlateGray track and overlays a fill whose width is
 * currentProgress times 200 dp, so a value from 0 to 1 maps to 0 to 200 dp; for example 0.5 fills
 * 100 dp.
 */
@Composable
fun ProgressBar(
        currentProgress: Float,
        color: Color,
    ) {
    Box(
            modifier = Modifier
                    .width(200.dp)
                    .height(2.dp)
                    .background(DarkSlateGray, RoundedCornerShape(2.dp))
    ) {
        // Square-cornered fill aligned to the track's start, in the colour the card passes in.
        Box(
            modifier =
                Modifier
                    .width((currentProgress * 200f).dp)
                    .height(2.dp)
                    .background(color)
        )
    }
}
