// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; where the setting wms.server (a system property) names the
// local server's messaging address, it fetches the messages waiting for its client there and hands each to the
// collaboration handler, while connected.
package com.zoho.messenger.api;

import com.zoho.messenger.api.config.WmsConfig;
import com.zoho.messenger.api.handler.ConnectionHandler;
import com.zoho.messenger.api.handler.MessageHandler;
import com.zoho.wms.common.WmsService;
import com.zoho.wms.common.pex.PEXException;
import com.zoho.wms.common.pex.credentials.OauthToken;
import com.zoho.wms.common.pex.credentials.PEXCredentials;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
            String server = System.getProperty("wms.server");
            if (server != null && credentials instanceof OauthToken) {
                Thread delivery = new Thread(() -> deliver(userId, server, rsid, ((OauthToken) credentials).getToken()), "wms-" + rsid);
                delivery.setDaemon(true);
                delivery.start();
            }
        }
    }

    /** While userId stays connected, asks the server every quarter second for rsid's messages and hands them on. */
    private static void deliver(String userId, String server, String rsid, String token) {
        while (PEXLibrary.isConnected(userId)) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/poll?rsid=" + rsid).openConnection();
                connection.setRequestProperty("Authorization", "Zoho-oauthtoken " + token);
                org.json.JSONArray messages;
                try (InputStream in = connection.getInputStream()) {
                    messages = new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("m");
                }
                com.zoho.messenger.api.handler.CollaborationHandler handler;
                synchronized (ZohoService.class) {
                    handler = ZohoService.COLLABORATION_HANDLERS.get(userId);
                }
                for (int i = 0; handler != null && i < messages.length(); i++) {
                    org.json.JSONObject message = messages.getJSONObject(i);
                    handler.onMessage(message.getString("chid"), "", "", null, message.getString("msg"), null,
                            String.valueOf(System.currentTimeMillis()), false, "", null, null, new Hashtable<>());
                }
                Thread.sleep(250);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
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
