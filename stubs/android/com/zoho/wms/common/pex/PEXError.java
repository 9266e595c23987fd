// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.wms.common.pex;

public class PEXError extends PEXEvent {
    public PEXError(Object message) {
        super(message);
    }
}
