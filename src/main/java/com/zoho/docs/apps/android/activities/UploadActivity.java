/*
 * Collects the files another screen or app passed in, lets the user rename them one at a time,
 * then starts one upload per file. onCreate builds the horizontal preview list from the intent's
 * URIs. It closes the screen when there are none or reading them fails. The name field always
 * edits the adapter's current selection, and each selection change or upload first saves the typed
 * text into that item. upload copies each item to a local file under its final name and starts the
 * upload service with that file and the target folder.
 */
package com.zoho.docs.apps.android.activities;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.UploadAdapter;
import com.zoho.docs.apps.android.services.UploadService;
import com.zoho.docs.apps.android.utils.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The upload screen that the FAB's gallery/camera/file choices, the hand drawing and other apps'
 * shares open: it lists the chosen files (intent data, clip data or EXTRA_STREAM), lets the
 * selected one be renamed, and on upload copies each into the upload folder and hands it to
 * UploadService for the folder of the "pFid" extra (the root when absent).
 */
public class UploadActivity extends AppCompatActivity implements UploadAdapter.OnItemClickListener {

    private UploadAdapter uploadAdapter;
    private EditText fileNameView;
    private String folderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_activity);
        // May be null, and is passed on unchanged to the service.
        folderId = getIntent().getStringExtra("pFid");
        fileNameView = findViewById(R.id.upload_file_name);
        RecyclerView recyclerView = findViewById(R.id.upload_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        uploadAdapter = new UploadAdapter(this, this);
        // The same pixel size for both sides gives square previews.
        int size = getResources().getDimensionPixelSize(R.dimen.upload_preview_size);
        uploadAdapter.setImageViewDimension(size, size);
        recyclerView.setAdapter(uploadAdapter);
        try {
            uploadAdapter.addUploadFiles(getUris(getIntent()));
        } catch (Exception e) {
            finish();
            return;
        }
        // With nothing to upload, the screen closes at once instead of showing an empty list.
        if (uploadAdapter.getItemCount() == 0) {
            finish();
            return;
        }
        uploadAdapter.setCurrentSelection(0); // the first file shows its own name: no typed name to keep yet
        fileNameView.setText(uploadAdapter.getItem(0).fileNameWithoutExtn);
        findViewById(R.id.upload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    /**
     * Later sources are tried only when the earlier ones gave nothing: clip data items with a URI,
     * then the intent data, then EXTRA_STREAM. E.g. a share with two clip items and a stream
     * yields only the two clip URIs.
     */
    private static List<Uri> getUris(Intent intent) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && intent.getData() != null) {
            uris.add(intent.getData());
        }
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uris.isEmpty() && stream != null) {
            uris.add(stream);
        }
        return uris;
    }

    @Override
    public void onItemClick(UploadAdapter.UploadDetail uploadDetail, int position) {
        // Saves the typed name into the item still selected before the selection moves, so an edit
        // is not lost when switching files.
        keepEditedName();
        uploadAdapter.setCurrentSelection(position);
        fileNameView.setText(uploadDetail.fileNameWithoutExtn);
    }

    private void keepEditedName() {
        try {
            // Trimming turns a name of only spaces into an empty one, which upload later replaces
            // with the default name.
            uploadAdapter.setTextForCurrentSelection(fileNameView.getText().toString().trim());
        } catch (Exception e) {
            // nothing selected yet
        }
    }

    private void upload() {
        keepEditedName();
        for (UploadAdapter.UploadDetail detail : uploadAdapter.getUpdateDetails()) {
            // A missing or empty name becomes UploadService.DEFAULT_NAME. The extension is
            // appended only when present: "report" with "pdf" gives "report.pdf", and with no
            // extension stays "report".
            String name = detail.fileNameWithoutExtn == null || detail.fileNameWithoutExtn.isEmpty()
                    ? UploadService.DEFAULT_NAME : detail.fileNameWithoutExtn;
            if (detail.fileExtn != null && !detail.fileExtn.isEmpty()) {
                name = name + "." + detail.fileExtn;
            }
            File file = UploadUtil.writeURIStreamToFile(this, detail.fileUri, name, UploadUtil.getUploadDirectory(true));
            // A file that could not be copied is skipped, and the remaining ones are still
            // uploaded.
            if (file == null) {
                continue;
            }
            Intent intent = new Intent(this, UploadService.class);
            intent.putExtra(UploadService.UPLOAD_FILE, Uri.fromFile(file));
            intent.putExtra(UploadService.INPUT_FILE_NAME, name);
            intent.putExtra(UploadService.FOLDER_ID, folderId);
            startService(intent);
        }
        // The screen finishes even when every copy failed.
        finish();
    }
}
