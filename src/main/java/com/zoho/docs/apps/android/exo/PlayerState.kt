/*
 * Mutable playback snapshot: window index, position and play-when-ready flag, defaulting to 0, 0
 * and true.
 */
package com.zoho.docs.apps.android.exo

data class PlayerState(var window: Int = 0, var position: Long = 0,var whenReady: Boolean = true) {
}
