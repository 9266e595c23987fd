/*
 * Routes a document the user opened to the matching viewer. handleDocuments is the entry point and
 * branches on the document's category. Writer and text files, PDFs, images, presentations and
 * spreadsheets go to activities, external apps or a fragment placed in the current activity. Other
 * files are fetched through a FileOpeningDialogFragment, and its success callback hands the local
 * file to startIntent or FileViewerActivity. All paths share the context given to the constructor,
 * and fragments and dialogs are attached to whatever activity TaskHelper reports as current.
 */
package com.zoho.docs.apps.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.FileViewerActivity;
import com.zoho.docs.apps.android.activities.FolderViewActivity;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.MainActivity;
import com.zoho.docs.apps.android.activities.NotificationActivity;
import com.zoho.docs.apps.android.activities.OpeningLinkActivity;
import com.zoho.docs.apps.android.activities.PdfViewerActivity;
import com.zoho.docs.apps.android.activities.ShowDocumentsActivity;
import com.zoho.docs.apps.android.activities.ShowImageActivity;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.dialogs.FileOpeningDialogFragment;
import com.zoho.docs.apps.android.fragments.SearchListFragment;
import com.zoho.docs.apps.android.fragments.ZohoSheetIntermediateView;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.graphikos.slideshow.api.ShowPreview;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class HandleDocumentUtil {

    /**
     * Used to start activities, build the sheet dialog, query the package manager and read
     * strings; every launch path depends on it.
     */
    private Context context;

    public HandleDocumentUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns false without doing anything unless both storage permissions are granted, and
     * returns true once a branch has run. The bundle from getBundle is tagged with the display
     * name under "title" before any routing, so every branch that forwards this bundle carries it.
     */
    public boolean handleDocuments(CommonProperties document, ArrayList<String> documentList, boolean shouldLoadLocal) {
        if (ZDocsUtil.isPermissionGrantedOrNot("android.permission.WRITE_EXTERNAL_STORAGE") && ZDocsUtil.isPermissionGrantedOrNot("android.permission.READ_EXTERNAL_STORAGE")) {
            final Bundle bundle = document.getBundle();
            bundle.putString("title", document.getName());

            String type = document.getCategory();
            // A null category becomes empty so the equals checks cannot throw; such a document
            // falls into the final branch, which requires it to be a Document.
            if (type == null) {
                type = "";
            }
            if (type.equals("Documents")) {
                ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check HandleDocumentUtil DOCUMENT_CONSTANT-------" + bundle.containsKey("st"));

                boolean otherResource = isOtherResource(document);
                // When the "is_china" preference is set, the writer and text checks are skipped
                // and every document goes through showDocumentFragmentHandler.
                if (DocsPreference.getBoolean("is_china", false)) {
                    showDocumentFragmentHandler(document, ShowDocumentsActivity.class, otherResource, null, shouldLoadLocal, false);

                } else {
                    if (checkWriterFile(document.getBundle())) {
                        bundle.getString("st");
                        bundle.getString("did");
                        // Stays null when the bundle has no "dn" entry, and is passed on as the
                        // fragment title.
                        String documentName = null;
                        if (bundle.containsKey("dn")) {
                            documentName = bundle.getString("dn");
                        }
                        if (bundle.containsKey("fid")) {
                            bundle.getString("fid");
                        }
                        handleWriterDocumentClick(document, documentName, shouldLoadLocal, otherResource);
                    } else if (checkTXTFile(document.getBundle())) {
                        startDocumentActivity(bundle, ShowDocumentsActivity.class, shouldLoadLocal);
                    } else {
                        showDocumentFragmentHandler(document, ShowDocumentsActivity.class, otherResource, null, shouldLoadLocal, false);
                    }
                }
            } else if (type.equals("Pictures")) {
                showImageActivity(document.getId(), document.getName(), documentList, shouldLoadLocal);
            } else if (type.equals("Presentations")) {
                ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check HandleDocumentUtil PRESENTATION_CONSTANT-------");
                doShowAppSwitching(bundle.getString("did"));
            } else if (type.equals("Spreadsheets") && bundle.containsKey("dn")) {
                String fileName = bundle.getString("dn");
                handleSheetDocumentClick(document, fileName);
            } else {
                // other document types
                final Document doc = (Document) document;
                // Audio and video are looked for in a cache named id_lastModified.extension under
                // the app files directory. For example, id "abc", modified time 1700 and extension
                // "mp4" give filesDir/abc_1700.mp4. If that file exists it opens directly;
                // otherwise it is downloaded with the media flag set.
                if ("audio".equalsIgnoreCase(doc.getKind()) || "video".equalsIgnoreCase(doc.getKind())) {
                    String path = ZDocsDelegate.delegate.getFilesDir().getAbsolutePath() + File.separator + document.getId() + "_" + document.getLastModifiedTime().longValue() + "." + doc.getFileExtn();
                    ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check HandleDocumentUtil startDocumentActivity video:" + new File(path).exists() + ":" + path);
                    if (new File(path).exists()) {
                        bundle.putString("path", path);
                        startDocumentActivity(bundle, FileViewerActivity.class, shouldLoadLocal);
                    } else {
                        startHandlingOtherResource(doc, null, shouldLoadLocal, bundle, true);
                    }
                } else {
                    startHandlingOtherResource(doc, null, shouldLoadLocal, bundle, false);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * In both branches, a local load whose offline copy ends in ".pdf" goes to the PDF viewer
     * first. Otherwise, when the writer app is present, ZohoWriterUtil handles the document; when
     * it is absent, an intermediate fragment flagged is_writer=true is shown.
     */
    private void handleWriterDocumentClick(CommonProperties document, String fileName, boolean shouldLoadLocal, boolean otherResource) {
        if (ZohoWriterUtil.checkZohoWriter(context)) {
            if (shouldLoadLocal && ((Document) document).getOfflinePath() != null && ((Document) document).getOfflinePath().endsWith(".pdf")) {
                startPDFActivity(document.getBundle(), shouldLoadLocal);
                return;
            }
            ZohoWriterUtil.writerOperations(2, context, document.getId(), document.getName());
        } else {
            if (shouldLoadLocal && ((Document) document).getOfflinePath() != null && ((Document) document).getOfflinePath().endsWith(".pdf")) {
                startPDFActivity(document.getBundle(), shouldLoadLocal);
                return;
            }

            Fragment fragment = new ZohoSheetIntermediateView();
            addRequiredFragment(fragment, document, fileName, true);
        }
    }

    /**
     * Below Lollipop only an informational dialog is shown. On newer versions the sheet app is
     * launched when installed, with isZohoSheetFile computed from the extension and the "st"
     * value. Otherwise the intermediate fragment is shown with is_writer=false.
     */
    private void handleSheetDocumentClick(CommonProperties document, String fileName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ZDocsUtil.INSTANCE.printLog(1, this.getClass().toString(), "-------Check ListviewMainActivity handleSheetDocumentClick--------");
            showSheetAlertDialog();
        } else {
            String fileExtension = ((Document) document).getFileExtn();
            String type = document.getBundle().getString("st");
            if (ZohoSheetUtil.checkZohoSheet(context)) {
                ZDocsUtil.INSTANCE.printLog(1, this.getClass().toString(), "-------Check ListviewMainActivity handleSheetDocumentClick filetype:" + type + " fileextnsn: " + fileExtension);
                boolean isZohoSheetFile = ZohoSheetUtil.isZohoSheetFile(fileExtension, type);
                ZohoSheetUtil.openZohoSheet(TaskHelper.getActivityCurrentInstance(), isZohoSheetFile, document.getId(), document.getParentFolderId());
            } else {
                Fragment fragment = new ZohoSheetIntermediateView();
                addRequiredFragment(fragment, document, fileName, false);
            }
        }
    }

    /**
     * Purely informative: the dialog can be cancelled, and its positive button only logs before
     * the dialog closes.
     */
    private void showSheetAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alert_dialog_theme);
        builder.setMessage(R.string.android_version_low_sheet_file)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ZDocsUtil.INSTANCE.printLog(1, this.getClass().toString(), "-------Check HandleDocumentUtil showSheetAlertDialog------");

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the fragment arguments (title, the whole Document as "doc_object", and is_writer) and
     * places the fragment in the current activity. The container depends on the activity type.
     * NotificationActivity adds on top, while the others replace a content area.
     * ListviewMainActivity uses result_view when a search is showing and main_content otherwise.
     * Nothing is placed for MainActivity or unlisted activities, but the transaction is still
     * committed.
     */
    private void addRequiredFragment(Fragment fragment, CommonProperties document, String fileName, boolean isWriter) {
        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check ListviewMainActivity addRequiredFragment-----");
        Bundle data = new Bundle();
        // Requires a Document or null; another CommonProperties implementation makes this cast
        // throw.
        Document document1 = (Document) document;
        if (document1 != null) {
            document1.getFileExtn();
            document.getBundle().getString("st");
        }
        data.putString("title", fileName);
        data.putSerializable("doc_object", document1);
        data.putBoolean("is_writer", isWriter);
        fragment.setArguments(data);

        // With no current activity there is nowhere to attach the fragment, so the request is only
        // logged and dropped.
        if (TaskHelper.getActivityCurrentInstance() != null) {
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check Search Click HandleDocumentUtil addRequiredFragment:" + TaskHelper.getActivityCurrentInstance().getClass().getCanonicalName());
            FragmentTransaction fragmentTransaction = TaskHelper.getActivityCurrentInstance().getSupportFragmentManager().beginTransaction();
            // Exceptions while choosing the container are swallowed, and the back-stack entry and
            // commit below still run.
            try {
                if (TaskHelper.getActivityCurrentInstance() instanceof NotificationActivity) {
                    fragmentTransaction.add(R.id.notification_layout, fragment);
                } else if (TaskHelper.getActivityCurrentInstance() instanceof ListviewMainActivity) {
                    Fragment fragment1 = ((ListviewMainActivity) TaskHelper.getActivityCurrentInstance()).getCurrentFragment();
                    if (fragment1 instanceof SearchListFragment) {
                        fragmentTransaction.replace(R.id.result_view, fragment);
                    } else {
                        fragmentTransaction.replace(R.id.main_content, fragment);
                    }
                } else if (TaskHelper.getActivityCurrentInstance() instanceof OpeningLinkActivity) {
                    fragmentTransaction.replace(R.id.opening_link_layout, fragment);
                } else if (TaskHelper.getActivityCurrentInstance() instanceof FolderViewActivity) {
                    fragmentTransaction.replace(R.id.empty_frame_layout, fragment);
                } else if (TaskHelper.getActivityCurrentInstance() instanceof MainActivity) {
                    ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check ListviewMainActivity addRequiredFragment MainActivity-----");

                }
            } catch (Exception e) {
            }

            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check ListviewMainActivity addRequiredFragment-----");
            // The back-stack entry lets Back remove the fragment and restore what was replaced.
            fragmentTransaction.addToBackStack(null);
            // Allowing state loss keeps the commit from throwing when the activity has already
            // saved its state, at the cost of the change possibly not surviving a restore.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check ListviewMainActivity addRequiredFragment TaskHelper NULL-----");
        }
    }

    /**
     * Opens the Show app for the given resource, or the bundled preview if the app is not installed.
     */
    private void doShowAppSwitching(String resId) {
        // The resource id travels as the "resourceId" extra only when non-empty; the preview
        // fallback below still receives resId as given.
        final Intent slideIntent = new Intent("com.zoho.show.app");
        if (!TextUtils.isEmpty(resId)) {
            slideIntent.putExtra("resourceId", resId);
        }

        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept the DEFAULT category, which are
        // the ones startActivity can reach with this implicit intent.
        List<ResolveInfo> lstRslv = packageManager.queryIntentActivities(slideIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isShowAppInstalled = lstRslv.size() > 0;
        if (isShowAppInstalled) {
            context.startActivity(slideIntent);
        } else {
            // Without the Show app the bundled preview shows the presentation.
            ShowPreview.Companion.loadPreview(context, resId, false, "");
        }
    }

    /**
     * True only when an "fe" entry exists and equals "txt" in any case; a missing key or null
     * value gives false.
     */
    private boolean checkTXTFile(Bundle documentBundle) {
        String fileExtn;
        if (documentBundle.containsKey("fe")) {
            fileExtn = documentBundle.getString("fe");
        } else {
            fileExtn = null;
        }
        return fileExtn != null && fileExtn.equalsIgnoreCase("txt");
    }

    /**
     * "st" takes priority, and "fe" is read only when "st" is missing or null. For example,
     * st="ZW" gives true; no st with fe="writer" gives true; st="sheet" with fe="zw" gives false
     * because fe is never consulted.
     */
    private boolean checkWriterFile(Bundle documentBundle) {
        String type;
        if (documentBundle.containsKey("st")) {
            type = documentBundle.getString("st");
        } else {
            type = null;
        }
        if (type == null && documentBundle.containsKey("fe")) {
            type = documentBundle.getString("fe");
        }
        return type != null && (type.equalsIgnoreCase("zohowriter") || type.equalsIgnoreCase("zw") || type.equalsIgnoreCase("writer"));
    }


    /**
     * Matches when the extension is "pdf", or when the kind is "pdf" and the extension is
     * non-null. A null extension always gives false, as does any document that is not a Document.
     */
    private static boolean isPdfFile(CommonProperties document) {
        if (document instanceof Document) {
            Document d1 = (Document) document;
            String fileExtension = d1.getFileExtn();
            if (fileExtension != null && (fileExtension.equalsIgnoreCase("pdf") || d1.getKind().equalsIgnoreCase("pdf"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * isDeepLink has no effect; the call is identical to the three-argument version.
     */
    public boolean handleDocuments(CommonProperties document, ArrayList<String> documentList, boolean shouldLoadLocal, boolean isDeepLink) {
        return handleDocuments(document, documentList, shouldLoadLocal);
    }

    /**
     * Builds a viewing intent for a local file with the given MIME type. For APKs, Nougat and
     * later use a FileProvider content Uri with ACTION_INSTALL_PACKAGE, while older versions use a
     * file Uri with ACTION_VIEW. Other types use ACTION_VIEW with a FileProvider Uri above KitKat
     * and a file Uri otherwise. The authority must match a provider declared by the app, or
     * getUriForFile throws and the generic toast is shown.
     */
    public void startIntent(String type, String sourceLocation) {
        try {
            Intent intent;
            Uri uri;

            File file = new File(sourceLocation);
            if (type.equals("application/vnd.android.package-archive")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, "com.zoho.docs.fileprovider", file);
                    intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                } else {
                    uri = Uri.fromFile(file);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    uri = FileProvider.getUriForFile(context, "com.zoho.docs.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, type);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Read-URI permission lets the receiving app open the content Uri without having
            // access to the app's private storage.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            ZDocsUtil.INSTANCE.showToast(context.getString(R.string.zohodocs_android_handleotherresources_noapplication_message));
        } catch (Exception ex) {
            ZDocsUtil.INSTANCE.showToast(context.getString(R.string.zohodocs_android_handleotherresources_noapplication_message));
        }
    }

    /**
     * The whole image id list is passed so the viewer can page through it; doc_id and
     * document_name select the starting image.
     */
    private void showImageActivity(String resourceId, String resourceName, ArrayList<String> listofimages, boolean shouldLoadLocal) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putStringArrayListExtra("document_list", listofimages);
        intent.putExtra("doc_id", resourceId);
        intent.putExtra("document_name", resourceName);
        intent.putExtra("should_load_local", shouldLoadLocal);
        context.startActivity(intent);
    }

    /**
     * Copies every bundle entry into the intent and adds should_load_local; the download callbacks
     * also use this to open FileViewerActivity with a "path" entry.
     */
    public void startDocumentActivity(Bundle bundle, Class clazz, boolean shouldLoadLocal) {
        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, "", "-----Check HandleDocumentUtil startDocumentActivity Activity: " + clazz);
        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        intent.putExtra("should_load_local", shouldLoadLocal);
        context.startActivity(intent);
    }

    /**
     * Opens a password-protected file through the download dialog. The MIME type comes from
     * mimeType, or from the extension when mimeType is null. The dialog is shown only if some app
     * can view that type, and the toast is shown otherwise. The source is the offline path for
     * local loads and a password-bearing download URL otherwise. APKs are saved to the app's
     * storage directory and everything else to the files directory. The extra cookie, domain and
     * path entries go to the dialog through its arguments.
     */
    public void startHandlingPasswordProtectedFile(final Document doc, String mimeType, boolean shouldLoadLocal, String password, String secretId, String cookieName, String path, String domain) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type;
        final String finalType;
        if (mimeType != null) {
            type = mimeType;
            finalType = type;
        } else {
            type = ZDocsUtil.getTypeForExtn(doc.getFileExtn());
            finalType = type;
        }
        intent.setType(type);
        boolean available = ZDocsUtil.isAppAvailable(context, intent);
        if (available) {
            FileOpeningDialogFragment fileOpeningDialogFragment = new FileOpeningDialogFragment();
            fileOpeningDialogFragment.setMode(1);
            fileOpeningDialogFragment.setTitle(MessageFormat.format(context.getString(R.string.opening_doc), doc.getName() + "." + doc.getFileExtn()));
            // The document's own bundle is filled in and used as the dialog arguments, so the
            // added keys end up in whatever getBundle returned.
            final Bundle bundle = doc.getBundle();
            bundle.putBoolean("should_load_local", shouldLoadLocal);
            String target = ZDocsDelegate.delegate.getFilesDir().getAbsolutePath();
            if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {
                target = DownloadUtil.INSTANCE.getStorageDirectory(ZDocsDelegate.delegate.getString(R.string.zdocs_app_name)).toString();
            }

            String url = APIUtil.INSTANCE.generateDownloadURLforPasswordProtected(bundle.getString("did"), password);
            bundle.putString("source", shouldLoadLocal ? doc.getOfflinePath(): url);
            bundle.putString("target", target);
            bundle.putString("secretId", secretId);
            bundle.putString("cookiename", cookieName);
            bundle.putString("domain", domain);
            bundle.putString("path", path);
            bundle.putString("extenstion", doc.getFileExtn());
            fileOpeningDialogFragment.setArguments(bundle);
            fileOpeningDialogFragment.setSuccessCallback(new FileOpeningDialogFragment.Callbacks() {
                @Override
                public void onSuccess(String file, String source, String totalSize, String attachmentId, float fileSize, Object... args) {
                    // On success the downloaded path is handed straight to startIntent with the
                    // type resolved above; failures are ignored silently.
                    new File(file);
                    startIntent(finalType, file);
                }

                @Override
                public void onFailure(String errorMessage) {
                }
            });
            // Without a current activity the dialog is never shown, so nothing is downloaded and
            // neither callback runs.
            if (TaskHelper.getActivityCurrentInstance() != null) {
                fileOpeningDialogFragment.show(TaskHelper.getActivityCurrentInstance().getSupportFragmentManager(), "file opening");
            }
        } else {
            ZDocsUtil.INSTANCE.showToast(context.getString(R.string.zohodocs_android_handleotherresources_noapplication_message));
        }
    }

    /**
     * Unlike the password variant, the dialog is always built. Whether an app can view the type is
     * checked up front but acted on only after the download succeeds. When isExoPlayerFileType is
     * set and a caller bundle exists, the downloaded file opens in FileViewerActivity. Otherwise
     * it goes to an external app, or the toast is shown if none exists.
     */
    private void startHandlingOtherResource(final Document doc, String mimeType, boolean shouldLoadLocal, Bundle bundle, final boolean isExoPlayerFileType) {
        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check HandleDocumentUtil startHandlingOtherResource-------");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final String finalType;
        if (mimeType != null) {
            String type = mimeType;
            finalType = type;
        } else {
            String type = ZDocsUtil.getTypeForExtn(doc.getFileExtn());
            finalType = type;
        }
        intent.setType(finalType);
        final boolean available = ZDocsUtil.isAppAvailable(context, intent);
        FileOpeningDialogFragment fileOpeningDialogFragment = new FileOpeningDialogFragment();
        fileOpeningDialogFragment.setMode(1);
        fileOpeningDialogFragment.setTitle(MessageFormat.format(context.getString(R.string.opening_doc), doc.getName()));
        // bundle1 holds the document's bundle used for the dialog's source and target, while the
        // separate bundle parameter is what gets forwarded to FileViewerActivity.
        final Bundle bundle1 = doc.getBundle();
        bundle1.putBoolean("should_load_local", shouldLoadLocal);
        String target = ZDocsDelegate.delegate.getFilesDir().getAbsolutePath();
        if (finalType.equalsIgnoreCase("application/vnd.android.package-archive")) {
            target = DownloadUtil.INSTANCE.getStorageDirectory(ZDocsDelegate.delegate.getString(R.string.zdocs_app_name)).toString();
        }

        // Local loads read the offline path instead of the generated URL; target is the directory
        // the dialog saves into, switched to the app storage directory for APK files.
        String url = APIUtil.INSTANCE.generateDownloadURL(bundle1.getString("did"));
        bundle1.putString("source", shouldLoadLocal ? doc.getOfflinePath(): url);
        bundle1.putString("target", target);
        fileOpeningDialogFragment.setArguments(bundle1);
        fileOpeningDialogFragment.setSuccessCallback(new FileOpeningDialogFragment.Callbacks() {
            @Override
            public void onSuccess(String file, String source, String totalSize, String attachmentId, float fileSize, Object... args) {
                // When called from showDocumentFragmentHandler the bundle is null, so even media
                // files fall through to the external-app path.
                if (isExoPlayerFileType && bundle != null) {
                    bundle.putString("path", file);
                    startDocumentActivity(bundle, FileViewerActivity.class, shouldLoadLocal);
                } else {
                    if (available) {
                        startIntent(finalType, file);
                    } else {
                        ZDocsUtil.INSTANCE.showToast(context.getString(R.string.zohodocs_android_handleotherresources_noapplication_message));
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Any download failure shows the same "no application" message; errorMessage is
                // not displayed.
                ZDocsUtil.INSTANCE.showToast(context.getString(R.string.zohodocs_android_handleotherresources_noapplication_message));
            }
        });
        if (TaskHelper.getActivityCurrentInstance() != null) {
            fileOpeningDialogFragment.show(TaskHelper.getActivityCurrentInstance().getSupportFragmentManager(), "file opening");
        }
    }

    /**
     * Checks run in order: PDFs go to the PDF viewer first, other non-"other" documents open in
     * clazz, and the rest are downloaded. For example, extension "docx" opens
     * ShowDocumentsActivity, while "zip" is downloaded and handed to an external app. Every path
     * returns null.
     */
    private Fragment showDocumentFragmentHandler(CommonProperties document, Class clazz, boolean isOtherResource, String mimeType, boolean shouldLoadLocal, boolean isVideoPlayer) {
        if (isPdfFile(document)) {
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, "", "-----Check HandleDocumentUtil showDocumentFragmentHandler isPdfFile--------");
            startPDFActivity(document.getBundle(), shouldLoadLocal);
            return null;
        }

        if (!isOtherResource) {
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, "", "-----Check HandleDocumentUtil showDocumentFragmentHandler otherResource--------");
            startDocumentActivity(document.getBundle(), clazz, shouldLoadLocal);
            return null;
        }

        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, "", "-----Check HandleDocumentUtil showDocumentFragmentHandler else--------");
        startHandlingOtherResource((Document) document, mimeType, shouldLoadLocal, null, isVideoPlayer);
        return null;
    }


    /**
     * Does nothing when context is null; otherwise the bundle extras are copied and
     * should_load_local is added, as in startDocumentActivity.
     */
    public void startPDFActivity(Bundle bundle, boolean shouldLoadLocal) {
        if (context != null) {
            Intent intent = new Intent(context, PdfViewerActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("should_load_local", shouldLoadLocal);
            context.startActivity(intent);
        }
    }

    /**
     * True for the listed archive, PDF, text, APK and video extensions, in any case, or for an
     * "audio" or "video" kind; anything that is not a Document is never treated as other.
     */
    private static boolean isOtherResource(CommonProperties document) {
        if (document instanceof Document) {
            Document d1 = (Document) document;
            String fileExtension = d1.getFileExtn();
            if (fileExtension != null && (fileExtension.equalsIgnoreCase("pdf") ||
                    fileExtension.equalsIgnoreCase("txt") || fileExtension.equalsIgnoreCase("apk") ||
                    fileExtension.equalsIgnoreCase("zip") || fileExtension.equalsIgnoreCase("jar") ||
                    fileExtension.equalsIgnoreCase("rar") || fileExtension.equalsIgnoreCase("gz") ||
                    fileExtension.equalsIgnoreCase("mp4") || fileExtension.equalsIgnoreCase("3gp"))
                    ) {
                return true;
            }
            String kind = d1.getKind();
            if (kind != null && (kind.equalsIgnoreCase("video") || kind.equalsIgnoreCase("audio"))) {
                return true;
            }
        }
        return false;
    }
}
