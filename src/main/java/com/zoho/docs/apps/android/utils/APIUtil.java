/*
 * Holds the app's server base URLs in a single enum instance and wraps the document, accounts,
 * drive and contacts HTTP endpoints behind methods that build request URLs, fetch them and parse
 * the replies. updateUrl, which the constructor runs once, reads saved preferences to choose the
 * base domain, an optional regional prefix and a local server name, then fills the server fields.
 * The private append helpers prefix one of those fields to a path formatted from a string
 * resource, so updateUrl must run again whenever the domain preferences change. Most API methods
 * pass the URL and an OAuth header value to ZDocsUtil, parse the text with org.json or JSONUtil,
 * and many record a success or error analytics event. Replies pass through isActiveUser, which
 * reads and writes the shared is_active_user preference; an inactive reply makes the caller end
 * the session and return null, and some calls also write results into local tables through
 * CursorUtil or PersistHelper.
 */
package com.zoho.docs.apps.android.utils;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.IAMCodeInterface;
import com.zoho.docs.apps.android.models.Comment;
import com.zoho.docs.apps.android.models.Contact;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.models.Operation;
import com.zoho.docs.apps.android.models.PushNotification;
import com.zoho.docs.apps.android.models.SharedDetail;
import com.zoho.docs.apps.android.models.Tag;
import com.zoho.docs.apps.android.models.UserDetails;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An enum with one constant, so INSTANCE is created once, when APIUtil is first initialized; its
 * field initializers run in declaration order before the constructor body.
 */
public enum APIUtil {
    INSTANCE;
    /**
     * Base for appendZohodocsServer, set by updateUrl; like the other server fields it stays null
     * until the constructor's first updateUrl call has run.
     */
    private String docsServer = null;
    /**
     * docsServer followed by the apidocs_url resource; appendDocsServer builds on it, while
     * appendZohodocsServer builds on docsServer alone.
     */
    private String privateApi = null;
    /**
     * Prefix for appendAccountsServer, used by the login URL and the auth-token deletion URL.
     */
    private String accountServer = null;
    /**
     * Prefix for appendDriveServer; both handshake calls post to it.
     */
    private String driveServer = null;
    /**
     * Prefix for appendServiceUrl, used for writer PDF and image preview URLs; it is also passed
     * as an argument inside the login URL.
     */
    private String serviceUrl = null;
    /**
     * Prefix for appendContactUrl (user thumbnails); it is also handed to the SDK during the
     * auth-token exchange.
     */
    private String contactsServer = null;
    ZDocsDelegate delegate;
    /**
     * The assignment inside this initializer sets delegate before mUserDetails is built. Because
     * enum fields initialize in declaration order before the constructor body, delegate is also
     * ready when the constructor calls updateUrl, which needs it for resources and the package
     * manager.
     */
    public UserDetails mUserDetails = UserDetails.init(delegate = ZDocsDelegate.delegate);
    /**
     * Shared request and parsing helpers, initialized before the constructor body runs.
     */
    ZDocsUtil util = ZDocsUtil.INSTANCE;
    JSONUtil jutil = JSONUtil.INSTANCE;
    /**
     * Scope fragments that getSSOLoginUrl joins with commas; each combined scope is a service
     * name, a slash and an API scope such as docsapiScope.
     */
    private String docsapiScope = "docsapi";
    private String dataapiscope = "DataAPI";
    private String docsScope = "ZohoPC/" + docsapiScope;
    private String showScope = "ZohoShow/" + dataapiscope;
    private String sheetScope = "ZohoSheet/" + dataapiscope;
    private String writerScope = "ZohoWriter/" + dataapiscope;
    private String searchScope = "ZohoSearch/" + "SearchAPI";
    private String contactsScope = "ZohoContacts/" + "photoapi";
    /**
     * Read from the is_china preference in updateUrl; when set, getSSOLoginUrl rewrites the login
     * URL.
     */
    private boolean isChina;

    /**
     * Enum constructor: runs once and builds all base URLs from the saved preferences, passing
     * null so the saved base_domain is used.
     */
    APIUtil() {
        updateUrl(null);
    }

    /**
     * Rebuilds every server field from preferences. A null baseDomain falls back to the saved
     * base_domain, and an empty one falls back to a default chosen by is_idc. The regional branch
     * is taken when is_eu_prefix is "true" (any case) or ZDocsUtil.isForcedSignoutNeeded is set.
     * The saved version code is also refreshed on each call.
     */
    public void updateUrl(String baseDomain) {
        Boolean isIdc = DocsPreference.getBoolean("is_idc", true);
        String base_domain_str = DocsPreference.getString("base_domain", "");
        isChina = DocsPreference.getBoolean("is_china", false);
        String eu_prefix_str = DocsPreference.getString("eu_prefix", "");
        String is_eu = DocsPreference.getString("is_eu_prefix", "");
        if (baseDomain == null) {
            baseDomain = base_domain_str;
        }
        // Runs on every URL refresh, before the servers are rebuilt.
        ZDocsUtil.INSTANCE.changeExistingUser(delegate);
        try {
            // Stores the installed versionCode; if the package lookup fails, 10001 is stored
            // instead, so a value is always set.
            int savedVersionCode = delegate.getPackageManager().getPackageInfo(delegate.getPackageName(), 0).versionCode;
            delegate.setSavedVersionCode(savedVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            delegate.setSavedVersionCode(10001);
            e.printStackTrace();
        }
        // Both null and empty are replaced, so the later formatting always gets a domain; which
        // default is used depends on is_idc, which itself defaults to true.
        if (baseDomain == null || baseDomain.isEmpty()) {
            if (isIdc) {
                baseDomain = "zoho.com";
            } else {
                baseDomain = "localzoho.com";
            }
        }
        String server_name;
        // When the forced-signout flag is set, the literal "true" is tested, so the regional
        // branch runs regardless of is_eu_prefix. Example: is_idc true, is_eu_prefix "true" and
        // eu_prefix "eu" give server_name "eu-apidocs" and the hosts "eu-contacts", "eu-accounts",
        // "eu-drive" and "eu-docs", each joined with baseDomain by its template.
        if ((ZDocsUtil.isForcedSignoutNeeded ? "true" : is_eu).equalsIgnoreCase("true")) {
            if (isIdc) {
                server_name = eu_prefix_str + "-apidocs";
            } else {
                // Without is_idc, the docs host comes from local_server (default "docs") with no
                // prefix, while the other four hosts still get the regional prefix.
                server_name = DocsPreference.getString("local_server", "docs");
            }
            updateApiUrls(eu_prefix_str + "-contacts", eu_prefix_str + "-accounts", eu_prefix_str + "-drive", eu_prefix_str + "-docs", baseDomain);
        } else {
            if (isIdc) {
                server_name = "apidocs";
            } else {
                server_name = DocsPreference.getString("local_server", "docs");
            }
            // Default branch: the drive host uses the apidocs name and the service URL uses docs,
            // while docsServer uses apidocs or the local server name.
            updateApiUrls("contacts", "accounts", "apidocs", "docs", baseDomain);
        }
        // docsServer must be set before privateApi because privateApi is built from it; the
        // docs_server template takes the host name first and then baseDomain.
        docsServer = String.format(getString(R.string.docs_server), server_name, baseDomain);
        privateApi = docsServer + getString(R.string.apidocs_url);
    }

    /**
     * Formats each template with a host name and the domain; the first parameter, despite its
     * name, supplies the contacts host.
     */
    private void updateApiUrls(String server_name, String account_name, String drive_name, String doc_name, String baseDomain) {
        contactsServer = String.format(getString(R.string.contact_server), server_name, baseDomain);
        accountServer = String.format(getString(R.string.accounts_server), account_name, baseDomain);
        driveServer = String.format(getString(R.string.drive_server), drive_name, baseDomain);
        serviceUrl = String.format(getString(R.string.service_url), doc_name, baseDomain);
    }

    /**
     * Resolves a string resource through the delegate; every URL template in this class comes from
     * resources.
     */
    private String getString(int id) {
        return delegate.getString(id);
    }

    private String encodeUrl(String url) {
        return util.encodeUrl(url);
    }

    public String getAccountServer() {
        return accountServer;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getDocsServerUrl() {
        return docsServer;
    }

    /**
     * Builds a URL by plain concatenation, base first and path second; no separator is added here,
     * so any separator must already be part of the path string.
     */
    private String appendDocsServer(String url) {
        return new StringBuilder(privateApi).append(url).toString();
    }

    private String appendZohodocsServer(String url) {
        return new StringBuilder(docsServer).append(url).toString();
    }

    private String appendAccountsServer(String url) {
        return new StringBuilder(accountServer).append(url).toString();
    }

    private String appendDriveServer(String url) {
        return new StringBuilder(driveServer).append(url).toString();
    }

    private String appendServiceUrl(String url) {
        return new StringBuilder(serviceUrl).append(url).toString();
    }

    private String appendContactUrl(String url) {
        return new StringBuilder(contactsServer).append(url).toString();
    }


    /**
     * When a legacy auth token is still stored, appends it as an authtoken parameter and, in the
     * same call, starts an asynchronous exchange of that token for an OAuth token. The returned
     * URL carries the old token because the callback runs later. With no stored token the URL
     * comes back unchanged. Example: with token T stored, "…?a=1" becomes "…?a=1&authtoken=T".
     */
    public String appendAuthToken(String url) {
        if (mUserDetails.getAuthToken() != null) {

            // Migrates the old auth token to an OAuth token.
            IAMTokenCallback callback = new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {

                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    // Marks the migration as done first, then revokes the old token on the
                    // accounts server, using the new token as the authorization value.
                    DocsPreference.saveIsMigratedToOAuthToken(true);
                    // The revocation must come before the token is cleared, because
                    // deleteAuthToken reads the stored auth token to build its URL. A response
                    // failure is only logged, and the token is cleared either way.
                    try {
                        deleteAuthToken(getOAuthToken(iamToken)); // The old auth token is no longer needed, so delete it on the server.
                    } catch (ResponseFailureException e) {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "----Check APIUtil appendAuthToken ResponseFailureException:" + e.toString());
                    }
                    // After this, getAuthToken() returns null, so later calls to this method no
                    // longer start the exchange.
                    mUserDetails.setAuthToken(null);
                }

                // A failed exchange does nothing, so the legacy token stays stored and the next
                // appendAuthToken call starts another exchange.
                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {

                }
            };
            // The exchange receives the app name, the legacy token and the contacts server URL,
            // and it is started before the parameter is appended.
            IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).getOAuthTokenForAuthToken(ZDocsDelegate.delegate.getResources().getString(R.string.zdocs_app_name),
                    mUserDetails.getAuthToken(),contactsServer,callback);


            ZDocsUtil.INSTANCE.printLog(1, "----Check APIUtil appendAuthToken:", "appending auth token");
            url = new StringBuilder(url).append("&authtoken=" + mUserDetails.getAuthToken()).toString();
        }
        return url;
    }


    /**
     * Builds the Authorization header value from the SDK's current token: a fixed scheme prefix, a
     * space, then the token string. Most request methods here use it when the caller supplies no
     * token.
     */
    public String getOAuthToken() {
        return "Zoho-oauthtoken " + IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).getToken().getToken();
    }
    // This method is used only once when app is migrating auth token to oauth token
    public String getOAuthToken(IAMToken iamToken) {
        // A null token gives null, which deleteAuthToken then receives as its header value.
        if (iamToken != null)
            return "Zoho-oauthtoken " + iamToken.getToken();
        else
            return null;
    }

    /**
     * Lets the SDK rewrite a URL for the current account. Any exception is logged and the input
     * URL is returned unchanged, so no exception escapes this call.
     */
    public static String getIAMTransformURL(String url) {
        try {
            return IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).transformURL(url);
        } catch (Exception e) {
            ZDocsUtil.INSTANCE.printLog(1, "", "-----Check APIUtil getIAMTransformURL Exception:" + e.toString());
            return url;
        }
    }

    /**
     * Prefers the base domain from the signed-in user's DCL data, checking the user, its DCL data
     * and the domain for null in turn; otherwise reads the saved base_domain preference. Only a
     * null result is replaced with the default domain, so an empty saved preference comes back as
     * an empty string.
     */
    public static String getZohoBaseDomain() {
        String baseDomain;
        if (IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).getCurrentUser() != null && IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).getCurrentUser().getDCLData() != null && IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).getCurrentUser().getDCLData().getBaseDomain() != null) {
            baseDomain = IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).getCurrentUser().getDCLData().getBaseDomain();
        } else {
            baseDomain = DocsPreference.getString("base_domain", "");
        }

        if (baseDomain == null) {
            baseDomain = "zoho.com";
        }

        return baseDomain;
    }

    /**
     * Reports sign-in state and token outcome through the optional interface. Signed-out users get
     * isUserLoggedIn(false) at once. Signed-in users get isUserLoggedIn(true) when the fetch
     * starts, then either onIAMSuccess or onIAMErrorCodes. A null interface turns the call into a
     * token fetch with no notifications.
     */
    public void initiateOAuthToken(final IAMCodeInterface iamCodeInterface) {

        if (IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).isUserSignedIn()) {
            IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {
                    if (iamCodeInterface != null) {
                        iamCodeInterface.isUserLoggedIn(true);
                    }
                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    if (iamCodeInterface != null) {
                        iamCodeInterface.onIAMSuccess(iamToken);
                    }
                }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    if (iamCodeInterface != null) {
                        iamCodeInterface.onIAMErrorCodes(iamErrorCodes);
                    }
                }
            });
        } else {
            if (iamCodeInterface != null) {
                iamCodeInterface.isUserLoggedIn(false);
            }
        }
    }


    /**
     * Builds the accounts login URL from three inputs passed to the iam_login_url template and
     * prefixed with the accounts server: the six scopes joined by commas, an agent string made of
     * the app name, a slash and the version name, and the service URL. A login analytics event is
     * recorded on every call.
     */
    public String getSSOLoginUrl() {
        String serviceScopes = docsScope + "," + showScope + "," + sheetScope + "," + writerScope + "," + contactsScope + "," + searchScope;
        String versionName = ZDocsUtil.getVersionName(delegate);
        StringBuilder agentString = new StringBuilder();
        agentString.append(getString(R.string.zdocs_app_name)).append("/").append(versionName);
        String url_string = appendAccountsServer(String.format(getString(R.string.iam_login_url), serviceScopes, agentString, serviceUrl));
        StringBuilder sb = new StringBuilder(url_string);
        // Rewrite the login URL for the China data centre.
        if (isChina) {
            // Three edits, each applied to the string as already edited. First, the character at
            // the index nthOccurrence returns for '/' and 3 becomes ".cn/"; in a URL starting with
            // a scheme and "//", that is the slash after the host. Next, the last '/' is removed
            // and ".cn/" is appended. Finally, 18 characters are removed starting at the index
            // returned for ',' and 6. Because each index depends on the earlier edits, the order
            // matters.
            int index = ZDocsUtil.INSTANCE.nthOccurrence(sb.toString(), '/', 3);
            sb.replace(index, index + 1, ".cn/");
            sb.deleteCharAt(sb.lastIndexOf("/"));
            sb.append(".cn/");
            index = ZDocsUtil.INSTANCE.nthOccurrence(sb.toString(), ',', 6);
            sb.replace(index, index + 18, "");
        }
        delegate.JAnalyticsAddEvent("zoho_login_url", "api_success");
        return String.valueOf(sb);
    }

    /**
     * Revokes the legacy auth token on the accounts server, sending the given OAuth header value.
     * The stored token is formatted into the URL, so it must still be set when this runs. Returns
     * true only when the reply is non-empty and contains "RESULT". A response failure is logged,
     * counted and rethrown; any other exception is logged and yields false.
     */
    public boolean deleteAuthToken(String oauthToken) throws ResponseFailureException {
        boolean isDeleted = false;
        String authToken = mUserDetails.getAuthToken();
        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check APIUtil deleteAuthToken");
        String url = appendAccountsServer(String.format(getString(R.string.delete_authtoken), authToken));

        try {
            InputStream response = util.getResponse(url, oauthToken);
            String responseString = util.getResponseString(response);
            if (responseString != null && !responseString.equals("") && responseString.contains("RESULT")) {
                isDeleted = true;
                delegate.JAnalyticsAddEvent("api_success", "delete_authtoken");
            }
        } catch (ResponseFailureException e) {
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check APIUtil deleteAuthToken ResponseFailureException:" + e.toString());
            delegate.JAnalyticsAddEvent("api_error", "delete_authtoken");
            throw e;
        } catch (Exception e) {
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check APIUtil deleteAuthToken Exception:" + e.toString());
            delegate.JAnalyticsAddEvent("api_error", "delete_authtoken");
            e.printStackTrace();
        }

        return isDeleted;
    }

    /**
     * Fetches one page of trashed items: 50 results starting at index 0. Files come from the "DOC"
     * array when category is TRASHED or the localized trash label, and from "FILES" otherwise.
     * Folders always come from "FOLDER" and are appended after the files. Returns null after
     * logging out an inactive user, or when the JSON is bad or a key is missing. A response
     * failure propagates.
     */
    public ArrayList<CommonProperties> getAllTrashList(String category, String oauthToken) throws ResponseFailureException {
        ArrayList<CommonProperties> itemizedDocumentPropertiesList = new ArrayList<CommonProperties>();
        int resultCount = 50;
        int startIndex = 0;
        String url = appendZohodocsServer(String.format(getString(R.string.new_docs_url), resultCount, startIndex));
        // The request always asks for the trash listing; the category argument only chooses which
        // reply array holds the files.
        url += "&category=thrashed";
        InputStream response = util.getResponse(url, oauthToken);
        String jsonString = util.getResponseString(response);
        try {
            JSONObject allTrashList = new JSONObject(jsonString);
            if (INSTANCE.isActiveUser(allTrashList)) {
                JSONArray docsListArray;
                JSONArray folderArray;
                if (category.equalsIgnoreCase("TRASHED") || category.equalsIgnoreCase(delegate.getString(R.string.zohodocs_android_dashboard_trash))) {
                    docsListArray = allTrashList.getJSONArray("DOC");
                    folderArray = allTrashList.getJSONArray("FOLDER");
                } else {
                    docsListArray = allTrashList.getJSONArray("FILES");
                    folderArray = allTrashList.getJSONArray("FOLDER");
                }
                itemizedDocumentPropertiesList = util.getDocumentList(docsListArray, "TRASHED");
                // Folders are parsed separately and added after the documents, so files come first
                // in the returned list.
                ArrayList<Folder> folderList = util.parseFolders(folderArray, 1);
                itemizedDocumentPropertiesList.addAll(folderList);

                delegate.JAnalyticsAddEvent("api_success", "get_all_trash");
            } else {
                delegate.logoutSession();
                itemizedDocumentPropertiesList = null;
            }
        } catch (JSONException e) {
            delegate.JAnalyticsAddEvent("api_error", "get_all_trash");
            e.printStackTrace();
            itemizedDocumentPropertiesList = null;
        }
        return itemizedDocumentPropertiesList;
    }


    /**
     * The response body is not read. Any call that does not throw returns 200. The value passed as
     * feedbackSubject is URL-encoded and used as the subject argument.
     */
    public Integer sendFeedback(String feedbackSubject, String useremail, String message) throws ResponseFailureException {
        try {
            String desc = util.encodeUrl(message);
            String email = util.encodeUrl(useremail);
            String subject = util.encodeUrl(feedbackSubject);
            // The feedback template takes its arguments in the order message, subject, email, each
            // URL-encoded first.
            String url = appendDocsServer(String.format(getString(R.string.feedback), desc, subject, email));
            util.getResponse(url, INSTANCE.getOAuthToken());
            delegate.JAnalyticsAddEvent("api_success", "send_feedback");
        } catch (ResponseFailureException e) {
            delegate.JAnalyticsAddEvent("api_error", "send_feedback");
            throw e;
        }
        return HttpURLConnection.HTTP_OK;
    }

    public String generateDownloadURL(String did) {
        //generate download url for the particular doc id.
        return appendZohodocsServer(String.format(getString(R.string.download_document), did));
    }

    /**
     * Same as generateDownloadURL, with the password URL-encoded as the template's second
     * argument.
     */
    public String generateDownloadURLforPasswordProtected(String did, String password) {
        return appendZohodocsServer(String.format(getString(R.string.download_document_password), did, encodeUrl(password)));
    }

    /**
     * Returns the raw listing text for a dashboard screen. Owned screens map the documents,
     * pictures, presentations and sheets labels to a category and always add &ownedonly=true; a
     * screen matching none of them sends only the ownedonly flag. Shared screens send sharedtome
     * for the shared-to-me label and sharedbyme for anything else. Example: the pictures label,
     * not shared, gives "category=pictures&ownedonly=true".
     */
    public String getItemizedDocs(String screenId, boolean isShared, int maxDocuments, int startIndex, String oauthToken) throws ResponseFailureException {
        String apiUrl = new String();
        String defaultTag = new String();
        String url = new String();
        String category = "";
        if (!isShared) {
            if (screenId.equalsIgnoreCase(getString(R.string.zohodocs_android_dashboard_documents)))
                category = "documents";
            else if (screenId.equalsIgnoreCase(getString(R.string.zohodocs_android_dashboard_pictures)))
                category = "pictures";
            else if (screenId.equalsIgnoreCase(getString(R.string.zohodocs_android_dashboard_presentations)))
                category = "presentations";
            else if (screenId.equalsIgnoreCase(getString(R.string.zohodocs_android_dashboard_sheets)))
                category = "spreadsheets";
            if (category != "") {
                defaultTag = defaultTag + "category=" + category;
            }
            defaultTag = defaultTag + "&ownedonly=true";
        } else {
            if (screenId.equalsIgnoreCase(getString(R.string.zohodocs_android_dashboard_shared_sharedtome)))
                category = "sharedtome";
            else
                category = "sharedbyme";
            defaultTag = defaultTag + "category=" + category;

        }
        try {
            // defaultTag is appended straight after the formatted page URL; no separator is added
            // here.
            url = appendZohodocsServer(String.format(getString(R.string.new_docs_url), maxDocuments, startIndex));
            url += defaultTag;
            // The order setting is read as "field direction". The default, last_opened_time desc,
            // adds no parameters. Any other value, such as "name asc", adds &sortorder=asc and
            // &orderby= with the field mapped by getSortWithAPI, so the setting must have two
            // space-separated parts.
            String orderBy = delegate.getOrderBy();
            if (!orderBy.equalsIgnoreCase("last_opened_time desc")) {
                String[] ordering = orderBy.split(" ");
                String odby = ZDocsUtil.getSortWithAPI(ordering[0]);
                url += "&sortorder=" + ordering[1] + "&orderby=" + odby;
            }
            InputStream response = util.getResponse(url, oauthToken);
            apiUrl = util.getResponseString(response);
            // Analytics are recorded after the body is read. On a response failure, the category
            // event and a generic error event are both recorded before rethrowing.
            callJanlytics(url, category, true);
        } catch (ResponseFailureException e) {
            callJanlytics(url, category, false);
            delegate.JAnalyticsAddEvent("api_error", "get_all_itemized_documents");
            throw e;
        }
        return apiUrl;
    }

    /**
     * Chooses the analytics event name from the category or, failing that, from words found in the
     * URL; the first test that matches wins. An empty category with no matching word falls through
     * to get_all_itemized_documents. isSuccess picks api_success or api_error.
     */
    private void callJanlytics(String url, String category, boolean isSuccess) {
        if (category.equalsIgnoreCase("documents") || url.contains("documents"))
            delegate.JAnalyticsAddEvent(isSuccess ? "api_success" : "api_error", "get_all_documents");
        else if (category.equalsIgnoreCase("pictures") || url.contains("pictures"))
            delegate.JAnalyticsAddEvent(isSuccess ? "api_success" : "api_error", "get_all_pictures");
        else if (category.equalsIgnoreCase("presentations") || url.contains("presentations"))
            delegate.JAnalyticsAddEvent(isSuccess ? "api_success" : "api_error", "get_all_presentations");
        else if (category.equalsIgnoreCase("spreadsheets") || url.contains("spreadsheets"))
            delegate.JAnalyticsAddEvent(isSuccess ? "api_success" : "api_error", "get_all_spreadsheets");
        else if (category.equalsIgnoreCase("sharedtome") || url.contains("sharedtome"))
            delegate.JAnalyticsAddEvent(isSuccess ? "api_success" : "api_error", "documents_shared_to_me");
        else if (category.equalsIgnoreCase("sharedbyme") || url.contains("sharedbyme"))
            delegate.JAnalyticsAddEvent(isSuccess ? "api_success" : "api_error", "documents_shared_by_me");
        else
            delegate.JAnalyticsAddEvent(isSuccess ? "api_success" : "api_error", "get_all_itemized_documents");
    }


    /**
     * Fetching and parsing of the folder listing are both left to ZDocsUtil.
     */
    public ArrayList<Folder> getFoldersList(String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(getString(R.string.new_folder_url));
        return util.getItemizedFolderList(url, oauthToken);
    }

    /**
     * Folder "1" with scope 1 is the shared root, which is no folder of the server: null is
     * returned without a network request, and on refresh the local table is cleared first.
     */
    public String getDocumentListForFolder(String folderID, int scope, boolean isFromRefresh, int trashed, String oauthToken) throws ResponseFailureException {
        if (folderID.equals("1") && scope == 1) {
            if (isFromRefresh) CursorUtil.INSTANCE.deleteFolderTable("1", scope, trashed);
            return null;
        }
        // The local root id "1" is sent to the server as "-1"; other ids pass unchanged. ZDocsUtil
        // then fetches and parses using the folder id, scope and trashed flag.
        String url = appendZohodocsServer(String.format(getString(R.string.new_folder_files_url), folderID.equals("1") ? "-1" : folderID));
        return util.getFolderProperties(url, folderID, scope, trashed, oauthToken);
    }

    /**
     * Fetches the tag list text and lets JSONUtil turn it into Tag objects.
     */
    public ArrayList<Tag> getTagsList(String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.get_tags)));
        String tagDetails = util.getStringResponse(url, oauthToken);
        return JSONUtil.INSTANCE.getItemizedTagsList(tagDetails);
    }

    /**
     * Lists the documents carrying one tag, with the tag name URL-encoded into the apidocs URL,
     * and reads the "DOC" array. Bad JSON or a missing key throws JSONException to the caller; an
     * inactive user is logged out and gets null.
     */
    public ArrayList<CommonProperties> getDocumentListForTags(String tagName, String oauthToken) throws ResponseFailureException, JSONException {
        String url = appendDocsServer(String.format(getString(R.string.docsfortag), encodeUrl(tagName)));
        InputStream response = util.getResponse(url, oauthToken);
        String jsonString = util.getResponseString(response);
        JSONObject tagsListDetails = new JSONObject(jsonString);
        if (isActiveUser(tagsListDetails)) {
            JSONArray docsListArray = tagsListDetails.getJSONArray("DOC");
            return util.getDocumentList(docsListArray, null);
        } else {
            delegate.logoutSession();
            return null;
        }
    }

    /**
     * Returns the upload URL only when is_active_user is saved as true, and null otherwise; no
     * request is made.
     */
    public String getUploadUrl() {
        boolean isActiveUser = DocsPreference.getBoolean("is_active_user", false);
        if (isActiveUser) {
            String url = appendZohodocsServer(String.format(getString(R.string.uploaddocument)));
            ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check APIUtil getUploadUrl --> " + url);
            return url;
        } else {
            return null;
        }
    }

    /**
     * Sends one of three tag operations, chosen by comparing the bundle's operation to localized
     * labels: creating a tag, attaching a tag to a document, or deleting a tag. The tag name is
     * URL-encoded in all three. The same label comparisons then pick the analytics event. The raw
     * reply text is returned, and response failures are counted and rethrown.
     */
    public String executeTagOperations(Bundle bundle, String oauthToken) throws ResponseFailureException {
        String url = null;
        String operation = bundle.getString("operation");
        String tagId = bundle.getString("tagId");
        String tagName = encodeUrl(bundle.getString("tagName"));
        if (operation.equals(getString(R.string.zohodocs_android_tagsoperation_add_newtag))) {
            url = appendDocsServer(String.format(getString(R.string.tags_action), "newTag", tagName));

        } else if (operation.equals(getString(R.string.zohodocs_android_tagsoperation_addtag_name))) {
            String st = bundle.getString("st");
            String did = bundle.getString("did");
            String docIdParam = null;
            // The document's service type st decides which id parameter follows the tag URL:
            // upload, zohoshow, zohosheet or zw.
            if (st.equals("upload")) {
                docIdParam = "&uploaddocid=" + did;
            } else if (st.equals("zohoshow")) {
                docIdParam = "&showdocid=" + did;
            } else if (st.equals("zohosheet")) {
                docIdParam = "&sheetdocid=" + did;
            } else if (st.equals("zw")) {
                docIdParam = "&writerdocid=" + did;
            }
            String addTagUrl = String.format(getString(R.string.new_add_tag), did, tagName);
            url = appendZohodocsServer(addTagUrl);
            url = url + docIdParam;


        } else if (operation.equals(getString(R.string.zohodocs_android_tagsoperation_deletetag_name))) {
            // Delete uses the apidocs action template with deleteTag, then adds the tag id.
            url = appendDocsServer(String.format(getString(R.string.tags_action), "deleteTag", tagName));
            url = url + "&tagId=" + tagId;
        }
        try {
            InputStream response = util.getResponse(url, oauthToken);
            if (operation.equals(getString(R.string.zohodocs_android_tagsoperation_add_newtag))) {
                delegate.JAnalyticsAddEvent("api_success", "add_tags");
            } else if (operation.equals(getString(R.string.zohodocs_android_tagsoperation_deletetag_name))) {
                delegate.JAnalyticsAddEvent("api_success", "delete_tags");
            } else if (operation.equals(getString(R.string.zohodocs_android_tagsoperation_addtag_name))) {
                delegate.JAnalyticsAddEvent("api_success", "add_tags_name");
            }
            return util.getResponseString(response);
        } catch (ResponseFailureException e) {
            if (operation.equals(getString(R.string.zohodocs_android_tagsoperation_add_newtag))) {
                delegate.JAnalyticsAddEvent("api_error", "add_tags");
            } else if (operation.equals(getString(R.string.zohodocs_android_tagsoperation_deletetag_name))) {
                delegate.JAnalyticsAddEvent("api_error", "delete_tags");
            } else if (operation.equals(getString(R.string.zohodocs_android_tagsoperation_addtag_name))) {
                delegate.JAnalyticsAddEvent("api_error", "add_tags_name");
            }
            throw e;
        }
    }

    /**
     * Maps an office type to a service name, ignoring case: zohosheet to sheet, zohoshow to show,
     * zohowriter or zw to writer, and upload to explorer. Any other value is returned as given,
     * and null gives null.
     */
    private static String getServiceType(String officeType) {
        String service = null;
        if (officeType == null) {
            return null;
        }
        if (officeType.equalsIgnoreCase("zohosheet")) {
            service = "sheet";
        } else if (officeType.equalsIgnoreCase("zohoshow")) {
            service = "show";
        } else if (officeType.equalsIgnoreCase("zohowriter") || officeType.equalsIgnoreCase("zw")) {
            service = "writer";
        } else if (officeType.equalsIgnoreCase("upload")) {
            service = "explorer";
        } else {
            service = officeType;
        }
        return service;
    }

    /**
     * value is a format template with one slot for the id, prefixed with the docs server. The
     * analytics event is folder details when the template contains "folderid" and document details
     * otherwise. Returns null for a null or empty reply, or when parsing yields null.
     */
    public Properties getSharedDetails(String value, String did) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(value, did));
        String sharedDetailsXml = util.getStringResponse(url, INSTANCE.getOAuthToken());
        if (sharedDetailsXml != null && !sharedDetailsXml.equals("")) {
            if (value.contains("folderid"))
                delegate.JAnalyticsAddEvent("api_success", "shared_folder_details");
            else
                delegate.JAnalyticsAddEvent("api_success", "shared_document_details");
            Properties sharedDetails = jutil.parseSharedDetails(sharedDetailsXml, did);
            if (sharedDetails == null)
                return null;
            return sharedDetails;
        }
        return null;
    }

    /**
     * Shares items through the template value, filled in this order with the docids, the mapped
     * permission, the notify flag and the URL-encoded message. emailids is always added, empty
     * when none are given. pgids is skipped when empty or the text "null", and orggids when empty.
     * Returns JSONUtil's parsed result, or null for an empty reply.
     */
    public String shareDocuments(String value, Properties mproperties) throws ResponseFailureException {
        String did = mproperties.getProperty("docids");
        String emailids = mproperties.getProperty("emailids");
        String pgids = mproperties.getProperty("pgids");
        String orggids = mproperties.getProperty("orggids");
        String permission = mproperties.getProperty("permission");
        String comment = mproperties.getProperty("message");
        String email_notify = mproperties.getProperty("notify");

        String url = appendZohodocsServer(String.format(value, did, getPermission(permission), email_notify, encodeUrl(comment)));
        StringBuilder sb = new StringBuilder(url);
        if (emailids != null && !emailids.equals("")) {
            sb.append("&emailids=" + encodeUrl(emailids));
        } else {
            sb.append("&emailids=");
        }
        if (pgids != null && !pgids.equals("") && !pgids.equals("null")) {
            sb.append("&pgids=" + encodeUrl(pgids));
        }
        if (orggids != null && !orggids.equals("")) {
            sb.append("&orggids=" + encodeUrl(orggids));
        }
        String sharedDetailsXml = util.getStringResponse(sb.toString(), INSTANCE.getOAuthToken());
        if (sharedDetailsXml != null && !sharedDetailsXml.equals("")) {
            return jutil.parseSharedResult(sharedDetailsXml);
        } else {
            return null;
        }
    }

    /**
     * Maps a permission to its API value, accepting either the localized label or the English
     * name: ReadOnly to readonly, ReadWrite to readwrite, ReadComment to readcomment, coOwner to
     * coowner. Null becomes readonly; anything else passes through unchanged.
     */
    private String getPermission(String permission) {
        if (permission == null) {
            return "readonly";
        } else if (permission.equals(getString(R.string.share_permission_readonly)) || permission.equals("ReadOnly")) {
            return "readonly";
        } else if (permission.equals(getString(R.string.share_permission_readwrite)) || permission.equals("ReadWrite")) {
            return "readwrite";
        } else if (permission.equals(getString(R.string.share_permission_readcomment)) || permission.equals("ReadComment")) {
            return "readcomment";
        } else if (permission.equals(getString(R.string.share_permission_coowner)) || permission.equals("coOwner")) {
            return "coowner";
        }
        return permission;
    }


    /**
     * Routes on the bundle's permission: the localized revoke label removes access, and any other
     * value updates it. Both paths use the template value and return the parsed message.
     */
    public String updatePermission(String value, Bundle bundle, String oauthToken) throws ResponseFailureException {
        String permission = bundle.getString("permission");
        String result = null;
        if (permission.equals(getString(R.string.share_permission_revoke))) {
            result = revokePermission(value, bundle, oauthToken);
        } else
            result = updateUserPermission(value, bundle, oauthToken);
        return result;
    }


    /**
     * Fills the template with the document id only, then adds &groupids= with the id for a group
     * entry, or &emailids= with the name otherwise. Returns the message JSONUtil parses from the
     * reply, or null if the reply is empty.
     */
    private String revokePermission(String value, Bundle mproperties, String oauthToken) throws ResponseFailureException {
        String permission = mproperties.getString("permission");
        String type = mproperties.getString("type");
        String did = mproperties.getString("did");
        String id = mproperties.getString("id");
        String name = mproperties.getString("name");
        StringBuilder sb = new StringBuilder(appendZohodocsServer(String.format(value, did)));
        if (type.equals("group")) {
            sb.append("&groupids=" + id);
        } else {
            sb.append("&emailids=" + name);
        }
        InputStream response = util.getResponse(sb.toString(), oauthToken);
        String result = util.getResponseString(response);
        if (result != null && !result.equals("")) {
            String message = JSONUtil.INSTANCE.parseSharedResult(result);
            if (message.equals("UNSHARED_DOCUMENT_SUCCESS")) {
                SharedDetail detail = new SharedDetail();
                detail.setGroupId(id);
                detail.setName(name);
                detail.setDocumentId(did);
                detail.setType(type);
                detail.setPermission(permission);
            }
            return message;
        }
        return null;
    }

    /**
     * Fills the template with the id, the visibility and the mapped permission, in that order. It
     * then adds the group or email parameter as revokePermission does. Returns the parsed message,
     * or null for an empty reply.
     */
    private String updateUserPermission(String value, Bundle mproperties, String oauthToken) throws ResponseFailureException {
        String permission = mproperties.getString("permission");
        String type = mproperties.getString("type");
        String did = mproperties.getString("did");
        String visibility = mproperties.getString("visibility");
        String id = mproperties.getString("id");
        String name = mproperties.getString("name");
        StringBuilder sb = new StringBuilder(appendZohodocsServer(String.format(value, did, visibility, getPermission(permission))));
        if (type.equals("group")) {
            sb.append("&groupids=" + id);
        } else {
            sb.append("&emailids=" + name);
        }
        InputStream response = util.getResponse(sb.toString(), oauthToken);
        String result = util.getResponseString(response);
        if (result != null && !result.equals("")) {
            String message = JSONUtil.INSTANCE.parseSharedResult(result);
            if (message.equals("UPDATE_SHARE_SUCCESS")) {
                SharedDetail detail = new SharedDetail();
                detail.setGroupId(id);
                detail.setName(name);
                detail.setDocumentId(did);
                detail.setType(type);
                detail.setPermission(permission);
                ArrayList<SharedDetail> sharedList = new ArrayList<SharedDetail>();
                sharedList.add(detail);
            }
            return message;
        }
        return null;
    }

    /**
     * Returns the parsed contacts, or null when the reply is null or empty.
     */
    public List<Contact> getContacts(String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(getString(R.string.get_contacts));
        String contactResults = util.getStringResponse(url, oauthToken);
        if (contactResults != null && !contactResults.equals("")) {
            return jutil.parseContactResult(contactResults);
        }
        return null;
    }

    /**
     * Fetches the user type from the apidocs server and returns the value JSONUtil parses from it.
     */
    public String getUserType(String oauthToken) throws ResponseFailureException {
        String url = appendDocsServer(getString(R.string.get_usertype));
        String xmlResponse = util.getStringResponse(url, oauthToken);
        return jutil.parseUserType(xmlResponse);
    }

    /**
     * Sets link visibility for a document, filling the template value with the id and the
     * visibility. permission is added unless visibility is private (any case). password is added
     * when its encoded form is non-null, and expireson is added as given when present. Returns
     * null for a null reply, else the parsed message.
     */
    public String updateVisibility(String value, Bundle mproperties, String oauthToken) throws ResponseFailureException {
        String did = mproperties.getString("did");
        String visibility = mproperties.getString("visibility");
        String visibilityPermission = mproperties.getString("permission");
        StringBuilder url = new StringBuilder(appendZohodocsServer(String.format(value, did, visibility)));
        if (!visibility.equalsIgnoreCase("private"))
            url.append("&permission=" + visibilityPermission);
        String mPassword = mproperties.getString("password");
        String mEncodedPassword = ZDocsUtil.INSTANCE.encodeUrl(mPassword);
        if (mEncodedPassword != null)
            url.append("&password=" + mEncodedPassword);
        String expiresOn = mproperties.getString("expireson");
        if (expiresOn != null) {
            url.append("&expireson=" + expiresOn);
        }
        String result = ZDocsUtil.INSTANCE.getStringResponse(url.toString(), oauthToken);
        if (result == null)
            return null;
        else
            return JSONUtil.INSTANCE.parseSharedResult(result);
    }

    /**
     * Renames through the template value with the id and the URL-encoded name. A null reply
     * returns the localized rename error text instead of null, so callers always get a message.
     */
    public String renameDocument(String value, boolean isFolder, String did, String name) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(value, did, ZDocsUtil.INSTANCE.encodeUrl(name)));
        String result = ZDocsUtil.INSTANCE.getStringResponse(url, INSTANCE.getOAuthToken());
        if (result == null) {
            return delegate.getString(R.string.document_rename_error);
        } else
            return jutil.parseRenameDocumentResponse(result, isFolder);
    }

    /**
     * Creates a folder with the encoded name. parentfolderid is added only when the parent is
     * non-null and not the local root "1". Returns null for a null reply.
     */
    public String createNewFolder(String folderName, String parentFolderId, String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.create_folder), ZDocsUtil.INSTANCE.encodeUrl(folderName)));
        if (parentFolderId != null && !parentFolderId.equalsIgnoreCase("1")) {
            url += "&parentfolderid=" + parentFolderId;
        }
        String result = ZDocsUtil.INSTANCE.getStringResponse(url, oauthToken);
        if (result == null)
            return null;
        else
            return jutil.parseNewFolderResponse(result, parentFolderId);
    }

    /**
     * Chooses the folder or document restore template and records the matching analytics event.
     * The reply is parsed by JSONUtil with the id and the folder flag; response failures are
     * counted and rethrown.
     */
    public String restoreDocument(String did, boolean isFolder, String oauthToken) throws ResponseFailureException {
        String apiName = delegate.getString(R.string.restore_document);
        String url = appendZohodocsServer(String.format(isFolder ? delegate.getString(R.string.restore_folder) : apiName, did));
        String result = null;
        try {
            result = ZDocsUtil.INSTANCE.getStringResponse(url, oauthToken);
            if (isFolder) {
                delegate.JAnalyticsAddEvent("api_success", "restore_folder");
            } else {
                delegate.JAnalyticsAddEvent("api_success", "restore_document");
            }
        } catch (ResponseFailureException e) {
            if (isFolder) {
                delegate.JAnalyticsAddEvent("api_error", "restore_folder");
            } else {
                delegate.JAnalyticsAddEvent("api_error", "restore_document");
            }
            throw e;
        }
        return jutil.parseRestoreDocumentResponse(result, did, isFolder);
    }

    /**
     * Trashes an item through the template value and id, using the current OAuth token; the reply
     * is parsed with the id and the folder flag.
     */
    public String trashDocument(String value, String did, boolean isFolder) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(value, did));
        String result = null;
        try {
            result = ZDocsUtil.INSTANCE.getStringResponse(url, INSTANCE.getOAuthToken());
            delegate.JAnalyticsAddEvent("api_success", "trash_document");
        } catch (ResponseFailureException e) {
            delegate.JAnalyticsAddEvent("api_error", "trash_document");
            throw e;
        }
        return jutil.parseTrashDocumentResponse(result, did, isFolder);
    }


    /**
     * Works like trashDocument but takes the token from the caller and records no analytics;
     * response failures propagate.
     */
    public String deleteDocument(String value, String did, boolean isFolder, String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(value, did));
        String result = null;
        try {
            result = ZDocsUtil.INSTANCE.getStringResponse(url, oauthToken);
        } catch (ResponseFailureException e) {
            throw e;
        }
        return jutil.parseDeleteDocumentResponse(result, did, isFolder);
    }

    /**
     * Posts handshake properties, built from the type and the drive device id, to the drive
     * handshake endpoint. A null reply or an unparsable one yields null. Other exceptions are
     * printed and also leave null.
     */
    public JSONObject handShakeWithDriveServer(String handshakeType, String driveDeviceId, String oauthToken) throws ResponseFailureException {
        JSONObject handShakeResponse = null;
        try {
            String url = appendDriveServer(getString(R.string.hand_shake));
            String results = ZDocsUtil.INSTANCE.getResponse(url, ZDocsUtil.INSTANCE.getHandshakeProperties(handshakeType, driveDeviceId), oauthToken);
            if (results != null) {
                try {
                    handShakeResponse = new JSONObject(results);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handShakeResponse;
    }


    /**
     * Posts the given JSON to the same drive handshake endpoint with the current token and returns
     * the parsed reply. The success event is recorded before the reply is parsed. A response
     * failure is counted and rethrown. A reply from an inactive user logs the session out and
     * yields null, and other exceptions such as bad JSON also leave null.
     */
    public JSONObject getOfflineEvents(JSONObject jsonObject) throws ResponseFailureException {
        String result = "";
        JSONObject returnObject = null;
        String url = appendDriveServer(getString(R.string.hand_shake));
        try {
            result = ZDocsUtil.INSTANCE.getResponse(url, jsonObject, INSTANCE.getOAuthToken());
            delegate.JAnalyticsAddEvent("api_success", "hand_shake");
            returnObject = new JSONObject(result);
            if (!isActiveUser(returnObject)) {
                delegate.logoutSession();
                returnObject = null;
            }
        } catch (ResponseFailureException e) {
            delegate.JAnalyticsAddEvent("api_error", "hand_shake");
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnObject;
    }

    /**
     * True only for the sheet, show and writer types (zohowriter or zw), ignoring case; a null
     * type throws.
     */
    public boolean isServiceDocument(String type) {
        if (type.equalsIgnoreCase("zohosheet")) {
            return true;
        } else if (type.equalsIgnoreCase("zohoshow")) {
            return true;
        } else if (type.equalsIgnoreCase("zohowriter") || type.equalsIgnoreCase("zw")) {
            return true;
        }
        return false;
    }


    /**
     * Builds the export URL for a document in a given format, prefixed with the docs server.
     */
    public String getExportUrl(String did, String type) {
        String suffix = null;
        suffix = String.format(getString(R.string.offline_export_type), did, type);
        return appendZohodocsServer(suffix);
    }


    /**
     * Picks an offline URL by type, using the intent's did extra: 1 gives the HTML export, 0 the
     * PDF export, and any other value the plain download URL.
     */
    public String getOfflineUrl(Intent i, int type) {
        String did = i.getStringExtra("did");
        String format = null;
        String url = null;
        switch (type) {
            case 1: {
                format = getString(R.string.offline_export_html);
                url = String.format(format, did);
                return appendZohodocsServer(url);
            }
            case 0: {
                format = getString(R.string.offline_export_type);
                url = String.format(format, did, "pdf");
                return appendZohodocsServer(url);
            }
            default: {
                return INSTANCE.generateDownloadURL(did);
            }
        }
    }

    /**
     * Formats the writer PDF template with the id and prefixes the service URL rather than the
     * docs server.
     */
    public String getWriterPDFDownloadUrl(String did, boolean isEditEnabled) {
        String url = getString(R.string.writer_url_pdf_download);
        url = String.format(url, did);
        return appendServiceUrl(url);
    }

    /**
     * Adds a tag to documents, passing the ids and tag value to the template as given; JSONUtil
     * parses the reply together with the ids.
     */
    public String addDocToTag(String documentIds, String tagValue, String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.new_add_tag), documentIds, tagValue));
        InputStream response = util.getResponse(url, oauthToken);
        String result = util.getResponseString(response);
        return jutil.parseAddDocToTag(result, documentIds);
    }

    /**
     * Removes a tag: both ids go into the template, and the reply, both ids and the document ids
     * go to JSONUtil.
     */
    public String deleteTagFromTag(String removeTagID, String tagId, String docIds, String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.new_remove_tag), removeTagID, tagId));
        InputStream response = util.getResponse(url, oauthToken);
        String result = util.getResponseString(response);
        return jutil.parseRemoveTagResponse(result, removeTagID, tagId, docIds);
    }


    /**
     * A null email returns null without formatting; otherwise the thumbnail path is prefixed with
     * the contacts server.
     */
    public String getUserThumbnailUrl(String email) {
        if (email == null)
            return null;
        String url = String.format(getString(R.string.shared_user_thumbnail), email);
        return appendContactUrl(url);
    }

    /**
     * The template arguments are width, height, then document id, and the result is prefixed with
     * the service URL.
     */
    public String getImagePreviewDocUrl(int wishWidth, int wishHeight, String did) {
        String preview = getString(R.string.image_preview_thumbnail);
        preview = String.format(preview, wishWidth, wishHeight, did);
        return APIUtil.INSTANCE.appendServiceUrl(preview);
    }

    /**
     * Strips one trailing '?' from the URL, then wraps it with the token as the Authorization
     * header, for example the value getOAuthToken() builds. A null URL is passed on as null.
     */
    public static GlideUrl getGlideURL(String url, String authToken) {
        if (url != null)
            if (url.endsWith("?"))
                url = url.substring(0, url.length() - 1);
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Authorization", authToken)
                .build());
    }

    /**
     * Searches with the query placed into the search template, adding the relevance suffix when
     * requested. Returns the parsed JSON, or null for an inactive user (after logout) or bad JSON.
     */
    public JSONObject getSearchResult(String query, boolean isRelevance) throws ResponseFailureException {
        JSONObject searchResult = null;
        String normalUrl = String.format(getString(R.string.search_query), query);
        String relevanceUrl = isRelevance ? normalUrl + getString(R.string.search_relevance_query) : normalUrl;
        try {
            InputStream response = util.getResponse(appendZohodocsServer(relevanceUrl), INSTANCE.getOAuthToken());
            String jsonString = util.getResponseString(response);
            searchResult = new JSONObject(jsonString);
            if (isActiveUser(searchResult))
                delegate.JAnalyticsAddEvent("api_success", "search_document");
            else {
                delegate.logoutSession();
                searchResult = null;
            }
        } catch (JSONException e) {
            searchResult = null;
            delegate.JAnalyticsAddEvent("json_exception", "search_document");
        }
        return searchResult;
    }

    /**
     * Fetches the comments for the given review details string and lets JSONUtil parse them.
     */
    public ArrayList<Comment> getComments(String reviewDetails) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.get_comments), reviewDetails));
        String jsonString = util.getStringResponse(url, INSTANCE.getOAuthToken());
        return jutil.parseGetCommentsResponse(jsonString);
    }

    /**
     * Adds a comment, with the text and the document URL both URL-encoded. The reply goes through
     * getResultJSON and isActiveUser, and ReviewDetails is returned. An empty reply, bad JSON or
     * an inactive user gives null, and the inactive case also logs out.
     */
    public JSONObject addComment(String did, String documentURL, String comment, String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.add_comment), did, encodeUrl(comment), encodeUrl(documentURL)));
        String jsonString = util.getStringResponse(url, oauthToken);
        JSONObject commentDetails = null;
        if (jsonString != null && !jsonString.equals("")) {
            try {
                JSONObject resultJson = jutil.getResultJSON(jsonString);
                if (isActiveUser(resultJson)) {
                    commentDetails = resultJson.optJSONObject("ReviewDetails");
                } else {
                    delegate.logoutSession();
                }
            } catch (JSONException e) {
                delegate.JAnalyticsAddEvent("json_exception", "add_comment");
            }
        }
        return commentDetails;
    }

    /**
     * Deletes a comment and returns the CommentDetails object from the result JSON. Bad JSON or an
     * inactive user gives null, and the inactive case also logs out.
     */
    public JSONObject deleteComment(String did, String commentId, String ownerEmail, String oauthToken) throws ResponseFailureException {
        // The comment id fills two slots of the template, and the owner email is URL-encoded.
        String url = appendZohodocsServer(String.format(getString(R.string.delete_comment), did, commentId, commentId, encodeUrl(ownerEmail)));
        InputStream response = util.getResponse(url, oauthToken);
        String jsonStringResult = util.getResponseString(response);
        JSONObject commentDetails = null;
        try {
            JSONObject commentJson = jutil.getResultJSON(jsonStringResult);
            if (isActiveUser(commentJson)) {
                commentDetails = commentJson.optJSONObject("CommentDetails");
            } else {
                delegate.logoutSession();
            }
        } catch (JSONException e) {
            delegate.JAnalyticsAddEvent("json_exception", "delete_comment");
        }
        return commentDetails;
    }

    /**
     * Moves or copies an item, depending on the template value. The local root "1" is sent as
     * "-1", while the local table keeps the unmapped id. A folder template takes the source folder
     * as a third argument. Returns the reply's result message.
     */
    public String moveDocument(String docId, String value, String moveToFolder, String moveFromFolder, boolean isFolder, String oauthToken) throws ResponseFailureException {
        String moveTo = moveToFolder.equals("1") ? "-1" : moveToFolder;
        String url;
        if (!isFolder)
            url = appendZohodocsServer(String.format(value, docId, moveTo));
        else
            url = appendZohodocsServer(String.format(value, docId, moveTo, moveFromFolder));
        String response = util.getStringResponse(url, oauthToken);
        String message = null;
        // A missing result object makes getString throw NullPointerException, which is caught, so
        // message stays null. JSON errors are printed, and whatever message was read is returned.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (isActiveUser(jsonObject)) {
                JSONObject responseObject = jsonObject.optJSONObject("response");
                if (responseObject != null) {
                    JSONObject resultObject = responseObject.optJSONObject("result");
                    message = resultObject.getString("message");
                    // Each of these four success messages updates the local row: a folder's
                    // parent_folder_id, or a document's folderID, becomes the target id, matched
                    // on the row's own id column.
                    if (message.equalsIgnoreCase("DOCUMENT_MOVED_SUCCESSFULLY") || message.equalsIgnoreCase("FOLDER_MOVED_SUCCESSFULLY") || message.equalsIgnoreCase("DOCUMENT_COPIED_SUCCESSFULLY") || message.equalsIgnoreCase("COPY_FOLDER_SUCCESS")) {
                        ContentValues values = new ContentValues();
                        Uri content;
                        String select, selectArgs[];
                        if (isFolder) {
                            content = ZDocsContract.Folders.CONTENT_URI;
                            values.put("parent_folder_id", moveToFolder);
                            select = "folder_id = ?";
                            selectArgs = new String[]{docId};
                        } else {
                            content = ZDocsContract.Documents.CONTENT_URI;
                            values.put("folderID", moveToFolder);
                            select = "doc_id = ?";
                            selectArgs = new String[]{docId};
                        }
                        CursorUtil.INSTANCE.updateTable(content, values, select, selectArgs);
                    }
                }
            } else {
                delegate.logoutSession();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        }
        return message;

    }

    /**
     * Prefixes an already formatted path with the docs server.
     */
    public String prepareUrl(String value) {
        return appendZohodocsServer(value);
    }

    /**
     * Fetches one document's properties. Returns null for an inactive user (after logout) or bad
     * JSON, and records success only after parsing.
     */
    public CommonProperties getProperties(String documentId) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.properties_url), documentId));
        InputStream response = util.getResponse(url, INSTANCE.getOAuthToken());
        String jsonString = util.getResponseString(response);
        try {
            JSONObject propertiesObj = new JSONObject(jsonString);
            if (isActiveUser(propertiesObj)) {
                CommonProperties properties = JSONUtil.INSTANCE.parseProperties(documentId, propertiesObj);
                delegate.JAnalyticsAddEvent("api_success", "file_properties");
                return properties;

            } else
                delegate.logoutSession();
        } catch (JSONException e) {
            e.printStackTrace();
            delegate.JAnalyticsAddEvent("json_exception", "file_properties");
        }
        return null;
    }

    /**
     * Sets or clears the favourite flag for the ids on the server. It then writes 1 locally only
     * when the message is MARK_AS_FAVORITE_SUCCESS, and 0 for any other message. Returns the
     * message, or null for bad JSON or an inactive user.
     */
    public String markFavorite(String ids, String markFavorite, boolean isFolder) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.favorite_url), ids, markFavorite));
        InputStream response = util.getResponse(url, INSTANCE.getOAuthToken());
        String jsonString = util.getResponseString(response);
        String message = null;
        try {
            JSONObject resultJSON = jutil.getResultJSON(jsonString);
            if (isActiveUser(resultJSON)) {
                message = resultJSON.optString("message");
                int favourite = 0;
                if (message.equals("MARK_AS_FAVORITE_SUCCESS")) {
                    favourite = 1;
                }
                CursorUtil.INSTANCE.favourite(ids, isFolder, favourite);

            } else
                delegate.logoutSession();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Runs a stored operation's path against the docs server; the reply is read fully and then
     * discarded.
     */
    public void executeOperation(Operation operation) throws ResponseFailureException {
        String url = appendZohodocsServer(operation.getUrl());
        InputStream response = util.getResponse(url, INSTANCE.getOAuthToken());
        util.getResponseString(response);
    }

    /**
     * Lists favourites from the FILES array. The success event is recorded as soon as the reply
     * text arrives, before parsing. Returns null after logout or on JSON errors.
     */
    public ArrayList<CommonProperties> getFavouriteFiles(String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.new_docs_url_category), "favorites"));
        InputStream response = util.getResponse(url, oauthToken);
        String jsonString = util.getResponseString(response);
        delegate.JAnalyticsAddEvent("api_success", "favourite_document");
        try {
            JSONObject listOfdocs = new JSONObject(jsonString);
            if (INSTANCE.isActiveUser(listOfdocs)) {
                JSONArray docsListArray = listOfdocs.getJSONArray("FILES");
                return jutil.getFavouriteList(docsListArray);
            } else {
                delegate.logoutSession();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            delegate.JAnalyticsAddEvent("json_exception", "favourite_document");
        }
        return null;
    }


    /**
     * Fetches the user details object at response.USER_DETAILS. A reply that isActiveUser accepts
     * also saves is_active_user as true, after which isActiveUser answers true without reading
     * replies. Returns null for an inactive user or bad JSON, and logs success only for a non-null
     * result.
     */
    public UserDetails getUserDetails(String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(getString(R.string.user_details_url));
        ZDocsUtil.INSTANCE.printLog(1, "", "----Check APIUtil getUserDetails URL:" + url);
        InputStream response = util.getResponse(url, oauthToken);
        String jsonString = util.getResponseString(response);
        UserDetails userDetails = null;
        try {
            JSONObject userDetailsObject = new JSONObject(jsonString);
            if (isActiveUser(userDetailsObject)) {
                DocsPreference.save("is_active_user", true);
                JSONObject responseObject = userDetailsObject.getJSONObject("response");
                JSONObject result = responseObject.getJSONObject("USER_DETAILS");
                userDetails = UserDetails.fromJSON(delegate, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            delegate.JAnalyticsAddEvent("json_exception", "get_user_details");
            ZDocsUtil.INSTANCE.printLog(1, "", "----Check APIUtil getUserDetails JSONException:" + e.toString());
        }
        if (userDetails != null)
            delegate.JAnalyticsAddEvent("api_success", "get_user_details");

        return userDetails;
    }

    // A user already known to be active stays active; otherwise only an INACTIVE_DOCS_USER reply marks the user inactive.
    public boolean isActiveUser(JSONObject response) {
        boolean isActiveUser = false;
        isActiveUser = DocsPreference.getBoolean("is_active_user", isActiveUser);
        if (isActiveUser)
            return isActiveUser;
        // Reads response.result.message; if the message key is missing, the JSONException is
        // printed and the user counts as active. Example:
        // {"response":{"result":{"message":"INACTIVE_DOCS_USER"}}} saves false and returns false,
        // while a null response or one with no result object returns true without saving.
        if (response != null) {
            JSONObject responseObject = response.optJSONObject("response");
            if (responseObject != null)
                responseObject = responseObject.optJSONObject("result");
            try {
                if (responseObject != null && responseObject.getString("message").equalsIgnoreCase("INACTIVE_DOCS_USER")) {
                    DocsPreference.save("is_active_user", false);
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Records whether the bonus is availed. A status of 0 or 1 saves BONUS_AVAILED as true. Any
     * other status, or a response failure, saves false along with the current time in
     * bonus_availed_last. A JSON error changes nothing.
     */
    public void getBonus(String oauthToken) {
        String url = appendZohodocsServer(getString(R.string.bonus_avail));
        String jsonString;
        try {
            jsonString = util.getStringResponse(url, oauthToken);
            JSONObject resultJSON = jutil.getResultJSON(jsonString);
            int status = resultJSON.getInt("status");
            if (status == 1 || status == 0) {
                DocsPreference.save("BONUS_AVAILED", true);
            } else {
                DocsPreference.save("BONUS_AVAILED", false);
                DocsPreference.save("bonus_availed_last", System.currentTimeMillis());
            }
            delegate.JAnalyticsAddEvent("api_success", "add_bonus");
        } catch (JSONException e) {
        } catch (ResponseFailureException e) {
            DocsPreference.save("BONUS_AVAILED", false);
            DocsPreference.save("bonus_availed_last", System.currentTimeMillis());
            delegate.JAnalyticsAddEvent("api_error", "add_bonus");
        }
    }

    /**
     * Returns the reply's RESPONSE string, or null for bad JSON, recording a matching analytics
     * event.
     */
    public String getInsId(String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(getString(R.string.pushnotify_getins));
        String response = util.getStringResponse(url, oauthToken);
        String result = null;
        try {
            JSONObject responseObject = new JSONObject(response);
            result = responseObject.getString("RESPONSE");
            delegate.JAnalyticsAddEvent("api_success", "get_isn_id");
        } catch (JSONException e) {
            delegate.JAnalyticsAddEvent("api_error", "get_isn_id");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Registers for push notifications through the pushnotify_uns template with the action name,
     * instance id and key; returns the raw reply.
     */
    public String registerUns(String insID, String gcmKey, String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.pushnotify_uns), "registeruns", insID, gcmKey));
        return util.getStringResponse(url, oauthToken);
    }

    /**
     * Uses the same template as registerUns with the unregister action and the current token.
     */
    public String unregisterUns(String insID, String gcmKey) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.pushnotify_uns), "unregisteruns", insID, gcmKey));
        return util.getStringResponse(url, INSTANCE.getOAuthToken());
    }

    /**
     * The template arguments are count, then index. Returns how many notifications were parsed and
     * saved; a parse failure in saveNotification gives 0.
     */
    public int getNotification(int index, int count) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.get_notification), count, index));
        ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check APIUtil getNotification url --> " + url);
        String responseString = util.getStringResponse(url, INSTANCE.getOAuthToken());
        ArrayList<PushNotification> notificationList = saveNotification(responseString);
        return notificationList.size();
    }

    /**
     * Parses NOTIFICATION_LIST twice: first as document entries persisted through PersistHelper,
     * then as notifications persisted after them. A JSONException raised before the notification
     * list is assigned leaves the empty list.
     */
    private ArrayList<PushNotification> saveNotification(String responseString) {
        ArrayList<PushNotification> notificationList = new ArrayList<PushNotification>();
        try {
            JSONObject response = new JSONObject(responseString);
            JSONArray array = response.getJSONArray("NOTIFICATION_LIST");
            ArrayList<CommonProperties> documentList = JSONUtil.INSTANCE.getFavouriteList(array);
            PersistHelper.persistCommonProperties(documentList, delegate.getContentResolver());
            notificationList = JSONUtil.INSTANCE.getNotification(array);
            PersistHelper.persistNotification(notificationList, delegate.getContentResolver());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notificationList;
    }

    /**
     * Fetches one notification with its details and saves it the same way the paged fetch does.
     */
    public ArrayList<PushNotification> getNotification(String notificationId) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.notifcation_fetch), notificationId));
        url += "&fetchDetails=true";
        ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check APIUtil ArrayList<PushNotification> getNotification url --> " + url);
        String responseString = util.getStringResponse(url, INSTANCE.getOAuthToken());
        return saveNotification(responseString);
    }

    /**
     * Resets the unread badge on the server; the reply is ignored.
     */
    public void resetBadgeCount(String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.reset_badge)));
        util.getStringResponse(url, oauthToken);
    }

    /**
     * Checks access to a deep-linked resource; JSON errors propagate to the caller.
     */
    public JSONObject checkDeepLinkingFilePermission(String value, String oauthToken) throws ResponseFailureException, JSONException {
        String url = appendZohodocsServer(String.format(getString(R.string.universal_deep_linking_check_url), value));
        String stringResponse = util.getStringResponse(url, oauthToken);
        JSONObject jsonObject;
        jsonObject = new JSONObject(stringResponse);
        return jsonObject;
    }

    /**
     * Opens a password-protected resource with the URL-encoded password; bad JSON returns null.
     */
    public JSONObject PasswordProtectedDeepLinking(String resourseID, String passwordString, String oauthToken) throws ResponseFailureException {
        String url = appendZohodocsServer(String.format(getString(R.string.deep_linking_open_password_procted_file), resourseID, encodeUrl(passwordString)));
        String stringResponse = util.getStringResponse(url, oauthToken);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(stringResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * value is a complete URL sent with GET rather than a path to prefix; JSONUtil turns the reply
     * into the preview result, and response failures are rethrown.
     */
    public String getFilePreviewUrl(String value, String oauthToken) throws ResponseFailureException {
        String result = null;
        try {
            ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check APIUtil getFilePreviewUrl:" + value);
            result = ZDocsUtil.INSTANCE.setRequestMethodAsGet(value, oauthToken);
            delegate.JAnalyticsAddEvent("api_success", "trash_document");
        } catch (ResponseFailureException e) {
            delegate.JAnalyticsAddEvent("api_error", "trash_document");
            throw e;
        }
        return jutil.parseFilePreviewJson(result);
    }

    /**
     * Sends a GET to the complete URL and returns the parsed JSON; parse errors propagate to the
     * caller.
     */
    public JSONObject isFileMigratedToWorkDrive(String url, String oauthToken) throws ResponseFailureException, JSONException {
        String jsonString = ZDocsUtil.INSTANCE.setRequestMethodAsGet(url, oauthToken);
        return new JSONObject(jsonString);
    }
}
