/*
 * Creates or opens spreadsheets through SheetReader, passing the current user's zuid along with
 * the folder or file ids. It checks whether the sheet app is installed by asking for its launch
 * intent, and opens its store listing otherwise. isZohoSheetFile classifies a file by its document
 * type and extension.
 */
package com.zoho.docs.apps.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zoho.sheet.android.integration.SheetReader;

public class ZohoSheetUtil {

    public static void createNewZohoSheet(Activity activity,String fileFolderId){

        // The zuid is read from the "user_zuid" preference and is null when that key is absent; it
        // is passed on unchanged.
        String zuid = DocsPreference.getString("user_zuid", null);
        SheetReader.INSTANCE.createNewDocument(activity,fileFolderId,zuid);

    }

    public static void openZohoSheet(Activity activity, boolean isNative, String fileId, String filefolderId){
        // The boolean becomes the string identifier SheetReader expects: "NATIVE" when true and
        // "NON_NATIVE" otherwise.
        String mIdentifier = "NON_NATIVE";
        if(isNative) {
            mIdentifier = "NATIVE";
        }
        String zuid = ZDocsUtil.getUserZuid( activity );
        ZDocsUtil.INSTANCE.printLog(1,"ZohoSheetUtil","-------Check ZohoSheetUtil openZohoSheet activity:"+activity+" -fileId: "+fileId+" -filefolderId:"+filefolderId+" -zuid:"+zuid );
        SheetReader.INSTANCE.openDocument(activity, fileId, mIdentifier, filefolderId,zuid);

    }

    public static boolean checkZohoSheet(Context context){
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, so both cases count as absent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.zoho.sheet.android");
        if(intent != null){
            return true;
        }
        return false;
    }

    public static void openZohoSheetPlayStore(Context  context){
        try {
            // The market: scheme is handled by an installed store app; without one, the https
            // listing is opened in a browser instead. The fallback call is not itself caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + "com.zoho.sheet.android")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.zoho.sheet.android")));
        }
    }


    public static boolean isZohoSheetFile(String fileExtension, String documentType){

        // A case-insensitive "zohosheet" document type returns true before the extension is looked
        // at.
        if(documentType != null && documentType.equalsIgnoreCase("zohosheet")){
            return true;
        }
        if(fileExtension != null && (fileExtension.equalsIgnoreCase("xls")
                || fileExtension.equalsIgnoreCase("xlsx")
                || fileExtension.equalsIgnoreCase("xlsm")
                || fileExtension.equalsIgnoreCase("sxc")
                || fileExtension.equalsIgnoreCase("ods")
                || fileExtension.equalsIgnoreCase("csv")
                || fileExtension.equalsIgnoreCase("tsv"))) {
            return false;
        }
        return true;
    }

}
