package com.zoho.sheet.android.utils

import android.content.Context
import android.content.SharedPreferences

/** The reader's settings, kept in one SharedPreferences file. */
object PreferencesUtil {
    private const val PREFERENCES = "zs_reader_preferences"
    private const val DARK_THEME_MODE = "dark_theme_mode"
    private const val STATIC_FILES_VERSION = "static_files_version"
    private const val FIRST_TIME_PERMISSION = "first_time_permission_"

    private fun preferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @JvmStatic
    fun getDarkThemeModeFlag(context: Context): Boolean = preferences(context).getBoolean(DARK_THEME_MODE, false)

    /** The version of the downloaded chart script files, or null before the first download. */
    @JvmStatic
    fun getStaticFilesVersion(context: Context): String? = preferences(context).getString(STATIC_FILES_VERSION, null)

    @JvmStatic
    fun setStaticFilesVersion(context: Context, version: String?) {
        preferences(context).edit().putString(STATIC_FILES_VERSION, version).apply()
    }

    /** True until firstTimeCheckPermission(context, permission, false) is called for that permission. */
    @JvmStatic
    fun isfirstTimeCheckPermission(context: Context, permission: String): Boolean =
        preferences(context).getBoolean(FIRST_TIME_PERMISSION + permission, true)

    @JvmStatic
    fun firstTimeCheckPermission(context: Context, permission: String, isFirstTime: Boolean) {
        preferences(context).edit().putBoolean(FIRST_TIME_PERMISSION + permission, isFirstTime).apply()
    }
}
