/*
 * Draws one tile of a TV navigation bar: an icon above a one-line title inside a fixed-size card
 * that can take D-pad focus. Focus changes are stored in a remembered flag that turns a border on.
 * D-pad presses are handed to the caller: center selects the item, and down returns whatever the
 * caller's onDown returns. The caller-owned isFocusable state decides on each recomposition
 * whether the tile can be focused at all, and isSelected only changes the tint of the icon and the
 * title.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.navigationItems

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

import com.velvenor.xplus.ui.theme.CardBgColor
import com.velvenor.xplus.ui.theme.Primary

/**
 * Renders one item. The icon must be either a drawable resource id (Int) or an ImageVector,
 * because any other type fails the cast in the else branch at runtime.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun NavigationItem(
    isFocusable: MutableState<Boolean>,
    isNavigationDrawerOpened: Boolean,
    isSelected: Boolean,
    title: String,
    icon: Any,
    onDown: () -> Boolean,
    onSelected: () -> Unit,
) {
    // Remembered per item so it survives recomposition; its only job is to switch the focus border
    // on and off.
    val isFocused = remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .size(100.dp, 70.dp)
            .onFocusChanged {
                isFocused.value = it.isFocused
            }
            .background(CardBgColor)
            .onKeyEvent {
                // Only KeyDown is matched, so releasing the center key does not call onSelected a
                // second time.
                if (it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER && it.type == KeyEventType.KeyDown) {
                    onSelected()
                    return@onKeyEvent true
                } else if (it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && it.type == KeyEventType.KeyDown) {
                    // The caller's result is passed through: true consumes the down press, and
                    // false leaves it to the default focus search.
                    return@onKeyEvent onDown()
                }

                // All other keys are left unhandled, including key-up events for center and down,
                // so default focus movement still works.
                false
            }
            .focusable(isFocusable.value)
            .then(
                if (isFocused.value) Modifier.border(3.dp, color = Primary)
                else Modifier
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .size(165.dp, 100.dp)
                .padding(vertical = 2.dp)
                .padding(horizontal = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Box(
                modifier = Modifier
                    .size(45.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // An Int is treated as a resource id for painterResource, such as an R.drawable
                // value.
                if (icon is Int) {
                    Icon(
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(4.dp),
                        tint = if (isSelected) Primary else Color.White
                    )
                } else {
                    Icon(
                        imageVector = icon as ImageVector,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(4.dp),
                        tint = if (isSelected) Primary else Color.White
                    )
                }
            }

            Row(
                verticalAlignment = Alignment.Top
            )
            {
                // The title is kept to one line and cut off with an ellipsis when it is wider than
                // the space it is given.
                Text(
                    text = title,
                    color = if (isSelected) Primary else Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}
