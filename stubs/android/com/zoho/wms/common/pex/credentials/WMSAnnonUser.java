// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.wms.common.pex.credentials;

public class WMSAnnonUser extends PEXCredentials {
    public WMSAnnonUser(String userId) {
        setUserId(userId);
    }

    public WMSAnnonUser(String userId, String displayName) {
        setUserId(userId);
        setDisplayName(displayName);
    }
}
