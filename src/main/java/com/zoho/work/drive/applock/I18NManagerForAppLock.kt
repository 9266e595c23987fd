/*
 * Loads the app-lock screen's strings from asset files named "<tag>_resourcefile.txt" into
 * Properties tables. English is always loaded as the fallback, next to one table for the device's
 * display locale. Every getI18NString call first compares the display locale with the one last
 * loaded, and rebuilds both tables if it changed. Each lookup tries the current-locale table
 * before the English one.
 */
package com.zoho.work.drive.applock

import com.zoho.applock.AppLockUtil
import com.zoho.docs.apps.android.applock.LocaleUtil
import com.zoho.docs.apps.android.common.ZDocsDelegate
import com.zoho.docs.apps.android.utils.ZDocsUtil

import java.io.IOException
import java.io.InputStreamReader
import java.util.Properties

class I18NManagerForAppLock {
    private lateinit var currentLanguage: String
    private lateinit var i18nCurrentLocale: Properties
    private lateinit var i18nDefaultLocale: Properties

    /**
     * AppLockUtil.context must be set before loading, because setLocale opens the assets through
     * it.
     */
    init {
        AppLockUtil.context = ZDocsDelegate.delegate
        setUpI18NManager()
    }

    private fun setUpI18NManager() {
        currentLanguage = LocaleUtil.getDisplayLocale().toString()
        // A display locale such as "fr_FR" splits into ["fr", "FR"]. A bare "fr" has size 1 and
        // loads its file by the whole tag.
        val split = currentLanguage.split("_")
        i18nDefaultLocale = setLocale("en")
        if (split.size > 1) {
            val currentLang = split[0]
            // Matches on the whole tag, not split[0]. Simplified and traditional Chinese,
            // including the script-tagged forms such as "zh_TW_#Hant", map to their own zh_rCN and
            // zh_rTW files, and Brazilian Portuguese keeps its region as "pt_BR".
            when (currentLanguage) {
                "zh_rCN", "zh_CN", "zh_CN_#Hans" -> {
                    ZDocsUtil.printLog(
                        1,
                        javaClass.name,
                        "-------Check I18NManagerForAppLock setUpI18NManager 1------"
                    )
                    i18nCurrentLocale = setLocale("zh_rCN")
                }
                "zh_rTW", "zh_TW", "zh_TW_#Hant" -> {
                    ZDocsUtil.printLog(
                        1,
                        javaClass.name,
                        "-------Check I18NManagerForAppLock setUpI18NManager 2------"
                    )
                    i18nCurrentLocale = setLocale("zh_rTW")
                }
                "pt_BR" -> {
                    ZDocsUtil.printLog(
                        1,
                        javaClass.name,
                        "-------Check I18NManagerForAppLock setUpI18NManager 3------"
                    )
                    i18nCurrentLocale = setLocale(currentLanguage)
                }
                else -> {
                    ZDocsUtil.printLog(
                        1,
                        javaClass.name,
                        "-------Check I18NManagerForAppLock setUpI18NManager 4------"
                    )
                    // Any other regional tag falls back to its language, so "fr_FR" loads
                    // "fr_resourcefile.txt".
                    i18nCurrentLocale = setLocale(currentLang)
                }
            }
            ZDocsUtil.printLog(
                1,
                javaClass.name,
                "-------Check I18NManagerForAppLock setUpI18NManager currentLanguage:$currentLanguage"
            )
            ZDocsUtil.printLog(
                1,
                javaClass.name,
                "-------Check I18NManagerForAppLock setUpI18NManager i18nCurrentLocale:$i18nCurrentLocale"
            )
        } else {
            ZDocsUtil.printLog(
                1,
                javaClass.name,
                "-------Check I18NManagerForAppLock setUpI18NManager Else:$currentLanguage"
            )
            // A tag without a region, such as "de", is used whole as the file prefix.
            i18nCurrentLocale = setLocale(currentLanguage)
        }
    }

    private fun setLocale(lang: String): Properties {
        val properties = Properties()
        try {
            InputStreamReader(
                AppLockUtil.context.resources.assets.open("${lang}_resourcefile.txt"),
                "UTF-8"
            ).use { properties.load(it) }
        } catch (e: IOException) {
            // A missing asset file leaves the table empty instead of failing, so lookups fall
            // through to the English table.
            e.printStackTrace()
        }
        return properties
    }

    fun getI18NString(key: String, defValue: String): String {
        checkAndSetCurrentLocaleIfRequired()
        // defValue is not a fallback for a missing key. It is substituted for the "{0}"
        // placeholder in whichever table's text is found.
        return if (i18nCurrentLocale.get(key) != null) {
            i18nCurrentLocale.get(key).toString().replace("{0}", defValue)
        } else i18nDefaultLocale.get(key).toString().replace("{0}", defValue)
    }

    private fun checkAndSetCurrentLocaleIfRequired() {
        // Comparing against the stored tag picks up a language change made while this object is
        // alive. Both tables are reloaded only on a change.
        if (currentLanguage != LocaleUtil.getDisplayLocale().toString()) {
            setUpI18NManager()
        }
    }
}
