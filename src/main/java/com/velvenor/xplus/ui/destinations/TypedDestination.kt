/*
 * Adds no members; it only fixes DestinationSpec's type parameter.
 */
package com.velvenor.xplus.ui.destinations

import com.ramcosta.composedestinations.spec.DestinationSpec

interface TypedDestination<T> : DestinationSpec<T>
