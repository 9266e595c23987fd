/*
 * Holds the comment list of one document for a recycler view and changes it in place as comments
 * are added or removed. The list is never null, because the constructor and swapAdapter substitute
 * an empty one. Each bound row wires its delete button to a request carrying the document id, the
 * document name and the comment's id, run through a headless fragment. The row itself leaves the
 * list only when removeComment is called with that id.
 */
package com.zoho.docs.apps.android.adapters;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.CommentsActivity;
import com.zoho.docs.apps.android.asynctasks.AsyncFragment;
import com.zoho.docs.apps.android.asynctasks.CommentsOperationsTask;
import com.zoho.docs.apps.android.models.Comment;

import java.util.ArrayList;

/**
 * The comments of one document: commenter, text and time; a comment the user may delete has a
 * delete button, which runs CommentsOperationsTask's delete under CommentsActivity.DELETE_COMMNET.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final String docId;
    private final String docName;
    private ArrayList<Comment> comments;

    public CommentsAdapter(FragmentActivity activity, ArrayList<Comment> comments, String docId, String docName) {
        this.activity = activity;
        // A null list becomes empty, so counting and binding need no null checks.
        this.comments = comments == null ? new ArrayList<Comment>() : comments;
        this.docId = docId;
        this.docName = docName;
    }

    public void swapAdapter(ArrayList<Comment> data) {
        comments = data == null ? new ArrayList<Comment>() : data;
        notifyDataSetChanged();
    }

    public void addComment(Comment comment) {
        comments.add(comment);
        notifyDataSetChanged();
    }

    public void removeComment(String commentId) {
        for (int i = 0; i < comments.size(); i++) {
            // Only the first comment with a matching id is removed. An id that is not in the list
            // leaves it unchanged.
            if (comments.get(i).getCommentId().equals(commentId)) {
                comments.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.commentview, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Comment comment = comments.get(position);
        holder.name.setText(comment.getCommenterName());
        holder.text.setText(comment.getComment());
        // Shows the time relative to now, e.g. "5 minutes ago", from the comment's millisecond
        // timestamp.
        holder.time.setText(DateUtils.getRelativeTimeSpanString(comment.getCommentTimeInMilliSeconds()));
        // The permission is a string. Only "true" in any letter case shows the button; any other
        // value, including null, hides it.
        holder.delete.setVisibility("true".equalsIgnoreCase(comment.getIsUserAllowedToDeleteComment()) ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a recycled row always deletes the comment it
        // currently shows.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(comment.getCommentId());
            }
        });
    }

    private void deleteComment(String commentId) {
        Bundle params = new Bundle();
        params.putString("DOCID", docId);
        params.putString("DOCNAME", docName);
        params.putString("COMMENT_ID", commentId);
        CommentsOperationsTask task = new CommentsOperationsTask(activity, CommentsOperationsTask.DELETE_COMMENT);
        // The task and its single bundle of parameters go to a fragment that has no view and is
        // added under the delete tag.
        AsyncFragment asyncFragment = new AsyncFragment<>();
        asyncFragment.setTask(task);
        asyncFragment.setParams(new Bundle[]{params});
        // No transaction is started on a finishing activity. commitAllowingStateLoss lets the add
        // go through even after the state was saved.
        if (!activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction().add(asyncFragment, CommentsActivity.DELETE_COMMNET).commitAllowingStateLoss();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView text;
        final TextView time;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.comment_user_name);
            text = itemView.findViewById(R.id.comment_text);
            time = itemView.findViewById(R.id.comment_time);
            delete = itemView.findViewById(R.id.comment_delete);
        }
    }
}
