/*
 * Offers a choice of three upload sources and starts the matching picker: the gallery option
 * starts a content picker with request code 1, the camera option calls back into the activity, and
 * the file option starts a picker with request code 3. A picked content Uri is then copied into a
 * file under an upload folder on external storage, with a canonical-path check that keeps the file
 * inside that folder. The display name comes from the Uri, or is generated when none is found.
 * Local upload files and folders are removed afterwards. The last dialog built is kept in a static
 * field so that dismissDialog can close it from elsewhere.
 */
package com.zoho.docs.apps.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.OnUploadInterface;
import com.zoho.docs.apps.android.upload.UploadDetail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public enum UploadUtil {
    INSTANCE;

    /**
     * Public and mutable, and passed as the first argument to DownloadUtil.getDirectory in
     * deleteUploadDirectory, so changing it changes which folder gets deleted.
     */
    public String uploadType = "uploads";

    private static final String LOCATION_DOCS_ROOT = "Zoho Docs";

    private static final String LOCATION_UPLOAD = "UploadDir";

    /**
     * Static and overwritten on each onUpdateMenuHandle call, so dismissDialog can only close the
     * most recently shown dialog.
     */
    private static AlertDialog alertDialog = null;

    public void onUpdateMenuHandle(final Activity activity) {

        // The network check runs before any dialog is built, so an offline user sees only a toast
        // and no picker.
        if (!ZDocsUtil.INSTANCE.isNetworkAvailable()) {
            ZDocsUtil.INSTANCE.showToast(activity.getString(R.string.zohodocs_android_common_networkErrorTitle));
            return;
        }

        final String [] options = {
                activity.getString(R.string.zohodocs_android_listview_upload_option_gallery),
                activity.getString(R.string.zohodocs_android_listview_upload_option_camera),
                activity.getString(R.string.zohodocs_android_listview_upload_option_file)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.zohodocs_android_listview_upload_option_title));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The tapped label is matched against freshly loaded strings, so each branch
                // depends on these labels being distinct; if two were equal, the first matching
                // branch would win.
                String optionSelected = options[i];

                if (optionSelected.equals(activity.getString(R.string.zohodocs_android_listview_upload_option_gallery))) {

                    Intent imageIntent = new Intent();
                    imageIntent.setAction (Intent.ACTION_GET_CONTENT);
                    imageIntent.addCategory (Intent.CATEGORY_OPENABLE);
                    imageIntent.setType ("*/*");

                    startIntent(imageIntent,activity,1);

                } else if (optionSelected.equals(activity.getString(R.string.zohodocs_android_listview_upload_option_camera))) {


                    // The activity names the photo file, hands the camera a FileProvider Uri for it
                    // and reads that file back for request code 2.
                    ((OnUploadInterface) activity).onCameraUpload(null);

                } else if (optionSelected.equals(activity.getString(R.string.zohodocs_android_listview_upload_option_file))) {

                    Intent mainIntent;

                    // A case-insensitive manufacturer match selects the chooser that also lists
                    // the vendor picker; any other device gets a plain ACTION_PICK intent.
                    if(isSamSungMobile())
                        mainIntent = getIntentChoosers(activity);
                    else
                        mainIntent = getGeneralIntentChooser();

                    startIntent(mainIntent,activity,3);
                }
            }
        });

        alertDialog = builder.create();
        alertDialog.show();

    }

    public Intent getIntentChoosers(Activity activity){

        List<Intent> intentList = new ArrayList<Intent>();
        final Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_PICK);

        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resInfo : resolveInfo) {

            // Non-exported activities cannot be started from another app, so they are left out of
            // the chooser.
            if(!resInfo.activityInfo.exported)
                continue;

            String packageName = resInfo.activityInfo.packageName;

            final Intent mintent = new Intent();
            mintent.addCategory(Intent.CATEGORY_OPENABLE);
            mintent.setType("*/*");
            mintent.setAction(Intent.ACTION_GET_CONTENT);
            mintent.setPackage(packageName);
            intentList.add(mintent);
        }

        //Adding the Samsung My Files picker.
        final Intent mintent = new Intent();
        mintent.setAction("com.sec.android.app.myfiles.PICK_DATA");
        intentList.add(mintent);

        // Example: exported pickers A and B plus the vendor intent give the list [A, B, vendor]; A
        // becomes the chooser's target and [B, vendor] are shown as extra initial choices.
        Intent mainIntent = Intent.createChooser(intentList.remove(0), activity.getString(R.string.zohodocs_android_listview_upload_option_file_select));
        mainIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));

        return mainIntent;
    }

    public void startIntent(Intent imageIntent,Activity activity,int requestID){

        try {
            // The requestID comes back to the activity's onActivityResult, which tells the sources
            // apart (1 = gallery, 3 = file).
            activity.startActivityForResult (imageIntent, requestID);
        }
        catch (ActivityNotFoundException e) {
            // When no app handles the intent, a toast is shown instead of letting the exception
            // end the activity.
            ZDocsUtil.INSTANCE.showToast(activity.getString(R.string.upload_noactivity_error));
        }

    }

    public static void dismissDialog(){
        if(alertDialog != null)
            alertDialog.dismiss();
    }


    public boolean isSamSungMobile(){
        String manufacturer = ZDocsUtil.INSTANCE.getManufacturer();
        if(manufacturer != null && manufacturer.equalsIgnoreCase("Samsung"))
            return true;
        return false;
    }

    public Intent getGeneralIntentChooser(){
        Intent mainIntent;
        mainIntent = new Intent ();
        mainIntent.setAction (Intent.ACTION_PICK);
        mainIntent.addCategory (Intent.CATEGORY_OPENABLE);
        mainIntent.setType ("*/*");
        return mainIntent;
    }

    //the function deletes upload folder
    public void deleteUploadDirectory(){
        String directoryPath = DownloadUtil.INSTANCE.getDirectory(UploadUtil.INSTANCE.uploadType,ZDocsDelegate.delegate.getString(R.string.zdocs_app_name));
        if(new File(directoryPath).exists())
            ZDocsUtil.INSTANCE.deleteFolder(new File(directoryPath));
    }


    public static int getUploadIcon() {
        return R.drawable.ic_actionbar_upload;
    }

    public static int getUploadPressedIcon() {
        return R.drawable.ic_actionbar_upload_pressed;
    }

    //To get hashcode for the upload task
    public static int getHashCode(String name) {
        // The same name always gives the same int, so the task can be found again; different names
        // can still collide, because String.hashCode is only 32 bits.
        return new String("upload" + name).hashCode();
    }

    /**
     * Returns null if the Uri is null, if its stream cannot be opened, if url resolves outside
     * folder, or if the copy fails. Otherwise it returns the written file. A null folder means the
     * shared UploadDir folder is used.
     */
    public static File writeURIStreamToFile(final Context context, final Uri uri,String url,String folder) {

        if(uri == null)
            return null;

        if(folder == null)
            folder = getUploadDirectory(false);

        final InputStream input;

        try{
            input = context.getContentResolver().openInputStream(uri);
        }
        catch (FileNotFoundException e1) {
            return null;
        }

        OutputStream output = null;

        if(!new File(folder).exists()) {
            // mkdir creates only the last path level, so folder's parent must already exist.
            new File(folder).mkdir();
        }

        File outFile = null;

        try {
            outFile = new File(folder, url);
            // Canonical paths resolve ".." segments, so a url such as "../x" lands outside the
            // folder; the input is then closed and null is returned before anything is written.
            if (!isInsideFolder(new File(folder), outFile)) {
                input.close();
                return null;
            }
        } catch (Exception e) {
            try {
                input.close();
            } catch (IOException ignore) {
            }
            return null;
        }

        try {
            // Any existing file with the same name is removed first, so the new copy replaces it.
            if ( outFile.exists() )
                outFile.delete();
        } catch (Exception e) {

        }


        try {
            output = new FileOutputStream(outFile);

            byte[] buffer = new byte[1024];
            int size;

            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while((size = input.read(buffer)) > 0)
            {
                output.write(buffer,0,size);
            }

        } catch (Exception e){
            // a failed copy removes the partial file and returns null
            outFile.delete();
            outFile = null;
        } finally{

            // Both streams are closed here on success and on failure; a null output (its open
            // failed) is skipped, but the input is still closed.
            try{
                if (output != null)
                    output.close();
                input.close();
            }catch (IOException ignore){

            }

        }

        return outFile;

    }
    /**
     * Example: with base /x/UploadDir, the appended separator means /x/UploadDirOther/f is not
     * accepted as being inside /x/UploadDir.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * With isImageData true, each call gets its own subfolder named by System.currentTimeMillis(),
     * such as .../UploadDir/<millis>; otherwise it returns the shared UploadDir.
     */
    public static String getUploadDirectory(final boolean isImageData) {
        String file = "";

        if(isImageData)
            file = getZohoDocsFolderPath() + File.separator + LOCATION_UPLOAD + File.separator + System.currentTimeMillis();
        else
            file = getZohoDocsFolderPath() + File.separator + LOCATION_UPLOAD;

        final File folder = new File(file);

        try{
            if(!folder.exists()) {
                boolean success = folder.mkdirs();
                if (!success) {
                    throw new IOException("not able to create target directory: " + folder.getAbsolutePath());
                }
            }
        }
        catch(Exception e){}

        return folder.getAbsolutePath();
    }

    public static String getZohoDocsFolderPath() {

        // The root folder sits directly under the primary external storage directory and is
        // created on first use.
        final File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + LOCATION_DOCS_ROOT);

        if(!folder.exists())
            folder.mkdirs();

        return folder.getAbsolutePath();
    }
    /**
     * A file Uri gives its last path segment; a content Uri gives the DISPLAY_NAME from the first
     * row of the query. Any other case keeps the "title" default, which the String overload
     * replaces with a generated name.
     */
    public static String getFileName(ContentResolver resolver,Uri uri) {

        String filename = "title";

        if(uri != null) {

            final String scheme = uri.getScheme();

            if(scheme.equalsIgnoreCase("file"))
                filename =  uri.getLastPathSegment();
            else if(scheme.equalsIgnoreCase("content")){

                // Column order matters: index 0 read below is DISPLAY_NAME.
                Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},null, null, null);

                if( cursor != null && cursor.moveToFirst()){

                    filename = cursor.getString(0);
                }

                if (cursor != null)
                    cursor.close();
            }
        }

        return getFileName(filename);

    }

    public static String getFileName(String filename){

        // A null name or "title" (any case) is replaced by the day of the month, hour and minute
        // in local time, without padding or an extension; for example, the 5th at 14:07 gives
        // "IMG-5-14-7".
        if(filename == null || filename.equalsIgnoreCase("title")) {

            long milliSeconds = System.currentTimeMillis();

            Date date = new Date(milliSeconds);

            filename = "IMG-" + date.getDate() + "-" + date.getHours() + "-" + date.getMinutes();
        }

        return filename;

    }

    // Method to check whether the file exist or not. If it exist, deletes it.
    public static void deleteLocallyStoredFile(String  filePath) {

        // TextUtils.isEmpty also returns true for null, so this one check skips both null and
        // empty paths.
        if(filePath != null && !TextUtils.isEmpty(filePath)) {

            try {

                File file = new File(filePath);

                if(file.exists())
                    file.delete();

            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }

    }

    // Method to delete locally stored uploaded files
    public static void deleteLocallyStoredUploadFiles(UploadDetail uploadDetail) {

        if(uploadDetail != null && uploadDetail.fileUri != null ) {

            // Deletes the file, then its parent folder. File.delete removes a directory only if it
            // is empty, so the folder stays when other files remain. This matches the per-call
            // folders made by getUploadDirectory(true).
            File file = new File(uploadDetail.fileUri.getPath());

            File parent = file.getParentFile();

            if(parent != null && parent.exists()) {

                deleteLocallyStoredFile(uploadDetail.fileUri.getPath());

                parent.delete();
            }
        }

    }
}
