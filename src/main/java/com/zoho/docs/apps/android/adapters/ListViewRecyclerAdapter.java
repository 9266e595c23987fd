/*
 * Binds rows of a database cursor to list or grid cells in a RecyclerView. Each row becomes a
 * Folder or a Document according to its "category" column, and onBindViewHolder fills the holder's
 * icon, name, favourite star, date and offline marker from that model, greying cells when mode is
 * 1. For "Pictures" rows, when the "show_image_thumbnail" preference is on (default true),
 * setImage fetches an OAuth token and loads a 400x400 preview with Glide. pendingImageIds links
 * each ImageView to the file id it last asked for, so a late callback for a recycled view is
 * dropped. swapCursor replaces the data and hands back the old cursor; changeCursor also closes
 * it.
 */
package com.zoho.docs.apps.android.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.CircularImageView;

import java.util.Calendar;
import java.util.Locale;
import java.util.WeakHashMap;

public class ListViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context mContext;
    protected Cursor cursor;
    protected LayoutInflater layoutInflater;
    /**
     * Midnight at the end of today in the default time zone, computed once in the constructor and
     * passed to getListViewTime as the reference point for row dates.
     */
    protected long currentTime;
    private String titleName;
    private int mode; // 1 shows items in the disabled colour
    /**
     * Weak keys let views that are gone drop out of the map. The value is the exact id String last
     * requested for that view.
     */
    private final WeakHashMap<ImageView, String> pendingImageIds = new WeakHashMap<>();

    public ListViewRecyclerAdapter(Context context, Cursor cursor, String category) {
        this(context, cursor, category, 0);
    }

    public ListViewRecyclerAdapter(Context context, Cursor cursor, String category, int mode) {
        this.mContext = context;
        this.cursor = cursor;
        this.titleName=category;
        layoutInflater=LayoutInflater.from(context);
        // Setting HOUR_OF_DAY to 24 rolls over to 00:00 of the next day. For example, an adapter
        // built at 15:30 stores the next day's 00:00:00.000.
        Calendar calendar=Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY,24);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        currentTime=calendar.getTimeInMillis();
        this.mode = mode;
    }


    /**
     * Returns null without notifying when both cursors are null or they are equal, so the caller
     * has nothing to close. Otherwise it installs the new cursor, refreshes every row and returns
     * the previous one, which may be null and is left open for the caller.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (cursor == null && newCursor == null) {
            return null;
        }

        if (!(cursor == null || newCursor == null)) {
            if (cursor.equals(newCursor)) {
                return null;
            }
        }

        Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();

        return oldCursor;
    }


    /**
     * Closes the replaced cursor unless it is already closed. Passing the current cursor again
     * changes nothing.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }


    /**
     * The id is recorded before the asynchronous token request, so a rebind in the meantime can
     * cancel the result.
     */
    protected void setImage(final ImageView imageView, final String fileId) {

        final String imgPreviewUrl = APIUtil.INSTANCE.getImagePreviewDocUrl(400, 400,fileId );
        pendingImageIds.put(imageView, fileId);
        IAMOAuth2SDK am = IAMOAuth2SDK.getInstance(mContext);
        am.getToken(new IAMTokenCallback() {

            @Override
            public void onTokenFetchInitiated() {

            }

            // On token failure the icon set by onBindViewHolder stays in place.
            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                // Reference comparison: the load goes ahead only if the map still holds the very
                // String stored by this call. onBindViewHolder removes the entry and a newer
                // setImage replaces it, so an old picture never lands on a reused cell.
                if (pendingImageIds.get(imageView) != fileId) {
                    return;
                }
                RequestBuilder<Drawable> requestBuilder = Glide.with(ZDocsDelegate.delegate).load(APIUtil.getGlideURL(imgPreviewUrl, APIUtil.INSTANCE.getOAuthToken(iamToken))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.ic_listview_pictures)
                        .error(R.drawable.ic_listview_pictures);
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide still put the error drawable into the view
                        // after setImageSource has run.
                        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check ListViewRecyclerAdapter setImage onLoadFailed " + e.toString());
                        setImageSource(imageView, null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide also set the resource on the target itself.
                        setImageSource(imageView, resource);
                        return false;
                    }
                }).into(imageView);
            }
        });

    }

    /**
     * A null resource means the load failed. The fallback icon is centred and, in layout mode 1,
     * the parent gets a faint translucent background. A real drawable is cropped to fill the view
     * and the parent background is cleared.
     */
    private void setImageSource(View imageView, Drawable resource) {
        if (imageView == null) {
            return;
        }
        ImageView imageView1 = (ImageView) imageView;
        if (resource == null) {
            if (1 == ZDocsDelegate.delegate.getLayoutManger()) {
                ViewGroup group = (ViewGroup) imageView1.getParent();
                group.setBackgroundColor(Color.parseColor("#10000000"));
            }
            try {
                // Any failure reading the tag as a drawable resource id is swallowed, which leaves
                // the image as it is.
                imageView1.setImageResource(Integer.parseInt(imageView1.getTag().toString()));
                imageView1.setScaleType(ImageView.ScaleType.CENTER);
            } catch (Exception ex) {
                // ignored
            }
        } else {
            // Clears the item colour that onBindViewHolder painted behind the icon, so the photo
            // shows without a tinted frame.
            if (1 == ZDocsDelegate.delegate.getLayoutManger()) {
                ViewGroup group = (ViewGroup) imageView1.getParent();
                group.setBackgroundDrawable(null);
            }
            try {
                imageView1.setImageDrawable(resource);
                imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Mode 1 greys the photo. Otherwise any earlier filter is removed, so a recycled
                // view doesn't keep a tint.
                if (mode == 1) {
                    setImageColor(imageView1, mContext.getResources().getColor(R.color.disabled_color));
                } else {
                    setImageColor(imageView1, null);
                }
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is below getItemCount, so the move lands on a valid row.
        cursor.moveToPosition(position);
        boolean isFolder = false;
        // A null or non-"Folder" category is treated as a document.
        String category = cursor.getString(cursor.getColumnIndex("category"));
        if (category != null && category.equalsIgnoreCase("Folder")) {
            isFolder = true;
        }

        CommonProperties commonProperties = null;
        if (isFolder) {
            commonProperties = Folder.fromCursor(cursor);
        } else {
            commonProperties = Document.fromCursor(cursor);

        }

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setItem(commonProperties);
        int img = commonProperties.getThumbnailImageResource();
        // The type icon is shown first. A picture thumbnail may replace it later when the
        // asynchronous load finishes.
        viewHolder.image.setImageResource(img);
        viewHolder.image.setTag(R.id.glide_tag, img);
        viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
        // Grid cells (layout mode 1) colour the icon's parent. List cells using CircularImageView
        // get the colour as an OVERLAY filter instead.
        if (1 == ZDocsDelegate.delegate.getLayoutManger()) {
            ViewGroup group = (ViewGroup) viewHolder.image.getParent();
            group.setBackgroundColor(commonProperties.getColor());
        } else if (viewHolder.image instanceof CircularImageView) {
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(commonProperties.getColor(), PorterDuff.Mode.OVERLAY);
            ((CircularImageView) viewHolder.image).setImageColor(colorFilter);
        }
        SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean imageThumbNailEnabled = preferenceManager.getBoolean("show_image_thumbnail", true);
        // Cancels any load still pending for this view from an earlier bind, before a new one may
        // be started.
        pendingImageIds.remove(viewHolder.image);
        if (imageThumbNailEnabled && commonProperties.getCategory() != null && commonProperties.getCategory().equalsIgnoreCase("Pictures")) {
            setImage(viewHolder.image, commonProperties.getId());
        }

        int isFavourite = commonProperties.getIsFavourite();
        int resource = R.drawable.ic_favorite;
        // A favourite gets the filled star with a fully transparent filter, which leaves it
        // untinted. Any other value gets the outline star tinted with the primary text colour.
        if (isFavourite == 1) {
            viewHolder.starredView.setColorFilter(Color.argb(0, 0, 0, 0));
            resource = R.drawable.ic_favorite_fill;
        } else {
            viewHolder.starredView.setColorFilter(mContext.getResources().getColor(R.color.text_color_primary), PorterDuff.Mode.SRC_ATOP);
        }

        viewHolder.starredView.setImageResource(resource);
        viewHolder.fileName.setText(ZDocsUtil.INSTANCE.removeExtension(commonProperties.getName(), null));
        // The info icon carries the item id, and under property_mode it carries 1 for folders and
        // 0 for documents.
        viewHolder.infoImageView.setTag(commonProperties.getId());
        if (commonProperties instanceof Folder) {
            viewHolder.infoImageView.setTag(R.integer.property_mode, 1);
        } else {
            viewHolder.infoImageView.setTag(R.integer.property_mode, 0);
        }
        int textColor = mContext.getResources().getColor(R.color.text_color_primary);
        if (commonProperties instanceof Document) {
            // In mode 1, documents have their name, date, icon and offline marker all greyed with
            // the disabled colour.
            if (mode == 1) {
                textColor = mContext.getResources().getColor(R.color.disabled_color);
                viewHolder.fileName.setTextColor(textColor);
                viewHolder.date.setTextColor(textColor);
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
                setImageColor(viewHolder.image, porterDuffColorFilter);
                viewHolder.offlineImage.setColorFilter(porterDuffColorFilter);
            }
            // The date column depends on the delegate's current sort order. Its value must be
            // milliseconds written as decimal digits, or Long.valueOf throws. A null value leaves
            // the date text unchanged.
            int index = cursor.getColumnIndex(ZDocsDelegate.delegate
                    .getDateSelectAccordingToOrderBy());
            String s = cursor.getString(index);
            if (s != null) {
                Long longTime = Long.valueOf(s);

                String time = ZDocsUtil.getListViewTime(mContext, currentTime, longTime);
                viewHolder.date.setText(time);
            }
            viewHolder.date.setVisibility(View.VISIBLE);
        } else {
            // In mode 1, folders are drawn in the primary colour, not the disabled one.
            if (mode == 1) {
                viewHolder.fileName.setTextColor(textColor);
                viewHolder.image.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }
            viewHolder.date.setVisibility(View.GONE);
        }


        // Any non-empty "path" marks the item as available offline.
        String path = cursor.getString(cursor.getColumnIndex("path"));
        if (path != null && !path.equals("")) {
            viewHolder.offlineImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.offlineImage.setVisibility(View.GONE);
        }
    }

    /**
     * CircularImageView does its own colouring. For a plain ImageView a null filter clears the
     * tint.
     */
    private void setImageColor(ImageView imageView, ColorFilter colorFilter) {
        if (imageView instanceof CircularImageView) {
            ((CircularImageView) imageView).setImageColor(colorFilter);
        } else {
            imageView.setColorFilter(colorFilter);
        }
    }

    private void setImageColor(ImageView imageView, int color) {
        if (imageView instanceof CircularImageView) {
            ((CircularImageView) imageView).setImageColor(color);
        } else {
            imageView.setColorFilter(color);
        }
    }

    /**
     * Every position gets the same type, the delegate's current layout mode. onCreateViewHolder
     * inflates the list layout for 0 and the grid layout for any other value.
     */
    @Override
    public int getItemViewType(int position) {
        return ZDocsDelegate.delegate.getLayoutManger();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.listview_item;
        if (viewType != 0) {
            layout = R.layout.listview_item_grid;
        }

        View view = layoutInflater.inflate(layout, parent, false);
        return new ViewHolder(view, mContext, titleName, mode);
    }

}
