// Stand-in for the sign-in SDK (com.zoho.accounts.zohoaccounts), not served by any registry.
// The signed-in user as the local accounts server described it at sign-in.
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.graphics.Bitmap;

public class UserData {
    private final String zuid, email, displayName;
    private final DCLData dclData;

    UserData(String zuid, String email, String displayName, String baseDomain) {
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.dclData = new DCLData(baseDomain);
    }

    public String getZuid() {
        return zuid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public DCLData getDCLData() {
        return dclData;
    }

    public String getLocation() {
        return dclData.getLocation();
    }

    public String getAccountsBaseURL() {
        return dclData.getAccountsUrl();
    }

    /** The stand-in keeps no profile photos. */
    public void getPhoto(Context context, PhotoFetchCallback callback) {
        callback.photoFetchFailed("no photo for " + zuid);
    }

    public interface PhotoFetchCallback {
        void photoFetched(Bitmap photo);

        void cachedPhoto(Bitmap photo);

        void photoFetchFailed(String message);
    }

    public static class DCLData {
        private final String baseDomain;

        DCLData(String baseDomain) {
            this.baseDomain = baseDomain;
        }

        public String getBaseDomain() {
            return baseDomain;
        }

        /** "cn" or "eu" for such base domains, else "us". */
        public String getLocation() {
            if (baseDomain.endsWith(".cn")) return "cn";
            if (baseDomain.endsWith(".eu")) return "eu";
            return "us";
        }

        public String getAccountsUrl() {
            return "https://accounts." + baseDomain;
        }

        public boolean isPrefixed() {
            return false;
        }
    }
}
