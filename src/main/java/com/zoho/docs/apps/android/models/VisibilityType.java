/*
 * Immutable value pairing a visibility option's display name with its numeric code and icon
 * resource id.
 */
package com.zoho.docs.apps.android.models;

public class VisibilityType {

    private String visibilityName;
    private int visibilityNumber;
    private int visibilityIcon;

    public VisibilityType(String visibilityName, int visibilityNumber, int visibilityIcon) {
        this.visibilityName = visibilityName;
        this.visibilityNumber = visibilityNumber;
        this.visibilityIcon = visibilityIcon;
    }

    public String getVisibilityName() {
        return visibilityName;
    }

    public int getVisibilityNumber() {
        return visibilityNumber;
    }

    public int getVisibilityIcon() {
        return visibilityIcon;
    }

    /**
     * Returns only the name, so the object shows as its name wherever its string form is used.
     */
    @Override
    public String toString() {
        return getVisibilityName();
    }
}
