// Stand-in for the sign-in SDK (com.zoho.accounts.zohoaccounts), not served by any registry.
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.content.Intent;

class ChromeTabUtil {
    void startActivityOfChromeTab(Intent intent, Context context) {
        context.startActivity(intent);
    }
}
