/*
 * Talks to the web document server over HTTP POST, and turns document JSON into a form that uses
 * images stored on the device. Image helpers download each image a document's "styles" reference
 * into the document folder and record the local file name beside the web source. Task starters
 * (save, fetch, create, rename, trash, unlock, share status) each run one AsyncTask: onPreExecute
 * shows progress or calls the listener's onStart, doInBackground sends the POST and reads the
 * body, and onPostExecute reports to the UI and listeners. The save path and its conflict dialogs
 * share state through ZWEditor's current DocInfo and DocUtil.getDoc(). A version-conflict reply
 * leads either to a forced re-save or to replacing local content with the web copy.
 */
package com.zoho.writer.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.ZWEditor;
import com.zoho.writer.android.adapter.OnTaskCompleteListener;
import com.zoho.writer.android.adapter.ZEditorAsyncListener;
import com.zoho.writer.android.constant.Constants;
import com.zoho.writer.android.model.DocInfo;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.DocumentCollections;
import com.zoho.writer.android.model.Version;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class WriterWebDocumentUtil {
	
	/**
	 * Log tag used by every message in this class; it is the class's simple name.
	 */
	private static String tagName =  WriterWebDocumentUtil.class.getSimpleName();
	
	/**
	 * Fetches src over a plain URLConnection with no credentials and decodes the stream as a
	 * Bitmap. It then re-encodes it as PNG into docFilePath under the name "<current millis>.PNG",
	 * creating the folder if needed. It returns only the bare file name, not a path; if
	 * currentTimeMillis returns 12345, it returns "12345.PNG". It returns null when decoding
	 * yields nothing, when compress reports failure, or when any exception is thrown.
	 */
	public static String downloadUnAuthenticatedImageFromWeb(String src, String docFilePath){
		Log.d(tagName, "DOWNLOAD UNAUTHENTICATED IMAGES FROM WEB, SRC : "+src);
		InputStream in = null;
		FileOutputStream out = null;
		boolean savedImage = false;
		String imgName = null;
		try {
			Bitmap bitmap = null;

			// updateImagesInContent can be called on the UI thread, where Android's
			// default policy rejects network calls. permitAll lets this download run there. The
			// relaxed policy stays on the calling thread after this method returns.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			URL url = new URL(src);
			URLConnection conn = url.openConnection();
			conn.connect();
			in = conn.getInputStream();

			// decodeStream returns null for a body that is not a decodable image; then no file is
			// created and savedImage stays false, so null is returned.
			bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				File filePath = new File(docFilePath);
				if (!filePath.exists()) {
					// The result of mkdirs is not checked; if the folder still cannot be written,
					// FileOutputStream throws and the catch below clears the name.
					filePath.mkdirs();
				}

				long imgTStamp = System.currentTimeMillis();
				imgName = imgTStamp + ".PNG";
				File file = new File(filePath, imgName);
				out = new FileOutputStream(file);

				// The quality argument has no effect for PNG, which Android encodes losslessly.
				// savedImage records whether the whole bitmap was written, and the finally block
				// relies on it.
				savedImage = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// imgName may already hold a generated name when the failure happens after the file
			// was named, so it is cleared here.
			imgName = null;
			Log.d(tagName, "EXCEPTION IN DOWNLOADING IMAGE FROM WEB, SRC: "+src);
		} finally {
			if(in!=null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This single check covers every non-success path: no bitmap decoded, compress
			// returning false, or an exception. Any of them yields null even if a partial file was
			// left on disk.
			if (!savedImage) {
				imgName = null;
			}
		}

		return imgName;
	}

	/**
	 * Asks the server to fetch the image for this resource instead of fetching src directly. It
	 * posts action=getimage, imgurl=src and rid to the web-document endpoint, with the token in
	 * the authtoken query parameter. A 200 reply body is decoded and saved as "<millis>.PNG" in
	 * docFilePath, in the same way as the unauthenticated download. It returns null for any other
	 * status, an undecodable body, or a failed compress.
	 */
	public static String downloadAuthenticatedImageFromWeb(String resourceId, String src, String docFilePath, String ticket){

		Log.d(tagName, "DOWNLOAD AUTHENTICATED IMAGES FROM WEB, SRC : "+src);
		FileOutputStream out = null;
		HttpResponse response = null;
		String imgName = null;
		// The client is created before the try so the finally block can shut down its connection
		// manager on every path, including exceptions.
		HttpClient httpclient = new DefaultHttpClient();
		try {
			Bitmap bitmap = null;

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			// Only the token goes in the query string; the image URL and resource id travel in the
			// form-encoded body.
			HttpPost httpost = new HttpPost(Constants.getWEBDOC_URL() + "&authtoken="+ticket);

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("action", "getimage"));
			postParameters.add(new BasicNameValuePair("imgurl", src));
			postParameters.add(new BasicNameValuePair("rid", resourceId));
			httpost.setEntity(new UrlEncodedFormEntity(postParameters));
			setUserAgent(httpost);

			response = httpclient.execute(httpost);
			Log.d(tagName, "GET IMAGE TASK RESPONSE FROM SERVER > " + response.getStatusLine().toString());
			// Only HTTP 200 is treated as image data. Error pages are not decoded, so the name
			// stays null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				bitmap = BitmapFactory.decodeStream(response.getEntity().getContent());
				boolean savedImage = false;
				if (bitmap != null) {
					File filePath = new File(docFilePath);
					if (!filePath.exists()) {
						filePath.mkdirs();
					}

					long imgTStamp = System.currentTimeMillis();
					imgName = imgTStamp + ".PNG";
					File file = new File(filePath, imgName);
					out = new FileOutputStream(file);

					savedImage = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					if (savedImage) {
						imgName = imgName;
					} else {
						imgName = null;
					}
				} else {
					imgName = null;
				}
			} else {
				imgName = null;
			}

		} catch (Exception ex) {
			Log.d(tagName, "EXCEPTION IN EXPORT TASK", ex);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Shutting down the connection manager releases the connection; the response content
			// has already been fully read by decodeStream.
			httpclient.getConnectionManager().shutdown();
		}
		return imgName;
	}
	
	/**
	 * Parses fileContent, and for each "styles" entry whose type is "image" chooses a download
	 * route from the prefix of its "src". A successful download stores the local file name as
	 * "a_src"; "src" is kept unchanged. Next, a watermark URL in defaults.wm_url is downloaded
	 * through the server and stored as "a_wm_url". It returns the re-serialized JSON. If anything
	 * throws, for example a missing "styles" array making styles.length() fail, the original
	 * string is returned and every addition is discarded.
	 */
	public static String updateImagesInContent(String resourceId, String fileContent , String filePath, String ticket){
		Log.d(tagName, "UPDATING IMAGE SRC IN CONTENT ");
		try{
			JSONObject fileContentObj = new JSONObject(fileContent);
			JSONArray styles = fileContentObj.optJSONArray("styles");
			int count = styles.length();
			for (int i = 0; i<count; i++){
				JSONObject format = styles.optJSONObject(i);
				if (format!=null && format.has("type") && "image".equals(format.optString("type"))){
					String webImageUrl = format.optString("src");
					String fileName = null;
					// indexOf(...) == 0 is a prefix test. "image.do?imgurl=abc" has its
					// 16-character prefix removed, and "abc" is sent to the server as imgurl for
					// an authenticated fetch.
					if(webImageUrl.indexOf("image.do") == 0) {
						webImageUrl = webImageUrl.substring("image.do?imgurl=".length());
						fileName = downloadAuthenticatedImageFromWeb(resourceId, webImageUrl, filePath, ticket);
					} else if (webImageUrl.indexOf("remoteImage.do") == 0 || webImageUrl.indexOf("images/") == 0){
						webImageUrl = Constants.getWRITER_HOST() + "/" + webImageUrl;
						fileName = downloadUnAuthenticatedImageFromWeb(webImageUrl,filePath);
					} else if (webImageUrl.indexOf("/images/") == 0){
						webImageUrl = Constants.getWRITER_HOST() + "/" + webImageUrl.substring("/".length());
						fileName = downloadUnAuthenticatedImageFromWeb(webImageUrl,filePath);
					} else {
						fileName = downloadUnAuthenticatedImageFromWeb(webImageUrl,filePath);
					}
					// When the download fails, no "a_src" is added and the entry keeps only its
					// web "src".
					if (fileName!=null){
						format.put("a_src", fileName);
					}

					// optJSONObject returned the object stored in the array, so this puts the
					// same, already updated, instance back at index i.
					styles.put(i,format);
				}
			}
			
			fileContentObj.put("styles", styles);

			//extract watermark images from Defaults
			JSONObject defaults = fileContentObj.optJSONObject("defaults");
			// The watermark value is expected to start with "image.do?imgurl="; the first 16
			// characters are cut without checking. A shorter value makes substring throw, which
			// drops to the catch and returns the unmodified input.
			if (defaults!=null && defaults.has("wm_url")){
				String wm_Url = defaults.optString("wm_url");
				wm_Url =  wm_Url.substring("image.do?imgurl=".length());
				String fileName = downloadAuthenticatedImageFromWeb(resourceId, wm_Url, filePath, ticket);
				if (fileName!=null) {
					defaults.put("a_wm_url", fileName);
					fileContentObj.put("defaults", defaults);
				}
			}
			// The content is serialized only after both the styles pass and the watermark pass
			// finish, so callers get either every update or none.
			fileContent = fileContentObj.toString();
			
		}catch (Exception e) {
			Log.d(tagName, "EXEPTION IN UPDATING IMAGES IN CONTENT"+e);
		}
		return fileContent;
	}
	
	/**
	 * Uploads the document. execute passes the token, the overwrite flag as "true"/"false", and
	 * the description, and doInBackground reads them as args[0] and args[1]. The multipart body
	 * carries rid, documentName, the content, its VERSIONS_INFO (or "{}") as "versions", an
	 * "overwrite" part only when requested, and one file part per new local image. onPostExecute
	 * reports failures to the listener directly and hands any other reply to
	 * handleWebDocumentSaveResponse.
	 */
	public static void startSaveTask(String rId, final String docName, String content, String ticket , final boolean overwrite, String description, final OnTaskCompleteListener saveTaskListener, final Activity activity ){
		Log.d(tagName, "WEB DOCUMENT SAVE TASK STARTED FOR RESOURCE-ID: "+rId +"..RESOURCE NAME: "+docName);
		
		new AsyncTask<String, Activity, String>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				CommonUtils.showLoadingProgress(activity.getResources().getString(R.string.save_msg_title),activity);
				Log.d(tagName, "SAVETASK - PRE EXECUTE COMPLETED");
			}
			
			@Override
			protected String doInBackground(String... args) {
				Log.d(tagName, "SAVETASK - DO IN BACKGROUND STARTED");
				BufferedReader reader = null;
				StringBuffer sb = new StringBuffer("");
				String response = null;
				try{
					HttpClient httpclient = new DefaultHttpClient();

					MultipartEntity entity = new MultipartEntity();

					// The token and the save action go in the query string; everything else is a
					// multipart part.
					HttpPost httpPost = new HttpPost(Constants.getWEBDOC_URL()+ "&authtoken="+args[0]+ "&action=save");
					setUserAgent(httpPost);
					entity.addPart("rid", new StringBody(rId));
					// The name is encoded as UTF-8 so non-ASCII names reach the server intact; rid
					// and versions are built without an explicit charset.
					entity.addPart("documentName", new StringBody(docName, Charset.forName("UTF-8")));

					// Get's the versions,Images details ...
					JSONObject contentObj = new JSONObject (content);

					JSONObject versionDeltas;
					// VERSIONS_INFO is optional in the content; when it is absent, an empty object
					// is sent, serialized as "{}".
					if(contentObj.has("VERSIONS_INFO")) {
						versionDeltas = contentObj.optJSONObject("VERSIONS_INFO");
					}else{
						versionDeltas = new JSONObject();
					}
					// getDocumentimages parses the content a second time and throws if "styles" is
					// missing. That exception is caught below, which leaves response null and
					// sends the user to the failure message.
					JSONArray DocumentImages = getDocumentimages(content);
					entity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
					entity.addPart("versions", new StringBody(versionDeltas.toString()));

					// AsyncTask parameters are Strings here, so the boolean travels as text. Any
					// value other than "true" leaves out the overwrite part entirely.
					if("true".equals(args[1])){
						entity.addPart("overwrite", new StringBody("true"));
					}

					int count = DocumentImages.length();

					// Every image is added under the same part name "multipartcontent", so the
					// server receives a repeated field in "styles" order. Only entries that have
					// "a_src" but no "src" are included.
					for(int i = 0; i < count; i++){
						String imgPath  = DocumentImages.getString(i);
						Log.d("Image path = ", imgPath);
						File imgFile = new File(DocumentImages.getString(i));
						FileBody imgFileBody = new FileBody(imgFile);
						entity.addPart("multipartcontent", imgFileBody);
					}

					httpPost.setEntity(entity);
					// setHeader replaces the value set earlier, so the request carries a single
					// User-Agent header.
					setUserAgent(httpPost);
					HttpResponse httpResponse = httpclient.execute(httpPost);

					Log.d(tagName, "SAVE RESPONSE FROM SERVER > " + httpResponse.getStatusLine().toString());

					reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

					String line = null;
					String NL = System.getProperty("line.separator");
					// The body is rebuilt line by line with the platform separator. A body that is
					// not JSON makes the parse below throw, and response stays null.
					while((line = reader.readLine()) != null){
						sb.append(line + NL);
					}
					String page = sb.toString();
					JSONObject responseObj = new JSONObject(page);
					Log.d(tagName, "SAVETASK - DO IN BACKGROUND COMPLETED");
					// Parsing and re-serializing ensures onPostExecute receives either valid JSON
					// text or null.
					response = responseObj.toString();
				} catch(Exception e){
					e.printStackTrace();
					Log.d(tagName, "EXCEPTION IN SAVE DOCUMENT WITH SERVER", e);
				}finally{
					if(reader!=null){
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return response;
			}
			
			@Override
			protected void onPostExecute(String response) {
				super.onPostExecute(response);
				Log.d(tagName, "SAVETASK - POST EXECUTE STARTED"+response);
				// Starts as {"RESPONSE":"FAILED"} so the listener gets a failure object when the
				// body is null. If the body parses, the parsed object replaces it, and that object
				// is what the catch passes on.
				JSONObject responseObj = new JSONObject();
				try{
					responseObj.put("RESPONSE", "FAILED");
					if(response != null){
						Log.d(tagName, "POST EXECUTE HANDLE SYNC RESPONSE STARTED");
						responseObj = new JSONObject(response);
						// A lowercase "response" key marks the server's error envelope. Its
						// error.code is mapped to a user message through Constants, and the
						// listener gets the envelope.
						if(responseObj.has("response")){
							long errorCode = responseObj.optJSONObject("response").optJSONObject("error").optLong("code");
							CommonUtils.showMessage(activity, Constants.getReasonStringForHTTPErrorCode(errorCode), Gravity.TOP);
							Log.d(tagName, "INVALID TICKET USED FOR REQUEST");
							CommonUtils.hideLoadingProgress();
							saveTaskListener.onTaskComplete(responseObj);
						}else{
							// In this branch the listener is called only from inside the handler,
							// and only for a SAVED result. An exception thrown there is caught
							// below, which hides progress and passes the parsed reply to the
							// listener.
							handleWebDocumentSaveResponse(rId, docName, new JSONObject(response), ticket, saveTaskListener, activity);
						}
						
					}else{
						CommonUtils.showMessage(activity, String.format(activity.getResources().getString(R.string.save_failuremsg_title), docName), Gravity.TOP);
						CommonUtils.hideLoadingProgress();
						saveTaskListener.onTaskComplete(responseObj);
					}
				}catch(Exception e){
					Log.d(tagName, "EXCEPTION IN HANDLE SAVE OPERATION");
					e.printStackTrace();
					CommonUtils.hideLoadingProgress();
					saveTaskListener.onTaskComplete(responseObj);
				}
			}
		}.execute(ticket,(overwrite ? "true" : "false"),description);
	}

	/**
	 * Branches on the reply's "RESPONSE" and "ACTION". SAVED updates the in-memory sync version
	 * and image sources, then notifies the listener. VERSIONDIFF_OCCURS opens the conflict dialog
	 * and returns early. FAILED opens the failure dialog, which offers to reload the web copy. An
	 * error envelope only shows a failure message. A SUCCESS reply with any other action falls
	 * through to hiding progress.
	 */
	public static void handleWebDocumentSaveResponse(String rId, String docName, JSONObject response, String ticket, OnTaskCompleteListener listener, Activity activity) throws Exception{
		Log.d(tagName, "HANDLE WEB DOCUMENT SAVE RESPONSE STARTED FOR RESOURCE-ID: "+rId +"..RESOURCE NAME: "+docName);
		if("SUCCESS".equals(response.optString("RESPONSE"))){
			String action = response.optString("ACTION");
			if("SAVED".equals(action)){
				long syncVersion = response.optLong("sync_version");
				int syncRevision = response.optInt("sync_revision");
				// The sync version is recorded only when this resource is loaded, because
				// DocUtil.getDoc() holds the open document. Missing keys read as 0, giving
				// Version(0, 0).
				if(DocumentCollections.isDocumentInMemory(rId)){
					Version version = new Version(syncVersion, syncRevision);
					DocUtil.getDoc().setSyncedVersion(version);
				}

				JSONObject imgMapping = response.optJSONObject("IMGSRC_MAPPING");
				if(imgMapping != null) {

					// The format list holds raw JSONObject entries. They are edited in place and
					// the same list is set back on the document.
					LinkedList styleArray = DocUtil.getDoc().getFormatArray();
					int count = styleArray.size();
					for (int i = 0; i < count; i++) {
						JSONObject currentFormat = (JSONObject) styleArray.get(i);
						if (currentFormat != null && "image".equals(currentFormat.optString("type"))) {
							String imageName = currentFormat.optString("name");
							// Each image's "src" is replaced by the server address mapped to its
							// "name". Once "src" is present, getDocumentimages skips the entry, so
							// the image is not uploaded again on the next save. A name missing
							// from the mapping gives "", which still counts as having "src".
							currentFormat.put("src", imgMapping.optString(imageName));
						}
					}
					DocUtil.getDoc().setFormatArray(styleArray);
				}
				// The success text is shown in the progress dialog and also as a message; the
				// final hideLoadingProgress below then closes that dialog.
				CommonUtils.showLoadingProgress(String.format(activity.getResources().getString(R.string.save_successmsg_title), docName), activity);
				CommonUtils.showMessage(activity, String.format(activity.getResources().getString(R.string.save_successmsg_title), docName), Gravity.TOP);
				listener.onTaskComplete(response);
				
			}else if("VERSIONDIFF_OCCURS".equals(action)){
				CommonUtils.hideLoadingProgress();
				Log.d(tagName, "DOCUMENT EDITED BOTH IN WEB AND ANDROID, ASKING USER FOR OPTION");
				handleVersionDiff(activity, ticket);
				// Returning skips the final hide and log; progress was already hidden above,
				// before the dialog opened.
				return;
			}
		}else if("FAILED".equals(response.optString("RESPONSE"))){
            // The failure dialog opens before the toast-style message; both are shown on the UI
            // thread because this runs from onPostExecute.
            Log.d(tagName, "DOCUMWNT SAVE FAILED");
            handleSyncFailure(activity, docName, ticket);
            String msg = String.format(activity.getResources().getString(R.string.save_failuremsg_title), docName);
            CommonUtils.showMessage(activity, msg, Gravity.TOP);
        }else if(response.has("response")){
			Log.d(tagName, "EXCEPTION RECEIVED IN SYNC RESPONSE"+response);
			JSONObject errorObj = response.optJSONObject("response").optJSONObject("error");
			long errorCode = errorObj.optLong("code");
			String msg = String.format(activity.getResources().getString(R.string.save_failuremsg_title), docName);
			CommonUtils.showMessage(activity, msg, Gravity.TOP);
		}
		CommonUtils.hideLoadingProgress();
		Log.d(tagName, "HANDLE SYNC RESPONSE COMPLETED FOR " +rId+", RESPONSE : "+response);
	}
	
	
	/**
	 * Builds a two-button conflict dialog and must be called on the UI thread. The device button
	 * re-saves local content with overwrite enabled, and the web button downloads the web copy and
	 * replaces local content.
	 */
	public static void handleVersionDiff(final Activity activity, final String ticket){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getResources().getString(R.string.version_conflictmsg))
		.setPositiveButton(activity.getResources().getString(R.string.device_const), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				OverwriteAndroidContentinWeb();
			}
		}).setNegativeButton(activity.getResources().getString(R.string.web_const), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				OverwriteWebContentinAndroid(ticket);
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

    /**
     * Shows a single-button dialog after a failed save. Pressing Ok fetches the last saved web
     * content and replaces the editor's content with it.
     */
    public static void handleSyncFailure(Activity activity, String docName, final String ticket){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(String.format(activity.getString(R.string.save_failuremsg_title), docName))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d(tagName, "SAVE FAILED, SO FETCHING LAST SAVED CONTENT FROM WEB");
                        OverwriteWebContentinAndroid(ticket);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
	/**
	 * Re-runs the save through the editor's listener, passing true as the first argument to
	 * onSave; no network work happens here directly.
	 */
	public static void OverwriteAndroidContentinWeb(){
		Log.d(tagName, "USER DECIDED TO OVERWRITE ANDROID CONTENT IN WEB");
		DocInfo docInfo = ZWEditor.getInstance().getCurrentDocInfo();
		EditorActivity.getEditorListener().onSave(true, null, null);
	
	}
	
	/**
	 * Reads the current document's resource id and name from ZWEditor and fetches its web content
	 * into EditorActivity's activity.
	 */
	public static void OverwriteWebContentinAndroid(String ticket){
		Log.d(tagName, "USER DECIDED TO OVERWRITE WEB CONTENT IN ANDROID");
		DocInfo docInfo = ZWEditor.getInstance().getCurrentDocInfo();
		getWebFileContent(docInfo.getResourceId(), docInfo.getDocName(),EditorActivity.getActivity(), ticket);
	}
	
	/**
	 * Posts action=getcontent for the resource. On a SUCCESS reply with FILE_CONTENT, it localizes
	 * the images in the background thread and then replaces the current document's content in
	 * ZWEditor. Image downloads therefore happen off the UI thread on this path. A null result,
	 * from a network error, a non-JSON body, a non-SUCCESS status or no FILE_CONTENT, shows the
	 * fetch-error message.
	 */
	private static void getWebFileContent(final String ResourceId, final String  ResourceName, final Activity activity,final String ticket){
		Log.d(tagName, "GET WEB DOCUMENT TASK STARTED FOR RESOURCE-ID: "+ResourceId +"..RESOURCE NAME: "+ResourceName);
		new AsyncTask<String, Void, String>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.d(tagName, "GETWEBFILECONTENT PRE EXECUTE STARTED");
				CommonUtils.showLoadingProgress(String.format(activity.getResources().getString(R.string.fetchwebdoc), ResourceName, activity.getResources().getString(R.string.zohodocs_title)), activity);
			}
			
			@Override
			protected String doInBackground(String... args) {
				Log.d(tagName, "GETWEBFILECONTENT DO IN BACKGROUND STARTED");
				String fileContent = null;
				JSONObject responseObj = new JSONObject();
				try{
					StringBuffer sb = new StringBuffer("");
					HttpResponse response = null;
					HttpClient httpclient = new DefaultHttpClient();

					// The token is appended to the query string; the action and rid are form
					// fields.
					HttpPost httpost = new HttpPost(Constants.getWEBDOC_URL()+ "&authtoken="+ticket);

					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("action", "getcontent"));
					postParameters.add(new BasicNameValuePair("rid", ResourceId));
					httpost.setEntity(new UrlEncodedFormEntity(postParameters));
					setUserAgent(httpost);
					response = httpclient.execute(httpost);
					
					Log.d(tagName, "RESPONSE FROM SERVER > " + response.getStatusLine().toString());
					
					BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					
					String line = null;
					String NL = System.getProperty("line.separator");
					try{
						while((line = in.readLine()) != null){
							sb.append(line + NL);
						}
					}finally{
						// The inner finally closes the reader even when readLine throws; the outer
						// catch then logs the exception and null is returned.
						in.close();
					}
					
					responseObj = new JSONObject(sb.toString());
					
					if("SUCCESS".equals(responseObj.optString("RESPONSE"))){
						if(responseObj.has("FILE_CONTENT")){
							fileContent = responseObj.optString("FILE_CONTENT");
							DocInfo docInfo = ZWEditor.getInstance().getCurrentDocInfo();
							// Images are saved under the current DocInfo's file path, and the
							// content passed to the editor then carries "a_src" file names.
							fileContent = updateImagesInContent(docInfo.getResourceId(), fileContent, docInfo.getFilePath(), ticket);
						}
					}else if(responseObj.has("response")){
						JSONObject errorObj = responseObj.optJSONObject("response").optJSONObject("error");
						long errorCode = errorObj.optLong("code");
						CommonUtils.showMessage(activity, Constants.getReasonStringForHTTPErrorCode(errorCode), Gravity.TOP);
						Log.d(tagName, "INVALID TICKET USED FOR REQUEST");
					}
					Log.d(tagName, "READING WEB FILE CONTENT COMPLETED FOR " +ResourceId);
				} catch(Exception e){
					Log.d(tagName, "EXCEPTION IN GETTING WEB FILE CONTENT FROM SERVER", e);	
				}
				return fileContent;
			}
			
			@Override
			protected void onPostExecute(String responseContent) {
				super.onPostExecute(responseContent);
				Log.d(tagName, "GETWEBFILECONTENT POST EXECUTE STARTED");
				// A non-null value has already passed the SUCCESS and FILE_CONTENT checks in
				// doInBackground, so it is handed straight to the editor.
				if(responseContent != null){
					try{
						CommonUtils.hideLoadingProgress();
						DocInfo docInfo = ZWEditor.getInstance().getCurrentDocInfo();
						
						String fileContent = responseContent;
						ZWEditor.getInstance().updateContent(docInfo,
                                ZWEditor.getInstance().getCurrentDocInfo().getResourceId(), fileContent);
	
					}catch(Exception e){
						CommonUtils.showMessage(activity, String.format(activity.getResources().getString(R.string.fetchwebdoc_errormsg), ResourceName, activity.getResources().getString(R.string.zohodocs_title)), Gravity.TOP);
						Log.d(tagName, "UNABLE TO LOAD CONTENT IN POST OPERATION", e);
					}
				}else{
					CommonUtils.showMessage(activity, String.format(activity.getResources().getString(R.string.fetchwebdoc_errormsg), ResourceName, activity.getResources().getString(R.string.zohodocs_title)), Gravity.TOP);
					Log.d(tagName, "RESPONSE FOR READING WEB FILE CONTENT IS NULL IN POST EXECUTION");
					CommonUtils.hideLoadingProgress();
				}
			}
			
		}.execute("");
	}

	
	
	/**
	 * Posts action=create_document to the API utility URL, adding fid only when folderID is
	 * non-null. With a reply, onClose runs first, then either onTaskComplete with the parsed
	 * object on SUCCESS or onError for an error envelope or any other status. With no reply,
	 * onError runs before onClose.
	 */
	public static void startNewDocumentTask(final String ticket, final OnTaskCompleteListener onTaskComplete, final ZEditorAsyncListener asyncListner, final String folderID){
		Log.d(tagName, "CREATE NEW DOCUMENT TASK STARTED");
		new AsyncTask<String, Void, String>(){			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
                asyncListner.onStart();
                Log.d(tagName, "CREATENEWTASK - PRE EXECUTE COMPLETED");
            }
			
			@Override
			protected String doInBackground(String... args) {
				BufferedReader reader = null;
				String response = null;
				try{
					Log.d(tagName, "CREATENEWTASK - DO IN BACKGROUND STARTED");
					HttpResponse httpResponse;
					StringBuffer sb = new StringBuffer("");
					HttpClient httpclient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(Constants.getANDROID_APIUTIL_URL()+ "&authtoken="+ticket);
					setUserAgent(httpPost);

					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("action", "create_document"));
					if(folderID!=null) {
						postParameters.add(new BasicNameValuePair("fid", folderID));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(postParameters));

					// This second setUserAgent replaces the header set a few lines above, so only
					// one User-Agent is sent.
					setUserAgent(httpPost);

					httpResponse = httpclient.execute(httpPost);

					Log.d(tagName, "CREATENEW RESPONSE FROM SERVER > " + httpResponse.getStatusLine().toString());
					
					reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
					
					String line = null;
					String NL = System.getProperty("line.separator");
					while((line = reader.readLine()) != null){
						sb.append(line + NL);
					}
					String page = sb.toString();
					JSONObject responseObj = new JSONObject(page);
					Log.d(tagName, "CREATENEW TASK - DO IN BACKGROUND COMPLETED");
					response = responseObj.toString();
	
				} catch(Exception e){
					Log.d(tagName, "EXCEPTION IN CREATE NEW WITH SERVER", e);
				}finally{
					if(reader!=null){
						try{
							reader.close();
						}catch(IOException e){
							e.printStackTrace();
						}
					}
				}
			// Holds the reply as re-serialized JSON, or null if the request, the read or the parse
			// failed.
			return response;
			}
			
			@Override
			protected void onPostExecute(String response) {
				super.onPostExecute(response);
				Log.d(tagName, "CREATENEWTASK - POST EXECUTE STARTED");
				if(response != null){
					try{
						JSONObject responseObj = new JSONObject(response);
						asyncListner.onClose();
						if(responseObj.has("response")){
							long errorCode = responseObj.optJSONObject("response").optJSONObject("error").optLong("code");
							asyncListner.onError();
							Log.d(tagName, "INVALID TICKET USED FOR REQUEST");
						}else{
                            if("SUCCESS".equals(responseObj.optString("RESPONSE"))){
                                onTaskComplete.onTaskComplete(responseObj);
                            }else{
                                asyncListner.onError();
                            }
                        }
					}catch(Exception e){
						asyncListner.onClose();
						e.printStackTrace();
						Log.d(tagName, "EXCEPTION IN PERFORMING ACTION IN WEB DOCUMENT"+e);
					}
				}else{
                    asyncListner.onError();
					asyncListner.onClose();
				}
			}
		}.execute("");
	}
	
	/**
	 * Renames a folder or a document, chosen by isFolder, which sets both the URL and the field
	 * names (folderid/foldername or docid/docname). The token is appended directly to the
	 * Constants rename URL, so that URL must end where the token value goes. The listener is
	 * called on every path. It gets the parsed reply with "new_name" added on success, the reply
	 * without it on failure, or null when there was no usable body.
	 */
	public static void startRenameTask(final String resourceId, final String oldName, final String newName, final String ticket, final Activity activity, final OnTaskCompleteListener onTaskComplete, final boolean isFolder){
		Log.d(tagName, "RENAME WEB DOCUMENT TASK STARTED FOR RESOURCE-ID: "+resourceId +"..RESOURCE NAME: "+newName);
		new AsyncTask<String, Void, String>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				CommonUtils.showLoadingProgress(String.format(activity.getResources().getString(R.string.rename_msg), oldName, newName),activity);
				Log.d(tagName, "RENAMETASK - PRE EXECUTE COMPLETED");
			}
			
			@Override
			protected String doInBackground(String... args) {
				Log.d(tagName, "RENAMETASK - DO IN BACKGROUND STARTED");
				BufferedReader reader = null;
				StringBuffer sb = new StringBuffer("");
				String response = null;
				try{
					HttpClient httpclient = new DefaultHttpClient();

					MultipartEntity entity = new MultipartEntity();
					HttpPost httpost;
					if (isFolder){
						httpost = new HttpPost(Constants.getDOCS_FOLDER_RENAME_URL()+ ticket +"&scope=docsapi");
						entity.addPart("folderid", new StringBody(resourceId));
						entity.addPart("foldername", new StringBody(newName, Charset.forName("UTF-8")));
					} else {
						httpost = new HttpPost(Constants.getDOCS_FILE_RENAME_URL()+ ticket +"&scope=docsapi");
						entity.addPart("docid", new StringBody(resourceId));
						entity.addPart("docname", new StringBody(newName, Charset.forName("UTF-8")));
					}

					httpost.setEntity(entity);
					setUserAgent(httpost);
					HttpResponse httpResponse = httpclient.execute(httpost);

					Log.d(tagName, "RENAME RESPONSE FROM SERVER > " + httpResponse.getStatusLine().toString());

					reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

					String line = null;
					String NL = System.getProperty("line.separator");
					while((line = reader.readLine()) != null){
						sb.append(line + NL);
					}
					String page = sb.toString();
					// Returns a String
					response = page;
					Log.d(tagName, "RENAMETASK - DO IN BACKGROUND COMPLETED");
				} catch(Exception e){
					Log.d(tagName, "EXCEPTION IN RENAME DOCUMENT", e);
				}finally{
					if(reader!=null){
						try{
							reader.close();
						}catch(IOException e){
							e.printStackTrace();
						}
					}
				}
				return response;
			}
			
			@Override
			protected void onPostExecute(String response) {
				super.onPostExecute(response);
				Log.d(tagName, "RENAMETASK - POST EXECUTE STARTED"+response);
				// Stays null when the body is null or not JSON, and that null is what the listener
				// receives at the end.
				JSONObject responseObj = null;
				if(response != null){
					try{
						responseObj = new JSONObject(response);
						// Success is detected by the server's message text. For a folder,
						// FolderDetails.FolderDetail.message must equal
						// FOLDER_RENAMED_SUCCESSFULLY, and folder_name becomes new_name. A
						// document uses DocumentDetails.DocumentDetail with DOCUMENT_NAME.
						if(responseObj.has("response")){
							JSONObject result = responseObj.optJSONObject("response").optJSONObject("result");
							if (isFolder){
								if(result.optJSONObject("FolderDetails").optJSONObject("FolderDetail").optString("message").equals("FOLDER_RENAMED_SUCCESSFULLY")){
									responseObj.put("new_name", result.optJSONObject("FolderDetails").optJSONObject("FolderDetail").optString("folder_name"));
								}else{
									CommonUtils.showMessage(activity, activity.getResources().getString(R.string.rename_faliuremsg), Gravity.TOP);
								}
							} else {
								if(result.optJSONObject("DocumentDetails").optJSONObject("DocumentDetail").optString("message").equals("DOCUMENT_RENAMED_SUCCESSFULLY")){
									responseObj.put("new_name", result.optJSONObject("DocumentDetails").optJSONObject("DocumentDetail").optString("DOCUMENT_NAME"));
								}else{
									CommonUtils.showMessage(activity, activity.getResources().getString(R.string.rename_faliuremsg), Gravity.TOP);
								}
							}
						}

						CommonUtils.hideLoadingProgress();
					}catch(Exception e){
						Log.d(tagName, "EXCEPTION IN HANDLE RENAME OPERATION");
						e.printStackTrace();
						CommonUtils.hideLoadingProgress();
					}
				}else{
					CommonUtils.showMessage(activity, activity.getResources().getString(R.string.rename_faliuremsg), Gravity.TOP);
					CommonUtils.hideLoadingProgress();
				}
				// Outside every branch, so callers must check for null and for "new_name" to tell
				// success from failure.
				onTaskComplete.onTaskComplete(responseObj);
			}
		}.execute("");
	}
	
	/**
	 * Lists absolute paths of images added on the device and not yet uploaded: style entries with
	 * "a_src" but no "src", whatever their type. Each path is the current DocInfo's file path plus
	 * the separator plus "a_src", for example "/docs/d1" + "/" + "12345.PNG". It throws on invalid
	 * JSON or a missing "styles" array.
	 */
	public static JSONArray getDocumentimages(String content) throws Exception{
		JSONArray imgInfo = new JSONArray();
		JSONObject ContentObj = new JSONObject(content);
		JSONArray styleObj = ContentObj.optJSONArray("styles");
		int count =styleObj.length();
		for(int i=0; i<count; i++){
			JSONObject indexStyle = styleObj.optJSONObject(i);
			if(indexStyle != null && indexStyle.has("a_src") && !indexStyle.has("src")){
				String imageUrl = ZWEditor.getInstance().getCurrentDocInfo().getFilePath()+File.separator+indexStyle.optString("a_src");
				imgInfo.put(imageUrl);
			} 
		}
		return imgInfo;
	}
	
	/**
	 * Posts action=delete with every id in one form field, as the JSON array text, for example
	 * ["r1","r2"]. The listener is called only on a SUCCESS reply. An error envelope shows the
	 * mapped reason, and any other reply or no reply shows the trash-failure message.
	 */
	public static void startTrashTask(final Activity activity, final String ticket, final JSONArray documentsToTrash,final OnTaskCompleteListener onTaskComplete){
		Log.d(tagName, "WEB DOCUMENT TRASH TASK STARTED FOR RESOURCE-IDS: "+documentsToTrash);
		new AsyncTask<String, Void, String>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				CommonUtils.showLoadingProgress(String.format(activity.getResources().getString(R.string.cloud_trash_msg), activity.getResources().getString(R.string.zohodocs_title)),activity);
				Log.d(tagName, "WEBTRASHTASK - PRE EXECUTE COMPLETED");
			}
			
			@Override
			protected String doInBackground(String... args) {
				BufferedReader reader = null;
				StringBuffer sb = null;
				String response = null;
				try{
					Log.d(tagName, "TRASHTASK - DO IN BACKGROUND STARTED");
					sb = new StringBuffer("");
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse;

					HttpPost httpost = new HttpPost(Constants.getANDROID_APIUTIL_URL()+ "&authtoken="+ticket);

					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("action", "delete"));
					postParameters.add(new BasicNameValuePair("resourceIds", documentsToTrash.toString()));
					httpost.setEntity(new UrlEncodedFormEntity(postParameters));
					setUserAgent(httpost);

					httpResponse = httpclient.execute(httpost);

					Log.d(tagName, "TRASH RESPONSE FROM SERVER > " + httpResponse.getStatusLine().toString());
					
					reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
					
					String line = null;
					String NL = System.getProperty("line.separator");
					while((line = reader.readLine()) != null){
						sb.append(line + NL);
					}
					String page = sb.toString();
					JSONObject responseObj = new JSONObject(page);
					Log.d(tagName, "TRASHTASK - DO IN BACKGROUND COMPLETED");
					response = responseObj.toString();
					
				} catch(Exception e){
					Log.d(tagName, "EXCEPTION IN SYNC WITH SERVER", e);
				}finally{
					if(reader!=null){
						try{
							reader.close();
						}catch(IOException e){
							e.printStackTrace();
						}
					}
				}
			return response;
			}
			
			@Override
			protected void onPostExecute(String response) {
				super.onPostExecute(response);
				Log.d(tagName, "TRASHTASK - POST EXECUTE STARTED"+response);
				// Progress is hidden on each path through this method, including the catch.
				if(response != null){
					try{
						JSONObject responseObj = new JSONObject(response);
						if(responseObj.has("response")){
							long errorCode = responseObj.optJSONObject("response").optJSONObject("error").optLong("code");
							CommonUtils.showMessage(activity, Constants.getReasonStringForHTTPErrorCode(errorCode), Gravity.TOP);
							Log.d(tagName, "INVALID TICKET USED FOR REQUEST");
						}else{
							if("SUCCESS".equals(responseObj.optString("RESPONSE"))){
								Log.d(tagName, "RESPONSE RECEIVED AS SUCCESS FOR ACTION DELETE");
								onTaskComplete.onTaskComplete(responseObj);
							}else{
								CommonUtils.showMessage(activity, activity.getResources().getString(R.string.trash_failuremsg), Gravity.TOP);
							}
						}
						CommonUtils.hideLoadingProgress();
					}catch(Exception e){
						CommonUtils.hideLoadingProgress();
						e.printStackTrace();
						Log.d(tagName, "EXCEPTION IN PERFORMING ACTION IN WEB DOCUMENT"+e);
					}
				}else{
					CommonUtils.showMessage(activity, activity.getResources().getString(R.string.trash_failuremsg), Gravity.TOP);
					CommonUtils.hideLoadingProgress();
				}
			}
		}.execute("");
	}
	
	
	/**
	 * Fetches a document's content like getWebFileContent but adds headerMigration=true and leaves
	 * image sources untouched. The raw FILE_CONTENT string goes to the listener after onClose.
	 * loadDocument and updateDocument take such content, localize its images and hand it to the
	 * editor. A missing or failed reply calls onError and then onClose, and the listener is not
	 * called.
	 */
	public static void fetchWebDocumentContent(final String resourceId,final String  documentName,final String ticket, final OnTaskCompleteListener onTaskComplete,final ZEditorAsyncListener asyncListner){
		Log.d(tagName, "GET WEB DOCUMENT CONTENT TASK STARTED FOR RESOURCE-ID: "+resourceId +"..RESOURCE NAME: "+documentName);
		new AsyncTask<String, Void, String>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.d(tagName, "GETWEBFILECONTENT PRE EXECUTE STARTED");
				asyncListner.onStart();
				
			}
			
			@Override
			protected String doInBackground(String... args) {
				Log.d(tagName, "GETWEBFILECONTENT DO IN BACKGROUND STARTED");
				String fileContent = null;
				JSONObject responseObj = new JSONObject();
				try{
					StringBuffer sb = new StringBuffer("");
					HttpResponse response = null;
					HttpClient httpclient = new DefaultHttpClient();

					HttpPost httpost = new HttpPost(Constants.getWEBDOC_URL()+ "&authtoken="+ticket);

					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("action", "getcontent"));
					postParameters.add(new BasicNameValuePair("rid", resourceId));
					postParameters.add(new BasicNameValuePair("headerMigration", "true"));
					httpost.setEntity(new UrlEncodedFormEntity(postParameters));
					setUserAgent(httpost);
					response = httpclient.execute(httpost);
					
					Log.d(tagName, "RESPONSE FROM SERVER > " + response.getStatusLine().toString());
					
					BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					
					String line = null;
					String NL = System.getProperty("line.separator");
					try{
						while((line = in.readLine()) != null){
							sb.append(line + NL);
						}
					}finally{
						in.close();
					}
					
					responseObj = new JSONObject(sb.toString());
					
					if("SUCCESS".equals(responseObj.optString("RESPONSE"))){
						if(responseObj.has("FILE_CONTENT")){
							fileContent = responseObj.optString("FILE_CONTENT");
						}
					}
					Log.d(tagName, "READING WEB FILE CONTENT COMPLETED FOR " +resourceId);
				} catch(Exception e){
					Log.d(tagName, "EXCEPTION IN GETTING WEB FILE CONTENT FROM SERVER", e);	
				}
				return fileContent;
			}
			
			@Override
			protected void onPostExecute(String responseContent) {
				super.onPostExecute(responseContent);
				Log.d(tagName, "GETWEBFILECONTENT POST EXECUTE STARTED");
				if(responseContent != null){
					asyncListner.onClose();
					onTaskComplete.onTaskComplete(responseContent);
				}else{
					asyncListner.onError();
					Log.d(tagName, "RESPONSE FOR READING WEB FILE CONTENT IS NULL IN POST EXECUTION");
					asyncListner.onClose();
				}
			}
			
		}.execute("");
	}
	
	/**
	 * Posts action=unlock and returns the raw body or null. onPostExecute calls onClose first, and
	 * calls onError when there is no body or "RESPONSE" is not SUCCESS. The finally block passes
	 * the raw string, possibly null, to the listener even when parsing throws.
	 */
	public static void startUnlockTask(final String resourceId,final String  resourceName, final String ticket, final OnTaskCompleteListener onTaskComplete,final ZEditorAsyncListener asyncListner){
		Log.d(tagName, "UNLOCK WEB DOCUMENT CALLED "+resourceId);
		new AsyncTask<String, Void, String>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.d(tagName, "UNLOCK WEB DOCUMENT PRE EXECUTE STARTED");
				asyncListner.onStart();
				
			}
			
			@Override
			protected String doInBackground(String... args) {
				Log.d(tagName, "UNLOCK WEB DOCUMENT DO IN BACKGROUND STARTED");
				try{
					StringBuffer sb = new StringBuffer("");
					HttpResponse response = null;
					HttpClient httpclient = new DefaultHttpClient();

					HttpPost httpost = new HttpPost(Constants.getWEBDOC_URL()+ "&authtoken="+ticket);

					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("action", "unlock"));
					postParameters.add(new BasicNameValuePair("rid", resourceId));
					httpost.setEntity(new UrlEncodedFormEntity(postParameters));
					setUserAgent(httpost);
					response = httpclient.execute(httpost);
					
					Log.d(tagName, "RESPONSE FROM SERVER > " + response.getStatusLine().toString());
					
					BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					
					String line = null;
					String NL = System.getProperty("line.separator");
					try{
						while((line = in.readLine()) != null){
							sb.append(line + NL);
						}
					}finally{
						in.close();
					}
					
					// Returns a String
					Log.d(tagName, "READING WEB FILE CONTENT COMPLETED FOR " +resourceId);
					return sb.toString();
				} catch(Exception e){
					Log.d(tagName, "EXCEPTION IN GETTING WEB FILE CONTENT FROM SERVER", e);	
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(String responseContent) {
				super.onPostExecute(responseContent);
				try{
					Log.d(tagName, "GETWEBFILECONTENT POST EXECUTE STARTED"+responseContent);
					asyncListner.onClose();
					if(responseContent != null){
						JSONObject responseObj = new JSONObject(responseContent);
						String responseStatus = responseObj.optString("RESPONSE");
						if(!"SUCCESS".equals(responseStatus)){
							asyncListner.onError();
						}
					}else{
						asyncListner.onError();
						Log.d(tagName, "RESPONSE FOR READING WEB FILE CONTENT IS NULL IN POST EXECUTION");
					}
				}catch(Exception e){
					Log.d("", "EXCEPTION IN UNLOCK POST EXECUTION");
				}finally{
					onTaskComplete.onTaskComplete(responseContent);
				}
				
			}
			
		}.execute("");
	}
	
	/**
	 * Posts action=getsharedinfo and hands the listener the parsed reply. It passes null when the
	 * request failed or the body is not JSON. onClose runs before the body is examined, so the
	 * loading state ends whatever the outcome.
	 */
	public static void checkResourceShareStatus(final String resourceId,final String  resourceName, final String ticket, final OnTaskCompleteListener onTaskComplete,final ZEditorAsyncListener asyncListner){
		Log.d(tagName, "CHECK SHARE STATUS WEB DOCUMENT CALLED "+resourceId);
		new AsyncTask<String, Void, String>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.d(tagName, "CHECK SHARE STATUS WEB DOCUMENT PRE EXECUTE STARTED");
				asyncListner.onStart();
				
			}
			
			@Override
			protected String doInBackground(String... args) {
				Log.d(tagName, "CHECK SHARE STATUS WEB DOCUMENT DO IN BACKGROUND STARTED");
				try{
					StringBuffer sb = new StringBuffer("");
					HttpResponse response = null;
					HttpClient httpclient = new DefaultHttpClient();

					HttpPost httpost = new HttpPost(Constants.getWEBDOC_URL()+ "&authtoken="+ticket);

					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("action", "getsharedinfo"));
					postParameters.add(new BasicNameValuePair("rid", resourceId));
					httpost.setEntity(new UrlEncodedFormEntity(postParameters));
					setUserAgent(httpost);
					response = httpclient.execute(httpost);
					
					Log.d(tagName, "RESPONSE FROM SERVER > " + response.getStatusLine().toString());
					
					BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					
					String line = null;
					String NL = System.getProperty("line.separator");
					try{
						while((line = in.readLine()) != null){
							sb.append(line + NL);
						}
					}finally{
						in.close();
					}
					
					// Returns a String
					Log.d(tagName, "READING CHECK SHARE STATUS WEB FILE CONTENT COMPLETED FOR " +resourceId);
					return sb.toString();
				} catch(Exception e){
					Log.d(tagName, "EXCEPTION IN GETTING CHECK SHARE STATUS WEB FILE CONTENT FROM SERVER", e);	
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(String responseContent) {
				super.onPostExecute(responseContent);
				JSONObject responseObj = new JSONObject();
				try{
					Log.d(tagName, "CHECK SHARE STATUS POST EXECUTE STARTED"+responseContent);
					asyncListner.onClose();
					if(responseContent != null){
						responseObj = new JSONObject(responseContent);
						onTaskComplete.onTaskComplete(responseObj);
					}else{
						onTaskComplete.onTaskComplete(null);
					}
				}catch(Exception e){
					Log.d("", "EXCEPTION IN CHECK SHARE STATUS POST EXECUTION");
					onTaskComplete.onTaskComplete(null);
				}
				
			}
			
		}.execute("");
	}

	/**
	 * Hides progress, localizes the images of freshly fetched content, and opens it in the editor.
	 * The downloads run on the calling thread, and the download helpers relax that thread's
	 * StrictMode policy.
	 */
	public static void loadDocument (DocInfo docInfo, String fileContent, String ticket) throws Exception{
		CommonUtils.hideLoadingProgress();
		String s = WriterWebDocumentUtil.updateImagesInContent(docInfo.getResourceId(), fileContent, docInfo.getFilePath(),ticket);
		ZWEditor.getInstance().loadDocument(docInfo, s);
	}

	/**
	 * Same as loadDocument, but replaces the content of a document the editor already has open
	 * through updateContent, instead of loading it.
	 */
	public static void updateDocument(DocInfo docInfo, String fileContent, String ticket) throws Exception{
		CommonUtils.hideLoadingProgress();
		String s = updateImagesInContent(docInfo.getResourceId(),
				fileContent, docInfo.getFilePath(),ticket);
		ZWEditor.getInstance().updateContent (docInfo,
				docInfo.getResourceId(), s);
	}

	/**
	 * Sets a User-Agent made of the app's name/version prefix followed by the system agent from
	 * its first "(" onward. For a system agent like "Dalvik/x (Linux; U; Android)", the header
	 * becomes the prefix plus " (Linux; U; Android)". The "http.agent" property must be set and
	 * contain "(" for the subSequence call to succeed.
	 */
	public static void setUserAgent(HttpPost httpPost){
		String userAgent = System.getProperty("http.agent");
		StringBuilder suserAgent = new StringBuilder("ZohoWriter/");
		suserAgent.append("1.1.8");
		suserAgent.append(" ");
		suserAgent.append(userAgent.subSequence(userAgent.indexOf("("), userAgent.length()));
		httpPost.setHeader("User-Agent", suserAgent.toString());
	}

}
