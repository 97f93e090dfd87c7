package com.velvenor.xplus.ui.navigation.destinations

/**
 * Marks a screen of the outer graph (NavGraphs.outer); start marks its start screen.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class OuterNavGraph(val start: Boolean = false)
