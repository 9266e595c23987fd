/*
 * Shows a document as a PDF inside a property-drawer activity. onCreate reads the document id,
 * name, extension, path and modified time from the launching intent's extras. It then looks for a
 * file in three places: the caller's local path, the offline-storage copy, then the app-files
 * cache. Only when none exists does it download through a FileOpeningDialogFragment, whose success
 * callback feeds the same showPDFViewer routine. The extras Bundle is kept as a field and reused
 * as the download dialog's arguments. Password-protected files re-enter showPDFViewer with a typed
 * password, and the options menu opens a properties drawer or starts the download again.
 */
package com.zoho.docs.apps.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfPasswordException;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.dialogs.FileOpeningDialogFragment;
import com.zoho.docs.apps.android.fragments.PropertiesPageFragment;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DownloadUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;
import java.text.MessageFormat;

public class PdfViewerActivity extends PropertyActivity {

    private String category, docName;

    /**
     * Created by initDialogUI and kept so the reload menu item can reuse the same dialog instead
     * of building another.
     */
    private FileOpeningDialogFragment mDialogFragment = null;

    private PDFView mPDFViewer;
    /**
     * Set only from the download callback; files found locally in onCreate are passed straight to
     * showPDFViewer.
     */
    private File mPDFFile = null;

    private LinearLayout connectionErrorLayout;

    private String documentID;
    private String extn, localFilePath;
    /**
     * Stays 0 when the extras have no "time" key, and that 0 then becomes part of the cache file
     * name built in onCreate.
     */
    private long modifiedTime;
    private ActionBar actionBar;
    /**
     * The launching intent's extras; showDownloadingDialog later adds download keys to this same
     * object and hands it to the dialog as its arguments.
     */
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();

        if(bundle != null) {
            category = bundle.getString("category");
            documentID = (String) bundle.getCharSequence("did");
            extn = bundle.getString("fe");
        }
        getLayoutInflater().inflate(R.layout.activity_pdf_view, mainContent);
        actionBar = getSupportActionBar();

        docName = bundle.getString("dn");

        actionBar.setTitle(docName);
        boolean doesPdfExist = false;

        // Must run before any showPDFViewer call below, since that routine uses mPDFViewer and
        // connectionErrorLayout.
        getAllViewsByID();
        localFilePath = bundle.getString("path");
        if (bundle.containsKey("time"))
            modifiedTime = bundle.getLong("time");

        // First choice: the caller's own path, tried only when should_load_local is true and the
        // path ends in .pdf.
        if(bundle.containsKey("should_load_local") && bundle.getBoolean("should_load_local") && localFilePath.endsWith(".pdf")) {
            File pdf = new File(localFilePath);
            if (pdf.exists()) {
                doesPdfExist = true;
                showPDFViewer(pdf, null);
            }
        }

        if (!doesPdfExist) {
            try {
                // Second choice: a copy saved for offline use at <offline
                // dir>/<documentID>/<docName>.
                File savedPdf = new File(DownloadUtil.INSTANCE.getOfflineStorageDir().toString() + File.separator + documentID + File.separator + docName);
                if (savedPdf.exists()) {
                    showPDFViewer(savedPdf, null);
                } else {
                    // Third choice: a cached download named from id, modified time and extension.
                    // For example, id "abc", time 1700 and extension "pdf" give <files
                    // dir>/abc_1700.pdf, so a changed modified time misses the old cache and
                    // downloads again.
                    String pdfPath = ZDocsDelegate.delegate.getFilesDir().getAbsolutePath() + File.separator + documentID +"_" + modifiedTime + "." + extn;
                    File pdf = new File(pdfPath);
                    if (pdf.exists()) {
                        showPDFViewer(pdf, null);
                    } else {
                        initDialogUI();

                    }
                }
            } catch (Exception e) {
                // Any failure while building or checking these paths falls back to downloading the
                // document.
                ZDocsUtil.INSTANCE.printLog(1, PdfViewerActivity.this.getClass().getName(), "-----Check onCreate PdfViewerActivity Exception:" + e.toString());
                initDialogUI();
            }
        }
    }

    /**
     * Initializes the GUI components.
     */
    private void getAllViewsByID() {
        mPDFViewer = (PDFView) findViewById(R.id.pdfView);
        connectionErrorLayout = (LinearLayout) findViewById(R.id.connection_error_layout);
    }

    /**
     * Creates a new opening dialog titled with the document name, keeps it in mDialogFragment and
     * starts the download with it.
     */
    private void initDialogUI() {

        mDialogFragment = new FileOpeningDialogFragment();
        mDialogFragment.setMode(1);
        mDialogFragment.setTitle(MessageFormat.format(getString(R.string.opening_doc), docName));
        showDownloadingDialog(mDialogFragment);
    }

    /**
     * Fills the shared extras Bundle with the download URL for documentID, the app files directory
     * as target and the extension, then makes it the dialog's arguments and shows the dialog.
     */
    private void showDownloadingDialog(FileOpeningDialogFragment mDialogFragment) {
        String basePath = ZDocsDelegate.delegate.getFilesDir().getAbsolutePath();
        String pdfURL = APIUtil.INSTANCE.generateDownloadURL(documentID);
        ZDocsUtil.INSTANCE.printLog(1, PdfViewerActivity.this.getClass().toString(), "-----Check PdfViewerActivity showDownloadingDialog pdf Name:" + docName);
        ZDocsUtil.INSTANCE.printLog(1, PdfViewerActivity.this.getClass().toString(), "-----Check PdfViewerActivity showDownloadingDialog pdf URL:" + pdfURL);
        bundle.putString("source", pdfURL);
        bundle.putString("target", basePath);
        bundle.putString("fe", extn);
        // Reset so these arguments no longer ask for the caller's local path.
        bundle.putBoolean("should_load_local", false);
        mDialogFragment.setArguments(bundle);
        mDialogFragment.setSuccessCallback(new FileOpeningDialogFragment.Callbacks() {

            @Override
            public void onSuccess(String path, String fileName, String docId, String cat, float fileSize, Object... params) {
                ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check PdfViewerActivity showDownloadingDialog pdf path:" + path);
                // The downloaded file is kept in mPDFFile and rendered the same way as a local
                // one.
                mPDFFile = new File(path);
                showPDFViewer(mPDFFile, null);

            }

            public void onFailure(String error) {
            }
        });
        mDialogFragment.show(getSupportFragmentManager(), "file opening");
    }

    /**
     * Function to View the PDF.
     *
     * @param pdf
     */
    private void showPDFViewer(final File pdf, final String password) {
        // Loads the file from page 0 with annotations; password is null on the first try. A
        // PdfPasswordException opens a password prompt, and any other error is logged and shows
        // connectionErrorLayout.
        mPDFViewer.fromFile(pdf)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .password(password)
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        if (t instanceof PdfPasswordException) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(PdfViewerActivity.this);
                            final View passwordDialogView = getLayoutInflater().inflate(R.layout.password_dialog, null);
                            alert.setView(passwordDialogView);

                            final EditText edittext = (EditText) passwordDialogView.findViewById(R.id.dialog_edittext);
                            alert.setTitle(getString(R.string.password_file));
                            // Not cancelable, so the prompt can only be left by entering a
                            // password or by Cancel, which finishes the activity.
                            alert.setCancelable(false);

                            // A listener is set here so the builder creates the positive button;
                            // its click handling is replaced once the dialog is shown.
                            alert.setPositiveButton(getString(R.string.dialog_positive_button_text), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });

                            alert.setNegativeButton(getString(R.string.cancel_button_title), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                }
                            });

                            // show() must come before getButton, since the dialog's buttons exist
                            // only after it is shown.
                            final AlertDialog dialog = alert.create();
                            dialog.show();

                            // Replace the positive button handler so the dialog stays open on an empty password
                            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String passwordEntered = edittext.getText().toString();
                                    if (passwordEntered.isEmpty()) {
                                        ZDocsUtil.INSTANCE.showToast(getString(R.string.enter_password));
                                    } else {
                                        // Reloads the same file with the entered password; a wrong
                                        // password raises PdfPasswordException again and brings
                                        // this prompt back.
                                        showPDFViewer(pdf, edittext.getText().toString());
                                        dialog.dismiss();
                                    }
                                }
                            });

                        } else {

                            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check PdfViewerActivity showDownloadingDialog onError:" + t.toString());
                            // Non-password errors leave the viewer in place and reveal the error
                            // layout instead.
                            connectionErrorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                    }
                })
                .scrollHandle(new ScrollHandle() {
                    @Override
                    public void setupLayout(PDFView pdfView) {

                    }

                    @Override
                    public void destroyLayout() {

                    }

                    @Override
                    public void setScroll(float position) {

                    }

                    @Override
                    public boolean shown() {
                        // Reports the handle as never shown; apart from show, the handle callbacks
                        // do nothing.
                        return false;
                    }

                    @Override
                    public void show() {
                        // Hides connectionErrorLayout whenever the viewer calls show on this
                        // handle.
                        connectionErrorLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void hide() {

                    }

                    @Override
                    public void hideDelayed() {

                    }

                    @Override
                    public void setPageNum(int pageNum) {

                    }
                })
                .load();
    }

    @Override
    public void closeRightDrawer(Fragment fragment) {
        // Only a non-null fragment is passed on to the inherited close routine.
        if (fragment != null) {
            onPropertyMenuClose(fragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu first so only properties_menu's items remain.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.properties_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(this)
                            // Add all of this activity's parents to the back stack
                            .addNextIntentWithParentStack(upIntent)
                                    // Navigate up to the closest parent
                            .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;

            case R.id.properties_document:

                // Passes the document id, an IsFromActivity flag and mode 0 as the properties
                // fragment's arguments, then opens it in the inherited drawer.
                Fragment propertiesFragment = new PropertiesPageFragment();
                Bundle bundleArg = new Bundle();
                bundleArg.putString("DOCID", documentID);
                bundleArg.putBoolean("IsFromActivity", true);
                bundleArg.putInt("mode", 0);
                propertiesFragment.setArguments(bundleArg);

                onPropertyMenuOpen(propertiesFragment);

                break;

            case R.id.reload_menu: {

                // Reload reuses the existing dialog when there is one, rebuilding its arguments
                // and downloading again; otherwise it creates a new one.
                if (mDialogFragment != null) {
                    showDownloadingDialog(mDialogFragment);
                } else {
                    initDialogUI();
                }

                break;
            }

            default:
                ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check PdfViewerActivity onOptionsItemSelected default-------");
        }
        // Items that break out of the switch, including properties and reload, also reach the
        // superclass handler; only home returns early.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open property drawer first, so a second press is needed to leave the
        // activity.
        if (isPropertyMenuShowing()) {
            closePropertyMenu();
        } else {
            super.onBackPressed();
        }
    }
}
