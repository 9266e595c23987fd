// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.messenger.api.handler;

import java.util.Hashtable;

public class ConnectionHandler {
    public void onBeforeconnect() {
    }

    public void onOpen() {
    }

    public void onConnect(String wmsid, String orgid, String rsid, String sid, String xa, Hashtable addinfo) {
    }

    public void onReconnect() {
    }

    public void onNetworkUp() {
    }

    public void onDisconnect(boolean isforcedisconnect) {
    }

    public String getDCLBD() {
        return null;
    }
}
