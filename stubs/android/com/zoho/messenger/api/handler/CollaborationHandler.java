// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.messenger.api.handler;

import java.util.ArrayList;
import java.util.Hashtable;

public class CollaborationHandler {
    public void onMessage(String chid, String sender, String dname, String issecret, Object msg, String msgid, String time,
            boolean newchat, String addinfo, Object meta, String m, Hashtable extras) {
    }

    public void onJoin(String chid, String title, String issecret, ArrayList users, String blockpnsinterval, String addinfo,
            String pcount, Hashtable extras) {
    }

    public void onRemove(String chid, String deletedby, String deletedby_dname) {
    }
}
