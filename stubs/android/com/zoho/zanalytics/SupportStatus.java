// Stand-in for the analytics library (com.zoho.zanalytics), not served by any registry.
package com.zoho.zanalytics;

public interface SupportStatus {
    void onSuccess();

    void onFailure();

    void onExternalAppOpen();

    void onThemeChanged(int themePrimaryColor);
}
