/*
 * Draws one fixed-size row of a category list for D-pad navigation, showing an optional icon and
 * the category name. The caller passes a shared selectedIndex and a FocusRequester. The row
 * compares its own index with the selection to colour the name, and keeps its focus in local state
 * to colour the background. Center presses call onSelected, while up and down go to the caller,
 * whose Boolean result decides whether the key is consumed.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.catgories

import android.view.KeyEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dravania.app.R
import com.velvenor.xplus.domain.models.Category
import com.velvenor.xplus.ui.theme.ListSelectionColor
import com.velvenor.xplus.ui.theme.Primary

@Composable
fun CategoryCard(
    externalFocusRequester: FocusRequester,
    selectedIndex: MutableState<Int>,
    isWithImage: Boolean,
    index: Int,
    category: Category,
    onUpPressed: () -> Boolean,// true if handled
    onDownPressed: () -> Boolean,// true if handled
    onSelected: () -> Unit,
) {

    // Local to this row and set from focus changes; it picks the background and, together with
    // isSelected, the text color.
    var isFocused by remember {
        mutableStateOf(false)
    }

    // Reads the shared state during composition, so the row recomposes when the selection moves;
    // with selectedIndex.value at 3, only the row given index 3 is selected.
    val isSelected=index==selectedIndex.value

    Row(
        modifier = Modifier
            .size(200.dp, 40.dp)
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .focusRequester(externalFocusRequester)
            .background(if (isFocused) Primary else ListSelectionColor)
            .onFocusChanged {
                // This observer sits before focusable, so it reports the focus of that focus
                // target and switches the background between Primary and ListSelectionColor.
                isFocused = it.isFocused
            }
            .focusable()
            .onKeyEvent { keyEvent ->
                val keyCode = keyEvent.nativeKeyEvent.keyCode
                // Center is checked before the KeyDown filter, so it is consumed whatever the
                // event type; it selects on key down only.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Forces the focused look at once, without waiting for a focus event.
                    isFocused=true
                    if (keyEvent.type == KeyEventType.KeyDown) onSelected()
                    return@onKeyEvent true
                }

                // Key-up of any other key returns false, so the event continues to the parent
                // handlers.
                if (keyEvent.type != KeyEventType.KeyDown) return@onKeyEvent false

                // Arrow keys are consumed only when the handler reports them as handled
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // The handler's Boolean is the value of the when, which becomes the
                        // lambda's result.
                        onDownPressed()
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        onUpPressed()
                    }
                    else -> false
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(8.dp))

        if(isWithImage){
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Every category gets the same default drawable, and the null contentDescription
                // leaves the image out of accessibility announcements.
                Image(
                    painter = painterResource(R.drawable.app_def_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape),
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
        }

        // A selected but unfocused row shows the name in Primary; a focused row shows white text
        // on its Primary background, and an unselected row shows white text too.
        Text(
            text = category.name,
            color = if (isSelected&&!isFocused) Primary else Color.White,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(16.dp))
    }
}
