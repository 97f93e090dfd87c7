// Stand-in for androidx.tv.material3 Button, ButtonDefaults, ButtonShape and ButtonColors
// (tv-material3 is not served by the registry): handed on to the served androidx.compose.material3
// Button, recoloured while it has focus (D-pad).
package androidx.tv.material3

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

class ButtonShape internal constructor(internal val shape: Shape)

class ButtonColors internal constructor(
    internal val containerColor: Color,
    internal val contentColor: Color,
    internal val focusedContainerColor: Color,
    internal val focusedContentColor: Color,
)

object ButtonDefaults {
    /**
     * Only one shape is kept and used in every state, whereas the tv-material3
     * ButtonDefaults.shape also takes focused, pressed and disabled shapes.
     */
    fun shape(shape: Shape = CircleShape): ButtonShape = ButtonShape(shape)

    @ReadOnlyComposable
    @Composable
    fun colors(
        containerColor: Color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
        contentColor: Color = androidx.compose.material3.MaterialTheme.colorScheme.surface,
        focusedContainerColor: Color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
        focusedContentColor: Color = androidx.compose.material3.MaterialTheme.colorScheme.inverseOnSurface,
    ): ButtonColors = ButtonColors(containerColor, contentColor, focusedContainerColor, focusedContentColor)
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: ButtonShape = ButtonDefaults.shape(),
    colors: ButtonColors = ButtonDefaults.colors(),
    content: @Composable RowScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Focus changes only the container and content colours here; the tv-material3 Button also
    // scales up while focused and has pressed and disabled colours.
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape.shape,
        colors = androidx.compose.material3.ButtonDefaults.buttonColors(
            containerColor = if (focused) colors.focusedContainerColor else colors.containerColor,
            contentColor = if (focused) colors.focusedContentColor else colors.contentColor,
        ),
        interactionSource = interactionSource,
        content = content,
    )
}
