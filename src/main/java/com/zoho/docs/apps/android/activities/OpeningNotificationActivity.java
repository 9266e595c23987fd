/*
 * Opens the document or folder named by a notification launch intent, with only a progress bar on
 * screen. onCreate reads the ref id and type extras and finishes at once if there is no ref id. It
 * sets mode to 0 when the type is a DocumentType, 1 when it is a FolderType and -1 otherwise, then
 * starts loader 1, a PropertyLoader. The loaded properties are posted through the handler and sent
 * by mode to handleDocument or handleFolder. Shared, updated and revised documents need storage
 * permission first and carry on in onRequestPermissionsResult.
 */
package com.zoho.docs.apps.android.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.loaders.PropertyLoader;
import com.zoho.docs.apps.android.utils.Constants;
import com.zoho.docs.apps.android.utils.HandleDocumentUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class OpeningNotificationActivity extends MainActivity implements
        LoaderManager.LoaderCallbacks<CommonProperties> {
    /**
     * Ref id of the item to open, from the REF_ID extra; onCreateLoader needs it.
     */
    private String did;
    private CommonProperties commonProperties;
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String REF_ID = "ref_id";
    public static final String INFO = "info";
    private HandleDocumentUtil handleDocumentUtil;
    private String notificationType;
    private String notificationInfo;
    private ProgressBar progressBar;
    private Handler handler;

    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check onCreate OpeningNotificationActivity-----");

        // Setup a progressBar and a handler.
        progressBar = new ProgressBar(this);
        setContentView(progressBar);
        handler = new Handler();

        handleDocumentUtil =new HandleDocumentUtil(this);
        Intent intent = getIntent();
        did = intent.getStringExtra(REF_ID);
        // Without a ref id there is nothing to load, so the activity ends before any loader
        // starts.
        if (did == null) {
            finish();
            return;
        }
        notificationType = intent.getStringExtra(NOTIFICATION_TYPE);
        notificationInfo = intent.getStringExtra(INFO);

        // mode must be set before initLoader, because onCreateLoader passes it to PropertyLoader.
        mode = getMode(notificationType);
        getSupportLoaderManager().initLoader(1, null, this);

    }

    private void setCommonProperties(CommonProperties commonProperties) {
        this.commonProperties = commonProperties;
        if (commonProperties != null) {
            if (mode == 0) {
                // Mode 0 means getMode found the name in DocumentType, so valueOf on the
                // upper-cased string resolves it. Locale.ROOT keeps the case mapping the same on
                // every device language, for example Turkish, where "i" would otherwise not become
                // "I".
                DocumentType documentType = DocumentType.valueOf(notificationType.toUpperCase(Locale.ROOT));
                handleDocument(documentType);
            } else {
                FolderType folderType = FolderType.valueOf(notificationType.toUpperCase(Locale.ROOT));
                handleFolder(folderType);
            }
        }
    }

    /**
     * Only CRTFD and SHRFD open FolderViewActivity, with pFid set to the folder's id and folderUri
     * to its name. Other folder types do nothing.
     */
    private void handleFolder(FolderType type) {
        switch (type) {
            case CRTFD:
            case SHRFD: {
                Intent intent = new Intent(this, FolderViewActivity.class);
                intent.putExtra("fragment_name", "specific_folder");
                String itemName = getString(R.string.zohodocs_android_dashboard_folders);
                Bundle bundle = new Bundle();
                bundle.putString("itemName", itemName);
                bundle.putInt("itemId", 1);
                bundle.putString("title", itemName);
                bundle.putBoolean("start_fragment", true);
                bundle.putInt("scope", 0);
                bundle.putString("pFid", commonProperties.getId());
                bundle.putString("folderUri", commonProperties.getName());

                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }

    }

    /**
     * CMMAD opens comments. SHR, UPD and RVUP open the document once both storage permissions are
     * granted, or ask for them first. RNM, MOV and COP do nothing.
     */
    private void handleDocument(DocumentType type) {
        switch (type) {
            case CMMAD: {
                Intent intent = new Intent(this, CommentsActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("DOCID", commonProperties.getId());
                bundle.putString("DOCNAME", commonProperties.getName());

                intent.putExtras(bundle);
                startActivity(intent);


                break;
            }
            case SHR:
            case UPD:
            case RVUP:
                if (ZDocsUtil.isPermissionGrantedOrNot(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        ZDocsUtil.isPermissionGrantedOrNot(
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        handleDocumentUtil.handleDocuments(commonProperties,null,false);

                    }else {
                    String[] permissionsToAsk = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    askPermissionFromUser(permissionsToAsk,Constants.EXTERNAL_STORAGE_REQUEST_CODE);
                }

                break;
        }
    }


    public void askPermissionFromUser(String[] permissionArray,int requestCode){
        requestPermissions(permissionArray, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.EXTERNAL_STORAGE_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Carries on with the properties stored by setCommonProperties. Only the first
                    // result, the write permission, is checked.
                    if(commonProperties!=null){
                        handleDocumentUtil.handleDocuments(commonProperties,null,false);
                    }
                } else {
                    Toast.makeText(this, R.string.storage_deny_permission_msg, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }




    @NonNull
    @Override
    public Loader<CommonProperties> onCreateLoader(int i, Bundle bundle) {
        return new PropertyLoader(this, mode, did);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<CommonProperties> loader, final CommonProperties commonProperties) {
        // Posted through the handler so the follow-up runs after the loader callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setCommonProperties(commonProperties);
            }
        });

    }

    @Override
    public void onLoaderReset(@NonNull Loader<CommonProperties> loader) {
        // Clearing the properties on reset means a later permission grant opens nothing.
        setCommonProperties(null);
    }

    /**
     * DocumentType is searched first, then FolderType, both without regard to case. "cmmad" gives
     * 0, "shrfd" gives 1, and an unknown or null type gives -1.
     */
    private int getMode(String notificationType) {
        DocumentType documentTypes[] = DocumentType.values();
        for (DocumentType type : documentTypes) {
            if (type.name().equalsIgnoreCase(notificationType))
                return 0;
        }
        FolderType folderTypes[] = FolderType.values();
        for (FolderType type : folderTypes) {
            if (type.name().equalsIgnoreCase(notificationType))
                return 1;
        }
        return -1;
    }

    /**
     * The enum constant names must equal the type extra, ignoring case, for valueOf in
     * setCommonProperties to find them.
     */
    public enum FolderType {
        CRTFD,
        SHRFD,
        RNMFD,
        MOVFD,
        COPFD
    }

    /**
     * Notification types handled as documents; getMode checks this enum before FolderType.
     */
    public enum DocumentType {
        UPD,
        RVUP,
        SHR,
        RNM,
        CMMAD,
        MOV,
        COP
    }

}
