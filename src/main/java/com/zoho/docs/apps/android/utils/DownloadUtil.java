/*
 * Resolves and creates directories on external storage, decides whether a document may be kept
 * offline, picks the offline format, copies or unzips downloaded content, and starts the offline
 * download service. The offline flow begins in startOfflineService. It fetches an OAuth token
 * asynchronously and, on success, calls startOfflineServiceTask, which sets up the notification,
 * fills the intent with source URL, target directory and token, and starts OfflineService.
 * Eligibility runs from checkOfflineEligibility through getDocumentStatus to isMemoryAvailable,
 * and the outcome is returned as a string resource id. Every method shares the single enum
 * instance and the application delegate read when the enum is initialised.
 */
package com.zoho.docs.apps.android.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.services.OfflineService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single-element enum used as a process-wide singleton, so its public non-final fields are shared,
 * mutable state for every caller.
 */
public enum DownloadUtil {
	INSTANCE;

	public static String downloadType = "downloads";
	public boolean isOfflineCalled = false;
	/**
	 * Codes returned by both getOfflineType overloads and passed to APIUtil.getOfflineUrl;
	 * OFFLINE_DOWNLOAD is the default when nothing else matches.
	 */
	public static final int OFFLINE_EXPORT_PDF = 0;
	public static final int OFFLINE_EXPORT_HTML = 1;
	public static final int OFFLINE_DOWNLOAD = 2;
	/**
	 * Path segments joined by getOfflineStorageDir into <external
	 * root>/Android/data/<package>/<offline title>.
	 */
	public String android_2 = "Android";
	public String data = "data";
	public String temp = "temp";
	public int offlineLimit = 50;
	
	/**
	 * Read once when the enum is initialised, so later changes to the static delegate field are
	 * not seen through this field.
	 */
	ZDocsDelegate delegate = ZDocsDelegate.delegate;
	ZDocsUtil util = ZDocsUtil.INSTANCE;

	/**
	 * Always returns a fresh builder that callers may append to; with a root of /sdcard,
	 * "downloads" gives "/sdcard/downloads" and null gives "/sdcard".
	 */
	public StringBuilder getStorageDirectory(String dirName) {
	  	if (dirName == null) {
	  		return new StringBuilder(Environment.getExternalStorageDirectory().toString());
	  	}
		return new StringBuilder( Environment.getExternalStorageDirectory() + "/" + dirName);
	}

	/**
	 * A pdf extension wins over the category, matched case-insensitively: category "document" with
	 * extension "PDF" gives "pdf", and both null give "others".
	 */
	public String getExtnDirectoryName(String category, String extn) {
		if (extn != null && extn.equalsIgnoreCase("pdf")) {
			return "pdf";
		} else if (category != null) {
			return category;
		}
		return  "others";
	}

	/**
	 * Creates <root>/type first and then <root>/type/directoryName, for example
	 * <root>/downloads/pdf. It returns null if storage is not mounted or if either directory
	 * cannot be created.
	 */
	public String getDirectory(String directoryName, String type) {
		StringBuilder sb = getExternalStorageDirectory(type);
		if (sb == null) {
			return null;
		}
		boolean valid = isDirExists(sb);
		if (valid) {
			sb.append("/");
			sb.append(directoryName);
			valid = isDirExists(sb);
		}
		return (valid ? sb.toString() : null);
	}

	public StringBuilder getExternalStorageDirectory(String type) {
		if (isExternalStorageAvailable()) {
			return getStorageDirectory(type);
		}
		return null;
	}

	/**
	 * Only a writable mount counts; MEDIA_MOUNTED_READ_ONLY and every other state yield false.
	 */
	public boolean isExternalStorageAvailable() {
	    String state = Environment.getExternalStorageState();
	    boolean retValue = false;

	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	    	retValue = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	    }
	    return retValue;
	}

	/**
	 * Creates any missing parents as well; returns false only when the directory is absent and
	 * mkdirs fails.
	 */
	public static boolean isDirExists(StringBuilder root) {
		File dirFile = new File(root.toString());
		boolean exist = dirFile.exists();
		if(!exist){
			exist =  dirFile.mkdirs();
		}
		return exist;
	}
	
	/**
	 * Returns null when the file is missing. Otherwise the view intent carries a FileProvider
	 * content URI, and the read-permission flag lets the receiving app open it.
	 */
	public Intent getOpenFileIntent(File file,String type){
		Intent showIntent = null;
		if(file.exists()){
			Uri fileUri = Uri.fromFile(file);	
			showIntent = new Intent(Intent.ACTION_VIEW); 
			showIntent.setDataAndType(FileProvider.getUriForFile(delegate.getApplicationContext(), "com.zoho.docs.fileprovider", file), type);
			showIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);   
			showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return showIntent;
	}
	
	/**
	 * Does nothing for null or missing files; the result of delete is ignored.
	 */
	public void deleteFile(File file){
		if(file == null){
			return;
		}
		if(file.exists()){
			file.delete();
		}
	}

	/**
	 * Appends a legacy office extension to the given base name for three service types, for
	 * example "report" with "zw" gives "report.doc"; a null or unknown type returns the input
	 * unchanged.
	 */
	public static String getDocumentExtension(String extension,String type) {
		if (type != null) {
			if (type.equalsIgnoreCase("zohoshow")) {
				extension += ".ppt";
			} else if (type.equalsIgnoreCase("zohosheet")) {
				extension += ".xls";
			} else if (type.equalsIgnoreCase("zw")) {
				extension += ".doc";
			}
		}
		return extension;
	}
	
	public StringBuilder getOfflineStorageDir(){
		StringBuilder offlineStorage = getStorageDirectory(null);
		return (offlineStorage == null ? null  : offlineStorage.append(File.separator + android_2 + File.separator + data+ File.separator +ZDocsDelegate.delegate.getPackageName() + File.separator + ZDocsDelegate.delegate.getString(R.string.offline_title)));
	}
	
	/**
	 * Appends the optional subdirectory to the offline root, creates it, and returns its path, or
	 * null when the directories cannot be created.
	 */
	public String createOfflineStorageDir(String directory){
		StringBuilder root = getOfflineStorageDir();
		if(directory != null){
			root.append(File.separator+ directory);
		}
		if (root == null) {
			return null;
		}
		boolean valid = isDirExists(root);
		return (valid ? root.toString() : null);
	}
	
	/**
	 * Looks up the document whose id is in the "did" extra. When "result" is "true", it takes size
	 * from index 3 and version from index 4 of the first row. Both are written back into the
	 * caller's intent for later steps, and then a resource id classifying the outcome is returned.
	 */
	public int getDocumentStatus(Intent data) throws ResponseFailureException {
		String resourceID = data.getStringExtra("did");
		JSONObject result = APIUtil.INSTANCE.getOfflineEvents(JSONUtil.INSTANCE.getGetDetailsObject(resourceID));
		if (result == null) {
			//Problem occur
			return R.string.offline_fetch_problem;
		}
		String resultBool = result.optString("result");
		if (resultBool != null && resultBool.equals("true")) {
			JSONArray detailsArray = result.optJSONArray("values").optJSONArray(0);
			long size = detailsArray.optLong(3);
			String version = detailsArray.optString(4);
			data.putExtra("size", size);
			data.putExtra("version", version);
			// 1024*1024*250 is 262,144,000 bytes; anything larger is rejected before free space is
			// checked.
			if (size > 1024*1024*250) {
				//not more than 250 MB
				return R.string.offline_size_problem;
			} else if (isMemoryAvailable(size)){
				//use offline
				return R.string.offline_success;
			} else {
				return R.string.offline_memory_check;
			}
		} else {
			return R.string.offline_fetch_problem;
		}
		
	}
	
	/**
	 * Registers the device through a handshake only when no device id is stored. Any exception,
	 * including ResponseFailureException from the status lookup, ends as offline_fetch_problem.
	 */
	public int checkOfflineEligibility(Intent data,String token){
		String deviceId = UserDetails.init(delegate).getDeviceId();
		try{
			if(deviceId == null){
				deviceId = util.handShakeWithDrive("link", "0", token);
			}
			if(deviceId != null){
				return INSTANCE.getDocumentStatus(data);
			}
		}catch(Exception e){
			
		}
		return R.string.offline_fetch_problem;
	}
	
	/**
	 * Strictly greater, so free space exactly equal to the size counts as unavailable.
	 */
	public boolean isMemoryAvailable(long size){
		return (getAvailableStorageMemory() > size);
	}
	
	/**
	 * Free bytes equal available blocks times block size, both as long; 1000 blocks of 4096 bytes
	 * give 4,096,000.
	 */
	public long getAvailableStorageMemory(){
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
	    long blockSize = stat.getBlockSize();
	    long availableBlocks = stat.getAvailableBlocks();
	    return availableBlocks * blockSize;
	} 
	
	/**
	 * Deletes only the direct children. A child directory that still has contents stays, because
	 * File.delete does not remove non-empty directories, and a non-directory argument is ignored.
	 */
	public void clearFolder(File file){
		if(file.isDirectory()){
			File[] offlineFiles = file.listFiles();
			for(File o : offlineFiles){
				o.delete();
			}
		}
	}
	
/**
 * Copies zipPath byte for byte to unZipIntoLocation without decompressing. The File for the target
 * is returned whether or not the copy finished, and exceptions are only printed.
 */
public File readFileFromOfflineFile(String zipPath, String unZipIntoLocation){
		
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		File outputFile = null;
		try
	    {
	     File f = new File(zipPath);
	     outputFile = new File(unZipIntoLocation);
	     FileInputStream fis = new FileInputStream(f);
	     bis = new BufferedInputStream(fis);
	     //create bufferedoutputstream
	       FileOutputStream fos = new FileOutputStream(unZipIntoLocation);
	       bos = new BufferedOutputStream(fos);
	     byte[] myBuf = new byte[1024];
	     //1024 means 1kB buffer.
	     int len;
	     while((len = bis.read(myBuf))!=-1){
	      bos.write(myBuf, 0, len);//write only the bytes read
	     }
	    }
	    catch(Exception e){
	     e.printStackTrace();
	    }
		finally{
			// Closing the buffered wrappers also closes the underlying file streams.
			ZDocsUtil.INSTANCE.closeResources(bis);
			ZDocsUtil.INSTANCE.closeResources(bos);
		}
		return outputFile;
	
}

	/**
	 * Later checks override earlier ones: the service type may set HTML, the file type may set
	 * HTML or PDF, and a txt extension forces plain download. For example, st "zw", ft "writer"
	 * and fe "txt" give OFFLINE_DOWNLOAD.
	 */
	public static int getOfflineType(Intent data) {
		String serviceType = data.getStringExtra("st");
		String fileType = data.getStringExtra("ft");
		String fileExtn = data.getStringExtra("fe");
		int type = OFFLINE_DOWNLOAD;
		if(serviceType != null && (serviceType.equalsIgnoreCase("zw") || serviceType.equalsIgnoreCase("zohosheet"))){
			type = OFFLINE_EXPORT_HTML;
		}
		if(fileType != null){
			if(fileType.equalsIgnoreCase("spreadsheet") || fileType.equalsIgnoreCase("docs") || fileType.equalsIgnoreCase("writer")){
				type = OFFLINE_EXPORT_HTML;
			}else if(fileType.equalsIgnoreCase("zohoshow")){
				
				type = OFFLINE_EXPORT_PDF;
			}
			
		}
		if(fileExtn != null){
			if(fileExtn.equalsIgnoreCase("txt")){
				type = OFFLINE_DOWNLOAD;
			}
		}
		return type;
	}
	
	/**
	 * Unlike the Intent overload, a file-type match returns at once and no extension is checked.
	 * The "st" value must be present.
	 */
	public int getOfflineType(Bundle data){
		String serviceType = data.getString("st");
		String fileType = data.getString("ft");
		int type = OFFLINE_DOWNLOAD;
		if(serviceType.equalsIgnoreCase("zw") ||  serviceType.equalsIgnoreCase("zohosheet")){
			type = OFFLINE_EXPORT_HTML;
		}
		if (fileType != null) {
			if(fileType.equalsIgnoreCase("spreadsheet") || fileType.equalsIgnoreCase("docs") || fileType.equalsIgnoreCase("writer")){
				return OFFLINE_EXPORT_HTML;
			}else if(fileType.equalsIgnoreCase("zohoshow")){
				return OFFLINE_EXPORT_PDF;
		}
		
	}
		return type;
	}
	
	/**
	 * Extracts zipFile into targetLocation and returns the absolute path of the first entry whose
	 * name contains ".html", or null when there is none. The zip file is deleted in finally
	 * whether or not extraction succeeded.
	 */
	public String unZipDocument(File zipFile, String targetLocation){
		 ZipInputStream zipIn = null;
		  FileInputStream fis = null;
		  FileOutputStream directoryPath = null;
		  String htmlFilePath = null;
		 try{
			File unzipDir = new File(targetLocation);
		     if(!unzipDir.exists()){ 
		    	 unzipDir.mkdirs();
		     }
		     byte[] buffer = new byte[1024]; 
			 fis = new FileInputStream(zipFile);
			 zipIn = new ZipInputStream(fis);
			 ZipEntry entry = zipIn.getNextEntry();
			  
			  Log.i(DownloadUtil.class.getName(),"This is the ZipEntry--->"+entry);
			  // Paths are compared in canonical form. Appending the separator stops a sibling such
			  // as /a/b2 from matching /a/b, and an entry "../c" under /a/b resolves to /a/c and
			  // is skipped.
			  String dest = unzipDir.getCanonicalPath();
			  boolean first = false;
			  while (entry != null)
			  {
				  String name = entry.getName();

				  File f = new File(targetLocation, name);
				  String destinationPath = f.getCanonicalPath();

				  // entries that would resolve outside the target directory are skipped
				  if (!destinationPath.startsWith(dest + File.separator)) {
					  try{
						  // The toast is inside its own try because Toast.makeText throws when
						  // called from a thread without a Looper; one toast is shown per skipped
						  // entry.
						  Toast.makeText(ZDocsDelegate.delegate.getApplicationContext(), R.string.zohodocs_android_common_serverError, Toast.LENGTH_SHORT).show();
						  Log.i(DownloadUtil.class.getName(), "Unzipping failed : security exception");
					  } catch(Exception e) {
					  }
					  entry = zipIn.getNextEntry();
				  } else {

					  if(entry.isDirectory()){
						  f.mkdirs();
					  } else {
						  // Creates parent directories for file entries whose directory entry
						  // comes later in the archive or is absent.
						  f.getParentFile().mkdirs(); 
						  f.createNewFile();
					  }

					  Log.i(DownloadUtil.class.getName(),"Unzipping to " + f.getAbsolutePath());

					  if(entry.isDirectory()){
						  f.mkdirs();
						  entry = zipIn.getNextEntry();
						  continue;
					  }

					  if (!f.exists()) {
						  f.createNewFile();
					  }
					  // Each file entry gets its own output stream, closed right after copying;
					  // finally closes it again in case the loop left through an exception.
					  directoryPath = new FileOutputStream(f);
					  int bytesRead;
					  // ZipInputStream.read returns data only for the current entry, so the loop
					  // stops at the entry's end.
					  while((bytesRead=zipIn.read(buffer))>0){
						  directoryPath.write(buffer, 0 , bytesRead);
					  }

					  directoryPath.close();
					  // The first flag keeps the earliest matching entry in archive order.
					  if(name.contains(".html") && first == false){
						  htmlFilePath = f.getAbsolutePath();
						  first = true;
					  }
					  zipIn.closeEntry();
					  entry = zipIn.getNextEntry();
				  }
			  }
		 }catch(IOException ioe){
			 ioe.printStackTrace();
		 }finally{
			 ZDocsUtil.INSTANCE.closeResources(fis);
			 ZDocsUtil.INSTANCE.closeResources(directoryPath);
			 ZDocsUtil.INSTANCE.closeResources(zipIn);
			 if(zipFile.exists())
				 zipFile.delete();
		 }
		  return htmlFilePath;
	}

    /**
     * Copies in 2048-byte chunks until end of stream. Both streams are closed only when close is
     * true and the copy completes without throwing.
     */
    public static void writeToStream(final InputStream in, final OutputStream out, final boolean close) throws IOException {
        byte[] buffer = new byte[0x0800];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        if (close) {
            in.close();
            out.close();
        }
    }

    /**
     * Returns true only when the file exists and an activity accepts the intent. A missing file or
     * a missing viewer shows a toast and returns false.
     */
    public boolean showFile(Context activity,Intent intent,File file){
        boolean retValue = false;
        if(file.exists()){
            try {
                activity.startActivity(intent);
                retValue = true;
            } catch (ActivityNotFoundException e) {
                String mimeType = intent.getType();
                util.showToast(activity.getString(R.string.zohodocs_android_handleotherresources_noapplication_message));
            }
            return retValue;
        }else{
            util.showToast(activity.getString(R.string.zohodocs_android_handleotherresources_error_message)+file.getName());
        }
        return false;
    }

	/**
	 * The prefixes give download and offline ids for the same resource different hash inputs,
	 * though String hash codes can still collide.
	 */
	public static int getHashCode(String resourceID) {
		return ("download" + resourceID).hashCode();
	}
	
	public static int getOfflineHashCode(String resourceID) {
		return ("offline" + resourceID).hashCode();
	}
	
	
	/**
	 * Stops with a toast if the document is already queued. Otherwise one hash id labels both the
	 * progress notification and its cancel intent. The caller's intent is then turned into the
	 * service start intent, and the document is queued.
	 */
	private void startOfflineServiceTask(final Context context,
			final Intent data, String token) {
		
		String DID = data.getStringExtra("did");
		String fileType = data.getStringExtra("ft");
		int type = getOfflineType(data);
		boolean isUpdate = data.getBooleanExtra("isUpdate", false);
		boolean isQueued = NotificationUtil.INSTANCE.isOfflineQueued(DID);

		String message = "";
		if(isQueued){
			ZDocsUtil.INSTANCE.showToast(context.getString(R.string.offline_queue_message));
			return;
		}else {
			message = OfflineService.updatingContentText(isUpdate);
		}
	
		int offlineHash = getOfflineHashCode(DID);
		PendingIntent pi = NotificationUtil.INSTANCE.getPendingIntent(context, data);
		String service = APIUtil.INSTANCE.getOfflineUrl(data, type);
		// The copy is taken before data gets source, target and token, so the stop intent carries
		// only the original extras plus "STOP" and "what".
		Intent offlineIntent = new Intent(data);
		offlineIntent.setClass(context, OfflineService.class);
		offlineIntent.putExtra("STOP", true);
		offlineIntent.putExtra("what", offlineHash);
		PendingIntent pendingSIntent = NotificationUtil.INSTANCE.getServicePendingIntent(context, offlineHash, offlineIntent);
		NotificationUtil.INSTANCE.changeNotification(offlineHash, data.getStringExtra("dn"), message, pi, R.drawable.ic_offline_notify, pendingSIntent, R.drawable.ic_cancel_white, true, false);
		
		data.setClass(context, OfflineService.class);
		data.putExtra("what", offlineHash);
		data.putExtra("source", service);
		// Points at the offline root directory, which is not created here.
		data.putExtra("target", getOfflineStorageDir().toString());
		// Falls back to APIUtil's stored token when none was passed.
		if(token != null) {
			data.putExtra("iam_oauth_token", token);
		} else {
			data.putExtra("iam_oauth_token", APIUtil.INSTANCE.getOAuthToken());
		}
		context.startService(data);
		// Queued only after the service starts, so a repeat call for the same id shows
		// offline_queue_message instead of starting again.
		NotificationUtil.INSTANCE.addOfflineQueue(DID);
		
	}
	
	public static int getDownloadPressedIcon() {
		return R.drawable.ic_quickaction_download_pressed;
	}
	
	/**
	 * Runs the task only after the token arrives. On failure the error is handed to the login
	 * fragment only when the context is an Activity.
	 */
	public void startOfflineService(final Context context, final Intent data) {
		IAMOAuth2SDK.getInstance(context).getToken(new IAMTokenCallback() {
			
			@Override
			public void onTokenFetchInitiated() {
			}
			
			@Override
			public void onTokenFetchFailed(IAMErrorCodes errorCodes) {
				if (context != null && context instanceof Activity)
				NewLoginFragment.onIAMErrorCode((Activity)context, errorCodes, 2);
			}
			
			@Override
			public void onTokenFetchComplete(IAMToken iamToken) {
				startOfflineServiceTask(context, data, APIUtil.INSTANCE.getOAuthToken(iamToken));
			}
		});
	}

}
