package com.zoho.docs.apps.android.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.CommentsActivity;
import com.zoho.docs.apps.android.activities.CopyMoveDocumentActivity;
import com.zoho.docs.apps.android.adapters.PermissionAdapter;
import com.zoho.docs.apps.android.asynctasks.AbstractTask;
import com.zoho.docs.apps.android.asynctasks.RenameOperation;
import com.zoho.docs.apps.android.asynctasks.ShareDocument;
import com.zoho.docs.apps.android.asynctasks.TagOperationTask;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.asynctasks.TrashDocument;
import com.zoho.docs.apps.android.common.AddUserView;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.intefaces.ManagerRightDrawerInterface;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.utils.DownloadUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.Properties;

/**
 * The properties pane of a document (the "DOCID" argument), opened in the property drawer: the
 * stored name, author and type of the document, and the actions on it (download, offline, rename,
 * move, copy, trash, share, tags, comments). A screen that shows the document registers itself as
 * renameInterface to hear of a rename.
 */
public class PropertiesPageFragment extends Fragment implements View.OnClickListener {

    public static RenameInterface renameInterface;
    private static final int[] ACTIONS = {R.string.property_download, R.string.property_offline, R.string.property_rename,
            R.string.property_move, R.string.property_copy, R.string.property_trash, R.string.property_share,
            R.string.property_tags, R.string.comments};

    private Document document;
    private TextView details;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        details = new TextView(getActivity());
        page.addView(details);
        String docId = getArguments() != null ? getArguments().getString("DOCID") : null;
        Cursor cursor = requireContext().getContentResolver().query(ZDocsContract.Documents.CONTENT_URI, null,
                ZDocsContract.DocColumns.DOC_ID + "=?", new String[]{docId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                document = Document.fromCursor(cursor);
            }
            cursor.close();
        }
        showDetails();
        for (int action : document == null ? new int[0] : ACTIONS) {
            TextView row = new TextView(getActivity());
            row.setText(action);
            row.setId(action);
            row.setPadding(0, 24, 0, 24);
            row.setOnClickListener(this);
            page.addView(row);
        }
        return page;
    }

    private void showDetails() {
        StringBuilder text = new StringBuilder();
        if (document != null) {
            for (String value : new String[]{document.getName(), document.getAuthor(), document.getFileExtn()}) {
                if (value != null) text.append(value).append('\n');
            }
        }
        details.setText(text);
    }

    @Override
    public void onClick(View view) {
        int action = view.getId();
        Intent data = document.getIntent(new Intent());
        if (action == R.string.property_download) {
            ZDocsUtil.startDownload(getActivity(), data);
        } else if (action == R.string.property_offline) {
            DownloadUtil.INSTANCE.startOfflineService(getActivity(), data);
        } else if (action == R.string.property_rename) {
            askName(R.string.property_rename, document.getName(), name -> {
                Bundle bundle = new Bundle();
                bundle.putString("did", document.getId());
                bundle.putString("newdocName", name);
                run("RENAME_DOCUMENT", new RenameOperation(document.getRenameUrl(), true, this, done(() -> {
                    document.setName(name);
                    showDetails();
                    if (renameInterface != null) renameInterface.onRenameExecuted(name);
                })), bundle);
            });
        } else if (action == R.string.property_move || action == R.string.property_copy) {
            boolean copy = action == R.string.property_copy; // the operation copies when it is given a copy URL
            startActivity(new Intent(getActivity(), CopyMoveDocumentActivity.class).putExtra("DOCID", document.getId())
                    .putExtra("isCopyAction", copy).putExtra(copy ? "COPY_URL" : "MOVE_URL", copy ? document.getCopyUrl() : document.getMoveUrl()));
        } else if (action == R.string.property_trash) {
            FragmentActivity host = requireActivity();
            run("TRASH_DOCUMENT", new TrashDocument(done(() -> {
                if (host instanceof ManagerRightDrawerInterface) ((ManagerRightDrawerInterface) host).closeRightDrawer(this);
            }), document.getTrashUrl(), false,
                    document.getScope()), document.getBundle());
        } else if (action == R.string.property_share) {
            share();
        } else if (action == R.string.property_tags) {
            askName(R.string.property_tags, "", tag -> {
                Bundle bundle = document.getBundle();
                bundle.putInt(TagOperationTask.OPERATION, TagOperationTask.ADD_DOC_TO_TAG);
                bundle.putString(TagOperationTask.TAG_NAME, tag);
                run("TAG_OPERATION", new TagOperationTask(getActivity(), ZDocsContract.Tags.CONTENT_URI, this), bundle);
            });
        } else if (action == R.string.comments) {
            startActivity(new Intent(getActivity(), CommentsActivity.class).putExtra("DOCID", document.getId())
                    .putExtra("DOCNAME", document.getName()));
        }
    }

    /** Shares the document with the users typed in an AddUserView, through ShareDocument. */
    private void share() {
        AddUserView addUser = new AddUserView(requireActivity());
        addUser.setMode(AddUserView.ADD_USER);
        addUser.showButtons(true);
        addUser.setListViewAdapter(new PermissionAdapter<>(requireActivity(), new String[]{getString(R.string.share_permission_readonly),
                getString(R.string.share_permission_readwrite), getString(R.string.share_permission_readcomment),
                getString(R.string.share_permission_coowner)}));
        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setTitle(R.string.property_share).setView(addUser).show();
        addUser.setOnButtonClickListener(new AddUserView.OnButtonClickListener() {
            @Override
            public void onSubmit(View v, String userMailIds, String pgIds, String permission, boolean notify, String message) {
                Properties properties = new Properties();
                properties.setProperty("docids", document.getId());
                properties.setProperty("emailids", userMailIds);
                properties.setProperty("pgids", pgIds);
                properties.setProperty("permission", permission);
                properties.setProperty("notify", String.valueOf(notify));
                properties.setProperty("message", message);
                ShareDocument task = new ShareDocument(document.shareToOther(), PropertiesPageFragment.this, PropertiesPageFragment.this);
                TaskHelper.getInstance().addTask("SHARE_DOCUMENT", task, getActivity());
                task.executingTask(properties);
                dialog.dismiss();
            }

            @Override
            public void onCancel(View v) {
                dialog.dismiss();
            }

            @Override
            public void onException(View v, Exception error) {
                ZDocsUtil.INSTANCE.showToast(error.getMessage());
            }
        });
    }

    private void run(String id, AbstractTask<Bundle, ?, ?> task, Bundle bundle) {
        TaskHelper.getInstance().addTask(id, task, getActivity());
        task.executingTask(bundle);
    }

    private interface OnName {
        void named(String name);
    }

    private void askName(int title, String current, OnName onName) {
        EditText field = new EditText(getActivity());
        field.setId(android.R.id.edit);
        field.setText(current);
        new AlertDialog.Builder(requireActivity()).setTitle(title).setView(field)
                .setPositiveButton(R.string.dialog_positive_button_text, (dialog, which) -> {
                    String name = field.getText().toString().trim();
                    if (!name.isEmpty()) onName.named(name);
                }).show();
    }

    private static FragmentCallbacks done(Runnable onDone) {
        return new FragmentCallbacks() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void callbacks(Object... params) {
                onDone.run();
            }

            @Override
            public void onError(Object... args) {
            }
        };
    }

    /**
     * Told the new name after a rename from this pane.
     */
    public interface RenameInterface {
        void onRenameExecuted(String name);
    }
}
