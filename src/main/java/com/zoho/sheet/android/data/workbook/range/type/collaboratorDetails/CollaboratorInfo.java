/*
 * Holds one collaborator's name, email, permission, zuid and colour as a mutable record. The
 * constructor sets every field, and each setter replaces one value without checks, so nulls and
 * empty strings are kept as given.
 */
package com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails;

/** A user the document is shared with. */
public class CollaboratorInfo {
    private String name;
    private String email;
    private String permission;
    private String zuid;
    private int color;

    /**
     * The int color is stored exactly as passed; no range or format is enforced here.
     */
    public CollaboratorInfo(String name, String email, String permission, String zuid, int color) {
        this.name = name;
        this.email = email;
        this.permission = permission;
        this.zuid = zuid;
        this.color = color;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
    public String getZuid() { return zuid; }
    public void setZuid(String zuid) { this.zuid = zuid; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
}
