/*
 * Sends the app's cut, copy, paste, duplicate, delete and select-all actions either to the web
 * editor's text API or its shape API, chosen by EventHandler.textMode, by loading "javascript:"
 * URLs into ShowMainActivity.myWebView. It also reads and writes the Android system clipboard.
 * init must run first, because it fetches the ClipboardManager and fills the menu-to-function map.
 * A paste looks at the clipboard's MIME type and content to decide whether the web side pastes its
 * own objects or the text is inserted from here.
 */
package com.zoho.show;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zoho.show.shapeeditor.EventHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipBoard {
    /**
     * Null until init runs; getClipType then returns null instead of reading it.
     */
    private static ClipboardManager clipboard;
    public static String clipId;
    /**
     * Maps menu ids to shape-API function names; an id with no entry makes shapeClipHandler do
     * nothing.
     */
    private static HashMap<String, String> shapeMethods = new HashMap<>();
    public static String selectedText;
    /**
     * Set to true after a text cut is sent to the web view; it is never reset in this class.
     */
    public static boolean textCut = false;

    /**
     * Needs AndroidUtil.sActivity already set; calling it again just overwrites the same six keys.
     */
    public static void init() {
        clipboard = (ClipboardManager) AndroidUtil.sActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        shapeMethods.put("cut",  "$.ShowAPI.shape.cut");
        shapeMethods.put("copy",  "$.ShowAPI.shape.copy");
        shapeMethods.put("paste", "$.ShowAPI.shape.paste");
        shapeMethods.put("duplicate", "$.ShowAPI.shape.duplicate");
        shapeMethods.put("remove", "$.ShowAPI.shape.remove");
        shapeMethods.put("selectallshapes", "$.ShowAPI.shape.selectAll");
    }

    public static void handler(String menuId) {
        if (EventHandler.textMode)
            textClipHandler(menuId);
        else
            shapeClipHandler(menuId);

    }

    /**
     * Only paste has a branch here: plain or HTML text without an in-app clip id is inserted
     * locally, so "hello" becomes a TEXTBOX through pasteText. Text containing "clipid_SHAPE", or
     * any non-text clip, goes to $.ShowAPI.shape.paste().
     */
    public static void shapeClipHandler(String menuId) {
        String type = shapeMethods.get(menuId);
        if(null != type) {
            boolean callWeb = true;
            if(menuId.equals("paste")) {
                String textType = getClipType();
                if(null != textType && (textType.equals("text/plain") || textType.equals("text/html"))) {
                    String clipText = getText();

                    callWeb = false;

                    //Content copied from inside the app carries a clip id; let the web handle pasting those objects.
                    if(clipText.contains("clipid_SHAPE") || clipText.contains("clipid_TABLE") || clipText.contains("clipid_PICTURE") || clipText.contains("clipid_GROUPSHAPE") || clipText.contains("clipid_OBJECTS"))
                        callWeb = true;

                    if(!callWeb) {
                        pasteText();
                    }
                }
            }
            if(callWeb) {
                // For example "copy" yields "javascript:$.ShowAPI.shape.copy()".
                String url = "javascript:" + type + "()";
                ShowMainActivity.myWebView.loadUrl(url);
            }
        }
    }

    /**
     * Unknown ids are ignored; select-all also reopens the clip menu after the web call.
     */
    public static void textClipHandler(String menuId) {
        if(menuId.equals("cut")) {
            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.text.cut()");
            textCut = true;
        } else if(menuId.equals("copy")) {
            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.text.copy()");
        } else if(menuId.equals("paste")) {
            pasteText();
        } else if(menuId.equals("selectall")) {

            String url = "javascript:$.ShowAPI.text.selectall()";
            ShowMainActivity.myWebView.loadUrl(url);

            EventHandler.ShowClipMenu(null, 200);
        }

    }

    /**
     * Replaces the whole primary clip with one plain-text item labelled "text".
     */
    public static void copyText(String str) {
        ClipData myClip;
        String text = str;
        myClip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(myClip);
    }

    /**
     * Text mode passes the text as a JavaScript string argument. Shape mode wraps it in a TEXTBOX
     * JSON object. A clip that is not plain or HTML text falls back to the web shape paste.
     */
    public static void pasteText() {
        String textType = getClipType();

        if(null != textType && (textType.equals("text/plain") || textType.equals("text/html"))) {
            ClipData abc = clipboard.getPrimaryClip();
            ClipData.Item item1 = abc.getItemAt(0);
            CharSequence itemText = item1.getText();
            String data = itemText != null ? itemText.toString() : null;

            if (data != null) {
                if(EventHandler.textMode) {
                    // JSONObject.quote adds the surrounding double quotes and escapes quotes and
                    // backslashes, so the text is a valid JavaScript literal.
                    String url = "javascript:$.ShowAPI.events.addtext(" + JSONObject.quote(data) + ")";
                    ShowMainActivity.myWebView.loadUrl(url);
                } else {
                    try {
                        JSONObject shapesObject = new JSONObject();
                        shapesObject.put("type", "TEXTBOX");
                        try {
                            // URL-encoding turns characters such as ' into %27, so the JSON can
                            // sit inside the single-quoted argument below. "a b" becomes "a+b".
                            shapesObject.put("text", URLEncoder.encode(data, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        String url = "javascript:$.ShowAPI.shape.add('" + shapesObject.toString() + "')";

                        ShowMainActivity.myWebView.loadUrl(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String Url = "javascript:$.ShowAPI.shape.paste()";
            ShowMainActivity.myWebView.loadUrl(Url);
        }
    }

    public static String getClipType() {
        String mime = null;
        if(null != clipboard) {
            String[] mimetypes = null;
            if(null != clipboard.getPrimaryClipDescription())
                mimetypes = clipboard.getPrimaryClipDescription().filterMimeTypes("*/*");
            if (mimetypes != null)
                mime = mimetypes[0];
        }
        return mime;
    }

    /**
     * Returns only the first item's text; null when the clipboard has no primary clip.
     */
    public static String getText() {
        ClipData abc = clipboard.getPrimaryClip();
        String data = null;
        if(null != abc) {
            ClipData.Item item1 = abc.getItemAt(0);
            data = item1.getText().toString();
        }
        return data;
    }

}
