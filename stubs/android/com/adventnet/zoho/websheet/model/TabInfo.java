/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. The reader names a tab's type only as a type (authorization.DocIdentity) and uses no
 * value of it.
 */
package com.adventnet.zoho.websheet.model;

/** A browser tab of a document, as the engine tells them apart. */
public final class TabInfo {
    private TabInfo() {
    }

    /** The kind of tab a document identity belongs to. */
    public enum TabType {
    }
}
