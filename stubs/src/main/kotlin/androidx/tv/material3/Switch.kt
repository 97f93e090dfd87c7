// Stand-in for androidx.tv.material3 Switch, SwitchDefaults and SwitchColors (tv-material3 is not
// served by the registry): handed on to the served androidx.compose.material3 Switch, with a
// lighter track while it has focus (D-pad).
package androidx.tv.material3

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

class SwitchColors internal constructor(
    internal val checkedThumbColor: Color,
    internal val checkedTrackColor: Color,
    internal val checkedBorderColor: Color,
    internal val uncheckedThumbColor: Color,
    internal val uncheckedTrackColor: Color,
    internal val uncheckedBorderColor: Color,
)

object SwitchDefaults {
    /**
     * Only thumb, track and border colours for the two checked states are taken; the tv-material3
     * SwitchDefaults.colors also takes icon and disabled colours.
     */
    @ReadOnlyComposable
    @Composable
    fun colors(
        checkedThumbColor: Color = androidx.compose.material3.MaterialTheme.colorScheme.onPrimary,
        checkedTrackColor: Color = androidx.compose.material3.MaterialTheme.colorScheme.primary,
        checkedBorderColor: Color = Color.Transparent,
        uncheckedThumbColor: Color = androidx.compose.material3.MaterialTheme.colorScheme.outline,
        uncheckedTrackColor: Color = androidx.compose.material3.MaterialTheme.colorScheme.surfaceVariant,
        uncheckedBorderColor: Color = androidx.compose.material3.MaterialTheme.colorScheme.outline,
    ): SwitchColors = SwitchColors(
        checkedThumbColor, checkedTrackColor, checkedBorderColor,
        uncheckedThumbColor, uncheckedTrackColor, uncheckedBorderColor,
    )
}

/**
 * There is no enabled or thumbContent parameter, unlike the tv-material3 Switch, so this switch is
 * always enabled and has no thumb icon.
 */
@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    colors: SwitchColors = SwitchDefaults.colors(),
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val track = { color: Color -> if (focused) lerp(color, Color.White, 0.3f) else color }
    androidx.compose.material3.Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = androidx.compose.material3.SwitchDefaults.colors(
            checkedThumbColor = colors.checkedThumbColor,
            checkedTrackColor = track(colors.checkedTrackColor),
            checkedBorderColor = colors.checkedBorderColor,
            uncheckedThumbColor = colors.uncheckedThumbColor,
            uncheckedTrackColor = track(colors.uncheckedTrackColor),
            uncheckedBorderColor = colors.uncheckedBorderColor,
        ),
        interactionSource = interactionSource,
    )
}
