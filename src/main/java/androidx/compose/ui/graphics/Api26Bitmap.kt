/*
 * Builds framework bitmaps from Compose bitmap config and color space, and maps a bitmap's
 * framework color space back to Compose.
 */
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces

internal object Api26Bitmap {
    @JvmStatic
    internal fun createBitmap(
        width: Int,
        height: Int,
        bitmapConfig: ImageBitmapConfig,
        hasAlpha: Boolean,
        colorSpace: ColorSpace
    ): Bitmap =
        Bitmap.createBitmap(null, width, height, bitmapConfig.toBitmapConfig(), hasAlpha, colorSpace.toAndroidColorSpace())

    /**
     * Falls back to sRGB when the bitmap reports no color space.
     */
    @JvmStatic
    internal fun Bitmap.composeColorSpace(): ColorSpace = colorSpace?.toComposeColorSpace() ?: ColorSpaces.Srgb
}
