package com.zoho.apptics.analytics

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.zoho.apptics.analytics.databinding.AppticsReviewConsentLayoutBinding
import com.zoho.apptics.analytics.internal.di.ZAnalyticsGraph
import com.zoho.apptics.core.AppticsCore
import com.zoho.apptics.core.LocaleContextWrapper
import java.util.concurrent.atomic.AtomicBoolean

object AppticsAnalytics {

    private val isInitialized = AtomicBoolean(false)

    @JvmOverloads
    fun init(application: Application, automaticSessionTrackingStatus: Boolean = true, automaticActivityTrackingStatus: Boolean = true) {
        // getAndSet flips the flag atomically, so only the first call initializes core and
        // registers listeners. Later calls are ignored, even when they pass different tracking
        // flags.
        if (isInitialized.getAndSet(true).not()) {
            AppticsCore.init(application)
            val appticsAnalyticsGraph = ZAnalyticsGraph
            AppticsCore.getLifeCycleDispatcher().apply {
                if (automaticActivityTrackingStatus)
                    addActivityLifeCycleListener(appticsAnalyticsGraph.activityLifeCycle)
                if (automaticSessionTrackingStatus)
                    addAppLifeCycleListener(appticsAnalyticsGraph.appLifeCycle)
            }
        }
    }

    /**
     * Opens settings activity which contains the user consent choice.
     *
     * @param activity: Activity associated with the appticsAnalytics component.
     */
    fun openSettings(activity: Activity) {
        activity.startActivity(Intent(activity, AppticsAnalyticsSettingsActivity::class.java))
    }

    /**
     * Shows the device tracking popup to ask for user tracking choices.
     * @param activity: Activity associated with the appticsAnalytics component.
     * @param showOnlyOnce is the flag that decides whether the consent is shown only once for the whole app.
     * @param onComplete is invoked after a choice is made, or right away if the popup is skipped.
     */
    @JvmOverloads
    fun showDefaultDeviceTrackingConsent(activity: Activity, showOnlyOnce: Boolean = false, onComplete: (() -> Unit)? = null) {
        // If the popup was already shown with showOnlyOnce, it is skipped but onComplete still
        // runs, so callers waiting on the choice can continue.
        if (showOnlyOnce && ZAnalyticsGraph.preference.getBoolean("dontShowConsentAgain", false)) {
            onComplete?.invoke()
            return
        }
        // Strings are read through the locale-wrapped context so the popup text follows the locale
        // applied by LocaleContextWrapper. The dialog builder itself still uses the activity.
        val contxtWrapper= LocaleContextWrapper.wrap(activity)
        val popup = AlertDialog.Builder(activity, AppticsCore.getPopupThemeRes()).let {
            val titleString = contxtWrapper.resources.getString(R.string.apptics_user_permission_title)
            val messageString = contxtWrapper.resources.getString(R.string.apptics_user_permission_desc)
            val optionFullString = contxtWrapper.resources.getString(R.string.apptics_user_permission_opt1)
            val optionInAppString = contxtWrapper.resources.getString(R.string.apptics_user_permission_opt2)
            val optionNoneString = contxtWrapper.resources.getString(R.string.apptics_user_permission_opt3)

            it.setTitle(titleString)
            it.setMessage(messageString)
            // Each button stores a tracking state code: 1 for the first option, 4 for the second
            // and -1 for the third. onComplete then runs after the state is set.
            it.setPositiveButton(
                optionFullString,
            ) { _, _ ->
                AppticsCore.getDeviceTrackingStateManager().currentTrackingState = 1
                onComplete?.invoke()
            }
            it.setNegativeButton(
                    optionInAppString,
            ) { _, _ ->
                AppticsCore.getDeviceTrackingStateManager().currentTrackingState = 4
                onComplete?.invoke()
            }
            it.setNeutralButton(
                    optionNoneString,
            ) { _, _ ->
                AppticsCore.getDeviceTrackingStateManager().currentTrackingState = -1
                onComplete?.invoke()
            }
            it
        }.setCancelable(false).create()
        popup.show()
        // The flag is stored right after show, before any button is pressed. It uses the same key
        // as the review popup, so showing either one with showOnlyOnce suppresses both.
        if (showOnlyOnce)
            ZAnalyticsGraph.preference.edit().putBoolean("dontShowConsentAgain", true).apply()
    }

    /**
     * Shows the appticsAnalytics review popup that asks for the user action.
     * @param activity: Activity associated with the appticsAnalytics component.
     * @param callBackForCustomReviewAction is the lambda function that is triggered when a action is triggered.If absent, default Settings Activity will be opened.
     * @param logoIconRes is the logo icon resource of the app that is being used.
     * @param showOnlyOnce is the flag that decides whether the consent is shown only once for the whole app.
     */
    @JvmOverloads
    @JvmStatic
    fun showReviewTrackingSettingsPopup(
        activity: Activity,
        callBackForCustomReviewAction: (() -> Unit)? = null,
        @DrawableRes logoIconRes: Int = -1,
        showOnlyOnce: Boolean = false
    ) {
        // This shares the "dontShowConsentAgain" key with the device tracking consent. When
        // skipped it returns silently, since there is no completion callback.
        if (showOnlyOnce && ZAnalyticsGraph.preference.getBoolean("dontShowConsentAgain", false)) return
        val contxtWrapper= LocaleContextWrapper.wrap(activity)
        val consentLayoutBinding = AppticsReviewConsentLayoutBinding.inflate(LayoutInflater.from(activity))
        val title = contxtWrapper.resources.getString(R.string.apptics_privacy_onboarding_label)
        val desc = contxtWrapper.resources.getString(R.string.apptics_privacy_onboarding_description)
        consentLayoutBinding.apply {
            consentLayoutBinding.title.text = title
            consentLayoutBinding.desc.text = desc
            // -1 is the default for no logo, and in that case the layout's own image stays.
            if (logoIconRes != -1) {
                logoImage.setImageResource(logoIconRes)
            }
        }
        val popup= AlertDialog.Builder(activity, AppticsCore.getPopupThemeRes()).apply {
            setView(consentLayoutBinding.root)
            // This is the only button, and with setCancelable(false) it is the only way to close
            // the dialog. A custom callback replaces opening the settings screen.
            setPositiveButton(contxtWrapper.resources.getString(R.string.apptics_privacy_onboarding_button_title_reviewprivacy)) { dialog, which ->
                if (callBackForCustomReviewAction != null) {
                    callBackForCustomReviewAction()
                } else {
                    openSettings(activity)
                }
            }
        }.setCancelable(false).create()
        popup.show()
        if (showOnlyOnce)
            ZAnalyticsGraph.preference.edit().putBoolean("dontShowConsentAgain", true).apply()
    }
}
