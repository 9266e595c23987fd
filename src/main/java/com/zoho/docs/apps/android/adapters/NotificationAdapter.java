/*
 * Shows push notifications read from a database Cursor in a RecyclerView, one row per cursor row,
 * with the operator's thumbnail, the message and a relative time. Binding moves the shared cursor
 * to the row's position and builds a PushNotification, which the holder keeps for click handling.
 * A click is forwarded to the Context when the Context implements PushNotificationOnClickListener
 * and the notification has an action. swapCursor replaces the data source, and changeCursor also
 * closes the cursor it replaced.
 */
package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.models.PushNotification;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    private Cursor cursor;
    /**
     * Captured once at construction, so every relative time is measured against this instant and
     * does not advance while the adapter lives.
     */
    private long currentTime;

    public NotificationAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        this.layoutInflater = LayoutInflater.from(context);
        this.currentTime = System.currentTimeMillis();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = layoutInflater.inflate(R.layout.notification_item,
                parent,
                false
                );
        return new ViewHolder(context, itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cursor is shared by all rows, so it must be positioned first for fromCursor to read
        // this row.
        cursor.moveToPosition(position);
        PushNotification pushNotification = PushNotification.fromCursor(cursor);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(pushNotification);
        // Literal "&nbsp;" entities in the message are shown as plain spaces.
        viewHolder.message.setText(pushNotification.getNotificationMessage().replaceAll("&nbsp;", " "));
        viewHolder.time.setText(ZDocsUtil.getListViewTime(context, currentTime, pushNotification.getNotificationTime()));

        // The thumbnail URL is derived from the operator id in the notification info, and
        // ic_user_image is the placeholder passed to loadImage.
        String imageUrl = APIUtil.INSTANCE.getUserThumbnailUrl(pushNotification.getNotificationInfo().operatorId);
        ZDocsUtil.loadImage(viewHolder.profilePic, R.drawable.ic_user_image, imageUrl, context);
    }

    public class VLHolder extends RecyclerView.ViewHolder {
        public VLHolder(View view) {
            super(view);
        }
    }

    /**
     * Returns null when nothing changes (both cursors null, or the same cursor) and also when the
     * previous cursor was null. Otherwise it returns the replaced cursor without closing it and
     * leaves closing to the caller.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (cursor == null && newCursor == null) {
            return null;
        } else if (cursor != null && newCursor != null && cursor.equals(newCursor)) {
            return null;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }

    /**
     * Closes the cursor that swapCursor hands back unless it is already closed. A null result
     * closes nothing.
     */
    public void changeCursor(Cursor newCursor) {
        Cursor oldCursor = swapCursor(newCursor);
        if (oldCursor != null && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor shows an empty list.
        return (cursor == null || cursor.isClosed()) ? 0 : cursor.getCount();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        ImageView profilePic;
        TextView message;
        TextView time;
        private PushNotification pushNotification;

        public ViewHolder(Context context, View view) {
            super(view);
            this.context = context;

            profilePic = view.findViewById(R.id.profile_pic);
            message = view.findViewById(R.id.message);
            time = view.findViewById(R.id.time);

            view.setOnClickListener(this);

            // A View keeps a single click listener, so when the Context is an OnClickListener it
            // replaces the holder set just above and receives the row clicks itself.
            if(context instanceof View.OnClickListener) {
                view.setOnClickListener((View.OnClickListener) context);
            }
        }

        public void setData(PushNotification pushNotification) {
            this.pushNotification = pushNotification;
        }

        @Override
        public void onClick(View v) {
            // Does nothing before setData has run, for notifications without an action, or when
            // the Context does not implement the listener interface.
            if(pushNotification != null && pushNotification.hasAction() &&
                    context instanceof PushNotificationOnClickListener) {
                ((PushNotificationOnClickListener)context)
                        .onNotificationClick(v, pushNotification);
            }
        }

        public interface PushNotificationOnClickListener {
            void onNotificationClick(View v, PushNotification pushNotification);
        }

    }

}
