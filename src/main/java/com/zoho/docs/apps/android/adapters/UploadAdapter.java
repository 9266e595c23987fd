/*
 * Lists the files chosen for upload as circular thumbnails, backed by a list of UploadDetail built
 * from content URIs. Each bind first shows a file-type icon. It then either reuses a bitmap cached
 * under the URI string in a WeakHashMap or starts an ImageLoadingTask that decodes a downscaled
 * image in the background. A CustomDrawable put into the ImageView links the view to its newest
 * task, so a finished task draws only if its view has not been rebound since. currentSelection
 * picks the highlighted item, which gets the theme accent border, and setTextForCurrentSelection
 * renames that item. Decoding scales against the size given to setImageViewDimension.
 */
package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.CircularImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.ViewHolder> {
    private static final int RESOURCE_ID = R.layout.upload_layout;

    private Context mContext;
    private List<UploadDetail> list;
    private OnItemClickListener mOnItemClickListener;

    private Bitmap defaultBitmap;

    /**
     * Defaults to 0. removeAtPosition does not change it, so callers are left to reset it, for
     * example from that method's return value.
     */
    private int currentSelection;

    /**
     * Keys are URI strings and are held weakly. An entry can disappear once no other reference to
     * its key string remains, after which the next bind loads the image again.
     */
    private WeakHashMap<String, Bitmap> hashMap = new WeakHashMap<String, Bitmap>();

    public UploadAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    public void addUploadDetail(UploadDetail uploadDetail) {
        internalAddUploadDetail(uploadDetail);
        notifyDataSetChanged();
    }

    /**
     * The list is created on the first add, so it stays null before then; getItemCount treats null
     * as 0.
     */
    private void internalAddUploadDetail(UploadDetail uploadDetail) {
        if (list == null)
            list = new ArrayList<UploadDetail>();

        list.add(uploadDetail);
    }

    public void setCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
        notifyDataSetChanged();
    }

    public int getCurrentSelection() {
        return this.currentSelection;
    }

    /**
     * Each URI's display name is looked up through the ContentResolver before its detail is added.
     * The list is redrawn once at the end, so if a lookup throws, earlier URIs stay added but no
     * refresh happens.
     */
    public void addUploadFiles(List<Uri> uriList) throws Exception {
        for (Uri uri : uriList){
            ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(), "----Check UploadAdapter addUploadFiles URI:"+uri.toString());
            internalAddUploadDetail(new UploadDetail(uri, ZDocsUtil.getFileName(mContext.getContentResolver(), uri)));
        }

        notifyDataSetChanged();
    }

    public void addUploadFile(Uri uri) throws Exception {
        internalAddUploadDetail(new UploadDetail(uri, ZDocsUtil.getFileName(mContext.getContentResolver(), uri)));
        notifyDataSetChanged();
    }

    private int imageViewWidth;
    private int imageViewHeight;

    public void setImageViewDimension(int width, int height) {
        imageViewWidth = width;
        imageViewHeight = height;
    }

    /**
     * Returns the live list rather than a copy; it is null before the first add.
     */
    public List<UploadDetail> getUpdateDetails() {
        return list;
    }

    /**
     * Unlike getUploadDetail, this throws for an index out of range, or when the list is still
     * null.
     */
    public UploadDetail getItem(int position) {
        return list.get(position);
    }

    /**
     * Used to remove item in the given position
     * @param position position to remove
     * @return -1 if the position is invalid or the list becomes empty,
     *          else the previous position if the last item was removed, or the same position
     */
    public int removeAtPosition(int position) {
        try {
            list.remove(position);
            notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
        int size = list.size();
        if (size == 0)
            return -1;

        // Example with 3 items: removing position 2 leaves size 2, which equals the position, so 1
        // is returned. Removing position 0 returns 0, which is now the item that moved into that
        // slot.
        return size == position ? position - 1 : position;
    }

    /**
     * Returns null for a null list or an index out of range, printing the stack trace in the
     * second case.
     */
    public UploadDetail getUploadDetail(int _index) {
        if (list != null) {
            try {
                return list.get(_index);
            }
            catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setTextForCurrentSelection(String text) throws Exception {
        if (list != null) {
            // Throws IndexOutOfBoundsException if currentSelection is past the end. Only
            // fileNameWithoutExtn changes; fileName and fileExtn keep their old values.
            UploadDetail toUpdateName =  list.get(currentSelection);
            toUpdateName.fileNameWithoutExtn = text;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(UploadDetail uploadDetail, int position);
    }

    /**
     * The position stored by setItem is the one from bind time, which is what is reported on
     * click.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircularImageView imageView;

        private boolean itemSet = false;
        private UploadDetail uploadDetail;
        private int position;
        private OnItemClickListener onItemClickListener;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);

            imageView = (CircularImageView) itemView.findViewById(R.id.upload_preview);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
        }

        public void setItem(UploadDetail uploadDetail, int position) {
            itemSet = true;
            this.uploadDetail = uploadDetail;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // itemSet keeps a holder that has never been bound from reporting a null detail.
            if (this.onItemClickListener != null && itemSet) {
                this.onItemClickListener.onItemClick(this.uploadDetail, this.position);
            }
        }
    }

    /**
     * A transparent placeholder drawable holding only a weak reference to its loading task. The
     * view therefore does not keep the task alive, yet the task can still be matched against the
     * view later.
     */
    static class CustomDrawable extends ColorDrawable {
        WeakReference<ImageLoadingTask> weakReference;
        public CustomDrawable(ImageLoadingTask task) {
            weakReference = new WeakReference<ImageLoadingTask>(task);
        }
        public ImageLoadingTask getMyAsynTask() {
            return weakReference.get();
        }
    }

    /**
     * Returns the task attached to the view. Returns null if the view shows any other drawable or
     * the task has been collected.
     */
    static ImageLoadingTask getMyAsynTask(ImageView imageView) {
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            if (d instanceof CustomDrawable)
                return ((CustomDrawable) d).getMyAsynTask();
        }
        return null;
    }

    private static final String POSITION = "position";
    private static final String PATH = "path";
    private static final String IMAGE = "image";
    private static final String IMAGE_RES = "image_res";

    /**
     * An inner class so it can use mContext, hashMap and getBitmapImage. It holds its ImageView
     * weakly so a recycled or destroyed view can be released while it runs.
     */
    class ImageLoadingTask extends AsyncTask<Bundle, Void, Bundle> {

        WeakReference<CircularImageView> weakReference;
        public ImageLoadingTask(ViewHolder holder) {
            weakReference = new WeakReference<CircularImageView>(holder.imageView);
        }

        @Override
        protected Bundle doInBackground(Bundle... bundles) {
            Bundle bundle = bundles[0];
             String _path = bundle.getString(PATH);
             // Only names accepted by ZDocsUtil.imageValidate are decoded. For any other file the
             // bundle comes back without IMAGE, and onPostExecute falls back to the type icon
             // stored in IMAGE_RES.
             if (ZDocsUtil.imageValidate(ZDocsUtil.getFileName(mContext.getContentResolver(), Uri.parse(_path)))) {
                 try {
                     Bitmap bitmap;
                     bitmap = getBitmapImage(_path);
                     bundle.putParcelable(IMAGE, bitmap);
                     hashMap.put(bundle.getString(PATH), bitmap);
                 } catch (Exception e) {
                    e.printStackTrace();
                 }
             }
             return bundle;
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);
            // Draws only if the view still holds this task's CustomDrawable. If the holder was
            // rebound, a newer task owns the view and this result is not drawn, although it was
            // already cached in doInBackground.
            if (weakReference != null && weakReference.get() != null && this == getMyAsynTask(weakReference.get())) {
                if (bundle != null && bundle.getParcelable(IMAGE) != null) {
                    weakReference.get().setImageBitmap((Bitmap) bundle.getParcelable(IMAGE));
                    // Clearing the tint shows the image in its own colours; the icon branches tint
                    // with the primary text colour instead.
                    weakReference.get().setImageColor(null);
                }
                else if (bundle != null) {
                    weakReference.get().setImageResource(bundle.getInt(IMAGE_RES));
                    weakReference.get().setImageColor(mContext.getResources().getColor(R.color.text_color_primary));
                }
                else if (bundle == null) {
                    weakReference.get().setImageResource(R.drawable.ic_listview_unknown);
                    weakReference.get().setImageColor(mContext.getResources().getColor(R.color.text_color_primary));
                }
            }
            else if (weakReference != null && weakReference.get() != null && weakReference.get().getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) weakReference.get().getDrawable()).getBitmap() == defaultBitmap) {
                if (bundle != null) {
                    weakReference.get().setImageResource(bundle.getInt(IMAGE_RES));
                    weakReference.get().setImageColor(mContext.getResources().getColor(R.color.text_color_primary));
                }
                else if (bundle == null) {
                    weakReference.get().setImageResource(R.drawable.ic_listview_unknown);
                    weakReference.get().setImageColor(mContext.getResources().getColor(R.color.text_color_primary));
                }
            }
        }
    }

    /**
     * Reads the stream twice. The first pass decodes only the bounds, and the second reopens the
     * URI and decodes the pixels. Example: a 4000×3000 image with a 200×200 view gives
     * inSampleSize round(3000/200) = 15. The decoder rounds that down to a power of two, 8, giving
     * 500×375. The result is then passed through ZDocsUtil.cameraOrientation with the URI path.
     */
    private Bitmap getBitmapImage(String path) throws IOException {
        InputStream inputStream = ZDocsUtil.getInputStream(Uri.parse(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeStream(inputStream, null, options);
        if (inputStream != null)
            inputStream.close();
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;

        try {
            inputStream = ZDocsUtil.getInputStream(Uri.parse(path));
            // An image that is no larger than the view on either side is decoded at full size.
            if (imageWidth > imageViewWidth || imageHeight > imageViewHeight) {
                // scale by the shorter side of the image
                if (imageWidth > imageHeight) {
                    options.inSampleSize = Math.round((float) imageHeight / imageViewHeight);
                } else {
                    options.inSampleSize = Math.round((float) imageWidth / imageViewWidth);
                }
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } else {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                inputStream.close();
        }
        return ZDocsUtil.cameraOrientation(bitmap, Uri.parse(path).getPath());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : this.list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // A null detail or URI returns early, leaving the recycled holder showing whatever it was
        // last bound to.
        UploadDetail _uploadDetail = this.list.get(i);
        if (_uploadDetail == null) {
            return;
        }
        Uri uri = _uploadDetail.fileUri;
        if (uri == null) {
            return;
        }
        String path = uri.toString();
        if (i == this.currentSelection) {
            viewHolder.imageView.setBorderColor(ThemeDetail.getColorAccent());
        }
        else {
            viewHolder.imageView.setBorderColor(mContext.getResources().getColor(R.color.menu_selector_color));
        }
        viewHolder.setItem(_uploadDetail, i);

        String fileName = ZDocsUtil.getFileName(mContext.getContentResolver(), uri);
        String ext = ZDocsUtil.getExtension(fileName);
        // The type icon is shown at once and also passed to the task as IMAGE_RES, its fallback
        // when no thumbnail is produced.
        int resId = ZDocsUtil.getImage(null, null, ext);
        viewHolder.imageView.setImageResource(resId);

        // An entry equal to defaultBitmap means a load was started but gave no real bitmap, so
        // another task is started. Any other cached bitmap is shown directly.
        if (hashMap.containsKey(path) && hashMap.get(path) != null) {
            if (hashMap.get(path).sameAs(defaultBitmap)) {
                ImageLoadingTask task = new ImageLoadingTask(viewHolder);
                CustomDrawable drawable = new CustomDrawable(task);
                // Installing the CustomDrawable replaces the icon and marks this task as the
                // view's current one, which onPostExecute checks.
                viewHolder.imageView.setImageDrawable(drawable);
                Bundle bundle = new Bundle();
                bundle.putInt(POSITION, i);
                bundle.putString(PATH, path);
                bundle.putInt(IMAGE_RES,resId);
                // AsyncTask.execute runs tasks one at a time on the default serial executor, so
                // thumbnails appear in bind order.
                task.execute(bundle);
            } else {
                viewHolder.imageView.setImageBitmap(hashMap.get(path));
                // A fully transparent filter removes any tint so the cached photo shows in its own
                // colours.
                viewHolder.imageView.setColorFilter(Color.argb(0, 0, 0, 0));
            }
        } else {
            // The path is recorded with defaultBitmap before the task starts, so later binds take
            // the branch above instead of this one.
            hashMap.put(path, defaultBitmap);
            viewHolder.imageView.setImageBitmap(defaultBitmap);

            ImageLoadingTask task = new ImageLoadingTask(viewHolder);
            CustomDrawable drawable = new CustomDrawable(task);
            viewHolder.imageView.setImageDrawable(drawable);
            Bundle bundle = new Bundle();
            bundle.putInt(POSITION, i);
            bundle.putString(PATH, path);
            bundle.putInt(IMAGE_RES,resId);
            task.execute(bundle);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(this.mContext).inflate(RESOURCE_ID, viewGroup, false);
        return new ViewHolder(layout, this.mOnItemClickListener);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when an earlier item is removed.
        return position;
    }

    /**
     * Public mutable fields. fileName and fileExtn are set once at construction,
     * fileNameWithoutExtn can be edited later, and filePath is not set by this constructor.
     */
    public static class UploadDetail {
        public Uri fileUri;
        public String fileName;
        public String fileNameWithoutExtn;
        public String fileExtn;
        public String filePath;

        public UploadDetail(Uri uri, String s) {
            this.fileUri = uri;
            this.fileName = s;
            this.fileExtn = ZDocsUtil.getExtension(s);
            this.fileNameWithoutExtn = ZDocsUtil.getFileNameWithoutExtension(s);
        }

        public String toString() {
            return fileUri + " : " + fileName;
        }
    }
}
