/*
 * Shows trashed items from a cursor as rows with icon, name, modification date and offline marker,
 * and lets the user restore or permanently delete them. Tapping a document row asks for
 * confirmation, then restores the document and opens it through the context as a
 * ListViewFolderInterface. The info icon opens a popup offering restore (without opening) and
 * delete. Each server action first gets an OAuth token from IAMOAuth2SDK, then registers a
 * RestoreDocument or DeleteDocument with TaskHelper and runs it with a Bundle holding "did" and
 * "category". The context is cast to AppCompatActivity for dialogs and tasks, and token failures
 * are passed to NewLoginFragment when it is an Activity.
 */
package com.zoho.docs.apps.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.asynctasks.DeleteDocument;
import com.zoho.docs.apps.android.asynctasks.RestoreDocument;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.dialogs.CustomDialogFragment;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;

public class ListViewTrashAdapter extends RecyclerView.Adapter<ListViewTrashAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    private Cursor mCursor = null;

    /**
     * The flags argument is not read.
     */
    public ListViewTrashAdapter(Context context, Cursor c, boolean flags) {
        this.mContext = context;
        this.mCursor = c;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // A cursor closed elsewhere counts as zero rows, so getCount is never called on it.
        if (mCursor == null || mCursor.isClosed()) {
            return 0;
        }
        return mCursor.getCount();
    }

    /**
     * Returns null and does nothing when both cursors are null or equal. Otherwise it installs the
     * new cursor, refreshes the list and returns the old one without closing it.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (mCursor == null && newCursor == null) {
            return null;
        }

        if (!(mCursor == null || newCursor == null)) {
            if (mCursor.equals(newCursor)) {
                return null;
            }
        }

        Cursor oldCursor = mCursor;
        mCursor = newCursor;
        notifyDataSetChanged();

        return oldCursor;
    }

    /**
     * Closes whatever cursor was replaced. Passing the current cursor changes nothing.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        mCursor.moveToPosition(i);
        ImageView imageView = viewHolder.image;
        CommonProperties commonProperties;
        // The category column is dereferenced directly, so every row needs a non-null category
        // here.
        if (mCursor.getString(mCursor.getColumnIndex("category")).equalsIgnoreCase("Folder")) {
            commonProperties = Folder.fromCursor(mCursor);
        } else {
            commonProperties = Document.fromCursor(mCursor);
        }
        viewHolder.setItem(commonProperties);
        imageView.setImageResource(commonProperties.getThumbnailImageResource());
        TextView textView = viewHolder.fileName;
        ImageView infoImageView = viewHolder.infoImageView;
        // The popup reads these tags when clicked: the plain tag holds the item id and the keyed
        // category tag holds the category.
        infoImageView.setTag(commonProperties.getId());
        infoImageView.setTag(R.integer.category, commonProperties.getCategory());
        textView.setText(ZDocsUtil.INSTANCE.removeExtension(commonProperties.getName(), null));
        TextView date = viewHolder.date;
        // The date is measured from the moment of binding.
        date.setText(ZDocsUtil.getListViewTime(mContext, System.currentTimeMillis(), commonProperties.getLastModifiedTime()));
        // Only documents with a non-empty offline path show the offline marker, and folders always
        // hide it.
        if (commonProperties instanceof Document) {
            Document document = (Document) commonProperties;
            if (document.getOfflinePath() != null && !document.getOfflinePath().equals("")) {
                viewHolder.offlineImage.setVisibility(View.VISIBLE);
            } else
                viewHolder.offlineImage.setVisibility(View.GONE);
        } else viewHolder.offlineImage.setVisibility(View.GONE);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.trash_listview_item, parent, false);
        return new ViewHolder(mContext, view);
    }

    /**
     * Every position reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps the last bound item set through setItem. A row click offers a restore that opens the
     * document, and the info icon opens a popup with restore and delete.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CommonProperties commonProperties;
        public ImageView image;
        public TextView fileName;
        public TextView date;
        public ImageView offlineImage;
        public ImageView infoImageView;
        private Context mContext = null;

        public ViewHolder(Context context, View view) {
            super(view);
            this.mContext = context;
            image = view.findViewById(R.id.listitem_Image);
            fileName = view.findViewById(R.id.listitem_Name);
            date = view.findViewById(R.id.listitem_Date);
            offlineImage = view.findViewById(R.id.offline_Image);
            infoImageView = view.findViewById(R.id.custom_layout);
            infoImageView.setOnClickListener(new View.OnClickListener() {
                // Created on each info click and read by both popup buttons to dismiss it. It is
                // assigned before showAsDropDown, so it is set by the time a button can be
                // pressed.
                private PopupWindow popupWindow;

                @Override
                public void onClick(final View v) {
                    // Nothing happens until an item has been bound.
                    if (commonProperties != null) {
                        final Bundle arguments = new Bundle();
                        arguments.putString("did", (String) v.getTag());
                        arguments.putString("category", (String) v.getTag(R.integer.category));
                        View layout = LayoutInflater.from(mContext).inflate(R.layout.trash_operation_layout, null);
                        layout.findViewById(R.id.restore_document).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // Restoring from the popup passes callback false, so the document
                                // is not opened afterwards.
                                restoreDocument(arguments, commonProperties, false);
                            }
                        });

                        layout.findViewById(R.id.delete_document).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                CustomDialogFragment customDialogFragment = new CustomDialogFragment();
                                customDialogFragment.setTitle(mContext.getString(R.string.delete_title));
                                customDialogFragment.setMessage(mContext.getString(R.string.delete_document_confirmation_message));
                                // For folders the folder warning replaces the document message set
                                // just above.
                                if (arguments.getString("category").equalsIgnoreCase("Folder")) {
                                    customDialogFragment.setMessage(mContext.getString(R.string.folder_delete_confirm));
                                }
                                customDialogFragment.setPositiveListener(new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The token is requested only after the user confirms, and
                                        // deletion starts only once it arrives.
                                        IAMOAuth2SDK am = IAMOAuth2SDK.getInstance(mContext);
                                        am.getToken(new IAMTokenCallback() {

                                            @Override
                                            public void onTokenFetchInitiated() {

                                            }

                                            @Override
                                            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                                                if (mContext != null && mContext instanceof Activity)
                                                    NewLoginFragment.onIAMErrorCode((Activity) mContext, iamErrorCodes, 2);
                                            }

                                            @Override
                                            public void onTokenFetchComplete(IAMToken iamToken) {
                                                onDeleteTask(APIUtil.INSTANCE.getOAuthToken(iamToken), arguments);
                                            }
                                        });

                                    }
                                });
                                customDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "DELETE_DOCUMENT");
                            }
                        });
                        // The window starts at 200x200 and then wraps its content. It drops below
                        // the icon, moved left by the popupwindow_show_x dimension and up by 20
                        // pixels.
                        this.popupWindow = new PopupWindow(layout, 200, 200);
                        this.popupWindow.setBackgroundDrawable(mContext.getResources().
                                getDrawable(R.drawable.ic_menu_popup));
                        this.popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Focusable and outside-touchable let a tap elsewhere dismiss the popup.
                        this.popupWindow.setFocusable(true);
                        this.popupWindow.setOutsideTouchable(true);
                        int xposition = mContext.getResources().getDimensionPixelOffset(R.dimen.popupwindow_show_x);
                        this.popupWindow.showAsDropDown(v, -xposition, -20);
                    }
                }
            });

            // The whole row handles clicks through onClick below.
            view.setOnClickListener(this);
        }


        /**
         * The progress message and folder flag are chosen from the bundle's category, for example
         * "Folder" gives the delete_folder message and folder true. The task is registered with
         * TaskHelper under "DELETE_DOCUMENT" before it runs.
         */
        private void onDeleteTask(String oAuthToken, Bundle bundle) {
            boolean folder = false;
            String message = ZDocsDelegate.delegate.getString(R.string.delete_document);
            if (bundle.getString("category").equalsIgnoreCase("Folder")) {
                folder = true;
                message = ZDocsDelegate.delegate.getString(R.string.delete_folder);
            }
            DeleteDocument deleteDocument = new DeleteDocument(message, folder, oAuthToken);
            TaskHelper.getInstance().addTask("DELETE_DOCUMENT", deleteDocument, (AppCompatActivity) mContext);
            deleteDocument.executingTask(bundle);
        }


        /**
         * Gets a token first and runs the restore only on success. callback decides whether the
         * document is opened after it is restored.
         */
        private void restoreDocument(final Bundle arguments, final CommonProperties commonProperties, final boolean callback) {
            IAMOAuth2SDK am = IAMOAuth2SDK.getInstance(mContext);
            am.getToken(new IAMTokenCallback() {

                @Override
                public void onTokenFetchInitiated() {

                }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    if (mContext != null && mContext instanceof Activity)
                        NewLoginFragment.onIAMErrorCode((Activity) mContext, iamErrorCodes, 2);
                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    onRestoreDocumentTask(arguments, commonProperties, callback, APIUtil.INSTANCE.getOAuthToken(iamToken));
                }
            });
        }

        private void onRestoreDocumentTask(final Bundle bundle, final CommonProperties commonProperties, final boolean callback, String oAuthToken) {
            // The folder flag comes from the model's type here, not from the bundle's category
            // string.
            boolean folder = commonProperties instanceof Folder;
            RestoreDocument restoreDocument = new RestoreDocument(new FragmentCallbacks() {
                @Override
                public void callbacks(Object... objects) {
                    // Only when callback is true and the item is a document does the context open
                    // it, with a list holding just that document's id.
                    if (callback && commonProperties != null && mContext != null) {
                        if (commonProperties instanceof Document) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            arrayList.add(commonProperties.getId());
                            ((ListViewFolderInterface) mContext).onDocumentClick(null, commonProperties, null, arrayList);
                        }
                    }
                }

                @Override
                public void onError(Object... objects) {

                }

                @Override
                public void onPreExecute() {

                }
            }, folder, oAuthToken);
            // The task is registered with the activity before executingTask starts it with the
            // bundle.
            TaskHelper.getInstance().addTask("RESTORE_DOCUMENT", restoreDocument, (AppCompatActivity) mContext);
            restoreDocument.executingTask(bundle);
        }

        public void setItem(CommonProperties commonProperties) {
            this.commonProperties = commonProperties;
        }

        @Override
        public void onClick(View v) {
            // Folder rows ignore taps. Folders are restored through the info popup instead.
            if (commonProperties != null && commonProperties instanceof Document) {
                CustomDialogFragment customDialogFragment = new CustomDialogFragment();
                customDialogFragment.setTitle(mContext.getString(R.string.restore_title));
                customDialogFragment.setMessage(mContext.getString(R.string.restore_confirmation_message));
                customDialogFragment.setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The bundle is built from the bound item at confirmation time, not from
                        // the view tags.
                        Bundle arguments = new Bundle();
                        arguments.putString("did", commonProperties.getId());
                        arguments.putString("category", commonProperties.getCategory());
                        // callback true makes the restored document open once the task reports
                        // back.
                        restoreDocument(arguments, commonProperties, true);
                    }
                });
                customDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "DELETE_DOCUMENT");
            }
        }

    }
}
