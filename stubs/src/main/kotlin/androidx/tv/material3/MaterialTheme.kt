// Stand-in for androidx.tv.material3 MaterialTheme, Surface and ExperimentalTvMaterial3Api
// (tv-material3 is not served by the registry): handed on to the served androidx.compose.material3.
package androidx.tv.material3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier

@RequiresOptIn("This tv-material API is experimental and likely to change or to be removed in the future.")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvMaterial3Api

object MaterialTheme {
    /** The typography of the enclosing (compose material3) theme. */
    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = androidx.compose.material3.MaterialTheme.typography
}

/** Non-interactive surface in the theme's surface colour; the content is laid out in a Box. */
@Composable
fun Surface(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // Takes only a modifier, while the tv-material3 Surface also accepts shape, colours, border
    // and tonal elevation.
    androidx.compose.material3.Surface(modifier = modifier) {
        Box(propagateMinConstraints = true, content = content)
    }
}
