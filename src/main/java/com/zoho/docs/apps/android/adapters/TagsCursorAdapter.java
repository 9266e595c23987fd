/*
 * Shows the tags from a Cursor in a RecyclerView, one row per cursor position, each with a name
 * and a delete icon. Clicking a row passes its Tag to the Context if that Context implements
 * ListViewTagFragment.ListViewTagFragmentOnItemClickInterface. Clicking delete shows a
 * confirmation dialog, fetches an OAuth token, then runs a TaggedOperationTask registered with
 * TaskHelper. The fragment given to the constructor is kept in a static field shared by all
 * instances and holders, so the most recently built adapter decides which fragment those callbacks
 * receive. The delete flow casts the Context to AppCompatActivity.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.asynctasks.TaggedOperationTask;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.dialogs.CustomDialogFragment;
import com.zoho.docs.apps.android.fragments.ListViewTagFragment;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.models.Tag;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.Properties;

public class TagsCursorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Cursor cursor;
    private LayoutInflater layoutInflater;
    /**
     * Static so the static ViewHolder class can reach it; each constructor call overwrites it for
     * every live holder.
     */
    private static Fragment originalFragment;

    /**
     * tagID and arguments are accepted but not stored.
     */
    public TagsCursorAdapter(Context context, Cursor cursor,
                             Long tagID,
                             Bundle arguments,
                             Fragment fragment) {
        this.layoutInflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
        TagsCursorAdapter.originalFragment = fragment;
    }

    /**
     * Returns null when nothing changes (both cursors null, or the same cursor by equals) so that
     * changeCursor never closes the cursor still in use. Otherwise it returns the previous cursor,
     * which may be null, and redraws the whole list.
     */
    public Cursor swapCursor(Cursor cursor) {
        if (this.cursor == null && cursor == null) {
            return null;
        } else if (this.cursor != null && cursor != null && this.cursor.equals(cursor)) {
            return null;
        }

        Cursor tempCursor = this.cursor;
        this.cursor = cursor;
        notifyDataSetChanged();
        return tempCursor;
    }

    /**
     * Swap in a new cursor and close the old one.
     *
     * @param cursor The new cursor.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as empty, so no row is ever bound from it.
        if(cursor != null && !cursor.isClosed()){
            return cursor.getCount();
        }
        else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // The one shared cursor is repositioned before Tag.fromCursor reads the row. The
            // boolean result is ignored, so position must lie within getCount.
            cursor.moveToPosition(position);
            Tag tag = Tag.fromCursor(cursor);

            ViewHolder itemHolder = (ViewHolder) holder;
            itemHolder.setItem(tag);

            TextView tagName = itemHolder.tagName;
            ImageView tagDelete = itemHolder.tagDelete;

            String tag_name  = tag.getName();
            String tag_id = tag.getTagID();

            holder.itemView.setBackgroundResource(R.drawable.property_selector);


            tagName.setText(tag_name);
            // The delete icon carries the tag's name and id as a Properties tag. Properties
            // rejects null values, so both must be non-null here.
            Properties prop = new Properties();

            prop.setProperty("name",tag_name);

            prop.setProperty("tagId",tag_id);


            tagDelete.setTag(prop);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates a tag row. Any other type gets a blank view that is full width (-1
        // is MATCH_PARENT) and 200 pixels tall.
        if(viewType == 0){
            View view = this.layoutInflater.inflate(R.layout.tag_listview_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(this.context, view);
            // Storing the holder as the view's tag lets code that has only the View get back to
            // its holder.
            view.setTag(viewHolder);
            return viewHolder;
        }else{
            View view = new View(context);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1,200);
            view.setLayoutParams(lp);
            return new EmptyView(view);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        Context context ;
        public TextView tagName;
        public ImageView tagDelete;
        private ListViewTagFragment.ListViewTagFragmentOnItemClickInterface onItemClickInterface;
        private Tag mTag;



        public ViewHolder(Context context, View view){
            super(view);
            this.context = context;

            this.tagName = view.findViewById(R.id.tag_name);

            this.tagDelete = view.findViewById(R.id.tag_delete);

            // The row-click callback is resolved once per holder from the adapter's Context. If
            // that Context does not implement the interface, row clicks do nothing.
            if (this.context instanceof ListViewTagFragment.ListViewTagFragmentOnItemClickInterface) {
                this.onItemClickInterface = (ListViewTagFragment.ListViewTagFragmentOnItemClickInterface) this.context;
            }

            tagDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    deleteTag(view);

                }
            });
            view.setOnClickListener(this);

        }

        /**
         * Does nothing until setItem has given this holder a tag. The bundle names the operation
         * and the tag id and name for TaggedOperationTask.
         */
        private void deleteTag(View view) {

            if(mTag != null){


                final Bundle bundle = new Bundle();
                bundle.putString("operation", context.getString(R.string.zohodocs_android_tagsoperation_deletetag_name));
                bundle.putString("tagId", mTag.getTagID());
                bundle.putString("tagName", mTag.getName());

                // Without a network only a toast is shown, so no dialog or token request happens
                // offline.
                if(!ZDocsUtil.INSTANCE.isNetworkAvailable()){
                    ZDocsUtil.INSTANCE.showToast(context.getString(R.string.zohodocs_android_common_networkErrorTitle));
                }else{
                    final CustomDialogFragment customDialogFragment = new CustomDialogFragment();
                    customDialogFragment.setTitle(context.getString(R.string.zohodocs_android_tagsoperation_delete_tag));
                    customDialogFragment.setMessage(String.format(context.getString(R.string.zohodocs_android_tagsoperation_deletetag_confirm_message), "\'" + mTag.getName() + "\'"));
                    customDialogFragment.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // The token is requested only after the user confirms, and the task is
                            // created inside the callback because it needs that token.
                            IAMOAuth2SDK iamoAuth2SDK = IAMOAuth2SDK.getInstance(context);

                            iamoAuth2SDK.getToken(new IAMTokenCallback() {
                                @Override
                                public void onTokenFetchComplete(IAMToken iamToken) {
                                    TaggedOperationTask taggedOperationTask = new TaggedOperationTask(context,originalFragment,APIUtil.INSTANCE.getOAuthToken(iamToken));
                                    // The task is registered under "TAG_OPERATION" before it
                                    // starts; the cast needs the Context to be an
                                    // AppCompatActivity.
                                    TaskHelper.getInstance().addTask("TAG_OPERATION", taggedOperationTask, (AppCompatActivity) context);
                                    taggedOperationTask.executingTask(new Bundle[]{bundle});
                                }

                                @Override
                                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                                    // The error is handed to NewLoginFragment only when the
                                    // Context is an Activity; otherwise it is dropped.
                                    if (context != null && context instanceof Activity)
                                        NewLoginFragment.onIAMErrorCode((Activity)context, iamErrorCodes, 2);

                                }

                                @Override
                                public void onTokenFetchInitiated() {

                                }
                            });


                        }
                    });

                    customDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "TAG_OPERATION");
                }

            }

        }


        /**
         * Called on every bind, so the delete and row-click handlers act on the tag currently
         * shown by this recycled holder.
         */
        public void setItem(Tag tag) {
            this.mTag = tag;
        }


        @Override
        public void onClick(View view) {
            // Ignores rows clicked before their first bind and hosts that do not implement the
            // callback.
            if (onItemClickInterface != null && mTag != null) {
                onItemClickInterface.listViewTagOnItemClick(originalFragment,mTag);
            }
        }
    }

    /**
     * Holder for the blank spacer view; onBindViewHolder leaves it untouched because it is not a
     * ViewHolder.
     */
    static class EmptyView  extends RecyclerView.ViewHolder{

        public EmptyView(View view){
            super(view);
        }

    }
}
