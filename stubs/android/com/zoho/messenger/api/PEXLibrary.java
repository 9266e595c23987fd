// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.messenger.api;

import java.util.HashSet;
import java.util.Set;

/** Connection state of the messaging channel, per user and for the one default user. */
public final class PEXLibrary {
    static final String DEFAULT_USER = "";
    static final Set<String> CONNECTED = new HashSet<>();

    private PEXLibrary() {
    }

    public static synchronized boolean isConnected() {
        return CONNECTED.contains(DEFAULT_USER);
    }

    public static synchronized boolean isConnected(String userId) {
        return CONNECTED.contains(userId);
    }

    public static void disconnect() {
        ZohoMessenger.disconnect(DEFAULT_USER);
    }
}
