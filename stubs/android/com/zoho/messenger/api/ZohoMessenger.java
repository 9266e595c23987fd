// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.messenger.api;

import com.zoho.messenger.api.config.WmsConfig;
import com.zoho.messenger.api.handler.ConnectionHandler;
import com.zoho.messenger.api.handler.MessageHandler;
import com.zoho.wms.common.WmsService;
import com.zoho.wms.common.pex.PEXException;
import com.zoho.wms.common.pex.credentials.PEXCredentials;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

/** Opens the messaging channel: it marks the user connected and tells the connection handler, with a new client id. */
public final class ZohoMessenger {
    static final Map<String, ConnectionHandler> CONNECTION_HANDLERS = new HashMap<>();
    static final Map<String, MessageHandler> MESSAGE_HANDLERS = new HashMap<>();

    private ZohoMessenger() {
    }

    public static void setConnectionHandler(ConnectionHandler handler) {
        setConnectionHandler(PEXLibrary.DEFAULT_USER, handler);
    }

    public static synchronized void setConnectionHandler(String userId, ConnectionHandler handler) {
        CONNECTION_HANDLERS.put(userId, handler);
    }

    public static void setMessageHandler(MessageHandler handler) {
        setMessageHandler(PEXLibrary.DEFAULT_USER, handler);
    }

    public static synchronized void setMessageHandler(String userId, MessageHandler handler) {
        MESSAGE_HANDLERS.put(userId, handler);
    }

    public static void connect(PEXCredentials credentials, WmsService service, WmsConfig config) throws PEXException {
        connect(PEXLibrary.DEFAULT_USER, null, credentials, service, config, null);
    }

    public static void connect(String userId, String orgId, PEXCredentials credentials, WmsService service, WmsConfig config,
            Object extras) throws PEXException {
        if (credentials == null || service == null) {
            throw new PEXException("credentials and service are required");
        }
        ConnectionHandler handler;
        synchronized (ZohoMessenger.class) {
            handler = CONNECTION_HANDLERS.get(userId);
            PEXLibrary.CONNECTED.add(userId);
        }
        if (handler != null) {
            String sid = UUID.randomUUID().toString().replace("-", "");
            String rsid = String.valueOf(Math.abs(sid.hashCode()));
            handler.onBeforeconnect();
            handler.onOpen();
            String wmsid = credentials.getUserId() != null ? credentials.getUserId() : userId;
            handler.onConnect(wmsid, orgId == null ? "" : orgId, rsid, sid, service.name(), new Hashtable<>());
        }
    }

    static void disconnect(String userId) {
        ConnectionHandler handler;
        synchronized (ZohoMessenger.class) {
            handler = PEXLibrary.CONNECTED.remove(userId) ? CONNECTION_HANDLERS.get(userId) : null;
        }
        if (handler != null) {
            handler.onDisconnect(true);
        }
    }
}
