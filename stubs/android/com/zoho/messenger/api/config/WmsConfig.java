// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.messenger.api.config;

import java.util.LinkedHashSet;
import java.util.Set;

public class WmsConfig {
    private final int config;
    private final Set<String> features = new LinkedHashSet<>();

    public WmsConfig() {
        this(0);
    }

    public WmsConfig(int config) {
        this.config = config;
    }

    public int getConfig() {
        return config;
    }

    public Set<String> getFeatures() {
        return features;
    }

    public void enableChat() {
        features.add("chat");
    }

    public void enableChatPresence() {
        features.add("chatpresence");
    }

    public void enableMultiProtocol() {
        features.add("multiprotocol");
    }

    public void enableCrossProductMessage() {
        features.add("crossproduct");
    }
}
