/*
 * An ordered list of DocOp edits that can be built from a client JSON array, copied op by op,
 * written back out as compact JSON objects and scanned for cursor positions. Retain ops carry the
 * running offset, so getCursorPos walks the list in order and derives positions only from the
 * accumulated retain counts.
 */
package com.zoho.writer.android.model;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocOpBuffer extends ArrayList<DocOp> {
    private static final Logger LOGGER = Logger.getLogger(DocOpBuffer.class.getName());
    String zuid = null;
    String sessionId = null;
    String mc = null;

    public DocOpBuffer() {
    }

    /**
     * A null array gives an empty buffer; if building any op throws, the exception is logged and
     * the buffer keeps the ops parsed before it.
     */
    public DocOpBuffer(JSONArray clientMsg) {
        if (clientMsg != null) {
            try {
                JSONObject jo;
                int len = clientMsg.length();
                for (int i = 0; i < len; i++) {
                    jo = clientMsg.optJSONObject(i);
                    DocOp docOp = new DocOp(jo);
                    this.add(docOp);
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "DocOpUtil Exception ", e);
            }
        }
    }

    /**
     * The copy holds DocOp.clone of each op in order; its zuid, sessionId and mc stay null.
     */
    public static DocOpBuffer clone(DocOpBuffer opbldr) {
        DocOpBuffer cloned = new DocOpBuffer();
        ArrayList ops = opbldr;
        for (int i = 0; i < ops.size(); i++) {
            cloned.add(DocOp.clone((DocOp) ops.get(i)));
        }
        return cloned;

    }

    public static String toLogString(DocOpBuffer incomingOps) {
        DocOpBuffer modifiedOps = new DocOpBuffer();
        return modifiedOps.toString();
    }

    /**
     * Each op becomes a one-key object: r, is, ds, or as wrapping start styles, or end styles when
     * start styles are null; an op of no known kind still adds an empty object.
     */
    public JSONArray toJSONArray() throws Exception {
        JSONArray ops = new JSONArray();
        int len = size();
        for (int i = 0; i < len; i++) {
            JSONObject obj = new JSONObject();
            DocOp docOp = get(i);
            if (docOp.isRetain()) {
                obj.put("r", docOp.getRetainCount());
            } else if (docOp.isInsert()) {
                obj.put("is", docOp.getCharacter());
            } else if (docOp.isDelete()) {
                obj.put("ds", docOp.getDeleteCharacters());
            } else if (docOp.isAnnotation()) {
                if (docOp.getBeginStyles() != null) {
                    obj.put("as", new JSONObject().put("start", docOp.getBeginStyles()));
                } else {
                    obj.put("as", new JSONObject().put("end", docOp.getEndStyles()));
                }
            }
            ops.put(obj);
        }
        return ops;
    }

    /**
     * Insert and delete ops do not move the offset; for example, retain 5, a cursor start, retain
     * 3 and a zuid end give {5, 8}, and absent markers stay 0.
     */
    public int[] getCursorPos() {
        int retain = 0;
        int[] pos = new int[2];
        for (int i = 0; i < size(); i++) {
            DocOp op = get(i);
            if (op.isRetain()) {
                retain += op.getRetainCount();
            } else if (op.isAnnotationStart()) {
                JSONObject sty = op.getBeginStyles();
                if (sty.has("type") && sty.opt("type").equals("cursor")) {
                    pos[0] = retain;
                }
            } else if (op.isAnnotationEnd() && String.valueOf(op.getEndStyles()).contains("\"zuid\"")) {
                pos[1] = retain;
            }
        }
        return pos;
    }
}
