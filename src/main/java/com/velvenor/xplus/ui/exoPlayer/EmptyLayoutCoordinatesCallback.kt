/*
 * A single shared callback that accepts layout coordinates and does nothing.
 */
package com.velvenor.xplus.ui.exoPlayer

import androidx.compose.ui.layout.LayoutCoordinates

internal object EmptyLayoutCoordinatesCallback : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {}
}
