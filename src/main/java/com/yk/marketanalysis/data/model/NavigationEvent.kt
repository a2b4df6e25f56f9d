package com.yk.marketanalysis.data.model

/**
 * Asks the landing screen to switch to the tab at position.
 */
data class NavigationEvent(val position: Int)
