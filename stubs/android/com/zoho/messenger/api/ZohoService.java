// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.messenger.api;

import com.zoho.messenger.api.handler.CollaborationHandler;
import java.util.HashMap;
import java.util.Map;

public final class ZohoService {
    static final Map<String, CollaborationHandler> COLLABORATION_HANDLERS = new HashMap<>();

    private ZohoService() {
    }

    public static void setCollaborationHandler(CollaborationHandler handler) {
        setCollaborationHandler(PEXLibrary.DEFAULT_USER, handler);
    }

    public static synchronized void setCollaborationHandler(String userId, CollaborationHandler handler) {
        COLLABORATION_HANDLERS.put(userId, handler);
    }
}
