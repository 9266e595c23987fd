/*
 * Answers sign-in environment questions: whether some installed app that opens web links also
 * offers a custom tabs service, whether the device time zone is China Standard Time, and whether
 * the signed-in account's location is "cn". The two region checks catch any Throwable, log it,
 * report it as non-fatal and return false. A private method schedules a delayed log of the current
 * user's data-center and account fields. No method keeps state between calls; each reads the
 * system or the SDK afresh.
 */
package com.zoho.docs.apps.android.utils

import android.content.Intent
import android.net.Uri
import android.os.Handler

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.docs.apps.android.common.ZDocsDelegate
import com.zoho.zanalytics.ZAnalyticsNonFatal

import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.JvmStatic

object IAMUtils {

    @JvmStatic
    fun isChromeTabsSupported(): Boolean {
        var isChromeCustomTabSupported = false
        // The address is never opened; it only makes the query match activities that can handle
        // http links.
        val url = "http://www.test-url.com"
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val pm = ZDocsDelegate.delegate.packageManager
        val activities = pm.queryIntentActivities(activityIntent, 0)
        // Every matching package is checked and the loop does not stop early, so the result is
        // true if any one package resolves the service, e.g. two browsers with only one offering
        // it still give true.
        for (info in activities) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            // A null result means this package declares no service for that action.
            if (pm.resolveService(serviceIntent, 0) != null) {
                isChromeCustomTabSupported = true
            }
        }
        return isChromeCustomTabSupported
    }

    @JvmStatic
    fun isCNTimeZone() : Boolean {
        try {
            val timeZone = TimeZone.getDefault()
            // Passing false asks for the standard-time name, so the result does not change with
            // daylight saving.
            val timeZoneName = timeZone.getDisplayName(false, TimeZone.LONG, Locale.ENGLISH)
            // The name is taken in English, so the match depends only on the zone and not on the
            // default locale.
            if("China Standard Time" == timeZoneName) {
                return true;
            }
        } catch (e : Throwable) {
            ZDocsUtil.printLog(1, this.javaClass.name,"----Check IAMUtils isCNTimeZone Throwable:$e")
            ZAnalyticsNonFatal.setNonFatalException(e);
        }
        return false
    }
    @JvmStatic
    fun isCNSetup() : Boolean {
        try {
            val accInstance = IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate)
            val user = accInstance.currentUser
            // With no signed-in user the check falls through to false.
            if (user != null) {
                // The comparison is exact and case-sensitive, so "CN" gives false.
                if("cn" == user.location) {
                    return true;
                }
            }
        } catch (e : Throwable) {
            ZDocsUtil.printLog(1, this.javaClass.name,"----Check IAMUtils isCNSetup Throwable:$e")
            ZAnalyticsNonFatal.setNonFatalException(e);
        }
        return false
    }

    @JvmStatic
    private fun checkIAMDCLData() {
        // Handler to start after 10 Seconds
        Handler().postDelayed(object : Runnable {
            override fun run() {
                              // Inside the object expression, this refers to the Runnable, so the
                              // logged tag is its class name, not IAMUtils.
                              ZDocsUtil.printLog(1, this.javaClass.name,"-----Check IAMUtils IAM DCL AccountsUrl:${IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).currentUser.dclData.accountsUrl}")
                              ZDocsUtil.printLog(1, this.javaClass.name,"-----Check IAMUtils IAM DCL BaseDomain:${IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).currentUser.dclData.baseDomain}")
                              ZDocsUtil.printLog(1, this.javaClass.name,"-----Check IAMUtils IAM DCL Location:${IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).currentUser.dclData.location}")
                              ZDocsUtil.printLog(1, this.javaClass.name,"-----Check IAMUtils IAM DCL Prefixed:${IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).currentUser.dclData.isPrefixed()}")

                              ZDocsUtil.printLog(1, this.javaClass.name,"-----Check IAMUtils IAM User Base URL:${IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).currentUser.accountsBaseURL}")
                              ZDocsUtil.printLog(1, this.javaClass.name,"-----Check IAMUtils IAM User Display Name:${IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).currentUser.displayName}")
                              ZDocsUtil.printLog(1, this.javaClass.name,"-----Check IAMUtils IAM User Email:${IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).currentUser.email}")
                              ZDocsUtil.printLog(1, this.javaClass.name,"-----Check IAMUtils IAM User Location:${IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).currentUser.location}")
                              ZDocsUtil.printLog(1, this.javaClass.name,"-----Check IAMUtils IAM User Zuid:${IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).currentUser.zuid}")

                              // The logged value is whatever the SDK's transformURL returns for
                              // this fixed address under the current account.
                              ZDocsUtil.printLog(1, this.javaClass.name,"-----Check IAMUtils IAM User Transform URL:${IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).transformURL("https://workdrive.zoho.com")}")
            }
        }, 10000)
    }

}
