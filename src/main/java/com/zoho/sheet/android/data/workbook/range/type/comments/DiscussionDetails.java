/*
 * Carries one comment's data for display: its owner, the range it is on, its text and timestamp,
 * like and reply counts, and flags for reply, unread and edited state. Everything except
 * editComment comes through the constructor and is stored as given. Setters replace single values
 * without checks, so keeping noOfLikes, liked and likes consistent with one another is left to
 * callers.
 */
package com.zoho.sheet.android.data.workbook.range.type.comments;

import android.graphics.Bitmap;
import java.util.ArrayList;

/** A comment of a discussion (or a reply to it) on a range, with its likes; discussionType tells open from resolved. */
public class DiscussionDetails {
    private Bitmap ownerPhoto;
    private String ownerName;
    private String ownerId;
    private String commentedRange;
    private String commentContent;
    private String commentTimeStamp;
    /**
     * Boxed, so it may be null when no count was given; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer noOfLikes;
    private boolean liked;
    /**
     * The list reference is kept rather than copied, so later changes the caller makes to that
     * list show here too.
     */
    private ArrayList<CommentLikes> likes;
    /**
     * A string, unlike noOfLikes, so it has to be parsed before any arithmetic.
     */
    private String noOfReplies;
    private boolean reply;
    private String replyId;
    private String discussionId;
    private String sheetId;
    /**
     * An int code that this class only stores; it attaches no meaning to any value.
     */
    private int discussionType;
    private boolean unread;
    private boolean edited;
    /** Whether the comments list shows this comment in its editor (view state, not from the server). */
    private boolean editComment;

    /**
     * Takes every field except editComment, which starts false.
     */
    public DiscussionDetails(Bitmap ownerPhoto, String ownerName, String ownerId, String commentedRange, String commentContent, String commentTimeStamp, Integer noOfLikes, boolean liked, ArrayList<CommentLikes> likes, String noOfReplies, boolean reply, String replyId, String discussionId, String sheetId, int discussionType, boolean unread, boolean edited) {
        this.ownerPhoto = ownerPhoto;
        this.ownerName = ownerName;
        this.ownerId = ownerId;
        this.commentedRange = commentedRange;
        this.commentContent = commentContent;
        this.commentTimeStamp = commentTimeStamp;
        this.noOfLikes = noOfLikes;
        this.liked = liked;
        this.likes = likes;
        this.noOfReplies = noOfReplies;
        this.reply = reply;
        this.replyId = replyId;
        this.discussionId = discussionId;
        this.sheetId = sheetId;
        this.discussionType = discussionType;
        this.unread = unread;
        this.edited = edited;
    }

    public Bitmap getOwnerPhoto() { return ownerPhoto; }
    public void setOwnerPhoto(Bitmap ownerPhoto) { this.ownerPhoto = ownerPhoto; }
    public String getOwnerName() { return ownerName; }
    public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getCommentedRange() { return commentedRange; }
    public void setCommentedRange(String commentedRange) { this.commentedRange = commentedRange; }
    public String getCommentContent() { return commentContent; }
    public void setCommentContent(String commentContent) { this.commentContent = commentContent; }
    public String getCommentTimeStamp() { return commentTimeStamp; }
    public void setCommentTimeStamp(String commentTimeStamp) { this.commentTimeStamp = commentTimeStamp; }
    public Integer getNoOfLikes() { return noOfLikes; }
    public void setNoOfLikes(Integer noOfLikes) { this.noOfLikes = noOfLikes; }
    /**
     * isLiked and getLiked read the same field, so either can be used.
     */
    public boolean isLiked() { return liked; }
    public boolean getLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public ArrayList<CommentLikes> getLikes() { return likes; }
    public void setLikes(ArrayList<CommentLikes> likes) { this.likes = likes; }
    public String getNoOfReplies() { return noOfReplies; }
    public void setNoOfReplies(String noOfReplies) { this.noOfReplies = noOfReplies; }
    public boolean isReply() { return reply; }
    public void setReply(boolean reply) { this.reply = reply; }
    public String getReplyId() { return replyId; }
    public void setReplyId(String replyId) { this.replyId = replyId; }
    public String getDiscussionId() { return discussionId; }
    public void setDiscussionId(String discussionId) { this.discussionId = discussionId; }
    public String getSheetId() { return sheetId; }
    public void setSheetId(String sheetId) { this.sheetId = sheetId; }
    public int getDiscussionType() { return discussionType; }
    public void setDiscussionType(int discussionType) { this.discussionType = discussionType; }
    /**
     * isUnread and getUnread read the same field, so either can be used.
     */
    public boolean isUnread() { return unread; }
    public boolean getUnread() { return unread; }
    public void setUnread(boolean unread) { this.unread = unread; }
    public boolean isEdited() { return edited; }
    public void setEdited(boolean edited) { this.edited = edited; }
    public boolean getEditComment() { return editComment; }
    public void setEditComment(boolean editComment) { this.editComment = editComment; }
}
