// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.messenger.comm;

import com.zoho.messenger.api.ZohoMessenger;
import com.zoho.messenger.api.config.WmsConfig;
import com.zoho.wms.common.WmsService;
import com.zoho.wms.common.pex.PEXException;
import com.zoho.wms.common.pex.credentials.PEXCredentials;

public final class WMSPEXAdapter {
    private WMSPEXAdapter() {
    }

    public static void connect(PEXCredentials credentials, WmsService service, WmsConfig config) throws PEXException {
        ZohoMessenger.connect(credentials, service, config);
    }
}
