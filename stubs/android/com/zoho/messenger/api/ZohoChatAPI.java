// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.messenger.api;

import com.zoho.wms.common.exception.WMSCommunicationException;
import com.zoho.wms.common.pex.PEXEvent;
import com.zoho.wms.common.pex.PEXEventHandler;
import com.zoho.wms.common.pex.PEXException;
import com.zoho.wms.common.pex.PEXResponse;

/** Sends a message to a collaboration channel; with no other member here, it is delivered to no one. */
public final class ZohoChatAPI {
    private ZohoChatAPI() {
    }

    public static void sendMessage(String chid, String dname, String message, Object meta, PEXEventHandler handler)
            throws PEXException, WMSCommunicationException {
        if (chid == null) {
            throw new PEXException("no collaboration id");
        }
        if (!PEXLibrary.isConnected() && PEXLibrary.CONNECTED.isEmpty()) {
            throw new WMSCommunicationException("not connected");
        }
        if (handler != null) {
            PEXResponse response = new PEXResponse(message);
            handler.onBeforeSend(new PEXEvent(message));
            handler.onSuccess(response);
            handler.onComplete(response, true);
        }
    }
}
