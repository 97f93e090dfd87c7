/*
 * Draws D-pad-operated rows for a TV settings screen: a settings tile with an icon, a title and an
 * optional switch, and a fixed-size QR tile with a title and a QR icon. Each row keeps its own
 * focus flag in remembered state and paints Primary when focused, NeroBlack otherwise. A key-down
 * of the D-pad center key counts as a click and is consumed by returning true. The settings tile
 * holds its own switch value, flips it after calling onClicked, and hands it to a switch that only
 * displays it.
 */
package com.velvenor.xplus.ui.settings

import android.util.Log
import android.view.KeyEvent
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Switch
import androidx.tv.material3.SwitchDefaults
import com.velvenor.xplus.ui.theme.NeroBlack
import com.velvenor.xplus.ui.theme.Primary

@Composable
fun SettingsListTile(
    @DrawableRes drawableId: Int,
    title: String,
    switchInitialState: Boolean?,
    isEnabled: Boolean = true,
    onClicked: () -> Unit,
) {
    // Written by onFocusChanged and read by background to pick the fill color.
    val isFocused = remember { mutableStateOf(false) }
    // Seeded from switchInitialState only on first composition, because remember has no key, so a
    // later different argument does not reset it; null starts it false.
    val switchState = remember { mutableStateOf(switchInitialState ?: false) }

    Row(
        modifier = Modifier
            .padding(start = 100.dp)
            .padding(vertical = 8.dp)
            .onFocusChanged { isFocused.value = it.isFocused }
            .onKeyEvent{ event ->
                if (event.type == KeyEventType.KeyDown && event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    onClicked()
                    // Toggles only when the tile shows a switch; for example, an initial true
                    // turns off after the first press, on after the second.
                    if(switchInitialState!= null)
                    switchState.value = !switchState.value
                    true
                } else {
                    false
                }
            }
            .focusable(enabled = isEnabled)
            .fillMaxWidth()
            .height(60.dp)
            .background(if (isFocused.value) Primary else NeroBlack, shape = RoundedCornerShape(8.dp))
            .padding(start = 14.dp, end = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            androidx.tv.material3.Icon(
                painter = painterResource(id = drawableId),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(12.dp))
            androidx.tv.material3.Text(text = title, color = Color.White)
        }
        // A null switchInitialState marks a plain action tile with no switch.
        if (switchInitialState != null) {
            SettingsToggleButton(switchState.value)
        }
        }

    }


@Composable
fun SettingsToggleButton(isOn: Boolean) {
    // onCheckedChange does nothing, so the switch only reflects isOn; the parent's key handler is
    // the only place the value changes.
    Switch(
        checked = isOn,
        onCheckedChange = {},
        colors = SwitchDefaults.colors(
            checkedThumbColor = NeroBlack,
            checkedBorderColor = Color.Black

        )
    )
}

@Composable
fun QrListTile(
    title: String,
    onClicked: () -> Unit,
    ) {
    val isFocused = remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .onFocusChanged { isFocused.value = it.isFocused }
            .onKeyEvent { event ->
                Log.d("aaaa tile",event.toString())
                    // Same click rule as SettingsListTile, but this tile has no toggle state and
                    // no enabled flag.
                    if (event.type == KeyEventType.KeyDown
                    && event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        onClicked()
                    true
                } else {
                    false
                }
            }
            .focusable()
            .size(240.dp, 60.dp)
            .background(if (isFocused.value) Primary else NeroBlack, shape = RoundedCornerShape(8.dp))
            .padding(start = 16.dp, end = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        androidx.tv.material3.Text(text = title, color = Color.White)

            // The icon resource is fixed; the 5dp padding draws it inside the 40dp box.
            androidx.tv.material3.Icon(
                painter = painterResource(id = com.dravania.app.R.drawable.ic_qr_code),
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .padding(5.dp),
                tint = Color.White
            )


    }

}
