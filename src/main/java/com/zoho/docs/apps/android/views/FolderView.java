/*
 * Shows a folder browser: a horizontal breadcrumb row built from the current path and a list of
 * its visible subfolders. Every navigation goes through setInternalFile, whether it starts in the
 * constructor, from a tapped list row or from a tapped breadcrumb. setInternalFile stores the
 * folder in mPath and then calls initialiseView, which rebuilds both the breadcrumb and the list
 * from that one field. FolderAdapter holds the subfolder array and reports taps back to this view
 * through its listener.
 */
package com.zoho.docs.apps.android.views;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class FolderView extends LinearLayout {

    private LinearLayout folderUriLayout;
    private View emptyLayout;
    private RecyclerView recyclerView;
    private FolderAdapter folderAdapter;
    /**
     * The current folder, which the breadcrumb click handlers read only when tapped, so they walk
     * up from the folder held at that moment.
     */
    private File mPath;
    private View scrollView;

    public FolderView(Context context, File folder) {
        this(context, null, folder);
    }

    public FolderView(Context context, AttributeSet attrs, File folder) {
        this(context, attrs, -1, folder);
    }

    public FolderView(Context context, AttributeSet attrs, int defStyle, File folder) {
        super(context, attrs, defStyle);
        this.mPath = folder;
        this.setOrientation(LinearLayout.VERTICAL);
        View view = inflate(context, R.layout.folder_layout, this);
        folderUriLayout = view.findViewById(R.id.folder_uri_layout);
        view.findViewById(R.id.scrollview_shadow).setVisibility(VISIBLE);
        scrollView = view.findViewById(R.id.horizontal_folder_scrollview);
        // Pull-to-refresh is disabled, so the listing is re-read only when setInternalFile runs.
        view.findViewById(R.id.swiperefresh_listview).setEnabled(false);
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
        emptyLayout = view.findViewById(android.R.id.empty);
        TextView textView = view.findViewById(R.id.no_document);
        textView.setText(getContext().getString(R.string.zohodocs_android_listview_no_folders_static_message));
        // The empty state keeps only the no-folders text, and its pull message is hidden.
        emptyLayout.findViewById(R.id.ptr_message).setVisibility(View.GONE);
        folderAdapter = new FolderAdapter(getContext(), null);
        folderAdapter.setOnFileClickListener(new FolderAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(File file) {
                // When the emulated storage root can't be read, the tap opens the external storage
                // directory instead of that unreadable folder.
                if (file.getAbsolutePath().equalsIgnoreCase("/storage/emulated") && !file.canRead()) {
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
                setInternalFile(file);
            }
        });
        recyclerView.setAdapter(folderAdapter);
        // With no folder given, browsing starts at "/mnt/sdcard".
        setInternalFile(mPath == null ? new File("/mnt/sdcard") : mPath);
    }

    /**
     * Null or empty paths are ignored, and a folder that doesn't exist is created with mkdirs
     * before it is shown. mPath is set before the read check, so for an unreadable "/storage/self"
     * getFile already returns that folder even though only a toast appears and the breadcrumb and
     * list keep their old contents.
     */
    protected synchronized void setInternalFile(File f) {
        if (f != null && !TextUtils.isEmpty(f.getAbsolutePath())) {
            if (!f.exists()) {
                f.mkdirs();
            }
            mPath = f;
            if (mPath.getAbsolutePath().equalsIgnoreCase("/storage/self") && !mPath.canRead()) {
                ZDocsUtil.INSTANCE.showToast("No permission to read");
            } else {
                initialiseView();
            }
        }
    }

    private void initialiseView() {
        // Splitting an absolute path on the separator yields a leading empty segment:
        // "/storage/emulated/0" gives "", "storage", "emulated", "0", and updateNavigationFolders
        // skips the empty ones.
        String[] paths = mPath.getAbsolutePath().split(File.separator.toString());
        updateNavigationFolders(folderUriLayout, paths);
        // Only non-hidden directories are listed, so plain files never appear.
        File files[] = mPath.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory() && !pathname.isHidden();
            }
        });
        // listFiles returns null when the path can't be listed, and then the current list and
        // empty state are left as they were.
        if (files != null) {
            // Folders are ordered by File's natural ordering, which compares pathnames.
            Arrays.sort(files);
            if (files.length == 0) {
                emptyLayout.setVisibility(VISIBLE);
                recyclerView.setVisibility(GONE);
                folderAdapter.setList(null);
            } else {
                emptyLayout.setVisibility(GONE);
                recyclerView.setVisibility(VISIBLE);
                folderAdapter.setList(files);
            }
        }
    }

    /**
     * Rebuilds the breadcrumb with one item per non-empty path segment, in order, so child i of
     * layout matches the i-th real segment, which the click handler below depends on.
     */
    private void updateNavigationFolders(final ViewGroup layout, String[] outerFolderNames) {
        layout.removeAllViews();
        boolean removeIndicator = true;
        for (int x = 0; x < outerFolderNames.length; x++) {
            // The item is inflated before the empty check, so the items made for skipped segments
            // are simply discarded.
            final ViewGroup navigationItem = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.folder_navigation_item, layout, false);
            String folderName = outerFolderNames[x];
            if (folderName == null || TextUtils.isEmpty(folderName)) {
                continue;
            }
            // Only the first shown segment drops the item's first child view; every later item
            // keeps it.
            if (removeIndicator) {
                navigationItem.removeViewAt(0);
                removeIndicator = false;
            }
            TextView view = navigationItem.findViewById(R.id.navigation_folder_name);
            view.setText(folderName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number of levels to climb comes from the tapped item's position. With
                    // four items for "/storage/emulated/0/Docs", tapping "emulated" at index 1
                    // gives levels = 4 - 2 = 2, and two getParentFile calls on mPath reach
                    // "/storage/emulated". This relies on the TextView's direct parent being the
                    // navigation item that was added to layout.
                    int index = layout.indexOfChild((View) (v.getParent()));
                    int levels = layout.getChildCount() - (index + 1);
                    File lastFile = new File(mPath.getAbsolutePath());
                    for (int x = 0; x < levels; x++) {
                        lastFile = lastFile == null ? null : lastFile.getParentFile();
                    }
                    // Applies the same emulated-root redirect as a list tap.
                    if (lastFile.getAbsolutePath().equalsIgnoreCase("/storage/emulated") && !lastFile.canRead()) {
                        lastFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    }
                    setInternalFile(lastFile);
                }
            });
            layout.addView(navigationItem);

        }
        // Posted so it runs after the new items are laid out; scrolling to the row's full width
        // brings the deepest segment into view.
        layout.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(layout.getWidth(), 0);
            }
        });
    }


    public File getFile() {
        return mPath;
    }

    private static class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

        private Context context;
        private File[] files;
        private OnFileClickListener onFileClickListener;

        public void setOnFileClickListener(OnFileClickListener onFileClickListener) {
            this.onFileClickListener = onFileClickListener;
        }

        public FolderAdapter(Context context, File[] files) {
            super();
            this.context = context;
            this.files = files;
        }

        /**
         * A null-to-null update skips notifyDataSetChanged, while any other change, including
         * setting null over a list, refreshes all rows.
         */
        public void setList(File[] files) {
            if (this.files == null && files == null) {
                return;
            }
            this.files = files;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null array means zero rows.
            return files == null ? 0 : files.length;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.textView.setText(files[position].getName());
            holder.setItem(files[position]);
        }

        @NonNull
        @Override
        public FolderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ViewHolder(v);
        }

        /**
         * The row layout's root is used directly as the TextView. The holder remembers the File
         * bound last, so a click reports the folder currently shown in that row, not the one it
         * was created for.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView textView;
            private File file;

            public ViewHolder(View v) {
                super(v);
                this.textView = ((TextView) v);
                textView.setOnClickListener(this);
            }

            public void setItem(File file) {
                this.file = file;
            }

            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if (onFileClickListener != null) {
                    onFileClickListener.onFileClick(file);
                }
            }
        }

        public interface OnFileClickListener {
            void onFileClick(File file);
        }
    }
}
