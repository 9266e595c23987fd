/*
 * Handles an incoming view link for a document or folder. onCreate reads the intent's URI, and
 * processUriValues turns its path into a mode (file or folder) and an id. Any unrecognised path
 * goes to loadData, which offers the link to other apps and finishes. onPostCreate starts a
 * PropertyLoader keyed by mode, and onLoadFinished opens the Document (after storage permissions)
 * or the Folder it returns. On a null result, isWorkDriveMigratedFile either launches an external
 * app or falls back to DeepLinkPermissionTask, which may ask for a password and run
 * DeepLinkPasswordTask. The loadDocument flag, kept across recreation, makes a load result be
 * acted on once until a reload.
 */
package com.zoho.docs.apps.android.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.loaders.PropertyLoader;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.Constants;
import com.zoho.docs.apps.android.utils.HandleDocumentUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the loader callback for PropertyLoader; the loader id it passes is the mode chosen
 * from the link.
 */
public class OpeningLinkActivity extends MainActivity  implements LoaderManager.LoaderCallbacks<CommonProperties>, View.OnClickListener {
    
    /**
     * Bundle key under which loadDocument survives activity recreation.
     */
    private static final String LOAD_DOCUMENT = "LOAD_DOCUMENT";
    /**
     * Full link text, kept so loadData can re-dispatch the same URI to other apps.
     */
    private String dataUrl;
    private ProgressBar progressBar;
    /**
     * Id taken from the link path or its rid query parameter; it can stay null when a sheet link
     * has no rid.
     */
    private String docId;
    /**
     * Loader id: UN_KNOWN until processUriValues sets 0 for file-style paths or 1 for folder
     * paths.
     */
    private int mode;
    /**
     * True while the next load result should still be handled; onLoadFinished clears it, and a
     * reload or a password retry sets it again.
     */
    private boolean loadDocument = true;
    /**
     * Loader id for which onCreateLoader returns null, so no PropertyLoader is started.
     */
    private static final int UN_KNOWN = -1;
    private Handler handler;
    private HandleDocumentUtil handleDocumentUtil;
    private Toolbar toolbar;
    /**
     * Single-element id list handed to handleDocuments; it is set only in onLoadFinished's
     * Document branch.
     */
    ArrayList<String> docIds;
    /**
     * Item waiting for a storage permission answer, opened in onRequestPermissionsResult if the
     * grant succeeds.
     */
    private CommonProperties common_Properties;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The progress bar, handler and dataUrl are all set before processUriValues runs, because
        // that call may reach loadData, which uses the progress bar and dataUrl.
        super.onCreate(savedInstanceState);
        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check onCreate OpeningLinkActivity-----");
        setContentView(R.layout.opening_link_activity);
        initLayout();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        handler = new Handler();
        Intent intent = getIntent();
        Uri data = intent.getData();
        dataUrl = data.toString();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handleDocumentUtil = new HandleDocumentUtil(OpeningLinkActivity.this);
        // Reset to unknown so a path that processUriValues does not recognise leaves no loader to
        // start.
        mode = UN_KNOWN;
        // Must run before onPostCreate, since initLoader there uses the mode chosen here.
        processUriValues(data);
        intent = getIntent();
        intent.getAction();
        intent.getData();

    }

    /**
     * Only paths with two or three segments whose first segment is file, folder, show, writer or
     * sheet (case-insensitive) yield an id. For example "/file/abc" gives mode 0 and id "abc", and
     * "/folder/xyz" gives mode 1. A null URI, a null segment list, any other segment count or any
     * other first segment goes to loadData.
     */
    private void processUriValues(Uri uri) {
        if(uri != null) {
            List<String> pathSegments = uri.getPathSegments();
            if(pathSegments != null) {
                int size = pathSegments.size();
                if(size == 2) {
                    String value = pathSegments.get(0);
                    if(value.equalsIgnoreCase("file")) {
                        mode = 0;
                        docId = pathSegments.get(1);
                    } else if(value.equalsIgnoreCase("folder")) {
                        mode = 1;
                        docId = pathSegments.get(1);
                    } else if(value.equalsIgnoreCase("show") || value.equalsIgnoreCase("writer")) {
                        mode = 0;
                        docId = pathSegments.get(1);
                    } else if(value.equalsIgnoreCase("sheet")) {
                        mode = 0;
                        // Sheet links take the id from the rid query parameter instead of the
                        // path; it is null when rid is absent.
                        docId =  uri.getQueryParameter("rid");
                    }else {
                        loadData();
                    }
                }else if(size == 3) {
                    String value = pathSegments.get(0);
                    if(value.equalsIgnoreCase("file")) {
                        mode = 0;
                        docId = pathSegments.get(1);
                    } else if(value.equalsIgnoreCase("folder")) {
                        mode = 1;
                        docId = pathSegments.get(1);
                    } else if(value.equalsIgnoreCase("show") || value.equalsIgnoreCase("writer")) {
                        mode = 0;
                        docId = pathSegments.get(2);
                    }else if(value.equalsIgnoreCase("sheet")) {
                        mode = 0;
                        docId =  uri.getQueryParameter("rid");
                    } else {
                        loadData();
                    }
                }else {
                    loadData();
                }
            }else {
                loadData();
            }
        }else {
            loadData();
        }
    }

    /**
     * Runs when PropertyLoader returned nothing. It gets a token, then runs
     * WorkDriveMigratedFileTask with it and waits on get() for the task to finish. Interruption or
     * task failure is only logged. The task's onPostExecute then decides between launching the
     * external app and DeepLinkPermissionTask.
     */
    private void isWorkDriveMigratedFile(String documentId)
    {
        IAMOAuth2SDK.getInstance(this).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check OpeningLinkActivity isWorkDriveMigratedFile:" + documentId);
                WorkDriveMigratedFileTask workDriveMigratedFileTask = new WorkDriveMigratedFileTask(documentId, APIUtil.INSTANCE.getOAuthToken(iamToken));
                try {
                    workDriveMigratedFileTask.execute().get();
                } catch (InterruptedException e) {
                    ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check OpeningLinkActivity isWorkDriveMigratedFile InterruptedException:" + e.toString());
                } catch (ExecutionException e) {
                    ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check OpeningLinkActivity isWorkDriveMigratedFile ExecutionException:" + e.toString());
                }
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                // A token failure is passed to the login fragment's error handler with this
                // activity as context.
                NewLoginFragment.onIAMErrorCode(OpeningLinkActivity.this,iamErrorCodes,2);
            }

            @Override
            public void onTokenFetchInitiated() {

            }
        });
    }

    /**
     * Gets a fresh OAuth token and passes it to onDeepLinkingTask, which checks whether the user
     * may open the document.
     */
    private void doDeepLinkPermissionTask(String documentId)
    {
        IAMOAuth2SDK.getInstance(this).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                String oAuthToken = APIUtil.INSTANCE.getOAuthToken(iamToken);
                onDeepLinkingTask(documentId,oAuthToken);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                NewLoginFragment.onIAMErrorCode(OpeningLinkActivity.this,iamErrorCodes, 2);
            }

            @Override
            public void onTokenFetchInitiated() {

            }
        });
    }



    /**
     * With a non-null id it runs DeepLinkPermissionTask and waits on get(), logging interruption
     * or failure. A null id is only logged, so nothing further opens.
     */
    private void onDeepLinkingTask(String documentID, String oAuthToken)
    {
        if(documentID != null)
        {
            DeepLinkPermissionTask deepLinkPermissionTask = new DeepLinkPermissionTask(documentID,oAuthToken);
            try {
                deepLinkPermissionTask.execute().get();
            } catch (InterruptedException e) {
                ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check OpeningLinkActivity doDeepLinkPermissionTask InterruptedException:"+e.toString());
            } catch (ExecutionException e) {
                ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check OpeningLinkActivity doDeepLinkPermissionTask ExecutionException:"+e.toString());
            }
        }
        else
        {
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check OpeningLinkActivity doDeepLinkPermissionTask documentID NULL-------");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Drops any items already in the menu so the reload menu is inflated on its own before the
        // parent callback runs.
        menu.clear();
        getMenuInflater().inflate(R.menu.reload_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.reload_menu){
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check OpeningLinkActivity onOptionsItemSelected reload_menu:"+mode);
            // Restarts the loader for the current mode so fresh properties are fetched.
            // loadDocument is set back to true so that result is handled again, since the flag is
            // only read when the result arrives later.
            getSupportLoaderManager().restartLoader(mode,null,this);
            loadDocument = true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Started here rather than in onCreate so that mode, set during onCreate by
        // processUriValues, is final. After recreation, initLoader reuses the existing loader
        // instead of loading again.
        getSupportLoaderManager().initLoader(mode, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity does not act again on a result it already handled.
        outState.putBoolean(LOAD_DOCUMENT, loadDocument);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to true when the key is missing, so a fresh load is still handled.
        loadDocument = savedInstanceState.getBoolean(LOAD_DOCUMENT, true);
    }

    private void initLayout() {
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
    }

    /**
     * Opens FolderViewActivity on a specific folder. The id goes in pFid, the title argument goes
     * in folderUri, and the folder creation button is turned off.
     */
    private void startFolderActivity(String id, String title) {
        Intent folderView = new Intent(this, FolderViewActivity.class);
        folderView.putExtra("fragment_name", "specific_folder");
        String folderTitle = getString(R.string.zohodocs_android_dashboard_folders);
        Bundle bundle = new Bundle();
        bundle.putString("itemName", folderTitle);
        bundle.putInt("itemId", 1);
        bundle.putString("title", folderTitle);
        bundle.putBoolean("start_fragment", true);
        bundle.putInt("scope", 0);
        bundle.putString("pFid", id);
        bundle.putString("folderUri", title);
        bundle.putBoolean("IS_FOLDER_FAB_ENABLED", false);
        folderView.putExtras(bundle);
        startActivity(folderView);
    }

    /**
     * Fallback for links this activity cannot read. It builds one ACTION_VIEW intent per resolving
     * app, skipping this app's own package so the link is not handed back to itself. If none
     * remain it shows an error and finishes.
     */
    private void loadData(){
        progressBar.setVisibility(View.INVISIBLE);
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(dataUrl));
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.equalsIgnoreCase(getPackageName())) {
                continue;
            }
            Intent targetedShareIntent = new Intent(shareIntent);
            targetedShareIntent.setPackage(packageName);
            targetedShareIntents.add(targetedShareIntent);
        }
        if (targetedShareIntents.isEmpty()) {
            Toast.makeText(this, R.string.file_open_error_message, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The first intent becomes the chooser's target and the rest become extra choices. For
        // example, with three resolving apps, one of them this app, two intents remain: one target
        // and one extra.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getString(R.string.could_not_open));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] { }));
        startActivity(chooserIntent);
        finish();
    }

    @Override
    public Loader<CommonProperties> onCreateLoader(int id, Bundle args) {
        // Id -1 is the unknown mode, so no loader is created.
        if(id == -1){
            return null;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Shows the progress bar while PropertyLoader fetches the item of this docId;
        // onLoadFinished hides it again.
        return new PropertyLoader(OpeningLinkActivity.this, id, docId, true);
    }

    @Override
    public void onLoadFinished(Loader<CommonProperties> loader, final CommonProperties commonProperties) {
        progressBar.setVisibility(View.INVISIBLE);
        // Only the first result after a (re)start is handled. The flag is cleared right after
        // posting, so results delivered again, such as after recreation, are ignored.
        if(loadDocument){
            // The handling is posted to the main thread handler so it runs after this callback
            // returns rather than inside it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(commonProperties != null){
                        if(commonProperties instanceof Document){
                            docIds = new ArrayList<String>();
                            docIds.add(docId);
                            // Both storage permissions must be granted before the document is
                            // handed to handleDocuments. Otherwise the item is kept in
                            // common_Properties and permissions are requested, and
                            // onRequestPermissionsResult finishes the job.
                            if(ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE) && ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.READ_EXTERNAL_STORAGE)){
                                handleDocumentUtil.handleDocuments(commonProperties, docIds, false);
                            } else{
                                common_Properties=commonProperties;
                                String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                askPermissionFromUser(permissions, Constants.EXTERNAL_STORAGE_REQUEST_CODE);
                            }
                        }
                        else if(commonProperties instanceof Folder){
                            startFolderActivity(commonProperties.getId(), commonProperties.getName());
                        }
                    }
                    else
                    {
                        // A null result means the loader found nothing. The progress bar comes
                        // back on while the migration check runs.
                        progressBar.setVisibility(View.VISIBLE);
                        isWorkDriveMigratedFile(docId);
                    }

                }
            });
            loadDocument = false;
        }
    }

    /**
     * Uses the platform runtime permission request; the answer arrives in
     * onRequestPermissionsResult with the same request code.
     */
    public void askPermissionFromUser(String[] permission, int requestCode) {
        requestPermissions(permission, requestCode);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Constants.EXTERNAL_STORAGE_REQUEST_CODE:
                // Only the first result, the write permission, is checked. The item stored in
                // common_Properties is opened with docIds as last set by onLoadFinished, and that
                // list is null if that branch never ran.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleDocumentUtil.handleDocuments(common_Properties, docIds, false);
                } else {
                    Toast.makeText(this, R.string.storage_deny_permission_msg, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onLoaderReset(Loader<CommonProperties> loader) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the password the user typed for a protected document together with a token. Its result
     * either reports a wrong password or carries the document's fields and the data needed to open
     * it.
     */
    class DeepLinkPasswordTask extends AsyncTask<String,String, JSONObject>
    {
        String documentId;
        String password;
        String iamOAuthToken;
        public DeepLinkPasswordTask(String documentId,String password, String oAuthToken)
        {
            this.documentId = documentId;
            this.password = password;
            this.iamOAuthToken = oAuthToken;
        }

        @Override
        protected JSONObject doInBackground(String... params)
        {
            try {
                // A failed request returns null, and onPostExecute reports it as an open error.
                return APIUtil.INSTANCE.PasswordProtectedDeepLinking(documentId,password,iamOAuthToken);
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject)
        {
            super.onPostExecute(jsonObject);
            if(jsonObject == null)
            {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(OpeningLinkActivity.this, R.string.file_open_error_message, Toast.LENGTH_SHORT).show();
                return;
            }
            // A response array marks an error reply. Its element at index 1 carries the message,
            // and "failure" means the password was wrong.
            JSONArray response = jsonObject.optJSONArray("response");

            if(response!= null)
            {
                JSONObject attributes = response.optJSONObject(1);
                String status = attributes.optString("message");

                if(status.equalsIgnoreCase("failure"))
                {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(OpeningLinkActivity.this);
                    builder.setView(getLayoutInflater().inflate(R.layout.simple_text_dialog, null));
                    builder.setCancelable(false);
                    builder.setTitle("Invalid Password");
                    builder.setMessage("Please enter a valid password!");
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing OK restarts the loader for the current mode and re-arms
                            // loadDocument, which starts the whole open flow over.
                            getSupportLoaderManager().restartLoader(mode,null,OpeningLinkActivity.this);
                            loadDocument = true;
                        }
                    });
                    builder.show();

                }
            }
            else{
                // With no response array the top-level object is the document itself. FILE_TYPE
                // fills both category and kind.
                Document mDocument = new Document();
                mDocument.setId(jsonObject.optString("RESOURCE_ID"));
                mDocument.setAuthorMailId(jsonObject.optString("AUTHOR_EMAIL"));
                mDocument.setCategory(jsonObject.optString("FILE_TYPE"));
                mDocument.setFileExtn(jsonObject.optString("FILE_EXTN"));
                mDocument.setName(jsonObject.optString("NAME"));
                mDocument.setKind(jsonObject.optString("FILE_TYPE"));
                mDocument.setServiceType(jsonObject.optString("SERVICE_TYPE"));
                mDocument.setScope(jsonObject.optInt("SCOPE"));
                mDocument.setAuthor(jsonObject.optString("AUTHOR_NAME"));

                // SECRET_ID, COOKIE_NAME and DOMAIN are passed on to
                // startHandlingPasswordProtectedFile, along with the password and a literal "/"
                // after the cookie name.
                String secretId = jsonObject.optString("SECRET_ID");
                String cookieName = jsonObject.optString("COOKIE_NAME");
                String domain = jsonObject.optString("DOMAIN");

                new HandleDocumentUtil(OpeningLinkActivity.this).startHandlingPasswordProtectedFile(mDocument, null, false,
                        password, secretId, cookieName, "/", domain);
            }
        }
    };

    /**
     * Asks the server whether the current user may open documentId. Its reply picks one of four
     * outcomes: prompt for a password, refuse, open the returned document, or build the document
     * from top-level fields.
     */
    class DeepLinkPermissionTask extends AsyncTask<String,String, JSONObject>
    {
        String documentId;
        String oAuthToken;

        public DeepLinkPermissionTask(String documentId, String oAuthToken)
        {
            this.documentId = documentId;
            this.oAuthToken = oAuthToken;
        }

        @Override
        protected JSONObject doInBackground(String... params)
        {
            try {
                return APIUtil.INSTANCE.checkDeepLinkingFilePermission(documentId,oAuthToken);
            } catch (Exception e){
                // doInBackground runs off the main thread, so the error toast is posted with
                // runOnUiThread. Returning null then makes onPostExecute do nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OpeningLinkActivity.this, R.string.file_open_error_message, Toast.LENGTH_SHORT).show();
                    }
                });

                e.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject)
        {
            super.onPostExecute(jsonObject);

            if(jsonObject != null) {
                // Replies with a response key are messages. Replies without one are treated as
                // document data and passed to loadHandleDocumentUtil.
                if (jsonObject.has("response")) {
                    JSONArray response = jsonObject.optJSONArray("response");
                    if(response != null)
                    {
                        // As in DeepLinkPasswordTask, the message sits in the array's element at
                        // index 1. If the response key holds no array, nothing further happens.
                        JSONObject message = (JSONObject) response.optJSONObject(1);
                        String resultMsg = message.optString("message");

                        // This exact message, compared without regard to case, means the link is
                        // password protected, so a password dialog is shown.
                        if(resultMsg.equalsIgnoreCase("Access denied for creating password protected link"))
                        {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(OpeningLinkActivity.this);
                            View view = getLayoutInflater().inflate(R.layout.password_dialog, null);
                            builder.setView(view);

                            final EditText edit = (EditText) view.findViewById(R.id.dialog_edittext);
                            builder.setTitle(getString(R.string.password_file));
                            builder.setCancelable(false);

                            builder.setPositiveButton(getString(R.string.dialog_positive_button_text), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Each confirm fetches a new token before running
                                    // DeepLinkPasswordTask with the text in the dialog's edit
                                    // field.
                                    IAMOAuth2SDK.getInstance(OpeningLinkActivity.this).getToken(new IAMTokenCallback() {
                                        @Override
                                        public void onTokenFetchComplete(IAMToken iamToken) {
                                            String oAuthToken = APIUtil.INSTANCE.getOAuthToken(iamToken);
                                            DeepLinkPasswordTask deepLinkPasswordTask = new DeepLinkPasswordTask(documentId, edit.getText().toString(),oAuthToken);
                                            deepLinkPasswordTask.execute();
                                        }

                                        @Override
                                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                                            // The error handler is posted to the main thread
                                            // handler, so the login flow runs there whatever
                                            // thread delivered the token failure.
                                            if(handler!= null){
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        NewLoginFragment.onIAMErrorCode(OpeningLinkActivity.this,iamErrorCodes, 2);
                                                    }
                                                });
                                            }
                                        }
                                        @Override
                                        public void onTokenFetchInitiated() {

                                        }
                                    });

                                }
                            });

                            builder.setNegativeButton(getString(R.string.cancel_button_title),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Cancelling the password prompt closes the activity.
                                            finish();
                                        }
                                    });
                            // Avoids showing a dialog for an activity that is already finishing.
                            if(!isFinishing()){
                                builder.show();
                            }
                        }
                        else if(resultMsg.equals("YOU_DO_NOT_HAVE_PERMISSION"))
                        {
                            androidx.appcompat.app.AlertDialog.Builder builder;
                            // The Material light alert theme is applied only on API 21 (Lollipop)
                            // and later, where that platform style exists.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                builder = new androidx.appcompat.app.AlertDialog.Builder(OpeningLinkActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                            else
                                builder = new androidx.appcompat.app.AlertDialog.Builder(OpeningLinkActivity.this);
                            builder.setView(getLayoutInflater().inflate(R.layout.simple_text_dialog, null));
                            builder.setTitle("Permission Denied");
                            builder.setCancelable(false);
                            builder.setMessage("You don't have permission to view the file");
                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });

                            if(!isFinishing()){
                                builder.show();
                            }
                        }
                        else
                        {
                            // Any other message means the reply describes the document, which
                            // Document.fromJSONObject parses; the storage permission check then
                            // works as in onLoadFinished.
                            Document document = Document.fromJSONObject(jsonObject,"");
                            if((ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.READ_EXTERNAL_STORAGE)))
                                new HandleDocumentUtil(OpeningLinkActivity.this).handleDocuments(document, null, false);
                            else
                            {
                                common_Properties=document;
                                String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                askPermissionFromUser(permissions, Constants.EXTERNAL_STORAGE_REQUEST_CODE);
                            }
                        }
                    }
                }
                else
                {
                    loadHandleDocumentUtil(jsonObject);
                }
            }
        }
    };


    /**
     * Builds a Document from the flat reply fields, mapping FILE_TYPE to both category and kind.
     * It opens the document if both storage permissions are granted, and otherwise stores it in
     * common_Properties and requests them.
     */
    private void loadHandleDocumentUtil(JSONObject jsonObject)
    {
        if(jsonObject != null)
        {
            Document mDocument = new Document();
            mDocument.setId(jsonObject.optString("RESOURCE_ID"));
            mDocument.setAuthorMailId(jsonObject.optString("AUTHOR_EMAIL"));
            mDocument.setCategory(jsonObject.optString("FILE_TYPE"));
            mDocument.setFileExtn(jsonObject.optString("FILE_EXTN"));
            mDocument.setName(jsonObject.optString("NAME"));
            mDocument.setKind(jsonObject.optString("FILE_TYPE"));
            mDocument.setServiceType(jsonObject.optString("SERVICE_TYPE"));
            mDocument.setScope(jsonObject.optInt("SCOPE"));
            mDocument.setAuthor(jsonObject.optString("AUTHOR_NAME"));

            if((ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.READ_EXTERNAL_STORAGE)))
                new HandleDocumentUtil(OpeningLinkActivity.this).handleDocuments(mDocument, null, false);
            else
            {
                common_Properties=mDocument;
                String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                askPermissionFromUser(permissions, Constants.EXTERNAL_STORAGE_REQUEST_CODE);
            }
        }
    }


    /**
     * Asks a product-info endpoint whether documentId is a team resource. If it is, the item opens
     * in the external app through a link built from the returned pcUrl. Otherwise the normal
     * permission check runs.
     */
    class WorkDriveMigratedFileTask extends AsyncTask<String,String, JSONObject>
    {
        String documentId;
        String oAuthToken;
        private String url;

        WorkDriveMigratedFileTask(String documentId, String OAuthToken)
        {
            this.documentId = documentId;
            this.oAuthToken = OAuthToken;
        }

        @Override
        protected JSONObject doInBackground(String... params)
        {
            try {

                // The host is built from the signed-in user's base domain only when the user, its
                // DCL data and the base domain are all non-null. Otherwise a fixed default host is
                // used.
                if( IAMOAuth2SDK.getInstance(OpeningLinkActivity.this).getCurrentUser() != null
                        && IAMOAuth2SDK.getInstance(OpeningLinkActivity.this).getCurrentUser().getDCLData() != null
                        && IAMOAuth2SDK.getInstance(OpeningLinkActivity.this).getCurrentUser().getDCLData().getBaseDomain() != null)
                {
                    url = "https://workdrive." + IAMOAuth2SDK.getInstance(OpeningLinkActivity.this).getCurrentUser().getDCLData().getBaseDomain() + "/docs/getproductinfo.do?rid=" + documentId;

                    ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check OpeningLinkActivity WorkDriveMigratedFileTask doInBackground Docs url:"
                            + IAMOAuth2SDK.getInstance(OpeningLinkActivity.this).getCurrentUser().getDCLData().getBaseDomain() +":"+url);
                }
                else {
                    url = "https://workdrive.zoho.com/docs/getproductinfo.do?rid=" + documentId;
                    ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check OpeningLinkActivity WorkDriveMigratedFileTask doInBackground Docs url:"+url);
                }
                return APIUtil.INSTANCE.isFileMigratedToWorkDrive(url,oAuthToken);
            } catch (Exception e) {
                ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check OpeningLinkActivity WorkDriveMigratedFileTask doInBackground Exception"+e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            {
                super.onPostExecute(json);

                if(json != null)
                {
                    ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check OpeningLinkActivity WorkDriveMigratedFileTask onPostExecute JSON:"+json.toString() );
                    // Without the isTeamResource key, or with a null reply, only a log line is
                    // written and the progress bar stays as it is.
                    if(json.has("isTeamResource"))
                    {
                        try {
                            boolean isTeamResource = json.getBoolean("isTeamResource");
                            String pcUrl = json.getString("pcUrl");
                            ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check OpeningLinkActivity WorkDriveMigratedFileTask onPostExecute:"+isTeamResource + ":"+pcUrl);
                            if(isTeamResource)
                            {
                                // The link is pcUrl plus "/file/" plus the id; for example, pcUrl
                                // P and id abc give "P/file/abc".
                                String deepLink = pcUrl + "/file/" +documentId;
                                openWorkDriveApp(deepLink);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                            else
                            {
                                // Uses the docId field. This task is started only by
                                // isWorkDriveMigratedFile(docId), so it holds the same value as
                                // documentId.
                                doDeepLinkPermissionTask(docId);
                            }

                        } catch (JSONException e) {
                            ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check OpeningLinkActivity WorkDriveMigratedFileTask onPostExecute JSONException:"+e.toString() );

                        }
                    }
                    else
                    {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check OpeningLinkActivity WorkDriveMigratedFileTask onPostExecute JSON NOT Found------" );

                    }
                }
                else
                {
                    ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check OpeningLinkActivity WorkDriveMigratedFileTask onPostExecute NULL------" );
                }

            }
        }
    };


    /**
     * Opens the link in the external app only if its package is installed and has a launch intent.
     * That intent is pointed at the app's deep-link activity with the link as data, and this
     * activity then finishes. Each failure shows a toast and leaves this activity open.
     */
    private void openWorkDriveApp(String url)
    {
        ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check OpeningLinkActivity openWorkDriveApp url:"+url );
        if(isWorkDriveAppInstalled("com.zoho.work.drive"))
        {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.zoho.work.drive");
            if(intent!=null) {
                // Replacing the launch component sends the link to a specific activity of that
                // package instead of its launcher screen.
                intent.setClassName("com.zoho.work.drive", "com.zoho.work.drive.activities.DeepLinkingActivity");
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finish();
            }
            else
            {
                Toast.makeText(OpeningLinkActivity.this, getResources().getString(R.string.install_work_drive), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(OpeningLinkActivity.this, getResources().getString(R.string.upload_noactivity_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so returning
     * normally means it is installed.
     */
    private boolean isWorkDriveAppInstalled(String myPackage)
    {
        PackageManager packageManager = getPackageManager();
        try
        {
            packageManager.getPackageInfo(myPackage, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

            ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check OpeningLinkActivity isWorkDriveAppInstalled NameNotFoundException:"+e.toString() );
        }
        return false;
    }
}
