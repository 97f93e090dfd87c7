package com.velvenor.xplus.ui.destinations

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/**
 * A destination without arguments: the destination itself is its Direction.
 */
interface DirectionDestination : TypedDestination<Unit>, DirectionDestinationSpec
