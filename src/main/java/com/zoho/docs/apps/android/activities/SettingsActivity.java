/*
 * Builds the settings screen in code instead of from an XML resource. The activity hosts one
 * preference fragment that fills its content area. That fragment creates each preference, gives it
 * the key its value is stored under, and attaches the finished screen. Values persist in the
 * preference manager's shared preferences, so other code reads them back by the same keys.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.utils.AppLockSettings;

/**
 * The app settings: where downloads go (download_file_directory), whether a download replaces a
 * file of the same name (override_download_files), the theme (select_theme_for_app) and the
 * app lock settings. The theme values are ThemeDetail's numbers (0 blue grey .. 4 blue). They are kept in the default preferences, where the app reads them.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        // After recreation the fragment manager restores the fragment it already holds, so the
        // fragment is added only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DownloadPreferenceFragment())
                    .commit();
        }
    }

    public static class DownloadPreferenceFragment extends PreferenceFragmentCompat {
        public static final String DEFAULT_DOWNLOAD_LOCATION = "Download/Zoho Docs";

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            Context context = getPreferenceManager().getContext();
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);

            EditTextPreference directory = new EditTextPreference(context);
            directory.setKey("download_file_directory");
            directory.setTitle(R.string.settings_download_location);
            // The default applies only while nothing is stored under the key. The summary provider
            // shows the current text beneath the title.
            directory.setDefaultValue(DEFAULT_DOWNLOAD_LOCATION);
            directory.setSummaryProvider(EditTextPreference.SimpleSummaryProvider.getInstance());
            screen.addPreference(directory);

            SwitchPreferenceCompat override = new SwitchPreferenceCompat(context);
            override.setKey("override_download_files");
            override.setTitle(R.string.settings_override_download_files);
            override.setDefaultValue(false);
            screen.addPreference(override);

            ListPreference theme = new ListPreference(context);
            theme.setKey("select_theme_for_app");
            theme.setTitle(R.string.settings_theme);
            theme.setEntries(R.array.settings_theme_names);
            // Entry values are strings, so readers of this key get "0" to "4" as text and must
            // parse them. They pair by index with the names in settings_theme_names, so that array
            // needs five entries.
            theme.setEntryValues(new CharSequence[]{"0", "1", "2", "3", "4"});
            theme.setDefaultValue("0");
            theme.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
            screen.addPreference(theme);

            androidx.preference.Preference appLock = new androidx.preference.Preference(context);
            appLock.setTitle(R.string.settings_app_lock);
            // This entry has no key, so nothing is stored for it. Returning true marks the tap as
            // handled after the app lock screen is opened.
            appLock.setOnPreferenceClickListener(preference -> {
                AppLockSettings.callApplockSettingsScreen(requireActivity());
                return true;
            });
            screen.addPreference(appLock);

            setPreferenceScreen(screen);
        }
    }
}
