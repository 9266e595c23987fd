/*
 * Holds one sheet's list entry as plain mutable fields: id, name, position, style name and several
 * status flags. The constructor fills the first five. The visited, faulty and protected flags
 * start false and the tab colour starts null until their setters are called.
 */
package com.zoho.sheet.android.data.workbook.sheet;

/** A sheet as the sheet list knows it, before (or without) its Sheet object. */
public class SheetProperties {
    private String id;
    private String name;
    /**
     * Stored exactly as given, with no range check and nothing that keeps positions unique across
     * sheets.
     */
    private int position;
    private String styleName;
    private boolean hiddenSheet;
    private boolean visited;
    private boolean faulty;
    private boolean protectedSheet;
    private String tabColor;

    /**
     * Arguments are stored as passed, with no null or range checks.
     */
    public SheetProperties(String id, String name, int position, String styleName, boolean hiddenSheet) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.styleName = styleName;
        this.hiddenSheet = hiddenSheet;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getStyleName() { return styleName; }
    public void setStyleName(String styleName) { this.styleName = styleName; }
    public boolean isHiddenSheet() { return hiddenSheet; }
    /**
     * Reads the same field as isHiddenSheet, so the two always agree.
     */
    public boolean getHiddenSheet() { return hiddenSheet; }
    public void setHiddenSheet(boolean hiddenSheet) { this.hiddenSheet = hiddenSheet; }
    public boolean isVisited() { return visited; }
    public void setVisited(boolean visited) { this.visited = visited; }
    public boolean isFaulty() { return faulty; }
    public void setFaulty(boolean faulty) { this.faulty = faulty; }
    public boolean isProtected() { return protectedSheet; }
    public void setProtected(boolean protectedSheet) { this.protectedSheet = protectedSheet; }
    public String getTabColor() { return tabColor; }
    /**
     * Any string is accepted, including null, which is also the starting value.
     */
    public void setTabColor(String tabColor) { this.tabColor = tabColor; }
}
