/*
 * Builds a document's property pane in code: a block of detail text, then a column of tappable
 * action rows, filled in once PropertyLoader delivers a Document for the DOCID and mode arguments.
 * Each row's view id is the string resource of its label, so onClick dispatches on that id. Each
 * action then starts an activity, shows a dialog, or launches a background task through run, which
 * registers the task with TaskHelper before executing it. Task results come back through done,
 * which turns a FragmentCallbacks success into a Runnable that updates the pane, the drawer or the
 * share screen. The share dialog uses a second loader, id 1, for the sharing details and restarts
 * it after each visibility or permission change to redraw the user list.
 */
package com.zoho.docs.apps.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.CloudPrintActivity;
import com.zoho.docs.apps.android.activities.CommentsActivity;
import com.zoho.docs.apps.android.activities.CopyMoveDocumentActivity;
import com.zoho.docs.apps.android.adapters.PermissionAdapter;
import com.zoho.docs.apps.android.asynctasks.AbstractTask;
import com.zoho.docs.apps.android.asynctasks.ChangeVisibility;
import com.zoho.docs.apps.android.asynctasks.RenameOperation;
import com.zoho.docs.apps.android.asynctasks.ShareDocument;
import com.zoho.docs.apps.android.asynctasks.TagOperationTask;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.asynctasks.TrashDocument;
import com.zoho.docs.apps.android.asynctasks.UpdatePermission;
import com.zoho.docs.apps.android.common.AddUserView;
import com.zoho.docs.apps.android.common.VisibilityChangeView;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.dialogs.FileOpeningDialogFragment;
import com.zoho.docs.apps.android.dialogs.PasswordPublicShareDialog;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.intefaces.ManagerRightDrawerInterface;
import com.zoho.docs.apps.android.loaders.PropertyLoader;
import com.zoho.docs.apps.android.loaders.ShareDetails;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.SharedDetail;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DownloadUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The properties pane of a document (the "DOCID" argument), opened in the property drawer: the
 * properties PropertyLoader loads (stored, else from the server), and the actions on the document
 * (download, offline, rename, move, copy, trash, share, tags, comments, and print for the formats
 * cloud print takes). A screen that shows the document registers itself as renameInterface to hear
 * of a rename.
 */
public class PropertiesPageFragment extends Fragment implements View.OnClickListener {

    /**
     * A single listener shared by every instance of this pane; when it is null, a rename only
     * updates this pane's own text.
     */
    public static RenameInterface renameInterface;
    /**
     * String resource ids in the order their rows appear; each id is also set as its row's view
     * id, which is what onClick compares against.
     */
    private static final int[] ACTIONS = {R.string.property_download, R.string.property_offline, R.string.property_rename,
            R.string.property_move, R.string.property_copy, R.string.property_trash, R.string.property_share,
            R.string.property_tags, R.string.comments};

    /**
     * Null until the loader delivers a Document; action rows are only created after that, so the
     * click handlers always find it set.
     */
    private Document document;
    private TextView details;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page's child 0 is the details text and any later children are action rows; the
        // child-count check in onLoadFinished relies on this order.
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        details = new TextView(getActivity());
        page.addView(details);
        // Missing arguments fall back to an empty bundle, which gives the loader mode 0 and a null
        // DOCID instead of throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LoaderManager.getInstance(this).initLoader(0, null, new LoaderManager.LoaderCallbacks<CommonProperties>() {
            @Override
            public Loader<CommonProperties> onCreateLoader(int id, Bundle bundle) {
                return new PropertyLoader(requireContext(), args.getInt("mode", 0), args.getString("DOCID"));
            }

            @Override
            public void onLoadFinished(Loader<CommonProperties> loader, CommonProperties properties) {
                // A result that is not a Document, null included, is ignored, so the pane keeps
                // whatever it showed before.
                if (!(properties instanceof Document)) return;
                document = (Document) properties;
                showDetails();
                // A later delivery to the same view only refreshes the details; more than one
                // child means the rows already exist, and adding them again would duplicate every
                // row.
                if (page.getChildCount() > 1) return; // this page already has its action rows
                for (int action : ACTIONS) addAction(page, action);
                // Print is appended last, and only for documents whose format cloud print accepts.
                if (document.isCloudPrintSupported()) addAction(page, R.string.property_print);
            }

            @Override
            public void onLoaderReset(Loader<CommonProperties> loader) {
            }
        });
        return page;
    }

    private void addAction(LinearLayout page, int action) {
        TextView row = new TextView(getActivity());
        // The label's resource id doubles as the view id; onClick reads it back to know which
        // action was tapped.
        row.setText(action);
        row.setId(action);
        row.setPadding(0, 24, 0, 24);
        row.setOnClickListener(this);
        page.addView(row);
    }

    /** The name, then type, size, owner, last change and sharing, each on a line when known. */
    private void showDetails() {
        StringBuilder text = new StringBuilder(document.getName()).append('\n');
        // A missing or empty extension falls back to the kind, so a document without an extension
        // still gets a Type line.
        String type = document.getFileExtn() == null || document.getFileExtn().isEmpty() ? document.getKind() : document.getFileExtn();
        line(text, R.string.property_type, type);
        // A size of zero or less becomes null, which line() skips, so no Size line appears.
        line(text, R.string.property_size, document.getSize() > 0 ? ZDocsUtil.userReadableSize(document.getSize()) : null);
        line(text, R.string.property_owner, document.getAuthor());
        // With both a time and a modifier, the line reads the readable time, a comma, then the
        // modifier; with no modifier only the time; with no time the line is skipped.
        line(text, R.string.property_modified, document.getLastModifiedTime() == null ? null
                : ZDocsUtil.userReadableTime(document.getLastModifiedTime()) + (document.getLastModifiedAuthor() == null
                || document.getLastModifiedAuthor().isEmpty() ? "" : ", " + document.getLastModifiedAuthor()));
        // Only status 1 counts as shared; any other value shows No, so this line is always
        // present.
        line(text, R.string.property_shared, getString(document.getSharedStatus() == 1 ? R.string.property_yes : R.string.property_no));
        details.setText(text);
    }

    private void line(StringBuilder text, int label, String value) {
        // A null or empty value drops the whole line, label included.
        if (value != null && !value.isEmpty()) text.append(getString(label)).append(": ").append(value).append('\n');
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
            // The dialog hands over only a non-empty trimmed name; the local name, the details and
            // renameInterface change only after the task reports success.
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
            // Both actions open the same screen; isCopyAction tells it which one it has, and the
            // URL goes under the matching extra key.
            startActivity(new Intent(getActivity(), CopyMoveDocumentActivity.class).putExtra("DOCID", document.getId())
                    .putExtra("isCopyAction", copy).putExtra(copy ? "COPY_URL" : "MOVE_URL", copy ? document.getCopyUrl() : document.getMoveUrl()));
        } else if (action == R.string.property_trash) {
            // Captured now so the success callback, which runs after the task finishes, does not
            // depend on the fragment still being attached.
            FragmentActivity host = requireActivity();
            // On success the host is asked to close the right drawer for this pane, but only when
            // the host implements ManagerRightDrawerInterface.
            run("TRASH_DOCUMENT", new TrashDocument(done(() -> {
                if (host instanceof ManagerRightDrawerInterface) ((ManagerRightDrawerInterface) host).closeRightDrawer(this);
            }), document.getTrashUrl(), false,
                    document.getScope()), document.getBundle());
        } else if (action == R.string.property_share) {
            share();
        } else if (action == R.string.property_tags) {
            askName(R.string.property_tags, "", tag -> {
                // Tagging takes the document's bundle and adds the operation and tag name to it;
                // the dialog starts empty so the tag is typed fresh.
                Bundle bundle = document.getBundle();
                bundle.putInt(TagOperationTask.OPERATION, TagOperationTask.ADD_DOC_TO_TAG);
                bundle.putString(TagOperationTask.TAG_NAME, tag);
                run("TAG_OPERATION", new TagOperationTask(getActivity(), ZDocsContract.Tags.CONTENT_URI, this), bundle);
            });
        } else if (action == R.string.comments) {
            startActivity(new Intent(getActivity(), CommentsActivity.class).putExtra("DOCID", document.getId())
                    .putExtra("DOCNAME", document.getName()));
        } else if (action == R.string.property_print) {
            print();
        }
    }

    /** Downloads the document to the app's files, then hands the copy to the cloud print screen. */
    private void print() {
        FileOpeningDialogFragment download = new FileOpeningDialogFragment();
        download.setMode(1);
        download.setTitle(MessageFormat.format(getString(R.string.opening_doc), document.getName()));
        Bundle args = document.getBundle();
        // The source is the download URL for the document id and the target is the app's private
        // files directory, both layered on top of the document's own bundle.
        args.putString("source", APIUtil.INSTANCE.generateDownloadURL(document.getId()));
        args.putString("target", requireContext().getFilesDir().getAbsolutePath());
        download.setArguments(args);
        // Captured before showing, so onSuccess can start the print screen from the activity even
        // if this pane is gone by the time the download ends.
        FragmentActivity host = requireActivity();
        download.setSuccessCallback(new FileOpeningDialogFragment.Callbacks() {
            @Override
            public void onSuccess(String file, String fileId, String mimeType, String cachedType, float version, Object... objects) {
                // The print type is derived from the document's extension, not from the mime type
                // the download reports.
                host.startActivity(new Intent(host, CloudPrintActivity.class).putExtra(CloudPrintActivity.FILE_NAME, file)
                        .putExtra(CloudPrintActivity.FILE_TYPE, ZDocsUtil.getTypeForExtn(document.getFileExtn())));
            }

            // A failed download does nothing further here.
            @Override
            public void onFailure(String message) {
            }
        });
        download.show(host.getSupportFragmentManager(), "file opening");
    }

    /**
     * The share screen: the link's visibility (VisibilityChangeView, through ChangeVisibility; the free plan gets no
     * password link), the users the document is shared with, each with its permission (through UpdatePermission),
     * as ShareDetails loads them, and the users to share it with, typed in an AddUserView (through ShareDocument).
     */
    private void share() {
        LinearLayout screen = new LinearLayout(requireActivity());
        screen.setOrientation(LinearLayout.VERTICAL);
        VisibilityChangeView visibility = new VisibilityChangeView(requireActivity());
        // Hidden until the share details arrive, since showShared is what fills it and then makes
        // it visible.
        visibility.setVisibility(View.GONE);
        LinearLayout sharedUsers = new LinearLayout(requireActivity());
        sharedUsers.setOrientation(LinearLayout.VERTICAL);
        screen.addView(visibility);
        screen.addView(sharedUsers);
        // Kept in a variable so showShared can pass these same callbacks when it restarts the
        // loader after a change.
        LoaderManager.LoaderCallbacks<Properties> details = new LoaderManager.LoaderCallbacks<Properties>() {
            @Override
            public Loader<Properties> onCreateLoader(int id, Bundle args) {
                return new ShareDetails(requireContext(), document.getShareDetailsUrl(), document.getId());
            }

            @Override
            public void onLoadFinished(Loader<Properties> loader, Properties shared) {
                if (shared != null) showShared(shared, visibility, sharedUsers, this);
            }

            @Override
            public void onLoaderReset(Loader<Properties> loader) {
            }
        };
        // restartLoader rather than initLoader, so each opening of the share screen fetches
        // current details instead of reusing an earlier id 1 result; id 0 stays with the
        // properties loader.
        LoaderManager.getInstance(this).restartLoader(1, null, details);
        AddUserView addUser = new AddUserView(requireActivity());
        addUser.setMode(AddUserView.ADD_USER);
        addUser.showButtons(true);
        // The four permission labels, in this order, offered for the users being added.
        addUser.setListViewAdapter(new PermissionAdapter<>(requireActivity(), new String[]{getString(R.string.share_permission_readonly),
                getString(R.string.share_permission_readwrite), getString(R.string.share_permission_readcomment),
                getString(R.string.share_permission_coowner)}));
        screen.addView(addUser);
        ScrollView scroll = new ScrollView(requireActivity());
        scroll.addView(screen);
        // The dialog is built before the listener is set because onSubmit and onCancel both
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setTitle(R.string.property_share).setView(scroll).show();
        addUser.setOnButtonClickListener(new AddUserView.OnButtonClickListener() {
            @Override
            public void onSubmit(View v, String userMailIds, String pgIds, String permission, boolean notify, String message) {
                // The share request holds the document id, the typed mail ids and group ids, the
                // chosen permission, notify written as "true" or "false", and the message.
                Properties properties = new Properties();
                properties.setProperty("docids", document.getId());
                properties.setProperty("emailids", userMailIds);
                properties.setProperty("pgids", pgIds);
                properties.setProperty("permission", permission);
                properties.setProperty("notify", String.valueOf(notify));
                properties.setProperty("message", message);
                // This fragment is passed as both callback arguments; the task is registered with
                // TaskHelper before it runs, and the dialog closes at once without waiting for the
                // result.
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
                // Errors from the add-user view are only shown as a toast, and the dialog stays
                // open.
                ZDocsUtil.INSTANCE.showToast(error.getMessage());
            }
        });
    }

    /** Shows the loaded share details; a change of visibility or permission loads them again. */
    @SuppressWarnings("unchecked")
    private void showShared(Properties shared, VisibilityChangeView visibility, LinearLayout sharedUsers,
                            LoaderManager.LoaderCallbacks<Properties> details) {
        // After any visibility or permission task succeeds, the details are loaded again, and that
        // load calls back into this method to redraw everything.
        FragmentCallbacks reload = done(() -> {
            if (isAdded()) LoaderManager.getInstance(this).restartLoader(1, null, details); // not once another pane replaced this one
        });
        // Read once per load and shared by every change task started from this screen.
        String token = APIUtil.INSTANCE.getOAuthToken();
        // Free accounts get the free-user mode of the password dialog; all others get the premium
        // mode.
        visibility.setVisibility(shared.getProperty("visibility"), shared.getProperty("permaLink"), true,
                UserDetails.init(requireContext()).isFreeUser() ? PasswordPublicShareDialog.FREE_USER : PasswordPublicShareDialog.PREMIUM_USER);
        visibility.setExpiryDate(shared.getProperty("expiryDate"));
        Object linkPermission = shared.get("permission"); // the link's, as the server numbers it: 1 read only, 2 read and write
        String[] linkPermissions = getResources().getStringArray(R.array.read_write_permission);
        // Example: a permission of 2 with a two-entry array selects entry 1; a missing or
        // non-Integer value, or one above the array length, passes null.
        visibility.setVisibilityEnabled(true, linkPermission instanceof Integer && (Integer) linkPermission <= linkPermissions.length
                ? linkPermissions[(Integer) linkPermission - 1] : null);
        visibility.setOnVisibilityChange(bundle -> {
            bundle.putString("did", document.getId());
            run("CHANGE_VISIBILITY", new ChangeVisibility(document.changeVisibility(), reload, token), bundle);
        });
        visibility.setVisibility(View.VISIBLE);
        // Cleared first because each reload calls this method again; without it the user rows
        // would pile up.
        sharedUsers.removeAllViews();
        // The permission labels for the document's mode, shared by every user's spinner.
        String[] permissions = document.getPermissionList(document.getMode());
        for (SharedDetail user : (List<SharedDetail>) shared.get("sharedList")) {
            LinearLayout row = new LinearLayout(requireActivity());
            TextView name = new TextView(requireActivity());
            name.setText(user.getName());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Spinner permission = new Spinner(requireActivity());
            permission.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, permissions));
            // The user's stored permission is mapped back to its label; indexOf then gives that
            // label's spinner position.
            String current = (String) SharedDetail.getPermissionMatcher().reverseMatch(user.getPermission(), false);
            permission.setSelection(Arrays.asList(permissions).indexOf(current));
            permission.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A Spinner reports its initial selection once laid out; returning when the
                    // pick equals the loaded permission keeps that report, and any re-pick of the
                    // same value, from sending an update.
                    if (permissions[position].equals(current)) return;
                    // The new permission is written onto the user before that user's bundle is
                    // taken for the task.
                    user.setPermission(permissions[position]);
                    // Picking the revoke label sends the request to the revoke URL; any other
                    // label goes to the change URL.
                    boolean revoke = permissions[position].equals(getString(R.string.share_permission_revoke));
                    run("UPDATE_PERMISSION", new UpdatePermission(revoke ? document.revokePermission() : document.changePermission(),
                            reload, token), user.getBundle());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            row.addView(permission);
            sharedUsers.addView(row);
        }
    }

    private void run(String id, AbstractTask<Bundle, ?, ?> task, Bundle bundle) {
        // The task is registered under this id before it runs.
        TaskHelper.getInstance().addTask(id, task, getActivity());
        task.executingTask(bundle);
    }

    private interface OnName {
        void named(String name);
    }

    /**
     * Shows a one-field dialog pre-filled with the current text; only the positive button acts,
     * and a blank or whitespace-only entry is dropped without calling onName.
     */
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

    /**
     * Adapts a Runnable to FragmentCallbacks by running it only on success; the start and error
     * hooks do nothing, so a failed task leaves the pane unchanged and reports nothing here.
     */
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
        /**
         * Receives the trimmed name, after this pane has already stored it and redrawn its
         * details.
         */
        void onRenameExecuted(String name);
    }
}
