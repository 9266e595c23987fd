/*
 * Implements the operation algebra for document edits, where a sequence of DocOps (retain, insert,
 * delete, and annotation start/end boundaries) walks a document from its start. transform lines up
 * two sequences made against the same document and returns versions that each step over the
 * other's changes. compose merges two consecutive sequences into one, and concise joins
 * neighbouring ops of one kind. applyTo runs a sequence against a Doc, moving a character cursor
 * and updating its text, per-character styles and file defaults. The transform and compose loops
 * keep one cursor per sequence and share a two-flag JSON object, written by the xForm and compose
 * helpers, that says which cursor advances after each step.
 */
package com.zoho.writer.android.model;

import com.zoho.writer.android.activity.HistoryView;
import com.zoho.writer.android.constant.JSONConstants;
import com.zoho.writer.android.util.CommonUtils;
import com.zoho.writer.android.util.RenderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocOpBuilder {
    private static final Logger LOGGER = Logger
            .getLogger(DocOpBuilder.class.getName());

    /**
     * Keys of the flag object passed between the transform and compose loops and their helpers; a
     * true value means that side's current op is used up and its cursor moves on.
     */
    private static String next1 = "next1";
    private static String next2 = "next2";

    /**
     * String flag values written by the compose helpers; compose reads them back with getBoolean,
     * which accepts the strings "true" and "false" as well as Boolean values.
     */
    private static String trueVal = "true";
    private static String falseVal = "false";


    /**
     * Ops gathered by push and pushAll in call order; getDocOps hands out this same list, so
     * changes made through it affect the builder.
     */
    private ArrayList<DocOp> docOps;

    public DocOpBuilder() {
        docOps = new ArrayList<DocOp>();
    }

    public void pushAll(ArrayList docOp) {
        this.docOps.addAll(docOp);
    }

    public void push(DocOp docOp) {
        this.docOps.add(docOp);
    }

    public ArrayList<DocOp> getDocOps() {
        return this.docOps;
    }

    /**
     * Returns a two-element list: slot 0 holds the list derived from dops1 and slot 1 the one
     * derived from dops2. The loop writes its output back into those same list objects, so the
     * result holds transformed sequences when both inputs are non-empty and the clones as returned
     * by DocOpBuffer.clone otherwise.
     */
    public static ArrayList transform(DocOpBuffer dops1, DocOpBuffer dops2) {

        ArrayList ops1 = DocOpBuffer.clone(dops1);
        ArrayList ops2 = DocOpBuffer.clone(dops2);

        ArrayList result = new ArrayList();

        result.add(0, ops1);
        result.add(1, ops2);

        int ops1Size = ops1.size();
        int ops2Size = ops2.size();

        // With either side empty there is nothing to line up, so both clones are returned as they
        // are.
        if (ops1Size != 0 && ops2Size != 0) {
            try {
                DocOpBuffer r1 = new DocOpBuffer();

                DocOpBuffer r2 = new DocOpBuffer();

                int c1 = 0;
                int c2 = 0;

                // item1 and item2 are the current ops of each side; helpers may shorten them in
                // place (retain_count, delete_characters), so a partly consumed op stays current
                // for the next round.
                DocOp item1 = (DocOp) ops1.get(c1);
                DocOp item2 = (DocOp) ops2.get(c2);

                JSONObject anno1 = new JSONObject();
                JSONObject anno2 = new JSONObject();

                // Links a same-type annotation start on one side to the start met on the other
                // side, so that xFormAnnotationBoundary can later copy the other side's begin
                // styles into it.
                HashMap<DocOp, DocOp> annotationStyles = new HashMap<DocOp, DocOp>();

                JSONObject next = new JSONObject(
                        "{ " + next1 + " : false, " + next2 + " : false }");

                // Runs only while both sides still have ops; whatever remains on one side once the
                // other is done is copied unchanged afterwards.
                while (c1 < ops1Size && c2 < ops2Size) {

                    int item1Length = item1.length();
                    int item2Length = item2.length();

                    if (item1Length != 0 && item2Length != 0) {
                        // Dispatch on the kind of the first side's op; each helper looks at
                        // item2's kind itself and swaps roles where it needs to.
                        if (item1.isInsert()) {
                            xFormInsertChars(r1, r2, item1, item2, next, anno1, anno2,
                                    annotationStyles);
                        } else if (item1.isRetain()) {
                            xFormRetain(r1, r2, item1, item2, next, anno1, anno2,
                                    annotationStyles);
                        } else if (item1.isDelete()) {
                            xFormDeleteChars(r1, r2, item1, item2, next, anno1, anno2, annotationStyles);
                        } else if (item1.isAnnotation()) {
                            xFormAnnotationBoundary(r1, r2, item1, item2, next,
                                    anno1, anno2, annotationStyles);
                        }

                    } else {
                        // Zero-length ops change no positions, so they go straight to their own
                        // side's output. When both are zero-length, both are copied and both
                        // cursors advance, because the second branch keeps next1 true while
                        // item1Length is 0.
                        if (item1Length == 0) {
                            r1.add(item1);
                            next.put(next1, true);
                            next.put(next2, false);
                        }
                        if (item2Length == 0) {
                            r2.add(item2);
                            next.put(next1, item1Length == 0);
                            next.put(next2, true);
                        }
                    }

                    // Flags hold Boolean values here, so equals(true) compares against autoboxed
                    // true. The fetch is guarded because c1 may reach the end; item1 then keeps
                    // its old value and the loop condition stops the walk.
                    if (next.get(next1).equals(true)) {
                        c1++;
                        if (c1 < ops1Size) {
                            item1 = (DocOp) ops1.get(c1);
                        }
                    }

                    if (next.get(next2).equals(true)) {
                        c2++;
                        if (c2 < ops2Size) {
                            item2 = (DocOp) ops2.get(c2);
                        }
                    }

                    // Reset so that the next round's helper starts from both flags false.
                    next.put(next1, false);
                    next.put(next2, false);

                }

                // Leftover ops of the longer side are appended as they are. At most one of the two
                // loops runs, since the main loop ended because one cursor reached its end.
                if (c1 != ops1Size || c2 != ops2Size) {

                    while (c1 != ops1Size) {
                        r1.add((DocOp) ops1.get(c1));
                        c1++;
                    }

                    while (c2 != ops2Size) {
                        r2.add((DocOp) ops2.get(c2));
                        c2++;
                    }
                }

                // Replace the contents of the lists already held in result, so the caller sees the
                // transformed ops in slots 0 and 1.
                ops1.clear();
                ops1.addAll(r1);

                ops2.clear();
                ops2.addAll(r2);

            } catch (Exception e) {
                // Any exception before the copy-back leaves both slots as the clones; it is logged
                // and not rethrown.
                LOGGER.log(Level.WARNING,
                        "DocOpBuilder transform Exception ", e);
            }

        }

        return result;

    }

    /**
     * An insert on the first side goes through untouched, and the second side gets a retain over
     * its length. For example, inserting "abc" gives r2 a skip of 3, so the second sequence steps
     * over the new text. Only the first cursor advances, so item2 is compared again with the next
     * op of the first side. If item2 is an annotation, any entry keyed by it is first dropped from
     * annotationStyles.
     */
    public static void xFormInsertChars(DocOpBuffer r1, DocOpBuffer r2,
                                        DocOp item1, DocOp item2, JSONObject next, JSONObject anno1,
                                        JSONObject anno2, HashMap<DocOp, DocOp> annotationStyles) {

        try {

            if ((item2.isAnnotation())) {
                annotationStyles.remove(item2);
            }

            r1.add(item1);

            DocOp docOp = new DocOp();
            docOp.skipChars(item1.characters.length());
            r2.add(docOp);

            next.put(next1, true);
            next.put(next2, false);

        } catch (Exception e) {
            LOGGER.log(Level.WARNING,
                    "DocOpBuilder xFormInsertChars Exception ", e);
        }
    }

    /**
     * Handles a retain on the first side according to item2's kind. For an insert or annotation on
     * the other side, the matching helper is called with the two sides swapped, and the flags are
     * swapped back afterwards so that next1 again refers to item1.
     */
    public static void xFormRetain(DocOpBuffer r1, DocOpBuffer r2, DocOp item1,
                                   DocOp item2, JSONObject next, JSONObject anno1, JSONObject anno2,
                                   HashMap<DocOp, DocOp> annotationStyles) {
        try {

            if (item2.isInsert()) {
                // Swapped call: item2's insert goes to r2 and r1 gets the retain over it; after
                // the flag swap, next2 marks the insert as consumed and item1 stays current.
                xFormInsertChars(r2, r1, item2, item1, next, anno2, anno1,
                        annotationStyles);
                Object tmp = next.get(next1);
                next.put(next1, next.get(next2));
                next.put(next2, tmp);

            } else if (item2.isRetain()) {

                // Overlapping retains: one new retain of the shorter count is appended to both
                // buffers, and the longer op is shortened in place and stays current. For example,
                // retain 5 vs retain 3 gives both sides retain 3; item1 becomes retain 2 and only
                // the second cursor advances.
                int len = Math.min(item1.retain_count, item2.retain_count);

                DocOp docOp1 = new DocOp();
                docOp1.skipChars(len);
                r1.add(docOp1);
                r2.add(docOp1);

                if (len < item1.retain_count) {
                    item1.retain_count -= len;
                } else {
                    next.put(next1, true);
                }

                if (len < item2.retain_count) {
                    item2.retain_count -= len;
                } else {
                    next.put(next2, true);
                }

            } else if (item2.isDelete()) {

                // Retain against delete: the overlapping deleted chars go into r2 only, and r1
                // gets nothing for them. For example, retain 4 vs delete "abcdef" uses up item1,
                // gives r2 delete "abcd", and leaves item2 as "ef".
                int len = Math.min(item1.retain_count,
                        item2.delete_characters.length());

                if (len < item1.retain_count) {
                    item1.retain_count -= len;
                } else {
                    next.put(next1, true);
                }

                DocOp docOp2 = new DocOp();
                docOp2.deleteCharacters(
                        item2.delete_characters.substring(0, len));
                r2.add(docOp2);

                if (len < item2.delete_characters.length()) {
                    item2.delete_characters = item2.delete_characters
                            .substring(len, item2.delete_characters.length());
                } else {
                    next.put(next2, true);
                }

            } else if (item2.isAnnotation()) {

                // Same swap pattern as the insert branch: the annotation is emitted into r2 as the
                // current op of the swapped call.
                xFormAnnotationBoundary(r2, r1, item2, item1, next, anno2, anno1,
                        annotationStyles);
                Object tmp = next.get(next1);
                next.put(next1, next.get(next2));
                next.put(next2, tmp);
            }

        } catch (Exception e) {
            LOGGER.log(Level.WARNING,
                    "DocOpBuilder xFormRetain Exception ", e);
        }
    }

    /**
     * Handles a delete on the first side; insert and annotation ops of the other side go through
     * the swapped helpers, with the flags swapped back afterwards.
     */
    public static void xFormDeleteChars(DocOpBuffer r1, DocOpBuffer r2, DocOp item1,
                                        DocOp item2, JSONObject next, JSONObject anno1, JSONObject anno2,
                                        HashMap<DocOp, DocOp> annotationStyles) {

        try {

            if (item2.isInsert()) {

                xFormInsertChars(r2, r1, item2, item1, next, anno2, anno1,
                        annotationStyles);
                Object tmp = next.get(next1);
                next.put(next1, next.get(next2));
                next.put(next2, tmp);

            } else if (item2.isRetain()) {

                // Delete against retain: r1 keeps the overlapping part of the deletion and r2 gets
                // nothing for it. For example, delete "abc" vs retain 5 gives r1 delete "abc",
                // uses up item1, and turns item2 into retain 2.
                int len = Math.min(item2.retain_count,
                        item1.delete_characters.length());

                DocOp docOp = new DocOp();
                docOp.deleteCharacters(
                        item1.delete_characters.substring(0, len));
                r1.add(docOp);

                if (len < item1.delete_characters.length()) {
                    item1.delete_characters = item1.delete_characters
                            .substring(len, item1.delete_characters.length());
                } else {
                    next.put(next1, true);
                }

                if (len < item2.retain_count) {
                    item2.retain_count -= len;
                } else {
                    next.put(next2, true);
                }

            } else if (item2.isDelete()) {

                // Both sides delete the same chars: the overlap is cut from both ops and neither
                // output gets an op for it. For example, "abcd" vs "ab" uses up item2 and leaves
                // item1 as "cd".
                int len = Math.min(item1.delete_characters.length(),
                        item2.delete_characters.length());

                if (len < item1.delete_characters.length()) {
                    item1.delete_characters = item1.delete_characters
                            .substring(len, item1.delete_characters.length());
                } else {
                    next.put(next1, true);
                }

                if (len < item2.delete_characters.length()) {
                    item2.delete_characters = item2.delete_characters
                            .substring(len, item2.delete_characters.length());
                } else {
                    next.put(next2, true);
                }

            } else if (item2.isAnnotation()) {

                xFormAnnotationBoundary(r2, r1, item2, item1, next, anno1, anno2,
                        annotationStyles);
                Object tmp = next.get(next1);
                next.put(next1, next.get(next2));
                next.put(next2, tmp);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING,
                    "DocOpBuilder xFormDeleteChars Exception ", e);
        }

    }

    /**
     * Emits one style-change op into r1 for item1 and advances only the first cursor; r2 gets
     * nothing. An end boundary passes its endStyles with no begin styles. For a start, if item2 is
     * also a start of the same "type", the pair is recorded with item2 as key. Otherwise, if item1
     * was itself recorded earlier as a key, the begin styles of its partner are copied into
     * item1.beginStyles, overwriting same-named keys. The begin styles then go out with no end
     * keys.
     */
    static void xFormAnnotationBoundary(DocOpBuffer r1, DocOpBuffer r2, DocOp item1,
                                        DocOp item2, JSONObject next, JSONObject anno1, JSONObject anno2,
                                        HashMap<DocOp, DocOp> annotationStyles) {

        try {

            JSONObject annonChange1 = null;
            JSONArray endKeys1 = null;

            if (item1.isAnnotationEnd()) {
                endKeys1 = item1.endStyles;
            } else {

                if (item2.isAnnotationStart()) {
                    // optString returns "" for a missing type, so two starts that both lack a type
                    // also count as a match.
                    if (item1.beginStyles.optString("type")
                            .equals(item2.beginStyles.optString("type"))) {
                        annotationStyles.put(item2, item1);
                    }
                } else if (annotationStyles.containsKey(item1)) {

                    JSONObject styles = annotationStyles
                            .get(item1).beginStyles;
                    Iterator<String> iterate = styles.keys();
                    while (iterate.hasNext()) {
                        String key = iterate.next();
                        item1.beginStyles.put(key, styles.get(key));
                    }
                }
                annonChange1 = item1.beginStyles;
            }

            DocOp docOp = new DocOp();
            docOp.changeStyles(endKeys1, annonChange1);
            r1.add(docOp);

            next.put(next1, true);
            next.put(next2, false);

        } catch (Exception e) {
            LOGGER.log(Level.WARNING,
                    "DocOpBuilder xFormAnnotationBoundary Exception ", e);
        }

    }

    /**
     * Dispatches purely on item2's kind, calling the matching helper with the two sides swapped,
     * then swaps the flags back so that next1 again refers to item1.
     */
    static void xFormElementAdd(DocOpBuffer r1, DocOpBuffer r2, DocOp item1,
                                DocOp item2, JSONObject next, JSONObject anno1, JSONObject anno2,
                                HashMap<DocOp, DocOp> annotationStyles) {
        try {

            if (item2.isAnnotation()) {
                xFormAnnotationBoundary(r2, r1, item2, item1, next, anno1, anno2,
                        annotationStyles);
            } else if (item2.isRetain()) {
                xFormRetain(r2, r1, item2, item1, next, anno1, anno2,
                        annotationStyles);
            } else if (item2.isDelete()) {
                xFormDeleteChars(r2, r1, item2, item1, next, anno1, anno2,
                        annotationStyles);
            } else if (item2.isInsert()) {
                xFormInsertChars(r2, r1, item2, item1, next, anno1, anno2,
                        annotationStyles);
            }

            Object tmp = next.get(next1);
            next.put(next1, next.get(next2));
            next.put(next2, tmp);

        } catch (JSONException e) {
            LOGGER.log(Level.WARNING,
                    "Exception in xFormElementAdd", e);
        }

    }

    /**
     * Merges opBuff1 followed by opBuff2 into one sequence. When one side is empty, the result is
     * a clone of the other (an empty buffer when both are empty). Otherwise both are walked
     * together until both are used up; an exception is logged and the ops composed so far are
     * returned.
     */
    public static DocOpBuffer compose(DocOpBuffer opBuff1, DocOpBuffer opBuff2) throws Exception {

        ArrayList ops1 = DocOpBuffer.clone(opBuff1);
        ArrayList ops2 = DocOpBuffer.clone(opBuff2);

        DocOpBuffer composedOps = new DocOpBuffer();

        int ops1Size = ops1.size();
        int ops2Size = ops2.size();

        if (ops1Size == 0) {

            if (ops2Size != 0) {
                composedOps = DocOpBuffer.clone(opBuff2);
            }
        } else if (ops2Size == 0) {
            composedOps = DocOpBuffer.clone(opBuff1);
        } else {

            int c1 = 0;
            int c2 = 0;

            try {

                DocOp item1 = (DocOp) ops1.get(c1);
                DocOp item2 = (DocOp) ops2.get(c2);

                JSONObject next = new JSONObject(
                        "{ " + next1 + " : false, " + next2 + " : false }");

                // Unlike transform, this loop runs until both sides are done. Once a side runs
                // out, its item is set to null and the other side's ops are copied one by one.
                while (c1 < ops1Size || c2 < ops2Size) {

                    if (c1 < ops1Size) {
                    } else {
                        item1 = null;
                    }

                    if (c2 < ops2Size) {
                    } else {
                        item2 = null;
                    }

                    if (item1 != null && item2 != null) {

                        // Zero-length ops go straight to the output; if both are zero-length, both
                        // are emitted and both cursors advance.
                        if ((item1 != null && item1.length() == 0)
                                || (item2 != null && item2.length() == 0)) {

                            if (item1 != null && item1.length() == 0) {
                                composedOps.add(item1);
                                next.put(next1, true);
                                next.put(next2, false);
                            }

                            if (item2 != null && item2.length() == 0) {
                                composedOps.add(item2);
                                next.put(next2, true);
                                next.put(next1, item1.length() == 0);
                            }

                        } else {
                            if (item1 != null && item2 != null) {
                                // The helper chosen by item1's kind decides, through the flags,
                                // which cursor moves.
                                if (item1.isInsert()) {
                                    composeInsert(item1, item2, next, composedOps);
                                } else if (item1.isRetain()) {
                                    composeRetain(item1, item2, next, composedOps);
                                } else if (item1.isDelete()) {
                                    composeDelete(item1, item2, next, composedOps);
                                }

                                if (item1.isAnnotation()) {
                                    composeAnnotation(item1, item2, next, composedOps);
                                }
                            }
                        }
                    } else {
                        // Only one side is left: its op is copied and its flag is set to "true".
                        // The other flag may keep its last value; advancing an exhausted cursor
                        // only moves it further past the end, and its item stays null.
                        composedOps.add(item1 == null ? item2 : item1);
                        next.put(item1 == null ? next2 : next1, trueVal);
                    }

                    // getBoolean reads both the Boolean values set in the zero-length branch and
                    // the strings written by the helpers.
                    if (next.getBoolean(next1)) {
                        c1++;
                        if (c1 < ops1Size) {
                            item1 = (DocOp) ops1.get(c1);
                        }
                    }

                    if (next.getBoolean(next2)) {
                        c2++;
                        if (c2 < ops2Size) {
                            item2 = (DocOp) ops2.get(c2);
                        }
                    }

                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING,
                        "DocOpBuilder compose Exception ", e);
            }
        }

        return composedOps;

    }

    /**
     * Composes an annotation boundary from the first sequence. Against a retain or delete, the
     * boundary is emitted and only the first cursor moves. An insert from the second sequence is
     * emitted ahead of it. When both are annotations, a start on the first side lets the second
     * side's boundary go first, while an end on the first side goes first itself.
     */
    public static void composeAnnotation(DocOp item1, DocOp item2, JSONObject next,
                                         DocOpBuffer composedOps) throws Exception {

        if (item2.isDelete() || item2.isRetain()) {
            composedOps.add(item1);
            next.put(next1, trueVal);
            next.put(next2, falseVal);
        } else if (item2.isInsert()) {

            composedOps.add(item2);
            next.put(next1, falseVal);
            next.put(next2, trueVal);
        } else if (item2.isAnnotation()) {

            if (item1.isAnnotationStart()) {
                composedOps.add(item2);
                next.put(next1, falseVal);
                next.put(next2, trueVal);
            } else {
                composedOps.add(item1);
                next.put(next1, trueVal);
                next.put(next2, falseVal);
            }

        }

    }

    /**
     * Composes text inserted by the first sequence with what the second sequence does at that
     * point, comparing the ops by length().
     */
    public static void composeInsert(DocOp item1, DocOp item2, JSONObject next,
                                     DocOpBuffer composedOps) throws Exception {

        // A second-side insert at this point goes out first, and item1 stays current.
        if (item2.isInsert()) {
            composedOps.add(item2);
            next.put(next2, trueVal);
            next.put(next1, falseVal);

        } else if (item2.isRetain()) {

            // Retaining inserted text keeps the insert. For example, insert "abc" with retain 5
            // emits the insert and leaves retain 2. Insert "abcde" with retain 2 emits insert
            // "ab", turns item1 into "cde", and moves only the second cursor.
            int minlen = Math.min(item1.length(), item2.length());

            if (item1.length() == item2.length()) {

                composedOps.add(item1);
                next.put(next2, trueVal);
                next.put(next1, trueVal);
            } else if (minlen == item1.length()) {

                composedOps.add(item1);
                item2.retain_count -= minlen;
                next.put(next2, falseVal);
                next.put(next1, trueVal);
            } else {

                DocOp ins = new DocOp();
                ins.newCharacters(item1.characters.substring(0, minlen));
                composedOps.add(ins);
                item1.newCharacters(item1.characters.substring(minlen));
                next.put(next1, falseVal);
                next.put(next2, trueVal);
            }

        } else if (item2.isDelete()) {

            // Deleting inserted text cancels both, so nothing is emitted. For example, insert
            // "abc" with a delete of 5 chars keeps only the last 2 chars of the delete, while
            // insert "abcde" with a delete of 2 turns item1 into "cde".
            int minlen = Math
                    .min(item1.length(), item2.length());

            if (item1.length() == item2.length()) {

                next.put(next2, trueVal);
                next.put(next1, trueVal);
            } else if (minlen == item1.length()) {

                item2.deleteCharacters(
                        item2.delete_characters.substring(minlen));
                next.put(next1, trueVal);
                next.put(next2, falseVal);
            } else {

                item1.newCharacters(item1.characters.substring(minlen));
                next.put(next1, falseVal);
                next.put(next2, trueVal);
            }
        } else if (item2.isAnnotation()) {

            // A second-side annotation is emitted before the insert, and item1 stays current.
            composedOps.add(item2);
            next.put(next1, falseVal);
            next.put(next2, trueVal);
        }

    }

    /**
     * Composes a first-side retain: whatever the second sequence does over those chars is what the
     * result does.
     */
    public static void composeRetain(DocOp item1, DocOp item2, JSONObject next,
                                     DocOpBuffer composedOps) throws Exception {

        if (item2.isInsert()) {
            composedOps.add(item2);
            next.put(next1, falseVal);
            next.put(next2, trueVal);
        } else if (item2.isRetain()) {

            // Two retains: the shorter one is emitted and the longer one is cut by that amount.
            // For example, retain 3 then retain 5 emits retain 3 and turns item2 into retain 2.
            int minlen = Math.min(item1.length(), item2.length());

            if (item2.length() == item1.length()) {

                composedOps.add(item1);
                next.put(next1, trueVal);
                next.put(next2, trueVal);
            } else if (minlen == item1.length()) {

                composedOps.add(item1);
                item2.retain_count -= minlen;
                next.put(next1, trueVal);
                next.put(next2, falseVal);
            } else {

                composedOps.add(item2);
                item1.retain_count -= minlen;
                next.put(next1, falseVal);
                next.put(next2, trueVal);
            }
        } else if (item2.isDelete()) {

            // A delete over retained text becomes a delete in the result. For example, retain 2
            // with delete "abcd" emits delete "ab" and leaves item2 as "cd", while retain 5 with
            // delete "ab" emits the whole delete and leaves retain 3.
            int minlen = Math
                    .min(item1.length(), item2.length());

            if (item2.length() == item1.length()) {

                composedOps.add(item2);
                next.put(next1, trueVal);
                next.put(next2, trueVal);
            } else if (minlen == item1.length()) {
                DocOp del = new DocOp();
                del.deleteCharacters(
                        item2.delete_characters.substring(0, minlen));
                composedOps.add(del);
                item2.deleteCharacters(
                        item2.delete_characters.substring(minlen));

                next.put(next1, trueVal);
                next.put(next2, falseVal);
            } else {

                composedOps.add(item2);
                item1.retain_count -= minlen;
                next.put(next1, falseVal);
                next.put(next2, trueVal);
            }
        }

        // Checked as a separate if after the chain; a second-side annotation is emitted and only
        // the second cursor moves.
        if (item2.isAnnotation()) {

            composedOps.add(item2);
            next.put(next1, falseVal);
            next.put(next2, trueVal);
        }

    }

    /**
     * A first-side delete is emitted ahead of a second-side delete, retain or annotation, and only
     * the first cursor moves, so item2 waits. A second-side insert goes out first instead.
     */
    public static void composeDelete(DocOp item1, DocOp item2, JSONObject next,
                                     DocOpBuffer composedOps) throws Exception {

        if (item2.isInsert()) {
            composedOps.add(item2);
            next.put(next2, trueVal);
            next.put(next1, falseVal);
        } else if (item2.isDelete()) {

            composedOps.add(item1);
            next.put(next2, falseVal);
            next.put(next1, trueVal);
        } else if ((item2.isRetain() || item2.isAnnotation())) {

            composedOps.add(item1);
            next.put(next1, trueVal);
            next.put(next2, falseVal);
        }

    }

    /**
     * Builds a shorter equivalent sequence by joining each op with the last op already output;
     * each input op goes through DocOp.clone, and that result is what gets joined or stored. For
     * example, retain 2, retain 3, insert "a", insert "b" becomes retain 5, insert "ab".
     */
    public static DocOpBuffer concise(DocOpBuffer docopbuffer) {
        ArrayList<DocOp> orgOps = docopbuffer;

        DocOpBuffer concisedOps = new DocOpBuffer();
        DocOp prevOp = new DocOp();
        int orgOpsLength = orgOps.size();

        for (int i = 0; i < orgOpsLength; i++) {
            DocOp curOp = DocOp.clone(orgOps.get(i));

            prevOp = new DocOp();
            int conCiseOpsSize = concisedOps.size();
            if (conCiseOpsSize == 0) {
                concisedOps.add(curOp);

            } else {
                // The last output op is taken off and later put back, either on its own, joined
                // with curOp, or together with curOp, depending on the case.
                prevOp = concisedOps.get(conCiseOpsSize - 1);
                concisedOps.remove(conCiseOpsSize - 1);

                if (prevOp.isInsert() && curOp.isInsert()) {
                    prevOp.newCharacters(
                            prevOp.characters + curOp.characters);
                    concisedOps.add(prevOp);
                } else if (prevOp.isRetain() && curOp.isRetain()) {
                    prevOp.retain_count += curOp.retain_count;
                    concisedOps.add(prevOp);
                } else if (prevOp.isDelete() && curOp.isDelete()) {
                    prevOp.deleteCharacters(prevOp.delete_characters
                            + curOp.delete_characters);
                    concisedOps.add(prevOp);
                }
                // To remove inclusive start and end annotations.
                else if (!(prevOp.isAnnotationStart()
                        && curOp.isAnnotationEnd())) {
                    // Any other pair is put back in order. An annotation start followed directly
                    // by an end matches no branch, so both are left out and the next op is
                    // compared with the op before the start.
                    concisedOps.add(prevOp);
                    concisedOps.add(curOp);
                }
            }
        }

        return concisedOps;
    }

    /**
     * Runs the sequence against doc, with contentIndex as the cursor into doc.contentString and
     * doc.styles. Open annotations are tracked with two parallel stacks, start index and begin
     * styles, pushed on a start and popped on an end, so each end pairs with the most recent open
     * start. Unless history view is active, the content is re-rendered once after all ops are
     * applied.
     */
    public static void applyTo(Doc doc, DocOpBuffer docOpBuffer) throws Exception {
        int contentIndex = 0;
        JSONObject format = new JSONObject();
        ArrayList docOps = docOpBuffer;
        int charsLen;

        // Start indexes of the open annotations
        Stack annotationStartArray = new Stack();

        // Begin styles of the open annotations, parallel to annotationStartArray; the insert
        // branch reads the top entry to style new text.
        Stack stylesArray = new Stack();

        int docOpsSize = docOps.size();
        for (int i = 0; i < docOpsSize; i++) {
            // An op with a non-negative retain_count is handled as a retain before any other kind
            // is checked.
            DocOp docOp = (DocOp) docOps.get(i);

            // RETAIN
            if (docOp.retain_count >= 0) {

                if (contentIndex == 0) {
                    int retain_count = docOp.retain_count;
                }
                // Advance past the retained characters.
                contentIndex += docOp.retain_count;
            } else if (docOp.isInsert()) { // INSERT

                // Empty inserts change nothing and are skipped.
                if (docOp.characters.length() > 0) {

                    format = new JSONObject();
                    charsLen = docOp.characters.length();

                    JSONObject currentCharFormat = new JSONObject();

                    // Peeks at the innermost open annotation's styles by popping and pushing back.
                    // With no annotation open, an empty object is pushed instead, and that object
                    // stays on the stack.
                    if (!stylesArray.empty()) {
                        currentCharFormat = (JSONObject) stylesArray.pop();
                    }
                    stylesArray.push(currentCharFormat);

                    JSONObject stylesToCarry = new JSONObject();
                    JSONObject endFormat = new JSONObject();

                    // endFormat is the current style of the char now at the cursor; it stays empty
                    // when the cursor is at or past the end of styles.
                    if (contentIndex < doc.styles.size()) {
                        endFormat = doc.getFormatAt(contentIndex);
                    }

                    // When text is inserted inside an open annotation of one of these types, and
                    // the char at the cursor is real content rather than the empty char or a
                    // boundary char, that char's text style is looked up so it can be kept.
                    if (!CommonUtils.styleObjEmptyCheck(currentCharFormat)) {
                        format = currentCharFormat;
                        String type = format.optString("type");
                        char endChar = doc.getCharAt(contentIndex);
                        if (endChar != JSONConstants.UNICODE.EMPTY_CHAR.getCode()
                                && (!CommonUtils.isBoundaryChar(endChar + ""))
                                && (type.equals("text")
                                || type.equals("image")
                                || type.equals("table")
                                || type.equals("br")
                                || type.equals("hr")
                                || type.equals("paragraph"))) {
                            DocOpUtil docopUtil = new DocOpUtil();
                            stylesToCarry = docopUtil.getTextStyle(doc, contentIndex);
                        }

                    }
                    // The char at the cursor gets the looked-up style only if it has no style of
                    // its own; the inserted text is then placed before it.
                    if (CommonUtils.isStyleEmpty(endFormat)
                            && !CommonUtils.isStyleEmpty(stylesToCarry)) {
                        doc.setFormatAt(contentIndex, stylesToCarry);
                    }
                    // Into an empty document the text is appended; otherwise it is inserted at the
                    // cursor and the new range is reported to RenderUtil.
                    if (doc.contentString.length() == 0) {
                        doc.contentString = doc.contentString.append(docOp.characters);
                    } else {
                        doc.contentString = doc.contentString.insert(contentIndex, docOp.characters);

                        RenderUtil.getRenderData(contentIndex, contentIndex + charsLen, 1);

                    }

                    // Only the first inserted char gets the format; the rest get null.
                    for (int j = contentIndex; j < (contentIndex + charsLen); j++) {
                        doc.addFormatAt(j, format);
                        format = null;
                    }
                    // The cursor moves past the new text, so the following op applies after it.
                    contentIndex += charsLen;
                }

            } else if (docOp.isDelete()) {

                // Carries the style of the deleted range over to the char following it
                // when that char has no style of its own.

                int sIdx = contentIndex;
                // eIdx is clamped to the content length, while the styles loop below still removes
                // one entry per deleted char.
                int eIdx = sIdx + docOp.delete_characters.length();

                int docContLength = doc.contentString.length();

                if (eIdx > docContLength) {
                    eIdx = docContLength;
                }

                // The style index and deletedFormat are read before anything is removed, while the
                // deleted range still exists.
                int endCharStyleIndex = DocOpUtil.getStyleIndex(doc, eIdx, "text", "prev");

                format = new JSONObject();

                JSONObject deletedFormat = doc.getFormatAt(endCharStyleIndex);

                RenderUtil.getRenderData(contentIndex, eIdx, 2);

                // This delete is for styles array
                for (int j = 0; j < docOp.delete_characters.length(); j++) {
                    // Removing at sIdx each time shifts the next entry into place, so n removals
                    // drop entries sIdx to sIdx+n-1.
                    doc.styles.remove(sIdx);
                }
                // This delete is for contentString
                doc.contentString = doc.contentString.replace(sIdx, eIdx, "");

                // After the removal the cursor is still sIdx and now points at the char that
                // followed the deleted range. For example, when chars 3 to 6 are deleted, the
                // style index found was 3, and the char now at 3 is unstyled real content, that
                // char receives the format read from index 3.
                char endChar = doc.getCharAt(contentIndex);
                JSONObject endStyle = new JSONObject();
                if (contentIndex < doc.styles.size()) {
                    endStyle = doc.getFormatAt(contentIndex);
                }
                // This characters check has been done to correctly link the styles
                // for boundary characters
                if (endCharStyleIndex >= sIdx && endCharStyleIndex < eIdx
                        && CommonUtils.isStyleEmpty(endStyle)
                        && endChar != JSONConstants.UNICODE.EMPTY_CHAR.getCode()
                        && (!CommonUtils.isBoundaryChar(endChar + ""))) {
                    deletedFormat = CommonUtils.cloneJsonObject(deletedFormat);
                    doc.setFormatAt(contentIndex, deletedFormat);
                }

            } else if (docOp.styles) {

                DocOpUtil docOpUtil = new DocOpUtil();

                // Starts of type "mc" are left off both stacks.
                if (docOp.isAnnotationStart() && !"mc".equals(docOp.beginStyles.optString("type"))) {
                    annotationStartArray.push(contentIndex);
                    stylesArray.push(docOp.beginStyles);

                } else if (docOp.isAnnotationEnd()) {

                    // Pops the innermost open annotation: its begin styles and its start index.
                    JSONObject currentFormat = (JSONObject) stylesArray.pop();
                    String type = currentFormat.optString("type");
                    int annotationStartIndex = (Integer) annotationStartArray.pop();
                    // Empty types are skipped, and so is an empty range away from the document
                    // start: start 5 with end 5 is skipped, but start 0 with end 0 is still
                    // applied.
                    if (!type.isEmpty() && (annotationStartIndex <= 0 || annotationStartIndex != contentIndex)) {

                        RenderUtil.getRenderData(annotationStartIndex, contentIndex, 3);

                        // Paragraph styles go over the whole range, while the block element types
                        // below merge into the single style entry at the start index.
                        if ("paragraph".equals(type)) {
                            docOpUtil.setStylesInRange(doc, annotationStartIndex, contentIndex, currentFormat);
                        } else if (("image".equals(type))
                                || ("hr".equals(type))
                                || ("table".equals(type))
                                || ("row".equals(type))
                                || ("cell".equals(type))
                                || ("br".equals(type))) {

                            format = doc.getFormatAt(annotationStartIndex);
                            CommonUtils.updateStylesKeys(format, currentFormat, true);
                        } else if ("text".equals(type)) {

                            // For text, explicit styles are written at both edges before the range
                            // is set. The start char gets its own style or its looked-up text
                            // style. The char after the range, if it is unstyled real content,
                            // gets its looked-up style, with type "text" if that comes back empty.
                            // Then the range is styled and adjacent styles are merged at both
                            // boundaries.
                            JSONObject newStyles = new JSONObject();
                            JSONObject startStyle = doc.getFormatAt(annotationStartIndex);

                            if (startStyle == null || CommonUtils.styleObjEmptyCheck(startStyle)) {
                                startStyle = docOpUtil.getTextStyle(doc, annotationStartIndex);
                            }

                            CommonUtils.mergeStyles(newStyles, startStyle);

                            char endChar = doc.getCharAt(contentIndex);
                            JSONObject endFormat = new JSONObject();

                            if (contentIndex < doc.styles.size()) {
                                endFormat = doc.getFormatAt(contentIndex);
                            }

                            if (endChar != JSONConstants.UNICODE.EMPTY_CHAR.getCode()
                                    && (!CommonUtils.isBoundaryChar(endChar + ""))
                                    && CommonUtils.isStyleEmpty(endFormat)) {

                                endFormat = CommonUtils.cloneJsonObject(docOpUtil.getTextStyle(doc, contentIndex));

                                if (CommonUtils.styleObjEmptyCheck(endFormat)) {
                                    endFormat.put("type", "text");
                                }

                                doc.setFormatAt(contentIndex, endFormat);
                            }

                            if (!CommonUtils.styleObjEmptyCheck(newStyles)) {

                                newStyles = CommonUtils.cloneJsonObject(newStyles);
                                doc.setFormatAt(annotationStartIndex, newStyles);
                            }

                            docOpUtil.setStylesInRange(doc, annotationStartIndex, contentIndex, currentFormat);
                            docOpUtil.mergeAdjacentStyles(doc, annotationStartIndex);
                            docOpUtil.mergeAdjacentStyles(doc, contentIndex);

                        } else if (("comment".equals(type))
                                || ("link".equals(type))
                                || ("autofield".equals(type))
                                || ("bookmark".equals(type))
                                || ("footnote".equals(type))
                                || ("endnote".equals(type))) {

                            // These field-like types go through updateFieldStyles, as does any
                            // type not listed in this chain.
                            updateFieldStyles(contentIndex, annotationStartIndex, currentFormat, docOpUtil, doc);

                        } else if ("section".equals(type)) {

                            JSONObject format1 = doc.getFormatAt(annotationStartIndex);
                            CommonUtils.updateStylesKeys(format1, currentFormat, true);

                        } else if ("body".equals(type)) {
                            // Body styles change the file defaults rather than any character
                            // range. A "listFormat" subtype merges into the defaults' listFormat
                            // object, created if missing, and each key other than st and type is
                            // added to RenderUtil.modifiedListIds. Other body styles merge into
                            // the defaults directly.
                            JSONObject jo = doc.getFileDefaults();

                            if (!CommonUtils.styleObjEmptyCheck(currentFormat)
                                    && currentFormat.has("st") && currentFormat.optString("st").equals("listFormat")) {

                                JSONObject listFormat = jo.optJSONObject("listFormat");
                                if (listFormat == null) {
                                    jo.put("listFormat", new JSONObject());
                                }

                                Iterator<String> listKeys = currentFormat.keys();

                                while (listKeys.hasNext()) {
                                    String key = listKeys.next();

                                    if (!key.equals("st") && !key.equals("type")) {
                                        CommonUtils.updateStylesKeys(jo.optJSONObject("listFormat"), currentFormat, true);
                                        RenderUtil.modifiedListIds.add(key);
                                    }
                                }
                            } else {
                                CommonUtils.updateStylesKeys(jo, currentFormat, true);

                            }
                            RenderUtil.getRenderData(annotationStartIndex, contentIndex, 4);
                        } else {
                            updateFieldStyles(contentIndex, annotationStartIndex, currentFormat, docOpUtil, doc);
                        }
                    }
                }
            }
        }

        if (!HistoryView.getInstance().isHistoryView()) {
            RenderUtil.reRenderContent();
        }
    }

    /**
     * Merges the annotation's styles into the style entry at its start index. Before that, the
     * char just after the range gets its looked-up text style when it has none and is not a
     * boundary char. Nothing happens when the cursor is at or past the end of styles, and
     * exceptions are logged and rethrown.
     */
    public static void updateFieldStyles(int contentIndex, int annotationStartIndex, JSONObject currentFormat, DocOpUtil docOpUtil, Doc doc)
            throws Exception {
        try {
            if (contentIndex < doc.styles.size()) {
                char endChar = doc.getCharAt(contentIndex);
                JSONObject endFormat = doc.getFormatAt(contentIndex);
                if (!CommonUtils.isBoundaryChar((endChar + "")) && (endFormat == null || CommonUtils.styleObjEmptyCheck(endFormat))) {
                    JSONObject startStyle = docOpUtil.getTextStyle(doc, contentIndex);
                    doc.setFormatAt(contentIndex, startStyle);
                }

                CommonUtils.updateStylesKeys(doc.getFormatAt(annotationStartIndex), currentFormat, true);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception in updateFieldStyles", e);
            throw e;
        }

    }

    public static DocOpBuilder clone(DocOpBuilder opbldr) {
        // Returns a new builder holding the same DocOp objects in the same order; only the list is
        // new.
        DocOpBuilder cloned = new DocOpBuilder();
        ArrayList<DocOp> ops = opbldr.getDocOps();

        int opsSize = ops.size();

        for (int i = 0; i < opsSize; i++) {
            cloned.push(ops.get(i));
        }

        return cloned;
    }

    /**
     * Converts the ops of the given DocOpBuffer into a {@link JSONArray}.
     *
     * @return the array, or null if the conversion fails
     */
    public static JSONArray toJSONArray(DocOpBuffer docOpBuffer) {
        // Each op becomes one object keyed by its kind: "r" with the retain count, "is" with the
        // inserted text, "ds" with the deleted text, or "as" holding {"start": beginStyles} or
        // {"end": endStyles}. An end with no end styles, or an op of no known kind, becomes an
        // empty object, so the array keeps one entry per op.
        JSONArray ja = null;
        try {
            ArrayList docOps = docOpBuffer;
            ja = new JSONArray();
            int len = docOps.size();
            DocOp op;
            int docOpsSize = docOps.size();
            len = docOpsSize;
            for (int i = 0; i < len; i++) {
                JSONObject jo = new JSONObject();
                op = (DocOp) docOps.get(i);

                if (op.isRetain()) {
                    int contentIndex = op.retain_count;
                    jo.put("r", contentIndex);
                } else if (op.isInsert()) {
                    jo.put("is", op.characters);

                } else if (op.isDelete()) {
                    jo.put("ds", op.delete_characters);

                } else if (op.isAnnotation()) {

                    if (op.isAnnotationStart()) {
                        jo.put("as", new JSONObject().put("start", op.beginStyles));
                    } else {
                        if (op.endStyles.length() > 0) {
                            jo.put("as", new JSONObject().put("end", op.endStyles));
                        }
                    }
                }
                ja.put(jo);
            }

        } catch (Exception ex) {
            LOGGER.log(Level.WARNING,
                    "Exception in DocOpbuilder toString", ex);
            ja = null;
        }

        return ja;

    }

    /**
     * Builds a DocOpBuffer from the ops in the given stack.
     */
    public static DocOpBuffer build(Stack ops) {

        // Stack.get(0) is the bottom entry, so the buffer lists ops from the oldest push to the
        // newest, and the stack itself is left unchanged.
        DocOpBuffer docOpBuffer = new DocOpBuffer();

        for (int i = 0; i < ops.size(); i++) {
            docOpBuffer.add((DocOp) ops.get(i));
        }

        return docOpBuffer;
    }

}
