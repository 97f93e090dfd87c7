package com.velvenor.xplus.ui.navigation.destinations

/**
 * Marks a screen of the inner graph (NavGraphs.inner), hosted by the navigation drawer; start marks
 * its start screen.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class InnerNavGraph(val start: Boolean = false)
