/*
 * Channel ids are plain Longs, and the alias adds no type checking.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

typealias ChannelId = Long
