package com.zoho.apptics.common

import com.zoho.apptics.core.AppticsCore
import java.util.Locale

object AppticsSettings {

    /**
     * Changes device tracking state of the user.
     * @param trackingState tracking state to change to.
     * */
    fun setTrackingStatus(trackingState: AppticsTrackingState) {
        // Only the raw value is stored. getTrackingStatus maps it back by value, so a value shared
        // by two constants always reads back as the earlier one.
        AppticsCore.deviceTrackingStateManager.currentTrackingState = trackingState.value
    }

    /**
     * @return current tracking state of the device, or [AppticsTrackingState.UNKNOWN] if it matches no known state.
     * */
    fun getTrackingStatus(): AppticsTrackingState {
        val current = AppticsCore.deviceTrackingStateManager.currentTrackingState
        return AppticsTrackingState.values().firstOrNull {
            it.value == current
        } ?: AppticsTrackingState.UNKNOWN
    }

    fun setLocale(locale: Locale) {
        AppticsCore.setLocale(locale)
    }

    fun setThemeRes(themeRes: Int){
        AppticsCore.setThemeRes(themeRes)
    }

    fun setPopupThemeRes(popupThemeRes: Int){
        AppticsCore.setPopupThemeRes(popupThemeRes)
    }

}
