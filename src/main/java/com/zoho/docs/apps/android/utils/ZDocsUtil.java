/*
 * Gathers the app's shared helpers in one place: HTTPS requests, JSON parsing of folder and
 * document listings, content-provider query builders, storage cleanup, Glide image loading,
 * dialogs, toasts and text formatting. Network calls go from a getResponse variant to
 * getConnection, which opens and configures the connection, and then to getResponseString, which
 * reads the stream into one string. Request failures reach callers as ResponseFailureException
 * with a localized message. Several static fields are mutable process-wide state shared with
 * callers: the *_fetched flags, phone, the cached typeface and the cookie manager; wipeOnLogout
 * resets part of it. The query builders return a four-slot list made by getQueryProperties, and
 * callers depend on that fixed slot order.
 */
package com.zoho.docs.apps.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.SettingsActivity;
import com.zoho.docs.apps.android.common.ActionBarSwipeRefreshLayout;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.database.ZDocsProvider;
import com.zoho.docs.apps.android.exceptions.ServiceInProgressException;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.services.DownloadService;
import com.zoho.docs.apps.android.services.UploadService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single constant, INSTANCE, holds the instance methods; most helpers are static and need no
 * instance at all.
 */
public enum ZDocsUtil {

	/**
	 * The only instance; static code such as parseDownloadIntent and getFileName reaches the
	 * instance methods through it.
	 */
	INSTANCE;


	/**
	 * The three sort values are full SQL ORDER BY fragments, column plus direction;
	 * sortStringMatcher and getOrderByPosition both number them 0, 1 and 2 in this order.
	 */
	public static final String SORT_LAST_OPENED = "last_opened_time desc";

	public static final String SORT_LAST_MODIFIED = "last_modified_time desc";

	public static final String SORT_NAME = "name asc";

	/**
	 * 1024 * 1024 bytes; BYTE_SIZE below is the 1024 step between units.
	 */
	public static final int MB_SIZE = 1048576;

	public static final int BYTE_SIZE = 1024;

	/**
	 * The multiplication runs left to right: 24 * 3600 gives 86400 as an int, and the final 1000L
	 * widens the product to long, 86,400,000 ms.
	 */
	public static final long DAYS_IN_MILLIS = 24 * 3600 * 1000L;

	/**
	 * A long, so a product with DAYS_IN_MILLIS stays long: 28 * 86,400,000 = 2,419,200,000 ms,
	 * which is above Integer.MAX_VALUE.
	 */
	public static final long NUMBER_OF_DAYS_LOGOUT = 28L;

	public static final float LANDSCAPE_SIZE = 0.75f;

	public static final float PORTRAIT_SIZE = 0.90f;

	public static int documentInitialFetchSize = 100;

	public static int documentFetchSize = 50;

	/**
	 * The process-wide fetch flags below are public and mutable; resetFetch clears six of them on
	 * logout but does not touch all_files_fetched, all_shared_fetched, all_shared_by_me_fetched or
	 * workspace_fetched.
	 */
	public static boolean all_files_fetched = true;

	public static boolean all_shared_fetched = true;

	public static boolean sheets_fetched = false;

	public static boolean documents_fetched = false;

	public static boolean pictures_fetched = false;

	public static boolean presentations_fetched = false;

	public static boolean folders_fetched = false;

	public static boolean tags_fetched = false;

	public static boolean all_shared_by_me_fetched = true;

	public static boolean workspace_fetched = false;

	/**
	 * Built once during class initialization; getCategory looks up its category keys here by
	 * string resource id.
	 */
	public static StringMatcher categoryStringMatcher = buildCategoryStringMatcher();

	/**
	 * Maps each ORDER BY fragment to its position, with the same numbering getOrderByPosition
	 * returns.
	 */
	public static StringMatcher sortStringMatcher = buildSortStringMatcher();

	/**
	 * Any single character from this punctuation class counts; hasSpecialCharacters uses find, so
	 * one match anywhere in the input is enough. CASE_INSENSITIVE changes nothing for these
	 * characters.
	 */
	public static Pattern stringPattern = Pattern.compile("[!@#$%^&*(){}|?/~`.,]", Pattern.CASE_INSENSITIVE);

	/**
	 * Read by getHandshakeProperties to report Phone or Tablet and by isPresentationEnabled, which
	 * returns false whenever it is true.
	 */
	public static boolean phone;

	public static String editDocId;

	public static String editDocName;

	public static long editDocModifiedTime;

	/**
	 * The left join keeps Offline rows that have no matching document row, with the document
	 * columns null; rows come back in ascending event order.
	 */
	public String offlineFetchQuery = "select * from Offline left join document on document.doc_id = Offline.document_id ORDER  BY Offline.event ASC";

	/**
	 * Cached by getTypeFace after the first load; later calls get this typeface whatever path they
	 * pass.
	 */
	private static Typeface robotoMedium;
	
	/**
	 * Binds one argument, the tag id, and skips trashed documents. The outer join adds the Offline
	 * path column, which is null for documents that have no offline copy; rows are ordered by
	 * author.
	 */
	public static String docsForTagQuery = "select doc.*, path from (select * from document where document.doc_id in (select doc_id from tagdocs where tag_id = ?) and trashed != '1') as doc left outer join Offline on doc.doc_id = Offline.document_id ORDER BY author";

	/**
	 * Binds one argument, a document id, and returns every tag row linked to it through tagdocs.
	 */
	public static String tagsForDocQuery = "select * from tags where tag_id in (select tag_id from tagdocs where doc_id = ?)";

	/**
	 * Created lazily by setAcceptCookie or removeAllCookie and reused afterwards, so the cookie
	 * sync manager is set up only once.
	 */
	private static CookieManager cm=null;

	public  JSONUtil jutil = JSONUtil.INSTANCE;

	public static APIUtil autil = APIUtil.INSTANCE;

	public static String[] cloudPrintFormats = { "jpeg", "jpg", "png", "pdf", "html", "txt" };

	public static String[] cloudPrintWriterFormats = { "doc", "docx", "ods", "pptx", "ppt", "zslides", "txt", "xls", "xlsx", "zwriter", "zw" };
	
	/**
	 * Set by changeExistingUser just before it forces a logout; nothing in this class resets it to
	 * false.
	 */
	public static boolean isForcedSignoutNeeded = false;

	/**
	 * Keys each dashboard label resource to the internal category name that getCategory returns.
	 * The folders entry maps to the singular "Folder", while the others are plural.
	 */
	private static StringMatcher buildCategoryStringMatcher() {
		StringMatcher stringMatcher = new StringMatcher();
		stringMatcher.addString(R.string.zohodocs_android_dashboard_recentDocs, "RecentDocs");
		stringMatcher.addString(R.string.zohodocs_android_dashboard_presentations, "Presentations");
		stringMatcher.addString(R.string.zohodocs_android_dashboard_documents, "Documents");
		stringMatcher.addString(R.string.zohodocs_android_dashboard_pictures, "Pictures");
		stringMatcher.addString(R.string.zohodocs_android_dashboard_sheets, "Spreadsheets");
		stringMatcher.addString(R.string.zohodocs_android_dashboard_trash, "Trash");
		stringMatcher.addString(R.string.zohodocs_android_dashboard_folders, "Folder");
		return stringMatcher;
	}

	/**
	 * Positions 0, 1 and 2 must stay in step with getOrderByPosition, which uses the same
	 * numbering.
	 */
	private static StringMatcher buildSortStringMatcher() {
		StringMatcher stringMatcher = new StringMatcher();
		stringMatcher.addString(SORT_LAST_OPENED, 0);
		stringMatcher.addString(SORT_LAST_MODIFIED, 1);
		stringMatcher.addString(SORT_NAME, 2);
		return stringMatcher;
	}

	/**
	 * Deletes the app cache directory, the app files directory and then the download directory
	 * derived from headerInfo. deleteFolder skips entries named DownloadUtil.downloadType at any
	 * depth, so those entries and everything under them survive all three deletions.
	 */
	public void clearStorageDirectory(String headerInfo) {
		StringBuilder dirName = DownloadUtil.INSTANCE.getStorageDirectory(headerInfo);

		deleteFolder(ZDocsDelegate.delegate.getCacheDir());
		deleteFolder(ZDocsDelegate.delegate.getFilesDir());

		File file = new File(dirName.toString());

		if (file.exists())
			deleteFolder(file);
	}

	/**
	 * Recursive, depth-first delete: children go before their parent because File.delete fails on
	 * a non-empty directory. A null folder, or any entry whose name equals
	 * DownloadUtil.downloadType, returns at once, which also keeps everything inside that entry.
	 */
	public void deleteFolder(File folder) {
		if (folder == null)
			return;
		if (folder.getName().equals(DownloadUtil.downloadType))
			return;
		if (folder.isDirectory() && folder.listFiles() != null && folder.listFiles().length > 0) {
			File[] files = folder.listFiles();
			for (File file : files) {
				deleteFolder(file);
			}
		}

		// The boolean result is ignored, so a file that cannot be deleted stays in place without
		// any signal to the caller.
		folder.delete();
	}

	/**
	 * Removes the offline storage tree if it exists, with the same downloadType exclusion as
	 * deleteFolder.
	 */
	public void clearOfflineStorageDirectory() {

		String dirName = DownloadUtil.INSTANCE.getOfflineStorageDir().toString();

		File file = new File(dirName);

		if (file.exists())
			deleteFolder(file);
	}

	/**
	 * The convenience overloads below fill in POST as the method and no cookie, then delegate to
	 * the four-argument version.
	 */
	public HttpsURLConnection getConnection(String urlString, String token) throws ResponseFailureException {
		return getConnection(urlString, "POST", token);
	}
	
	public HttpsURLConnection getConnection(String urlString, HttpCookie cookie, String token) throws ResponseFailureException {
		return getConnection(urlString, "POST", cookie, token);
	}

	public HttpsURLConnection getConnection(String urlString, String method, String token) throws ResponseFailureException {
		return getConnection(urlString, method, null, token);
	}
	
	/**
	 * Opens an HTTPS connection, wraps its socket factory through initTls, sets method, timeouts,
	 * User-Agent and Authorization, adds the cookie if one is given, and connects before
	 * returning. The cast to HttpsURLConnection assumes an https URL.
	 */
	public HttpsURLConnection getConnection(String urlString, String method, HttpCookie cookie, String token) throws ResponseFailureException {
		try {

			HttpsURLConnection httpsURLConnection = null;
			URL url = new URL(urlString);
			HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

			httpsURLConnection = initTls(urlConnection);
			httpsURLConnection.setRequestMethod(method);
			// Both the connect and read timeouts are 30 seconds; when one expires it surfaces as
			// SocketTimeoutException and is mapped to the request-timeout message below.
			httpsURLConnection.setConnectTimeout(30 * 1000);
			httpsURLConnection.setReadTimeout(30 * 1000);

			httpsURLConnection.setRequestProperty("User-Agent", ZDocsDelegate.delegate.headerInfo);
			// A null token, the auth-scheme prefix followed by nothing, or the prefix followed by
			// the word null (compared case-insensitively) are all replaced with the current token
			// from APIUtil.getOAuthToken. Any other value is sent unchanged as the Authorization
			// header.
			if(token == null)
				httpsURLConnection.addRequestProperty("Authorization", APIUtil.INSTANCE.getOAuthToken());
			else if (token.equalsIgnoreCase("Zoho-oauthtoken ")) {
				httpsURLConnection.addRequestProperty("Authorization", APIUtil.INSTANCE.getOAuthToken());
			} else if (token.equalsIgnoreCase("Zoho-oauthtoken null")) {				
				httpsURLConnection.addRequestProperty("Authorization", APIUtil.INSTANCE.getOAuthToken());
			}else 
				httpsURLConnection.addRequestProperty("Authorization", token);

			if (cookie != null) {
				httpsURLConnection.setRequestProperty("cookie", cookie.toString());
			}

			// Connecting here makes connection errors appear inside this try block, where they
			// become ResponseFailureException, and not later in the caller.
			httpsURLConnection.connect();

			return httpsURLConnection;
		} catch (ConnectException e) {
			throw new ResponseFailureException(ZDocsDelegate.delegate.getString(R.string.request_timeout));
		} catch (SocketTimeoutException e) {
			throw new ResponseFailureException(ZDocsDelegate.delegate.getString(R.string.request_timeout));
		} catch (IOException e) {
			throw new ResponseFailureException(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkError_serverconnect));
		}

	}

	/**
	 * Swaps in a TlsV12SocketFactory that wraps the connection's current factory. It must run
	 * before connect, and it returns the same connection object so calls can be chained.
	 */
	public static HttpsURLConnection initTls(final HttpsURLConnection urlConnection) {


		urlConnection.setSSLSocketFactory(new TlsV12SocketFactory(urlConnection.getSSLSocketFactory()));

		return urlConnection;
	}

	/**
	 * A POST with no body whose response is read whole into one string by getResponseString.
	 */
	public String getStringResponse(String urlString, String token) throws ResponseFailureException {
		return getResponseString(getResponse(urlString, token));
	}

	public InputStream getResponse(String urlString, String token) throws ResponseFailureException {
		return getResponse(urlString, "POST", token);
	}

	/**
	 * Sends a GET and returns the body as a string; only the request method differs from
	 * getStringResponse.
	 */
	public String setRequestMethodAsGet(String urlString, String token) throws ResponseFailureException {
		return getResponseString(getResponseFromGet(urlString, token));
	}

	public InputStream getResponseFromGet(String urlString, String token) throws ResponseFailureException {
		return getResponse(urlString, "GET", token);
	}

	/**
	 * Only HTTP 200 gives back the body stream; every other status, including other 2xx codes such
	 * as 201 or 204, throws with the server-error message. The caller owns the returned stream and
	 * must close it, which getResponseString does.
	 */
	public InputStream getResponse(String urlString, String method, String token) throws ResponseFailureException {
		try {
			HttpsURLConnection urlConnection = getConnection(urlString, method, token);
			int status = urlConnection.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				return urlConnection.getInputStream();
			} else
				throw new ResponseFailureException(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_serverError));
		} catch (IOException e) {
			throw new ResponseFailureException(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkError_serverconnect));
		}

	}

	/**
	 * Sends json as a UTF-8 body in a POST and returns the response text. Authorization follows
	 * the same token rule as getConnection. Redirects are not followed, and a status of 400 or
	 * above makes getInputStream throw an IOException, which is reported as the server-connect
	 * message.
	 */
	public String getResponse(String url, JSONObject json, String token) throws ResponseFailureException {

		InputStream in = null;
		OutputStream outputStream = null;

		try {

			String jsonString = json.toString();
			// The bytes are encoded before connecting so their exact length is known when writing;
			// a non-ASCII character takes more than one byte here.
			byte[] outputInBytes = jsonString.getBytes("UTF-8");

			URL urlToRequest = new URL(url.toString());
			URLConnection uC = urlToRequest.openConnection();
			HttpsURLConnection httpsUrlConnection = initTls((HttpsURLConnection) uC);

			httpsUrlConnection.setRequestProperty("user-agent", ZDocsDelegate.delegate.headerInfo);
			httpsUrlConnection.setRequestMethod("POST");
			httpsUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			httpsUrlConnection.setRequestProperty("charset", "UTF-8");
			httpsUrlConnection.setRequestProperty("content-type", "application/json");
			if(token == null)
				httpsUrlConnection.addRequestProperty("Authorization", APIUtil.INSTANCE.getOAuthToken());
			else if (token.equalsIgnoreCase("Zoho-oauthtoken ")) {
				httpsUrlConnection.addRequestProperty("Authorization", APIUtil.INSTANCE.getOAuthToken());
			} else if (token.equalsIgnoreCase("Zoho-oauthtoken null")) {				
				httpsUrlConnection.addRequestProperty("Authorization", APIUtil.INSTANCE.getOAuthToken());
			}else 
				httpsUrlConnection.addRequestProperty("Authorization", token);
			// Allow Outputs
			httpsUrlConnection.setDoInput(true);
			// setDoOutput must be set before connect, otherwise getOutputStream cannot be used on
			// this connection.
			httpsUrlConnection.setDoOutput(true);

			// No Caching
			httpsUrlConnection.setUseCaches(false);

			httpsUrlConnection.setInstanceFollowRedirects(false);
			httpsUrlConnection.connect();

			// getInputStream completes the request, so the body is sent before the response is
			// read; the flush and close in finally run only after getResponseString has finished
			// reading.
			outputStream = httpsUrlConnection.getOutputStream();
			outputStream.write(outputInBytes, 0, outputInBytes.length);
			in = httpsUrlConnection.getInputStream();

			return getResponseString(in);

		} catch (ConnectException e) {
			throw new ResponseFailureException(ZDocsDelegate.delegate.getString(R.string.request_timeout));
		} catch (SocketTimeoutException e) {
			throw new ResponseFailureException(ZDocsDelegate.delegate.getString(R.string.request_timeout));
		} catch (IOException e) {
			throw new ResponseFailureException(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkError_serverconnect));
		} finally {
			// Both streams are closed in finally whether or not the request worked; close errors
			// are only printed.
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Slot order is fixed: 0 selection, 1 selection arguments, 2 sort order, 3 projection. Anyone
	 * reading the list must use these positions, so the order of adds must not change.
	 */
	public static ArrayList<Object> getQueryProperties(String selection, String[] selectionArgs, String sortorder, String[] projection) {
		ArrayList<Object> arrayList = new ArrayList<Object>();
		arrayList.add(selection);
		arrayList.add(selectionArgs);
		arrayList.add(sortorder);
		arrayList.add(projection);
		return arrayList;
	}

	/**
	 * Closes only InputStream, Reader, OutputStream and Writer; any other object is logged and
	 * left open. Exceptions from close are swallowed, and null is ignored.
	 */
	public void closeResources(Object resource) {
		if (resource == null)
			return;
		try {
			if (resource instanceof InputStream) {
				((InputStream) resource).close();
			} else if (resource instanceof Reader) {
				((Reader) resource).close();
			} else if (resource instanceof OutputStream) {
				((OutputStream) resource).close();
			} else if (resource instanceof Writer) {
				((Writer) resource).close();
			} else {
				Log.e("ZDocsUtil", resource + " not matching. Hence not closing");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Expects an object of the form {"response":[ ... ]} and returns the first "result" array
	 * found among the entries of "response". Returns null for null or empty input, or when no
	 * entry has one; throws JSONException when the text is not an object or has no "response"
	 * array.
	 */
	public static JSONArray getResultArray(String data) throws JSONException {

		if (data == null || data.equals(""))
			return null;

		JSONObject jsonObject = new JSONObject(data);

		JSONArray jsonArray = jsonObject.getJSONArray("response");

		return getJSONResult(jsonArray, "result");

	}

	/**
	 * Tries each entry in order, and the first one that holds queryString as an array wins. For
	 * [{"x":1},{"result":[5]}] the first lookup fails and is caught, and the second entry's array
	 * [5] is returned.
	 */
	private static JSONArray getJSONResult(JSONArray json, String queryString) throws JSONException {
		int size = json.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = json.getJSONObject(i);
			try {
				return jsonObject.getJSONArray(queryString);
			} catch (Exception e) {
				// not in this entry, try the next one
			}
		}

		return null;
	}

	/**
	 * Joins the lines without their line breaks, so "a\nb" comes back as "ab". The reader uses the
	 * platform default charset. A read error is printed and the text read up to that point is
	 * returned; both the stream and the reader are closed.
	 */
	public String getResponseString(InputStream in) {
		if (in == null) {
			return null;
		}

		StringBuilder response = new StringBuilder();
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(in), 2048);

			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(in);
			closeResources(reader);
		}

		return response.toString();
	}

	/**
	 * Returns null when the key is missing or its value cannot be read as a string, so no
	 * exception reaches the caller.
	 */
	public static String getString(JSONObject json, String name) {
		try {
			return json.getString(name);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * optString gives "" for a missing key and never null. The value "folder" is mapped to "1",
	 * the same root id getIntentWithAttribs puts in folderID; any other value passes through
	 * unchanged.
	 */
	public static String getFolderId(JSONObject json, String name) {
		try {
			String folderId = json.optString(name);
			return folderId != null && folderId.equals("folder") ? "1" : folderId;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Checks serviceType first, then kind, then the file extension, and the first match wins. For
	 * kind "image" with extension "pdf" the kind check runs first and returns the Pictures key.
	 * Inputs that match nothing give the literal "Unknown".
	 */
	public static String getCategory(String serviceType, String kind, String fileExtn) {

		if (serviceType != null) {
			if (serviceType.equalsIgnoreCase("zohoshow"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_presentations, false);
			else if (serviceType.equalsIgnoreCase("zohosheet"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_sheets, false);
			else if (serviceType.equalsIgnoreCase("zw"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_documents, false);
		}

		if (kind != null) {
			if (kind.equalsIgnoreCase("presentation"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_presentations, false);
			else if (kind.equalsIgnoreCase("spreadsheet"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_sheets, false);
			else if (kind.equalsIgnoreCase("image"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_pictures, false);
			else if (kind.equalsIgnoreCase("docs") || kind.equalsIgnoreCase("writer"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_documents, false);
			else if (kind.equalsIgnoreCase("folder"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_folders, false);
		}

		if (fileExtn != null) {

			if (fileExtn.equalsIgnoreCase("ppt"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_presentations, false);
			else if (fileExtn.equalsIgnoreCase("xls") || fileExtn.equalsIgnoreCase("sxc"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_sheets, false);
			else if (fileExtn.equalsIgnoreCase("jpg") || fileExtn.equalsIgnoreCase("jpeg") || fileExtn.equalsIgnoreCase("gif") || fileExtn.equalsIgnoreCase("png"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_pictures, false);
			else if (fileExtn.equalsIgnoreCase("pdf") || fileExtn.equalsIgnoreCase("docx") || fileExtn.equalsIgnoreCase("html"))
				return (String) categoryStringMatcher.match(R.string.zohodocs_android_dashboard_documents, false);
		}

		return "Unknown";
	}

	/**
	 * Centres the toast on screen; time is Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	private static void showToast(Context context, String msg, int time) {

		Toast toast = Toast.makeText(context, msg, time);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * The first call loads from typeFacePath and caches the result; later calls return that same
	 * typeface even when they pass a different path.
	 */
	public static Typeface getTypeFace(Context cntxt,String typeFacePath){

		if(robotoMedium == null)
			robotoMedium = Typeface.createFromAsset(cntxt.getAssets(), typeFacePath);

		return robotoMedium;
	}

	/**
	 * Finds the last occurrence of extn and cuts one character before it to drop the dot: for
	 * "report.pdf" and "pdf", pos is 7 and the result is "report". When extn is not found (pos -1)
	 * or starts at index 0 or 1, the title comes back unchanged.
	 */
	public String removeExtension(String title, String extn) {
		if (extn != null && !extn.equals("")) {
			int pos = title.lastIndexOf(extn);
			if (pos <= 1)
				return title;
			else
				return title.substring(0, pos - 1);
		} else
			return title;

	}

	/**
	 * Uses the same position rule as removeExtension: true only when extn occurs at index 2 or
	 * later; a null or empty extn gives false.
	 */
	public boolean IsContainedExtension(String title, String extn) {
		if (extn != null && !extn.equals("")) {
			int pos = title.lastIndexOf(extn);
			if (pos <= 1)
				return false;
			else
				return true;
		} else
			return false;

	}

	/**
	 * diff counts whole days, truncated. More than 30 days shows a medium date; exactly 1 shows
	 * the yesterday string; 2 to 30 shows "N days ago". Zero, or a negative value for future
	 * times, shows clock time: 23 hours ago gives 0 and prints the time, while 36 hours ago gives
	 * 1 and prints yesterday.
	 */
	public static String getListViewTime(Context context, long currentTime, long fileTime) {
		long diff = (currentTime - fileTime) / (DAYS_IN_MILLIS);
		if (diff > 30) {
			Date date = new Date(fileTime);
			return DateFormat.getMediumDateFormat(context).format(date);
		} else if (diff > 0) {
			if (diff == 1)
				return context.getString(R.string.zohodocs_android_listview_time_yesterday);
			else
				return diff + " " + context.getString(R.string.zohodocs_android_listview_time_daysago);
		} else {
			Date date = new Date(fileTime);
			SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.time_format));
			return sdf.format(date);
		}
	}

	/**
	 * Stops uploads and clears notifications first, then clears preferences, tables and storage,
	 * notifies the storage framework, resets the fetch flags, and finally clears the API base URL
	 * through updateUrl(null).
	 */
	public static void wipeOnLogout(ZDocsDelegate application) {
		clearNotifications(application);
		application.clearPreferences();
		application.clearAllTables();
		application.clearStorageDirectory();
		ZDocsUtil.clearImageLoaderCache();
		application.notifySAFFrameWork();
		resetFetch();
		APIUtil.INSTANCE.updateUrl(null);
	}

	/**
	 * Adds up file lengths recursively. An unreadable file counts as zero, and a directory whose
	 * listing fails (null) adds nothing.
	 */
	public static long getSize(File file) {
		long size = 0;
		if (file.isFile() && file.canRead()) {
			size = file.length();
		} else if (file.isDirectory()) {
			File[] fileList = file.listFiles();
			if (fileList != null)
			for (File afile : fileList) {
				size += getSize(afile);
			}
		}

		return size;
	}

	/**
	 * Stops UploadService before cancelling every notification this app has posted.
	 */
	private static void clearNotifications(Context context) {
		context.stopService(new Intent(context, UploadService.class));
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}

	/**
	 * Clears only the category flags; the all_* and workspace flags keep their values.
	 */
	private static void resetFetch() {
		sheets_fetched = false;
		documents_fetched = false;
		pictures_fetched = false;
		presentations_fetched = false;
		folders_fetched = false;
		tags_fetched = false;
	}

	/**
	 * Accepts a JSONArray of items or a single JSONObject. TRASHED and TRASH_DOCUMENT query types
	 * go through getTrashedDocument, and every other type through fromJSONObject. A null json
	 * returns an empty list with no analytics event; any other object type returns an empty list
	 * but still logs success.
	 */
	public ArrayList<CommonProperties> getDocumentList(Object json, String queryType) throws ResponseFailureException {

		ArrayList<CommonProperties> arrayList = new ArrayList<CommonProperties>();

		if (json == null)
			return arrayList;

		try {
			if (json instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) json;
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if ((queryType != null && (queryType.equalsIgnoreCase("TRASHED") || queryType.equalsIgnoreCase("TRASH_DOCUMENT")))) {
						arrayList.add(Document.getTrashedDocument(jsonObject, queryType));
					} else {
						arrayList.add(Document.fromJSONObject(jsonObject, queryType));
					}
				}
			} else if (json instanceof JSONObject) {
				if ((queryType != null && (queryType.equalsIgnoreCase("TRASHED") || queryType.equalsIgnoreCase("TRASH_DOCUMENT")))) {
					arrayList.add(Document.getTrashedDocument((JSONObject) json, queryType));
				} else
					arrayList.add(Document.fromJSONObject((JSONObject) json, queryType));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if ((queryType != null && (queryType.equalsIgnoreCase("TRASHED") || queryType.equalsIgnoreCase("TRASH_DOCUMENT"))))
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "trash_document");
			else
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_recent_documents");
			return arrayList;
		}
		
		if ((queryType != null && (queryType.equalsIgnoreCase("TRASHED") || queryType.equalsIgnoreCase("TRASH_DOCUMENT"))))
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "trash_document");
		else
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "get_recent_documents");
		return arrayList;
	}

	/**
	 * Prefers an array under key and falls back to an object; when the value is neither,
	 * getJSONObject throws JSONException.
	 */
	private static Object getJson(JSONObject json, String key) throws JSONException {
		Object json_obj = json.optJSONArray(key);
		if (json_obj == null)
			json_obj = json.getJSONObject(key);
		return json_obj;
	}


	/**
	 * Returns null when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String version = null;
		PackageInfo pInfo;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}


	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int version = 0;
		PackageInfo pInfo;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * The success event is logged once the response is read, before parsing.
	 * ResponseFailureException is passed on to the caller, while any other exception is logged and
	 * turns into a null result.
	 */
	public ArrayList<Folder> getItemizedFolderList(String folderurl, String token) throws ResponseFailureException {

		try {
			InputStream inputStream = getResponse(folderurl, token);
			String folderJSON = getResponseString(inputStream);
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "get_folders");
			return parseJSONObject(folderJSON);
		} catch (ResponseFailureException e) {
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_folders");
			throw e;
		} catch (Exception e) {
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_folders");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Expects a top-level array. Element 0 is an object whose FOLDER_NAME becomes the first
	 * Folder, built with new Folder(true) and marked not fetched; each later element is a nested
	 * array handed to parseJSONArray. A parse error stops the loop and returns the folders
	 * collected so far.
	 */
	public static ArrayList<Folder> parseJSONObject(String jsonString) {
		if (jsonString == null || jsonString.equals(""))
			return null;
		ArrayList<Folder> aList = new ArrayList<Folder>();
		try {

			JSONArray jsonArray = new JSONArray(jsonString);

			for (int i = 0; i < jsonArray.length(); i++) {
				if (i == 0) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Folder folder = new Folder(true);
					folder.setName(jsonObject.getString("FOLDER_NAME"));
					folder.setFetched("false");
					aList.add(folder);
					continue;
				}
				JSONArray jsonArray1 = jsonArray.getJSONArray(i);
				aList = parseJSONArray(jsonArray1, aList);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			ZDocsDelegate.delegate.JAnalyticsAddEvent("json_exception", "get_folders");
		}

		return aList;
	}

	/**
	 * Walks the nested arrays in pre-order, adding each parent before its children. In an array
	 * longer than one, element 0 is a folder object and later elements are arrays: one longer than
	 * one recurses, and a one-element array contributes its single object. An array of length one
	 * contributes its object; an empty array throws and the error is only printed.
	 */
	private static ArrayList<Folder> parseJSONArray(JSONArray jsonArray, ArrayList<Folder> aList) {
		try {
			if (jsonArray.length() > 1)
				for (int i = 0; i < jsonArray.length(); i++) {
					if (i == 0) {
						aList.add(Folder.fromJSONObject(jsonArray.getJSONObject(i), 0));
						continue;
					}
					JSONArray jsonArray1 = jsonArray.getJSONArray(i);
					if (jsonArray1.length() > 1) {
						parseJSONArray(jsonArray1, aList);
						continue;
					}
					Folder folder = Folder.fromJSONObject(jsonArray1.getJSONObject(0), 0);
					aList.add(folder);
				}
			else
				aList.add(Folder.fromJSONObject(jsonArray.getJSONObject(0), 0));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return aList;
	}


	/**
	 * Most query types fall through to getImage, which picks an icon from the row's own fields.
	 * Only the pictures, presentations and sheets labels return a fixed icon whatever the row
	 * holds. The labels are compared with localized resource strings.
	 */
	@Deprecated
	public static int getDocumentImage(Cursor cursor, String queryType) {
		String serviceType = cursor.getString(cursor.getColumnIndex("serviceType"));
		String kind = cursor.getString(cursor.getColumnIndex("kind"));
		String fileExtn = cursor.getString(cursor.getColumnIndex("file_extn"));

		if (queryType != null) {
			if (queryType.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_allfiles)) || queryType.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_trash))) {
				return getImage(serviceType, kind, fileExtn);
			} else if (queryType.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_documents))) {
				return getImage(serviceType, kind, fileExtn);
			} else if (queryType.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_recentDocs))) {
				return getImage(serviceType, kind, fileExtn);
			} else if (queryType.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_shared_sharedbyme)) || queryType.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_shared_sharedtome))) {
				return getImage(serviceType, kind, fileExtn);
			} else if (queryType.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_pictures))) {
				return R.drawable.ic_listview_pictures;
			} else if (queryType.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_presentations))) {
				return R.drawable.ic_listview_presentations;
			} else if (queryType.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_sheets))) {
				return R.drawable.ic_listview_sheets;
			}
		}
		return getImage(serviceType, kind, fileExtn);
	}

	@Deprecated
	public static int getImage(String serviceType, String kind, String fileExtn) {

        if(kind != null && fileExtn != null) {
            if(kind.equalsIgnoreCase("docs") && fileExtn.equalsIgnoreCase("pdf"))
                return R.drawable.ic_listview_pdf;
        }

		if (serviceType != null) {
			if (serviceType.equalsIgnoreCase("zohoshow") || serviceType.equalsIgnoreCase("show"))
				return R.drawable.ic_listview_presentations;
			else if (serviceType.equalsIgnoreCase("zohosheet") || serviceType.equalsIgnoreCase("sheet"))
				return R.drawable.ic_listview_sheets;
			else if (serviceType.equalsIgnoreCase("zw"))
				return R.drawable.ic_listview_documents;
		}

		if (kind != null) {
			if (kind.equalsIgnoreCase("presentation"))
				return R.drawable.ic_listview_presentations;
			else if (kind.equalsIgnoreCase("spreadsheet"))
				return R.drawable.ic_listview_sheets;
			else if (kind.equalsIgnoreCase("image"))
				return R.drawable.ic_listview_pictures;
			else if (kind.equalsIgnoreCase("video"))
				return R.drawable.ic_listview_video;
			else if (kind.equalsIgnoreCase("audio"))
				return R.drawable.ic_listview_audio;
		}

		if (fileExtn != null) {

			if (fileExtn.equalsIgnoreCase("ppt"))
				return R.drawable.ic_listview_presentations;
			else if (fileExtn.equalsIgnoreCase("xls") || fileExtn.equalsIgnoreCase("sxc"))
				return R.drawable.ic_listview_sheets;
			else if (fileExtn.equalsIgnoreCase("jpg") || fileExtn.equalsIgnoreCase("jpeg") || fileExtn.equalsIgnoreCase("gif") || fileExtn.equalsIgnoreCase("png"))
				return R.drawable.ic_listview_pictures;
			else if (fileExtn.equalsIgnoreCase("docx") || fileExtn.equalsIgnoreCase("html") || fileExtn.equalsIgnoreCase("doc"))
				return R.drawable.ic_listview_documents;
			else if (fileExtn.equalsIgnoreCase("pdf"))
				return R.drawable.ic_listview_pdf;
			else if (fileExtn.equalsIgnoreCase("zip"))
				return R.drawable.ic_listview_zip;
			else if (fileExtn.equalsIgnoreCase("txt"))
				return R.drawable.ic_listview_text;
			else if (fileExtn.equalsIgnoreCase("apk"))
				return R.drawable.ic_listview_apk;
			else if (fileExtn.equalsIgnoreCase("txt"))
				return R.drawable.ic_listview_text;
		}

		return R.drawable.ic_listview_unknown;
	}

	@Deprecated
	public String getFolderProperties(String folderUrl, String folderId, int scope, int trashed, String token) throws ResponseFailureException {
		try {
			InputStream inputStream = getResponse(folderUrl, token);
			String folderResponse = getResponseString(inputStream);

			if (folderResponse == null || folderResponse.trim().equals(""))
				return null;

			JSONObject foldersObject = new JSONObject(folderResponse);

			JSONArray FILES = foldersObject.getJSONArray("FILES");
			Object FOLDER = getFolderJsonArray(folderResponse);

			ArrayList<Document> documents = parseDocuments(FILES, folderId);
			ArrayList<Folder> folders = parseFolders(FOLDER, 0);

			if (documents != null && folders != null) {
				CursorUtil util = CursorUtil.INSTANCE;
				util.deleteFolderTable(folderId, scope, trashed);
			}

			if (documents.size() > 0)
				PersistHelper.persistDocuments(documents, ZDocsDelegate.delegate.getContentResolver());

			if (folders.size() > 0)
				PersistHelper.persistFolders(folders, ZDocsDelegate.delegate.getContentResolver());

			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "get_folder_properties");

			return folderId;
		} catch (ResponseFailureException e) {
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_folder_properties");
			throw e;
		} catch (Exception e) {
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_folder_properties");
			e.printStackTrace();
		}

		return null;
	}

	@Deprecated
	private Object getFolderJsonArray(String folderResponse) {
		Object FOLDER = null;
		try {
			JSONObject jsonObject = new JSONObject(folderResponse);
			FOLDER = getJson(jsonObject, "FOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FOLDER;
	}

	@Deprecated
	private ArrayList<Document> parseDocuments(Object FILES, String folderId) {

		ArrayList<Document> arrayList = new ArrayList<Document>();
		try {
			if (FILES instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) FILES;
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					arrayList.add(Document.fromJSONObject(jsonObject,null));
				}

			} else if (FILES instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) FILES;
				arrayList.add(Document.fromJSONObject(jsonObject,null));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return arrayList;
	}
	
    /**
     * FOLDER must be a JSONArray. A single object fails the cast inside the try block, and that
     * gives null just as a null input does.
     */
    public ArrayList<Folder> parseFolders(Object FOLDER,int status) {
    	
    	if (FOLDER == null)
			return null;
		ArrayList<Folder> arrayList = new ArrayList<Folder>();
		try {
			JSONArray FOLDERS = (JSONArray) FOLDER;
			for (int i = 0; i < FOLDERS.length(); i++) {
				JSONObject jsonObject = FOLDERS.getJSONObject(i);
				Folder folder = Folder.fromJSONObject(jsonObject,status);
			    arrayList.add(folder);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return arrayList;
	}

	/**
	 * Builds a selection with ? placeholders and a matching argument list, and their order must
	 * stay paired. For the folders label with isTopLevel false the result is "folderID = ? and
	 * folderID = ? and scope = ? and trashed = ? " with arguments [id, id, "0", "0"].
	 */
	public static ArrayList<Object> getFolderQueryTables(String folderId, String queryType, boolean isTopLevel) {
		List<String> selectionArgs = new ArrayList<String>();
		StringBuilder selection = new StringBuilder();
		if (!isTopLevel) {
			selectionArgs.add(folderId);
			selection.append("folderID = ? and ");
		}
		if (queryType.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_folders))) {
			selectionArgs.add(folderId);
			selection.append("folderID = ? and ");
			selection.append("scope = ? and ");
			selection.append("trashed = ? ");
			selectionArgs.add("0");
			selectionArgs.add("0");
		} else if (queryType.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_shared_sharedbyme))) {
			selection.append("scope = ? and ");
			selection.append("author_id = ? and ");
			selection.append("trashed = ? ");
			selectionArgs.add("0");
			selectionArgs.add(UserDetails.init(ZDocsDelegate.delegate).getZuId());
			selectionArgs.add("0");
			// Only the top-level shared-by-me listing is limited to items with shared_status 1;
			// inside a subfolder every non-trashed scope-0 item by this author shows.
			if (isTopLevel) {
				selection.append(" and shared_status = ?");
				selectionArgs.add("1");
			}
		} else if (queryType.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_shared_sharedtome))) {
			selection.append("trashed = ? and ");
			selection.append("scope = ? ");
			selectionArgs.add("0");
			// The scope argument changes with level: 1 at the top of shared-with-me and 0 inside
			// its folders.
			if (isTopLevel)
				selectionArgs.add("1");
			else
				selectionArgs.add("0");
		} else if (queryType.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_favorites))) {
			selection.append("trashed = ? ");
			selectionArgs.add("0");
			if (isTopLevel) {
				selection.append(" and is_favourite = ?");
				selectionArgs.add("1");
			}
		} else {
			// Any label other than the ones above, and other than "specific_folder", goes to
			// getQueryTables, which ignores folderId and isTopLevel.
			if (!queryType.equalsIgnoreCase("specific_folder"))
				return getQueryTables(queryType);
			selection.append("trashed = ?");
			selectionArgs.add("0");
			selection.append(" and folderID = ?");
			selectionArgs.add(folderId);
		}
		String[] args = new String[selectionArgs.size()];
		selectionArgs.toArray(args);
		// A null projection in slot 3 means all columns; the sort order is the user's current
		// choice from getOrderBy.
		return getQueryProperties(selection.toString(), args, ZDocsDelegate.delegate.getOrderBy(), null);
	}

	/**
	 * Trash lists trashed scope-0 rows. Other categories filter by author when a user id is known:
	 * "Pictures" with user id "42" gives arguments ["0", "42", "0", "Pictures"] for "scope =? AND
	 * author_id = ? AND trashed=? AND category =?". Without an id, the author clause and its
	 * argument are both left out.
	 */
	private static ArrayList<Object> getQueryTables(String category) {
		String orderBy = ZDocsDelegate.delegate.getOrderBy();
		String[] projection = CursorUtil.INSTANCE.documentProjection;
		if (category.equalsIgnoreCase("Trash"))
			return getQueryProperties("scope=? AND trashed=?", new String[] { "0", "1" }, orderBy, projection);

		String zuId = UserDetails.init(ZDocsDelegate.delegate).getZuId();
		boolean hasZuId = zuId != null && !zuId.equals("");
		if (!category.equalsIgnoreCase("RecentDocs")) {
			String[] selectionArgs;
			if (hasZuId)
				selectionArgs = new String[] { "0", zuId, "0", category };
			else
				selectionArgs = new String[] { "0", "0", category };
			if (hasZuId)
				return getQueryProperties("scope =? AND author_id = ? AND trashed=? AND category =?", selectionArgs, orderBy, projection);
			return getQueryProperties("scope =? AND trashed=? AND category =?", selectionArgs, orderBy, projection);
		}

		String[] selectionArgs;
		if (hasZuId)
			selectionArgs = new String[] { "0000", zuId, "0" };
		else
			selectionArgs = new String[] { "0", "0" };
		if (hasZuId)
			return getQueryProperties("scope =? AND author_id = ? AND trashed =?", selectionArgs, orderBy, projection);
		return getQueryProperties("scope =? AND trashed =?", selectionArgs, orderBy, projection);
	}

	/**
	 * Reads the itemName extra and retargets the same intent at ListviewMainActivity. Folders
	 * opens the root, with id "1" and the folder-name label; tags passes through unchanged; every
	 * other label gets a queryTables list from getQueryTables.
	 */
	public Intent getIntentWithAttribs(Context context, Intent intent) {
		String queryType = intent.getStringExtra("itemName");
		intent.setClass(context, ListviewMainActivity.class);

		if (queryType.equalsIgnoreCase(context.getString(R.string.zohodocs_android_dashboard_folders))) {
			intent.putExtra("folderID", "1");
			intent.putExtra("folderUri", context.getString(R.string.zohodocs_android_listviewfolders_folder_name));
			return intent;
		} else if (queryType.equalsIgnoreCase(context.getString(R.string.zohodocs_android_dashboard_tags))) {
			return intent;
		}
		ArrayList<Object> queryTables = getQueryTables(queryType);
		intent.putExtra("queryTables", queryTables);
		return intent;
	}

	public static InputStream getInputStream(Uri uri) throws FileNotFoundException {
		String uriString = uri.toString();
		InputStream inputStream = null;

		if (uriString.startsWith("content://")) {
			inputStream = ZDocsDelegate.delegate.getContentResolver().openInputStream(uri);
		} else {
			File file = new File(uri.getPath().toString());
			inputStream = new FileInputStream(file);
		}
		return inputStream;
	}

	public static boolean hasSpecialCharacters(String input) {
		Matcher matcher = stringPattern.matcher(input);
		if (matcher.find())
			return true;
		return false;
	}

	/**
	 * Starts with four blank lines and a dashed rule, then user details only when userName is not
	 * null, then device details, then the app version. The SDK_INT value is printed under the
	 * API-version label.
	 */
	public static String getSystemDetails(Context context, String userName) {

		StringBuilder strBuilder = new StringBuilder();
		String manufacturer = Build.MANUFACTURER;
		String phoneModel = Build.MODEL;
		String phoneRelease = Build.VERSION.RELEASE;
		String displayVersion = Build.DISPLAY;
		int intSDKversion = Build.VERSION.SDK_INT;

		strBuilder.append("");

		strBuilder.append("\n\n\n\n----------------------------------------------");

		if (userName != null) {
			strBuilder.append("\n\n" + context.getString(R.string.zohodocs_android_feedback_userdetails_title));
			strBuilder.append("\n" + context.getString(R.string.zohodocs_android_login_usernameText) + " : " + userName);
		}

		strBuilder.append("\n\n" + context.getString(R.string.zohodocs_android_feedback_devicedetails_title)).append("\n" + context.getString(R.string.zohodocs_android_feedback_devicedetails_manufacturer) + " " + manufacturer).append("\n" + context.getString(R.string.zohodocs_android_feedback_devicedetails_devicemodel) + " " + phoneModel).append("\n" + context.getString(R.string.zohodocs_android_feedback_devicedetails_androidversion) + " " + phoneRelease + " " + displayVersion).append("\n" + context.getString(R.string.zohodocs_android_feedback_applicationdetails_zohodocs_api_version) + " " + intSDKversion);

		strBuilder.append("\n\n" + context.getString(R.string.zohodocs_android_feedback_applicationdetails_title));
		String zohoDocsVersion = getVersionName(context);
		strBuilder.append("\n" + context.getString(R.string.zohodocs_android_feedback_applicationdetails_zohodocs_version) + " " + zohoDocsVersion);

		return strBuilder.toString();
	}

	/**
	 * Uses form encoding, so a space becomes "+" and "/" becomes "%2F"; returns null if encoding
	 * fails.
	 */
	public String encodeUrl(String url) {

		String encoded = null;

		try {
			encoded = URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encoded;
	}

	/**
	 * Reverses form encoding, turning "+" into a space; returns null if decoding fails, for
	 * example on a malformed % escape.
	 */
	public static String decodeUrl(String url) {

		String decode = null;

		try {
			decode = URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decode;
	}

	/**
	 * The cookie sync manager is created before the first CookieManager.getInstance call, and the
	 * manager is cached in cm for later calls.
	 */
	public static void setAcceptCookie(Context context,boolean flag) {

		if(cm==null)
		{
			CookieSyncManager.createInstance(context);
			cm=CookieManager.getInstance();
		}
		cm.setAcceptCookie(flag);
	}
	
	/**
	 * Uses the cached manager when there is one; otherwise it sets it up with the application
	 * context first.
	 */
	public static void removeAllCookie(){
		
		if(cm != null)
			cm.removeAllCookie();
		else{
			CookieSyncManager.createInstance(ZDocsDelegate.delegate);
			cm=CookieManager.getInstance();
			cm.removeAllCookie();

		}
	}
	
	/**
	 * JavaScript and the app cache are always on; flag switches built-in zoom controls, wide
	 * viewport and zoom support on or off together.
	 */
	public static WebSettings setWebViewSettings(WebSettings setting, boolean flag){
		setting.setAppCacheEnabled(true);
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(flag);
		setting.setUseWideViewPort(flag);
		setting.setSupportZoom(flag);
		return setting;
	}
	

	/**
	 * The token is fetched asynchronously and the download starts only in the success callback. On
	 * failure, only an Activity context gets the login error handling; with any other context the
	 * request is dropped silently.
	 */
	public static void startDownload(final Context context, final Intent intent) {

		IAMOAuth2SDK oAuth2SDK = IAMOAuth2SDK.getInstance(context);
		oAuth2SDK.getToken(new IAMTokenCallback() {
			@Override
			public void onTokenFetchComplete(IAMToken iamToken) {
				parseDownloadIntent(context, intent, iamToken);
			}

			@Override
			public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
				if(context != null && context instanceof Activity)
					NewLoginFragment.onIAMErrorCode((Activity) context, iamErrorCodes, 2);
			}

			@Override
			public void onTokenFetchInitiated() {

			}
		});
	}

	/**
	 * The notification id is a hash of the document id, so repeated requests for one document
	 * share an id. addServiceQueue runs first, so when the try block throws
	 * ServiceInProgressException no service is started and only the in-progress toast appears.
	 */
	private static void parseDownloadIntent(Context context, Intent intent, IAMToken iamToken) {
        String documentId = intent.getStringExtra("did");
        int notificationId = DownloadUtil.getHashCode(documentId);

        try {

            NotificationUtil.INSTANCE.addServiceQueue(notificationId);
            // The caller's intent is reused: its target class becomes DownloadService, and the
            // source URL, target directory, overwrite flag, id and token are added as extras.
            intent.setClass(context, DownloadService.class);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String downLoadDirectory = sharedPreferences.getString("download_file_directory", SettingsActivity.DownloadPreferenceFragment.DEFAULT_DOWNLOAD_LOCATION);
            boolean override = sharedPreferences.getBoolean("override_download_files", false);
            intent.putExtra("source", APIUtil.INSTANCE.generateDownloadURL(documentId));
            intent.putExtra("target", downLoadDirectory);
            intent.putExtra("over_write", override);
            intent.putExtra("what", notificationId);
            intent.putExtra("iam_oauth_token", APIUtil.INSTANCE.getOAuthToken(iamToken));
            context.startService(intent);
            INSTANCE.showToast(context.getString(R.string.download_info));
            String documentName = intent.getStringExtra("dn");
            String category = ZDocsDelegate.delegate.getString(R.string.zdocs_app_name) + " "
    				+ ZDocsDelegate.delegate.getString(R.string.zohodocs_android_handleotherresources_downloading_message);
            // A separate intent with STOP and the same id backs the notification's cancel action,
            // so the service can tell which download to stop.
            Intent intentService = new Intent(context, DownloadService.class);
            intentService.putExtra("STOP", true);
            intentService.putExtra("what", notificationId);
            PendingIntent pIntentDownloadCancel = NotificationUtil.INSTANCE.getServicePendingIntent(context, notificationId, intentService);
            NotificationUtil.INSTANCE.changeNotification(notificationId, documentName, category, null, DownloadUtil.getDownloadPressedIcon(), pIntentDownloadCancel, R.drawable.ic_cancel_white, true, false);

        } catch (ServiceInProgressException exception) {
            INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.download_in_progress));
        }
    }

	public boolean isNetworkAvailable() {
		return ZDocsDelegate.delegate.isNetAvailable();
	}

	public void showNetworkErrorMessage() {
		showToast(ZDocsDelegate.delegate, ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkErrorTitle), Toast.LENGTH_SHORT);
	}

	@Deprecated
	public Bundle loadBundleFromCursor(Cursor cursor, boolean isClose) {
		Bundle bundle = new Bundle();
		bundle.putString("did", cursor.getString(cursor.getColumnIndex("doc_id")));
		bundle.putString("dn", cursor.getString(cursor.getColumnIndex("name")));
		bundle.putString("st", cursor.getString(cursor.getColumnIndex("serviceType")));
		bundle.putString("sid", cursor.getString(cursor.getColumnIndex("scope")));
		bundle.putString("fe", cursor.getString(cursor.getColumnIndex("file_extn")));
		bundle.putString("ft", cursor.getString(cursor.getColumnIndex("kind")));
		bundle.putString("category", cursor.getString(cursor.getColumnIndex("category")));
		bundle.putString("time", cursor.getString(cursor.getColumnIndex("last_modified_time")));
		bundle.putString("authId", cursor.getString(cursor.getColumnIndex("author")));
		bundle.putString("path", cursor.getString(cursor.getColumnIndex("path")));
		if (!cursor.isNull(cursor.getColumnIndex("folderID"))) {
			bundle.putString("fid", cursor.getString(cursor.getColumnIndex("folderID")));
		}
		if (isClose) {
			if (!cursor.isClosed())
				cursor.close();
		}
		return bundle;
	}

	@Deprecated
	public Intent loadIntent(Cursor cursor, boolean isClose) {
		Intent intent = new Intent();
		intent.putExtra("did", cursor.getString(cursor.getColumnIndex("doc_id")));
		intent.putExtra("dn", cursor.getString(cursor.getColumnIndex("name")));
		intent.putExtra("st", cursor.getString(cursor.getColumnIndex("serviceType")));
		intent.putExtra("sid", cursor.getString(cursor.getColumnIndex("scope")));
		intent.putExtra("fe", cursor.getString(cursor.getColumnIndex("file_extn")));
		intent.putExtra("ft", cursor.getString(cursor.getColumnIndex("kind")));
		intent.putExtra("category", cursor.getString(cursor.getColumnIndex("category")));
		intent.putExtra("time", cursor.getString(cursor.getColumnIndex("last_modified_time")));
		intent.putExtra("authId", cursor.getString(cursor.getColumnIndex("author")));
		intent.putExtra("path", cursor.getString(cursor.getColumnIndex("path")));
		if (!cursor.isNull(cursor.getColumnIndex("folderID"))) {
			intent.putExtra("fid", cursor.getString(cursor.getColumnIndex("folderID")));
		}
		if (isClose) {
			if (!cursor.isClosed())
				cursor.close();
		}
		return intent;
	}

	/**
	 * Above API 11 the task runs on the shared thread pool, so several tasks can run at once; on
	 * older versions execute is used.
	 */
	public <T> AsyncTask<T, ?, ?> executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else
			return task.execute(params);
	}


	public Intent getRecentDocsIntent(Context context) {

		String queryType = context.getString(R.string.zohodocs_android_dashboard_recentDocs);
		Intent intent = new Intent(context, ListviewMainActivity.class);
		intent.putExtra("itemName", queryType);
		intent = getIntentWithAttribs(context, intent);
		return intent;
	}

	/**
	 * True on API 15 and later, because the check is strictly greater than ICE_CREAM_SANDWICH
	 * (14).
	 */
	public boolean getBuildVersion() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static void printLog(int status, String TAG, String message) {
		// Logging is disabled.
	}

	public void showToast(String msg) {
		showToast(ZDocsDelegate.delegate, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * A null msg is replaced with the server-connect message. Above API 21 the dialog is themed
	 * with AlertDialogTheme. If building or showing the dialog throws, a toast with the same text
	 * is shown instead; without a context the app-wide toast is used.
	 */
	public void showServerErrorPopUp(String msg, Context context) {

		if (msg == null)
			msg = ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkError_serverconnect);

		if (context != null) {
			try {
				AlertDialog.Builder builder;
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogTheme));
				} else {
					builder = new AlertDialog.Builder(context);
				}
				builder.setTitle(context.getString(R.string.upload_error));
				builder.setMessage(msg).setCancelable(true).setPositiveButton(context.getString(R.string.dialog_positive_button_text), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});

				AlertDialog alert11 = builder.create();
				alert11.show();
			} catch (Exception e) {
				if(context != null)
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		} else
			showToast(msg);
	}

	/**
	 * Sends ANDROID_ID as device_address, and the timezone key carries the current epoch
	 * milliseconds. device_type follows the phone flag; put failures are printed and the partly
	 * filled object is returned.
	 */
	public JSONObject getHandshakeProperties(String handshakeType, String driveDeviceId) {

		String deviceID = Settings.Secure.getString(ZDocsDelegate.delegate.getContentResolver(), Settings.Secure.ANDROID_ID);
		String deviceModel = getDeviceName();
		long timeZone = System.currentTimeMillis();
		String os_name = "Android";
		String os_version = Build.VERSION.RELEASE;
		String device_name = deviceModel;
		String device_type = phone? "Phone":"Tablet";
		JSONObject _json = new JSONObject();
		try {
			_json.put("device_address", deviceID);
			_json.put("type", handshakeType);
			_json.put("timezone", timeZone);
			_json.put("device_id", driveDeviceId);
			_json.put("os_name", os_name);
			_json.put("os_version", os_version);
			_json.put("device_name", device_name);
			_json.put("device_type", device_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _json;
	}

	/**
	 * Returns null when the server call gives no JSON; otherwise jutil extracts the value from the
	 * handshake response.
	 */
	public String handShakeWithDrive(String handshakeType,String driveDeviceId, String oauthToken) throws ResponseFailureException {

		JSONObject _json=APIUtil.INSTANCE.handShakeWithDriveServer(handshakeType,driveDeviceId, oauthToken);
		if(_json != null) return jutil.parseHandShakeResponse(_json);
		return null;
	}
    
    /**
     * Avoids repeating the manufacturer: with manufacturer "Acme", model "Acme X1" gives "Acme X1"
     * and model "X1" gives "Acme X1". The startsWith check is case-sensitive, and any exception
     * gives "".
     */
    public static String getDeviceName() {
        try{
	        String manufacturer = Build.MANUFACTURER;
	        String model = Build.MODEL;
	        if (model.startsWith(manufacturer)) {
	            return capitalize(model);
	        } else {
	            return capitalize(manufacturer) + " " + model;
	        }
        }catch(Exception e)
		{
        	return "";
		}
    }
    
    /**
     * Divides by 1024 only while size is strictly greater than 1024, at most three times, and
     * appends the unit with no space. 1536 gives "1.5KB", 1024 stays "1024B", and 5 TB stops at GB
     * as "5120GB".
     */
    public static String userReadableSize(double size) {
        final String[] units = new String[] { "B", "KB", "MB", "GB" };
        int digitGroups = 0;
        while (size > 1024.0 && digitGroups < 3) {
        	size = size / 1024.0;
            digitGroups += 1;
        }
        return new DecimalFormat("#.##").format(size) + units[digitGroups];
    }
    
    /**
     * Upper-cases only the first character and leaves the rest as it is; null or empty gives "".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    
    /**
     * Returns the items of listNew that equal no item of listOrginal, using equals, in listNew
     * order. Duplicates inside listNew are all kept, and the cost grows with the product of the
     * two sizes.
     */
    public static List<? extends Object> getDiff(final List<? extends Object> listOrginal, final List<? extends Object> listNew) {
    	
    	List<Object> listResult = new ArrayList<Object>();
        for (Object currentObject : listNew) {        	
        	boolean flag = false;
            for (Object object : listOrginal) {
                if(object.equals(currentObject)){
                	flag = true;
                	break;
                }
            }
            if(!flag) listResult.add(currentObject);
        }
        return listResult;
    }
    
    
    /**
     * The Glide request is built only after the token arrives, because the URL carries it. Both
     * listener methods return false, so Glide still applies the placeholder and error images
     * itself.
     */
    public static void loadImage(final ImageView view, final int placeholderId, final String url, final Context context){

		IAMOAuth2SDK oAuth2SDK = IAMOAuth2SDK.getInstance(context);
		oAuth2SDK.getToken(new IAMTokenCallback() {
			@Override
			public void onTokenFetchComplete(IAMToken iamToken) {
				Glide.with(view).load(APIUtil.getGlideURL(url,APIUtil.INSTANCE.getOAuthToken(iamToken)))
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(placeholderId).error(placeholderId)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							return false;
						}
					}).into(view);
			}

			@Override
			public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
				if(context != null && context instanceof Activity)
					NewLoginFragment.onIAMErrorCode((Activity) context, iamErrorCodes, 2);
			}

			@Override
			public void onTokenFetchInitiated() {
			}
		});

    }

	
	/**
	 * A null zuid returns without loading anything. A null token is replaced with the current one.
	 * The progress bar is shown only for previews; a failed load hides it whenever it exists,
	 * while a successful load hides it only for previews. The single & evaluates both sides but
	 * gives the same result as &&.
	 */
	public static void loadUserThumbnail(final ImageView view, String zuid, final int placeholderId, final ProgressBar progressBar, final boolean preview, String token){
		
		if(zuid == null){
			INSTANCE.printLog(1,"ZDocsUtil","-----Check ZDocsUtil loadUserThumbnail NULL--------");
			return;
		}

		String url = APIUtil.getIAMTransformURL( zuid);

		if(token == null)
			token = APIUtil.INSTANCE.getOAuthToken();

		if(preview&progressBar!=null)
	       progressBar.setVisibility(View.VISIBLE);
  		Glide.with(view)
  		.load(APIUtil.getGlideURL(url, token))
        .placeholder(placeholderId)
        .error(placeholderId)
        .listener(new RequestListener<Drawable>() {
         	@Override
         	public boolean onLoadFailed(GlideException e, Object model,Target<Drawable> target, boolean isFirstResource) {
				if (progressBar != null)
					progressBar.setVisibility(View.GONE);
	            return false;
         	}

         	@Override
         	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				if(preview&&progressBar!=null)
	        	     progressBar.setVisibility(View.GONE);
	        	return false;
		}})
        .into(view);
	}
	
	    /**
	     * A bitmap the caller already has is shown directly and the network is skipped; otherwise
	     * this works like loadUserThumbnail.
	     */
	    public static void loadUserThumbnailFromIAM(final ImageView view, String zuid, final int placeholderId, final ProgressBar progressBar, final boolean preview, String token,Bitmap bitmap){
		
		if(zuid == null){
			INSTANCE.printLog(1,"ZDocsUtil","-----Check ZDocsUtil loadUserThumbnailFromIAM NULL--------");
			return;
		}

		String url = APIUtil.getIAMTransformURL( zuid);

		if(token == null)
			token = APIUtil.INSTANCE.getOAuthToken();

		if(preview&progressBar!=null)
		    progressBar.setVisibility(View.VISIBLE);	   
		if(bitmap!=null)
		{
		   Glide.with(view)
		  .load(bitmap)
		  .placeholder(placeholderId)
		  .error(placeholderId)
		  .into(view);		
		}
		else
	  Glide.with(view)
	  .load(APIUtil.getGlideURL(url, token))
      .placeholder(placeholderId)
      .error(placeholderId)
      .listener(new RequestListener<Drawable>() {
       	@Override
       	public boolean onLoadFailed(GlideException e, Object model,Target<Drawable> target, boolean isFirstResource) {
				if (progressBar != null)
					progressBar.setVisibility(View.GONE);
	            return false;
       	}

       	@Override
       	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				if(preview&&progressBar!=null)
	        	     progressBar.setVisibility(View.GONE);
	        	return false;
		}})
      .into(view);
	}

	/**
	 * An APK MIME type counts as available without any query. Otherwise true when at least one
	 * activity resolves the intent with MATCH_DEFAULT_ONLY; any exception gives false.
	 */
	public static boolean isAppAvailable(Context context, Intent intent) {
		// checking whether this is installing app or not
		String Data_type = intent.getType();
		if (Data_type != null && (intent.getType().equalsIgnoreCase("application/vnd.android.package-archive"))) {
			return true;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> listOfResolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (listOfResolveInfo.size() > 0) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Collects the doc_id of each Cursor item whose category equals queryType exactly and
	 * case-sensitively; items that are not cursors, and null categories, are skipped.
	 */
	public static ArrayList<String> getAdapterList(AdapterView<?> adapter, String queryType)
	{
		ArrayList<String> _temp=new ArrayList<>();
		int size= adapter.getCount();
		for(int i=0;i<size;i++)
		{
			Object obj=adapter.getItemAtPosition(i);
			if(obj!=null && obj instanceof Cursor)
			{
			    String category = "";
				Cursor cursor=(Cursor) obj;
			    category=cursor.getString(cursor.getColumnIndex("category"));
				if(category!=null && category.equals(queryType))
				   _temp.add(cursor.getString(cursor.getColumnIndex("doc_id")));
			}
		}
		return _temp;
	}

	/**
	 * The date pattern comes from string resources and is formatted in the device's default locale
	 * and time zone.
	 */
	public static CharSequence userReadableTime(Long lastModifiedTime) {
		SimpleDateFormat sdf = new SimpleDateFormat(ZDocsDelegate.delegate.getString(R.string.document_modified_time_formnat),Locale.getDefault());
		return sdf.format(new Date(lastModifiedTime));

	}

	/**
	 * A separator is added only once something has been written, so ["a","b"] with "," gives
	 * "a,b", and an empty first element adds no separator before the second.
	 */
	public static String join(String[] array, String str) {
		StringBuffer sb = new StringBuffer();

		for (String s : array) {
			if (sb.length() != 0)
				sb.append(str);
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * onPullDownAction returns false when the list has no children or the first fully visible item
	 * is position 0, and true otherwise, including for layout managers that are neither type.
	 * onPullUpAction always returns true.
	 */
	public void setPullActionListener(ActionBarSwipeRefreshLayout swipeRefreshLayout, final RecyclerView recyclerView) {
		swipeRefreshLayout.setPullActionListener(new ActionBarSwipeRefreshLayout.PullActionListener() {
			@Override
			public boolean onPullDownAction() {
				if (recyclerView.getChildAt(0) == null)
					return false;

				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				int firstvisibleItem = 0;
				if (layoutManager instanceof LinearLayoutManager)
					firstvisibleItem = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
				else if (layoutManager instanceof GridLayoutManager)
					firstvisibleItem = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
				else
					return true;
				return firstvisibleItem == 0 ? false : true;
			}

			@Override
			public boolean onPullUpAction() {
				return true;
			}
		});
	}
	
	/**
	 * onPullDownAction returns false when the list is empty or when item 0 is first and its top
	 * edge sits at 0, and true otherwise. Unlike the RecyclerView version, onPullUpAction always
	 * returns false.
	 */
	@Deprecated
	public void setPullActionListener(ActionBarSwipeRefreshLayout swipeRefreshLayout,
			final ListView listView) {
		swipeRefreshLayout.setPullActionListener(new ActionBarSwipeRefreshLayout.PullActionListener() {
			@Override
            public boolean onPullDownAction() {

                View topChild=listView.getChildAt(0);
                if (topChild==null) {
                	return false;
                } else {
                    int top=topChild.getTop();
                    boolean topOfList=top != 0;
                    if ((listView.getFirstVisiblePosition()==0) && !topOfList)
                        return false;
                    else
                        return true;
                }

            }

			@Override
            public boolean onPullUpAction() {
                return false;
            }
        });
	  }

	public static void manageSoftInputKeyboard(final Context context, final View view, final boolean showKeyBoard) {
		manageSoftInputKeyboard(context, view, showKeyBoard, 0);
	}

	/**
	 * The work is posted on the view with a delay in milliseconds, so it runs on the UI thread.
	 * Hiding needs the view's window token, which exists only while the view is attached.
	 */
	public static void manageSoftInputKeyboard(final Context context, final View view, final boolean showKeyBoard, final long delay) {
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (context != null) {
					InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (showKeyBoard)
						inputMethodManager.showSoftInput(view, 0);
					else
						inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

			}
		}, delay);
	}


	/**
	 * Takes a bare column name, not a full ORDER BY fragment. Only last_modified_time and name map
	 * to API sort terms; anything else, last_opened_time included, gives null.
	 */
	public static String getSortWithAPI(String sort) {
		if (sort.equalsIgnoreCase("last_modified_time"))
			return "dateorder";
		else if (sort.equalsIgnoreCase("name"))
			return "docorder";
		return null;
	}

	/**
	 * Builds one placeholder per document: three documents give "(?, ?, ?)" with arguments [id1,
	 * id2, id3, "0"]. The last "0" binds the trashed clause, so it must stay at the end of the
	 * list.
	 */
	public static Cursor convertToMatrix(ArrayList<Document> docs) {

		StringBuffer in = new StringBuffer("(");
		List<String> selectionArgs = new ArrayList<String>();
		if (docs != null) {
			for (int j = 0; j < docs.size(); j++) {
				if (j != 0)
					in.append(", ");
				in.append("?");
				selectionArgs.add(String.valueOf(docs.get(j).getId()));
			}
		}
		in.append(")");
		selectionArgs.add("0");
		String[] args = new String[selectionArgs.size()];
		selectionArgs.toArray(args);
		ContentResolver contentResolver = ZDocsDelegate.delegate.getContentResolver();
		return contentResolver.query(ZDocsContract.Documents.CONTENT_URI, null, "doc_id IN " + in + " AND trashed = ?", args, null);
	}

	/**
	 * Reads the DOC array. Null entries and entries that fail to parse are skipped one by one, and
	 * the rest are sorted with folders first. Collections.sort is stable, so the server order is
	 * kept within the folder group and within the file group.
	 */
	public static ArrayList<Document> getSearchDocuments(JSONObject contentObj,boolean isShowFolders) {
		ArrayList<Document> searchResult = new ArrayList<Document>();
		if (contentObj != null) {
			JSONArray docArray = contentObj.optJSONArray("DOC");
			for (int i = 0; i < (docArray == null ? 0 : docArray.length()); i++) {
				try {
					Document document = getSearchDocument(docArray.optJSONObject(i),isShowFolders);
					if (document != null)
						searchResult.add(document);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
		Collections.sort(searchResult, new FolderComparotar());
		return searchResult;
	}

	/**
	 * Only sorts folders before non-folders; two items of the same group compare equal and keep
	 * their order.
	 */
	public static class FolderComparotar implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			Document file1 = (Document) o1;
			Document file2 = (Document) o2;

	
			if (file1.getKind().equalsIgnoreCase("folder")
					&& !file2.getKind().equalsIgnoreCase("folder")) {
				return -1;
			}

			if (!file1.getKind().equalsIgnoreCase("folder")
					&& file2.getKind().equalsIgnoreCase("folder")) {
				return 1;
			}
			return 0;
		}
	}

	@Deprecated
	private static Document getSearchDocument(JSONObject docstObj,boolean isShowFolders) throws Exception {
		if (docstObj == null)
			return null;
		String serviceType = docstObj.optString("SERVICE_TYPE");
		String kind = null;
		Document document = new Document();
		String category = null;
		String fileExtn = docstObj.optString("FILE_EXTN");
		String fileType = docstObj.optString("FILETYPE");
		if (!isShowFolders
				&& (fileType != null && fileType.equalsIgnoreCase("folder")))
			return null;
		if (fileType != null) {
			category = getCategory(serviceType, fileType, fileExtn);
		} else {
			category = getCategory(serviceType, kind, fileExtn);
		}
		document.setId(docstObj.optString("DOCID"));
		document.setName(docstObj.optString("DOCNAME"));
		document.setAuthorId(docstObj.optString("AUTHOR_ID"));
		document.setAuthor(docstObj.optString("AUTHOR_NAME"));
		document.setLastModifiedTime(docstObj.optLong("LAST_MODIFIEDTIME_IN_MILLISECONDS"));
		document.setLastModifiedAuthor(docstObj.optString("LAST_MODIFIEDBY_AUTHOR_NAME"));
		document.setLastOpenedTime(docstObj.optLong("LAST_MODIFIEDTIME_IN_MILLISECONDS"));
		document.setFileExtn(fileExtn);
		document.setCategory(category);
		document.setSharedStatus(0);
		document.setIsLocked(docstObj.optBoolean("IS_LOCKED") ? 1 : 0);
		document.setScope(docstObj.optInt("SCOPE"));
		document.setPermission(docstObj.optInt("PERMISSION"));
		document.setTrashed(0);
		document.setParentFolderId(docstObj.optString("FOLDER_ID"));
		document.setServiceType(serviceType);
		document.setKind(fileType);
		document.setCanEdit(1);
		document.setIsFavourite(docstObj.optBoolean("IS_FAVOURITE") ? 1 : 0);
		return document;
	}

	/**
	 * True only when queryType equals the localized offline title, ignoring case; null gives
	 * false.
	 */
	public static boolean shouldLoadLocal(String queryType) {
		return queryType != null ? (queryType.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.offline_title))) ? true : false : false;
	}

	/**
	 * Returns the extension with its dot, such as ".pdf". The path must contain a dot, or
	 * substring(-1) throws.
	 */
	public static String getFileExtentionFromFile(File file) {
		return file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
	}

	/**
	 * Returns the text after the last dot, without the dot: "a.tar.gz" gives "gz", a trailing dot
	 * gives "", and no dot gives null.
	 */
	public static String getExtension(String uri) {
		if (uri == null) {
			return null;
		}

		int dot = uri.lastIndexOf(".");
		return dot >= 0 ? uri.substring(dot + 1) : null;
	}

	/**
	 * Cuts at the last dot, so "a.tar.gz" gives "a.tar"; a name with no dot comes back unchanged.
	 */
	public static String getFileNameWithoutExtension(String fileName) {
		if (fileName == null)
			return null;
		int extensionIndex = fileName.lastIndexOf(".");
		if (extensionIndex == -1)
			return fileName;
		return fileName.substring(0, extensionIndex);
	}

	public static String getTypeForName(String name) {
		final String ext = getExtension(name);
		return ext != null ? getTypeForExtn(ext) : "*/*";
	}

	public static String getTypeForExtn(String extn) {
		String type = null;
		if (extn != null && extn.length() >= 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extn);
		}

		return type != null ? type : "*/*";

	}

	/**
	 * Compares fully qualified class names across all running services that ActivityManager
	 * reports.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts from the placeholder "title". A file URI uses its last path segment and a content URI
	 * uses DISPLAY_NAME. Errors such as a null scheme are swallowed, and getFileName(String) then
	 * replaces a null or placeholder name with a timestamp name.
	 */
	public static String getFileName(ContentResolver cR, Uri uri) {
		String fileName = "title";// default fileName
		try {
			if (uri != null) {
				String scheme = uri.getScheme();
				if (scheme.equalsIgnoreCase("file"))
					fileName = uri.getLastPathSegment();
				else if (scheme.equalsIgnoreCase("content")) {
					Cursor returnCursor = cR.query(uri, new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, null, null, null);
					if (returnCursor != null && returnCursor.moveToFirst()) {
						fileName = returnCursor.getString(0);
					}
					returnCursor.close();
				}
			}
		} catch (Exception e) {
			INSTANCE.printLog(1,"","----Check ZDocsUtil getFileName Error Catch:"+e);
		}

		return getFileName(fileName);
	}

	/**
	 * Builds "IMG-day-hour-minute" from local time with no zero padding and no extension: the 5th
	 * at 14:07 gives "IMG-5-14-7". Two calls in the same minute give the same name.
	 */
	public static String getFileName(String fileName) {
		if (fileName == null||fileName.equalsIgnoreCase("title")) {
			long mil_secs = System.currentTimeMillis();
			Date date = new Date(mil_secs);
			fileName = "IMG-" + date.getDate() + "-" + date.getHours() + "-" + date.getMinutes();
		}
		return fileName;
	}

	/**
	 * Enabled only on tablets running API 19 or later.
	 */
	public static boolean isPresentationEnabled(){
		if(phone) return false;
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 10001 is used when the package lookup fails. The forced logout runs only when no version
	 * code has been saved yet and the eu_prefix preference contains "eu". Saving the current
	 * version code before logging out means it does not run again.
	 */
	public void changeExistingUser(Context context){
		int currentversionCode = 10001;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			currentversionCode = pInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		int lastAppversionCode = ZDocsDelegate.delegate.getSavedVersionCode();
		String euPrefix=DocsPreference.getString("eu_prefix", "");
		if(lastAppversionCode == 0&&euPrefix .contains("eu")){
			isForcedSignoutNeeded = true;
			ZDocsDelegate.delegate.setSavedVersionCode(currentversionCode);
			ZDocsDelegate.delegate.logoutSession();

		}
	}

	/**
	 * Must match the whole string; only all-lower or all-upper extensions pass, so "photo.Jpg" is
	 * rejected.
	 */
	public static  boolean imageValidate(final String image){

		final java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("(.*/)*.+\\.(png|jpg|gif|bmp|jpeg|PNG|JPG|GIF|BMP)$");
		return pattern.matcher(image).matches();
	}
	/**
	 * Creates the folder under the root of external storage on first use; if mkdirs fails, the
	 * path is still returned.
	 */
	public static  String getZohoDocsFolderPath(){

		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZohoDocsAndroid");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}

	/**
	 * Posting to the main looper lets this be called from any thread. The dialog cannot be
	 * cancelled, so its only exit is OK, which logs the session out. The button colour is set
	 * after show because getButton returns null before that.
	 */
	public static void createAlertDialog(final Context context, final String str) {

		Handler mainThread;

		mainThread = new Handler(Looper.getMainLooper());
		mainThread.post(new Runnable() {

			@SuppressWarnings("deprecation")
			public void run() {
				try {
					AlertDialog.Builder alertDialog;
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
						alertDialog = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, R.style.AlertDialogTheme));
					else
						alertDialog = new AlertDialog.Builder(context);

					alertDialog.setMessage(str);
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							ZDocsDelegate.delegate.logoutSession();
                            
						}
					});

					AlertDialog alertDialog1 = alertDialog.create();
					alertDialog1.show();
					try{
					alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.dialog_okay_Button_color));
					}catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


	/**
	 * Reads private TextView and Editor fields by reflection and puts two tinted copies of the
	 * cursor drawable into the editor. If any field is not found or cannot be accessed, the
	 * exception is printed and the cursor stays as it was.
	 */
	public void setCursorDrawableColor(EditText editText, int color) {
	    try {
	        Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
	        fCursorDrawableRes.setAccessible(true);
	        int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
	        Field fEditor = TextView.class.getDeclaredField("mEditor");
	        fEditor.setAccessible(true);
	        Object editor = fEditor.get(editText);
	        Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
	        fCursorDrawable.setAccessible(true);
	        Drawable[] drawables = new Drawable[2];
	        drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
	        drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
	        drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
	        drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
	        fCursorDrawable.set(editor, drawables);
	    } catch (Exception e) {
	       e.printStackTrace();
	    }
	}	
	
     /**
      * Returns the index of the nth occurrence of c. For "a/b/c/d", '/' and 2, pos starts at 1,
      * one loop step moves it to 3, and 3 is returned. n of 0 or less, or fewer than n
      * occurrences, gives -1.
      */
     public int nthOccurrence(String str, char c, int n) {
        if (n <= 0)
            return -1;
        int pos = str.indexOf(c, 0);
       while (n-- > 1 && pos != -1){
            pos = str.indexOf(c, pos+1);
        } 
        return pos;
    }
     
     /**
      * Formats in the default time zone, so the same instant can give a different day on another
      * device.
      */
     public String convertTimeToDate(long time) {
         Date date = new Date(time);
         SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
         return format.format(date).toString();
     }

    /**
     * Prefers the saved preference. When it is empty, the provider's value is read and stored
     * through UserDetails; the result can still be null.
     */
    public static  String getUserZuid(Activity context) {

        String userZuid=DocsPreference.getString("user_zuid",null);
        if(userZuid==null || userZuid.isEmpty())
        {
            try {
                ZDocsProvider provider =ZDocsProvider.provider;
                userZuid= provider.getUserZuid();
                UserDetails.init(context).setZuId(userZuid, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userZuid;

    }

    /**
     * True once at least three whole minutes have passed: 179,999 ms truncates to 2 and gives
     * false, and 180,000 ms gives true. A modified time in the future gives a negative difference
     * and false.
     */
    public static boolean isLoadContact(long current, long modifiedTime) {

        long diff = current-modifiedTime;
        if ((diff / (1000 * 60)) >= 3)
            return true;
        else
            return false;

    }

	/**
	 * Looks up the folder's parent id, then that parent's permission, and returns the permission
	 * parsed as an int; any failure, including a non-numeric value, gives 0.
	 */
	public static int getParentFolderId(String folderId){
		try {
			ZDocsProvider provider= ZDocsProvider.provider;
			String permission = provider.getParentFolderId(folderId);
			permission = provider.getPermissionForParentFolderId(permission);
			return Integer.parseInt(permission);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * A content URI uses DISPLAY_NAME. When that yields nothing, the last path segment is used:
	 * "/storage/x/report.pdf" gives "report.pdf". The query cursor is closed in finally.
	 */
	public static String getFileNameFromUri(Uri returnUri, Context context) {
		String fileName = null;

		if (returnUri.getScheme().equals("content")) {
			Cursor returnCursor = context.getContentResolver().query(returnUri, null, null, null, null);
			try {
				if (returnCursor != null && returnCursor.moveToFirst()) {
					int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
					fileName = returnCursor.getString(nameIndex);
				}
			} finally {
				if (returnCursor != null)
					returnCursor.close();
			}
		}

		if (fileName == null) {
			fileName = returnUri.getPath();
			int cut = fileName.lastIndexOf('/');
			if (cut != -1) {
				fileName = fileName.substring(cut + 1);
			}
		}
		return fileName;
	}

	/**
	 * Creates ZohoDocs, plus CameraImages under it when requested, at the root of external
	 * storage, and returns the absolute path.
	 */
	public static String getExternalFileDirectory(boolean isCameraImage) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		String ZohoDocsPath = path + File.separator + "ZohoDocs";
		if (isCameraImage)
			ZohoDocsPath = ZohoDocsPath + File.separator + "CameraImages";
		File file = new File(ZohoDocsPath);

		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}

	/**
	 * EXIF orientation defaults to 1 (normal). Only the three rotation cases produce a new rotated
	 * bitmap; mirrored orientations and read failures return the input bitmap unchanged.
	 */
	public static Bitmap cameraOrientation(Bitmap bitmap,String picturePath){
		
		try {
			ExifInterface exif = new ExifInterface(picturePath);
			
			Matrix matrix = new Matrix();
			switch (exif.getAttributeInt(
			        ExifInterface.TAG_ORIENTATION, 1)) {
			    case ExifInterface.ORIENTATION_ROTATE_90:
			        matrix.postRotate(90);
			        bitmap = Bitmap.createBitmap(bitmap, 0, 0, 
		        			bitmap.getWidth(), bitmap.getHeight(), 
		                    matrix, true); 
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			        matrix.postRotate(180);
			        bitmap = Bitmap.createBitmap(bitmap, 0, 0, 
		        			bitmap.getWidth(), bitmap.getHeight(), 
		                    matrix, true); 
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_270:
			        matrix.postRotate(270);
			        bitmap = Bitmap.createBitmap(bitmap, 0, 0, 
		        			bitmap.getWidth(), bitmap.getHeight(), 
		                    matrix, true); 
			        break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return  bitmap;
	}

	/**
	 * Uses the same numbering as sortStringMatcher; any value that is not one of the two named
	 * fragments, SORT_LAST_OPENED included, gives 0.
	 */
	public static int getOrderByPosition(String value) {
		switch (value) {
			case ZDocsUtil.SORT_LAST_MODIFIED: {
				return 1;
			}
			case ZDocsUtil.SORT_NAME: {
				return 2;
			}
			default:
				return 0;
		}
	}

	/**
	 * Adds a newline after each line, then trims the whole text, which also removes leading and
	 * trailing whitespace from the file itself. An I/O error gives "". try-with-resources closes
	 * the reader even though close is also called explicitly.
	 */
	public static String readTextFile(String filePath) {
		File file = new File(filePath);
		StringBuilder text = new StringBuilder();
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line + "\n");
			}
			br.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return text.toString().trim();
	}
	/**
	 * Checked against the application context, so the answer does not depend on any activity.
	 */
	public static boolean isPermissionGrantedOrNot(String permission) {
		return ContextCompat.checkSelfPermission(ZDocsDelegate.delegate.getApplicationContext(),

				permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Compares canonical paths, so symlinks and ".." are resolved first. It returns true for any
	 * file under the system data directory, which includes this app's private storage; empty names
	 * give false.
	 */
	public static boolean isZohoDocsAppFile(String fileName) {
		if(TextUtils.isEmpty(fileName)) return false;
		File file = new File(fileName);
		try {
			if (file.getCanonicalPath().startsWith( Environment.getDataDirectory().getCanonicalPath())){
				 return true;
			}
		} catch (IOException e) {
			INSTANCE.printLog(Log.DEBUG, "","-----Check ZDocsUtil isZohoDocsAppFile Exception:"+ e.toString());
		}

			return false;
	}

		/**
		 * Glide needs a live Activity. API 17 and later reject destroyed or finishing activities,
		 * API 16 checks only finishing, and older versions and non-Activity contexts count as
		 * valid.
		 */
		public static  boolean isValidContextForGlide(final Context context) {
			if (context == null) {
				return false;
			}
			if (context instanceof Activity) {
				final Activity activity = (Activity) context;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					return !activity.isDestroyed() && !activity.isFinishing();
				} else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN){
					return !activity.isFinishing();
				}
			}
			return true;
	}

	/**
	 * True for LOLLIPOP, API 21, and every later level passed in.
	 */
	public static boolean isAndroidL(int buildVersion){
		return buildVersion >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static void clearImageLoaderCache() {
	}
	
	/**
	 * Escapes text for HTML display. Every second space in a run becomes &nbsp;, so the run
	 * survives HTML whitespace collapsing. For example, "a   b" (three spaces) becomes "a &nbsp;
	 * b". A tab becomes three non-breaking spaces joined by plain spaces. Characters at or above
	 * 128 are written as decimal numeric references.
	 */
	public static String stringToHtml(String string) {
	    StringBuilder buf = new StringBuilder();
	    char ch = ' ';
	    // isPre starts false, so a leading space is written plainly: "  x" becomes " &nbsp;x".
	    boolean isPre = false;
	    
	    for (int i = 0; i < string.toCharArray().length; i++) {
	        ch = string.toCharArray()[i];
	        
	        // isPre records that the previous character was an emitted plain space. The next space
	        // is then turned into &nbsp; and the flag is reset, so the pattern alternates space,
	        // &nbsp;, space.
	        if (ch == ' ') {
	            if (isPre) {
	                buf.append("&nbsp;");
	                isPre = false;
	                continue;
	            }
	            isPre = true;
	        } else {
	            isPre = false;
	        }
	        
	        // A plain space that passed the check above falls through to the default branch and is
	        // written as itself.
	        switch (ch) {
	            case '<':
	                buf.append("&lt;");
	                break;
	            case '>':
	                buf.append("&gt;");
	                break;
	            case '&':
	                buf.append("&amp;");
	                break;
	            case '"':
	                buf.append("&quot;");
	                break;
	            // Each newline becomes a <br> tag; a carriage return is below 128 and passes
	            // through unchanged.
	            case '\n':
	                buf.append("<br>");
	                break;
	            case '\t':
	                buf.append("&nbsp; &nbsp; &nbsp;");
	                break;  
	            default:
	                // Characters below 128 are written raw except the four escaped above, so an
	                // apostrophe is not escaped. A character outside the Basic Multilingual Plane
	                // arrives as two chars, and each is written as its own reference.
	                if (ch < 128) {
	                    buf.append(ch);
	                } else {
	                    buf.append("&#").append((int)ch).append(";");
	                }
	                break;
	        }
	    }
	    return buf.toString();
	}
}
