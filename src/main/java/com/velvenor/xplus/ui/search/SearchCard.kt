/*
 * Draws a fixed-height, focusable search-result card for a TV remote, showing an image, a channel
 * number, a title and a favorite marker. Focus changes drive the background color and the
 * focus-aware children, and the D-pad center key is turned into either a selection or a favorite
 * toggle. Local state lets one long press swallow the key release that follows it, and lets the
 * favorite icon change without waiting for the caller. Two previews render the card in light and
 * dark mode.
 */
package com.velvenor.xplus.ui.search

import android.content.res.Configuration
import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.dravania.app.R
import com.velvenor.xplus.ui.sharedUi.ChannelNumberCard
import com.velvenor.xplus.ui.sharedUi.FavoriteIcon
import com.velvenor.xplus.ui.theme.NeroBlack
import com.velvenor.xplus.ui.theme.Primary

@Composable
fun SearchCard(
    title: String,
    channelNumber: Int,
    image: String,
    isFavorite: Boolean,
    onLongPress: () -> Unit,
    onSelected: () -> Unit
) {
    val cardPadding = 4.dp
    // Set only by a long-press key-down and cleared on every center key-up, so each press cycle
    // starts fresh.
    var isHandled by remember {
        mutableStateOf(false)
    }
    var isFocused by remember {
        mutableStateOf(false)
    }
    // Seeded from isFavorite only on first composition: remember has no key, so a later change to
    // the isFavorite argument does not reset the icon, and each long press flips this copy.
    var isFavoriteState by remember {
        mutableStateOf(isFavorite)
    }

    // onFocusChanged and onKeyEvent come before focusable so they observe and receive events for
    // this card's own focus target; padding before background leaves a 4.dp uncolored margin
    // around the rounded background.
    Box(
        modifier = Modifier
            .height(200.dp)
            .padding(cardPadding)
            .onFocusChanged {
                isFocused = it.isFocused
            }
            .onKeyEvent {
                // A long press on center toggles the favorite and suppresses the selection on release
                when {

                    // Example: a short press sends a key-down that is not a long press (nothing
                    // happens), then a key-up with isHandled false, so onSelected runs. A long
                    // press sends a key-down flagged isLongPress, so onLongPress runs, the icon
                    // flips and isHandled becomes true; the key-up then skips onSelected and
                    // clears the flag.
                    it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER -> {
                        if (it.type == KeyEventType.KeyDown) {
                            if (it.nativeKeyEvent.isLongPress) {
                                onLongPress()
                                isFavoriteState = !isFavoriteState
                                isHandled = true
                            }
                        } else {
                            if (!isHandled) {
                                onSelected()
                            }
                            isHandled = false
                        }

                        // Every center event is consumed, while other keys return false so D-pad
                        // navigation between cards still works.
                        true
                    }

                    else -> false
                }
            }
            .focusable()
            .background(
                if (isFocused) Primary else NeroBlack.copy(alpha = 0.8f),
                RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {


            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = cardPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Always given false for both flags, so it does not follow focus or favorite
                // state; with SpaceBetween it sits at the left edge while the row below holds the
                // live icon.
                FavoriteIcon(isFocused = false, isFavorite = false)
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The only icon bound to focus and the toggled favorite state; the trailing
                    // spacer keeps it cardPadding away from the right edge.
                    FavoriteIcon(isFocused = isFocused, isFavorite = isFavoriteState )
                    Spacer(modifier = Modifier.width(cardPadding))
                }
            }

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Loads the image from the given model and falls back to the app's default icon
                // drawable if loading fails; the 16.dp padding sits inside the 100.dp box.
                AsyncImage(
                    model = image, contentDescription = null,
                    modifier = Modifier
                        .size(100.dp)
                        .padding(16.dp),
                    error = painterResource(id = R.drawable.app_def_icon)
                )
                Spacer(modifier = Modifier.height(1.dp))
                ChannelNumberCard(
                    channelNumber = channelNumber,
                    isFocused = isFocused
                )
                Spacer(modifier = Modifier.height(1.dp))
                // Long titles are limited to two centered lines and cut with an ellipsis.
                Text(
                    text = title,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(horizontal = 2.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }

    }
}

/**
 * Both previews use no-op callbacks, so key handling has no outside effect.
 */
@Preview(
    name = "SearchCardlight",
    showBackground = true
)
@Preview(
    name = "SearchCarddark",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun PreviewSearchCard() {
    SearchCard(
        title = "title",
        image = "",
        channelNumber = 1,
        isFavorite = true,
        onLongPress = {},
        onSelected = {}
    )
}
