/*
 * Pairs the zuid of a user who liked a comment with that user's name; DiscussionDetails keeps a
 * list of these, and setters replace either value without checks.
 */
package com.zoho.sheet.android.data.workbook.range.type.comments;

/** A like on a comment: who liked it. */
public class CommentLikes {
    private String zuid;
    private String name;

    public CommentLikes(String zuid, String name) {
        this.zuid = zuid;
        this.name = name;
    }

    public String getZuid() { return zuid; }
    public void setZuid(String zuid) { this.zuid = zuid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
