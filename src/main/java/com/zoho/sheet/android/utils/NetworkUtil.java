package com.zoho.sheet.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.sheet.android.reader.data.SpreadsheetHolder;

import java.util.List;
import java.util.Locale;

/**
 * URLs of the spreadsheet server and the connection state. Hosts come from VariantConfig and are
 * mapped to the signed-in user's data centre by the sign-in SDK's transformURL.
 * Document URLs: old scheme <sheets>/sheet/<accessIdentity><rid>, accessIdentity "h/a/" by default.
 */
public class NetworkUtil {

    /** Mirrors the connectivity callbacks of LibBaseActivity. */
    public static boolean isOnline = true;

    /** Set from the version info ("isNewUrl"): picks the URL scheme of document requests. */
    public static boolean switch_new_url = false;

    private static final String DEFAULT_ACCESS_IDENTITY = "h/a/";

    public static boolean isOnline() {
        return isOnline;
    }

    public static boolean isUserOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "https://" + host, as the sign-in SDK maps it for the user's data centre. */
    private static String transform(Context context, String host) {
        String url = "https://" + host;
        String transformed = IAMOAuth2SDK.getInstance(context).transformURL(url);
        return transformed != null ? transformed : url;
    }

    public static StringBuilder getSheetsUrl(Context context) {
        return new StringBuilder(transform(context, VariantConfig.SHEET_URL));
    }

    public static StringBuilder getContactsUrl() {
        return new StringBuilder(transform(SpreadsheetHolder.getInstance().getApplicationContext(), VariantConfig.CONTACTS_URL));
    }

    /** <sheets>/sheet/<accessIdentity or h/a/><rid>, then query (without "?") when given. */
    public static String getCookbookUrl(Context context, String rid, String accessIdentity, String query) {
        StringBuilder url = getSheetsUrl(context).append("/sheet/")
                .append(accessIdentity != null ? accessIdentity : DEFAULT_ACCESS_IDENTITY).append(rid);
        if (query != null) {
            url.append("?").append(query);
        }
        return url.toString();
    }

    public static String getPublishedDocUrl(Context context, String rid) {
        return getSheetsUrl(context).append("/sheet/published/").append(rid).toString();
    }

    /** A referrer is a published URL when it is the published URL of this rid. */
    public static boolean isPublishedUrl(Context context, String referrer, String rid) {
        return referrer.startsWith(getPublishedDocUrl(context, rid));
    }

    /** Signed-in users open remote documents under h/ar/, others through officeapi/v1. */
    public static String getRemoteWorkbookUrl(Context context, String docId) {
        StringBuilder url = getSheetsUrl(context).append("/sheet/");
        if (IAMOAuth2SDK.getInstance(context).isUserSignedIn()) {
            url.append("h/ar/");
        } else {
            url.append("officeapi/v1/");
        }
        return url.append(docId).toString();
    }

    /** The mexport action (270) of a document; extension with or without its dot. */
    public static StringBuilder getExportUrl(Context context, String rid, String extension) {
        return new StringBuilder(getCookbookUrl(context, rid, null, null))
                .append("?proxyURL=mexport&action=270&ftype=").append(extension.replace(".", ""));
    }

    public static String getWorkdriveExportUrl(Context context, String rid, String extension) {
        return transform(context, VariantConfig.WORKDRIVE_URL) + "/api/v1/download/" + rid + "?format=" + extension;
    }

    public static String getVersionInfoUrl(Context context) {
        return getSheetsUrl(context).append("/sheet/appversioninfo?platform=android").toString();
    }

    public static String getWMSDomainFetchUrl(Context context, String domain) {
        return getSheetsUrl(context).append("/sheet/wmsdomain").toString();
    }

    /** The base domain of the sheet host (e.g. zoho.com), which the messaging connection uses. */
    public static String getWMSTransformedDomain(Context context) {
        String host = Uri.parse(getSheetsUrl(context).toString()).getAuthority();
        return host.substring(host.indexOf('.') + 1);
    }

    public static StringBuilder getUrlImportUrl(Context context, String encodedUrl) {
        return getSheetsUrl(context).append("/sheet/importurl?url=").append(encodedUrl);
    }

    public static StringBuilder getImportUrl(Context context, String orgId) {
        return getSheetsUrl(context).append("/sheet/importfile?orgId=").append(orgId);
    }

    public static StringBuilder getOneTimeImportUrl(Context context) {
        return getSheetsUrl(context).append("/sheet/importfile?oneTimeImport=true");
    }

    public static String getLocaleAsString(Locale locale) {
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** A link to a document of the sheet host: <sheets>/sheet/.../<rid>. */
    public static boolean isAppLink(Context context, Uri url) {
        Uri sheets = Uri.parse(getSheetsUrl(context).toString());
        List<String> path = url.getPathSegments();
        return sheets.getAuthority().equals(url.getAuthority()) && path.size() > 1 && "sheet".equals(path.get(0));
    }

    /** An address on the sheet host, the only host that is sent the user's token. */
    public static boolean isSheetsHost(Context context, String url) {
        return Uri.parse(getSheetsUrl(context).toString()).getAuthority().equals(Uri.parse(url).getAuthority());
    }

    public static String getRidFromUri(Uri url) {
        return url.getLastPathSegment();
    }
}
