/*
 * Shows a screen for one document that offers two choices: open the document inside this app, or
 * go to a store listing through ZohoSheetUtil or ZohoWriterUtil. onCreateView reads the title,
 * is_writer and doc_object arguments, binds the host activity and hides the action bar for two
 * host types, and onStop shows that action bar again. onViewCreated binds the views and calls
 * setRequiredZohoShite to apply the theme colour, icon and text. onClick sends the user to the
 * in-app viewer or the store, then hands control to the host's back handling.
 */
package com.zoho.docs.apps.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.MainActivity;
import com.zoho.docs.apps.android.activities.NotificationActivity;
import com.zoho.docs.apps.android.activities.OpeningLinkActivity;
import com.zoho.docs.apps.android.activities.ShowDocumentsActivity;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.utils.HandleDocumentUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.utils.ZohoSheetUtil;
import com.zoho.docs.apps.android.utils.ZohoWriterUtil;

public class ZohoSheetIntermediateView extends BaseFragment implements View.OnClickListener {

    private int color;

    private TextView noThanksTXT, goToAppTXT, textContentTXT;

    private RelativeLayout parentLayout;

    private ImageView imageView;

    /**
     * The title comes from the arguments and is only passed to ZDocsUtil.shouldLoadLocal when
     * ShowDocumentsActivity is launched.
     */
    private String title, mDescription;

    private MediaStore.Files mFileObject = null;

    private int res;

    /**
     * This comes from the doc_object argument; the no-thanks path reads its bundle, extension,
     * service type and ids, so that argument must be supplied for that path.
     */
    private Document document;

    private int fileItemType;


    /**
     * The host activity is cast per host type in onCreateView and onStop, and serves as the
     * context for launches, store links and the final back call.
     */
    private Activity mActivity;


    private HandleDocumentUtil handleDocumentUtil;


    /**
     * Set from is_writer and false when the argument is absent, which selects the sheet text, the
     * sheet icon and the sheet open path.
     */
    private boolean isWriterFile = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check Search Click ZohoSheetIntermediateView onCreateView-----");



        setHasOptionsMenu(false);

        // Each key is read only if present, so a missing key leaves its field at the default of
        // null or false.
        if (getArguments() != null) {
            if (getArguments().containsKey("title"))
                this.title = getArguments().getString("title");
            if (getArguments().containsKey("is_writer"))
                this.isWriterFile = getArguments().getBoolean("is_writer");
            if (getArguments().containsKey("doc_object"))
                this.document = (Document) getArguments().getSerializable("doc_object");
        }

        // The two hosts that have a support action bar get it hidden here, and onStop restores it;
        // OpeningLinkActivity is used as it is. Any other host must be a MainActivity, or the cast
        // throws ClassCastException.
        if (getActivity() instanceof ListviewMainActivity) {
            mActivity = (ListviewMainActivity) getActivity();
            ((ListviewMainActivity) getActivity()).getSupportActionBar().hide();
        }
        else if (getActivity() instanceof NotificationActivity) {
            mActivity = (NotificationActivity) getActivity();
            ((NotificationActivity) getActivity()).getSupportActionBar().hide();
        }
        else if (getActivity() instanceof OpeningLinkActivity) {
            mActivity = (OpeningLinkActivity) getActivity();
        } else {
            mActivity = (MainActivity) getActivity();
        }

        handleDocumentUtil = new HandleDocumentUtil(mActivity);

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_zoho_sheet_intermediate_view, container, false);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // This mirrors onCreateView and shows again the action bar that was hidden for the two
        // action-bar hosts.
        if (getActivity() instanceof ListviewMainActivity) {
            mActivity = (ListviewMainActivity) getActivity();
            ((ListviewMainActivity) getActivity()).getSupportActionBar().show();
        }
        else if (getActivity() instanceof NotificationActivity) {
            mActivity = (NotificationActivity) getActivity();
            ((NotificationActivity) getActivity()).getSupportActionBar().show();
        }
        else if (getActivity() instanceof OpeningLinkActivity) {
            mActivity = (OpeningLinkActivity) getActivity();
        } else {
            mActivity = (MainActivity) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        imageView = (ImageView) view.findViewById(R.id.image_view);
        textContentTXT = (TextView) view.findViewById(R.id.description_text);

        noThanksTXT = (TextView) view.findViewById(R.id.no_thanks_text);
        goToAppTXT = (TextView) view.findViewById(R.id.go_to_app_text);

        // Both buttons share onClick, which tells them apart by view id.
        noThanksTXT.setOnClickListener(this);
        goToAppTXT.setOnClickListener(this);
        // This must run after the lookups above, because it writes into parentLayout, imageView
        // and textContentTXT.
        setRequiredZohoShite();
    }


    /**
     * Picks the description string and icon drawable by isWriterFile and uses the theme primary
     * colour as the background; for example, is_writer true gives the
     * intermediate_view_zoho_writer text with the ic_listview_documents icon.
     */
    private void setRequiredZohoShite() {
        color = ThemeDetail.getPrimaryColor();
        if (isWriterFile) {
            mDescription = getResources().getString(R.string.intermediate_view_zoho_writer);
            res = R.drawable.ic_listview_documents;
        } else {
            mDescription = getResources().getString(R.string.intermediate_view_zoho_sheet);
            res = R.drawable.ic_listview_sheets;
        }
        parentLayout.setBackgroundColor(color);
        imageView.setImageResource(res);
        textContentTXT.setText(mDescription);
    }

    @Override
    public void onClick(View view) {

        // On no thanks, writer files always open in ShowDocumentsActivity, while sheet files go
        // through handleSheetDocumentClick.
        if (view.getId() == R.id.no_thanks_text) {
            if (isWriterFile) {
                startDocumentActivity(document.getBundle(), ShowDocumentsActivity.class,ZDocsUtil.shouldLoadLocal(title));
            } else {
                handleSheetDocumentClick(document);
            }

        } else if (view.getId() == R.id.go_to_app_text) {
            // On go to app, the store listing for the matching app opens through its util class.
            if (isWriterFile) {
                ZohoWriterUtil.openZohoWriterPlayStore(mActivity);
            } else {
                ZohoSheetUtil.openZohoSheetPlayStore(mActivity);
            }
        }
        // This runs after either button, once the viewer or the store has been launched.
        mActivity.onBackPressed();
    }

    /**
     * Builds an intent for targetClass from the host activity, copies the document bundle's
     * extras, adds should_load_local and starts it.
     */
    public void startDocumentActivity(Bundle bundle, Class targetClass, boolean shouldLoadLocal) {
        Intent intent = new Intent(mActivity, targetClass);
        intent.putExtras(bundle);
        intent.putExtra("should_load_local", shouldLoadLocal);
        mActivity.startActivity(intent);
    }

    /**
     * On API 21 (Lollipop) and later, the sheet goes to ZohoSheetUtil.openZohoSheet with the id,
     * the parent folder id and an isZohoSheet flag worked out from the extension and service type.
     * Older devices fall back to ShowDocumentsActivity, the same way writer files open.
     */
    private void handleSheetDocumentClick(Document doc) {
        String fileExtn = doc.getFileExtn();
        String service_type = doc.getServiceType();

        boolean isZohoSheet = ZohoSheetUtil.isZohoSheetFile(fileExtn, service_type);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ZDocsUtil.INSTANCE.printLog(1,getClass().toString(), "-------Check ListviewMainActivity handleSheetDocumentClick 1:" +
                    service_type + ":" + fileExtn);
            ZohoSheetUtil.openZohoSheet(mActivity, isZohoSheet, doc.getId(), doc.getParentFolderId());
        } else {
            ZDocsUtil.INSTANCE.printLog(1,getClass().toString(), "-------Check ListviewMainActivity handleSheetDocumentClick 2:" +
                    service_type + ":" + fileExtn);
            startDocumentActivity(doc.getBundle(), ShowDocumentsActivity.class,ZDocsUtil.shouldLoadLocal(title));
        }
    }

    /**
     * The remaining overrides fill BaseFragment hooks with fixed values: not focused, no title or
     * subtitle, type 0, lock mode 0, and onBackPressed returning false.
     */
    @Override
    public boolean getFocused() {
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public String getTitle() {
        return null;
    }


    @Override
    public int getType() {
        return 0;
    }


    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public int getDefaultNavigationLockMode() {
        return 0;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
