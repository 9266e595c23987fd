// Stand-in for the app-lock library (com.zoho.applock), not served by any registry.
// The context the library reads its assets (<lang>_resourcefile.txt) through.
package com.zoho.applock;

import android.content.Context;

public class AppLockUtil {
    public static Context context;
}
