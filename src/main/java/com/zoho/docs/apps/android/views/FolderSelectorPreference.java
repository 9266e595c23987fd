/*
 * Stores a download folder path as a persisted string and lets the user pick a new one in a dialog
 * that shows a FolderView rooted at the current path. Confirming the dialog persists the chosen
 * absolute path, tells dependents if their enabled state changed, and logs an analytics event.
 * Dependent preferences are disabled while the stored path equals the default download location.
 * Binding also attaches an analytics listener to the override_download_files checkbox. Instance
 * state carries the path only when the preference is not persistent.
 */
package com.zoho.docs.apps.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.zoho.docs.apps.android.activities.SettingsActivity;
import com.zoho.docs.apps.android.common.ZDocsDelegate;

import java.io.File;

public class FolderSelectorPreference extends DialogPreference {
    /**
     * Current folder path, set in onBindView, setText and state restore. onCreateDialogView passes
     * it to new File, which needs it non-null, so it must be set before the dialog opens.
     */
    private String mText;

    private FolderView folderView;

    public FolderSelectorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // mText is filled here from storage, falling back to the default location, and
        // onCreateDialogView relies on it. When the stored value is the default, it is persisted
        // explicitly.
        mText = getPersistedString(SettingsActivity.DownloadPreferenceFragment.DEFAULT_DOWNLOAD_LOCATION);
        if ((mText.equals(SettingsActivity.DownloadPreferenceFragment.DEFAULT_DOWNLOAD_LOCATION))) {
            persistString(SettingsActivity.DownloadPreferenceFragment.DEFAULT_DOWNLOAD_LOCATION);
        }

        // The listener is attached again on every bind; it only logs the event, and returning true
        // lets the checkbox change go ahead.
        CheckBoxPreference checkPref = (CheckBoxPreference) getPreferenceManager().findPreference("override_download_files");
        checkPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "over_write_download_file");
                return true;
            }
        });

    }

    @Override
    protected View onCreateDialogView() {
        // A new FolderView is built each time the dialog opens and is kept so onDialogClosed can
        // read the chosen folder.
        folderView = new FolderView(getContext(), new File(mText));
        return folderView;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a plain string.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // With restoreValue the stored path, or the default location if none is stored, is written
        // back; otherwise the XML default is persisted.
        persistString(restoreValue ? getPersistedString(SettingsActivity.DownloadPreferenceFragment.DEFAULT_DOWNLOAD_LOCATION) : (String) defaultValue);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // The path is saved only on a positive close, and only once a dialog view has been
        // created.
        if (positiveResult && folderView != null) {
            setText(folderView.getFile().getAbsolutePath());
            ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "download_location");
        }
    }

    private void setInternalText(String text) {
        mText = text;
    }

    /**
     * Records the blocking state before and after the change and sends a dependency change only
     * when it flips. For example, going from the default location to another folder turns blocking
     * from true to false (if the superclass adds no block), so notifyDependencyChange(false)
     * enables dependents. The change listener's result is not used.
     */
    private void setText(String text) {
        final boolean wasBlocking = shouldDisableDependents();

        setInternalText(text);

        callChangeListener(mText);
        persistString(mText);

        notifyChanged();

        final boolean isBlocking = shouldDisableDependents();
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking);
        }
    }

    @Override
    public boolean shouldDisableDependents() {
        // Checks the persisted value, not mText, so it reflects the state only after
        // persistString.
        return getPersistedString(SettingsActivity.DownloadPreferenceFragment.DEFAULT_DOWNLOAD_LOCATION).equals(SettingsActivity.DownloadPreferenceFragment.DEFAULT_DOWNLOAD_LOCATION) || super.shouldDisableDependents();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference already has its value in storage, so only the superclass state
        // is returned.
        if (isPersistent()) {
            return superState;
        } else {
            final SavedState myState = new SavedState(superState);
            myState.directory = mText;
            return myState;
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState is unpacked; any other state goes to the superclass.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setInternalText(myState.directory);
        notifyChanged();
    }

    /**
     * The path is written after the superclass state and read back in the same order.
     */
    private static class SavedState extends BaseSavedState {
        String directory;

        public SavedState(Parcel source) {
            super(source);
            directory = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(directory);
        }

        @SuppressWarnings("unused")
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }
}
