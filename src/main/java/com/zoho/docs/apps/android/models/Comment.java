/*
 * Carries one comment's text, author id and name, comment id, remarks, timestamp and delete
 * permission as plain fields. fromJSON or the setters fill the fields, and toString joins all of
 * them into one readable line.
 */
package com.zoho.docs.apps.android.models;

import org.json.JSONObject;

/**
 * Holds information about a comment belonging to a file.
 */
public class Comment {

	private	String	comment;
	private	String	commenterName;
	private	String	commentId;
	private	String	commentRemarks;
	private	String	commenterId;
	private	long	commentTimeInMilliSeconds;
	/**
	 * The delete permission is kept as the text read from JSON, not a boolean, so callers compare
	 * strings to test it.
	 */
	private String	isUserAllowedToDeleteComment;

	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getComment() {
		return comment;
	}
	public void setCommenterName(String commenterName) {
		this.commenterName = commenterName;
	}
	public String getCommenterName() {
		return commenterName;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentRemarks(String commentRemarks) {
		this.commentRemarks = commentRemarks;
	}
	public String getCommentRemarks() {
		return commentRemarks;
	}
	public void setCommenterId(String commenterId) {
		this.commenterId = commenterId;
	}
	public String getCommenterId() {
		return commenterId;
	}
	public void setCommentTimeInMilliSeconds(long commentTimeInMilliSeconds) {
		this.commentTimeInMilliSeconds = commentTimeInMilliSeconds;
	}
	public long getCommentTimeInMilliSeconds() {
		return commentTimeInMilliSeconds;
	}
	public void setIsUserAllowedToDeleteComment(
			String isUserAllowedToDeleteComment) {
		this.isUserAllowedToDeleteComment = isUserAllowedToDeleteComment;
	}
	public String getIsUserAllowedToDeleteComment() {
		return isUserAllowedToDeleteComment;
	}
	
	@Override
	public String toString () {
		// Any null field prints as the word "null", and the time prints as its raw millisecond
		// count.
		return "Comment: " + comment + " ,CommenterName: " + commenterName
				+ " ,CommentId: " + commentId + " ,CommentRemarks: " + commentRemarks
				+ " ,CommenterId: " + commenterId + " ,CommentTimeInMs: " + commentTimeInMilliSeconds
				+ " ,IsUserAllowedToDeleteComment: " + isUserAllowedToDeleteComment;
	}

	/**
	 * Each field is read with optString or optLong, so a missing key never throws: absent text
	 * becomes "" and an absent or non-numeric time becomes 0. A null jsonObject throws
	 * NullPointerException at the first read.
	 */
	public static Comment fromJSON(JSONObject jsonObject) {
		Comment comment = new Comment();
		comment.setComment(jsonObject.optString("COMMENT_MESSAGE"));
		comment.setCommenterId(jsonObject.optString("COMMENTER_ID"));
		comment.setCommenterName(jsonObject.optString("COMMENTER_NAME"));
		comment.setCommentId(jsonObject.optString("COMMENT_ID"));
		comment.setCommentRemarks(jsonObject.optString("REMARKS"));
		comment.setCommentTimeInMilliSeconds(jsonObject.optLong("COMMENT_TIME_IN_MILLI_SECONDS"));
		comment.setIsUserAllowedToDeleteComment(jsonObject.optString("IS_USER_ALLOWED_TO_DELETECOMMENT"));
		return comment;
	}
}
