/*
 * Holds the identifiers that describe one document access: container, user, tab, workbook and
 * access strings, plus a tab type. A constructor sets every field once, and after that the fields
 * are only read. An optional WorkbookContainer marks the access as stateless. isStateLessAccess
 * reports true exactly when one was supplied, and getStateLessContainer returns it. toString
 * prints each identifier together with that stateless flag.
 */
package com.zoho.sheet.authorization;

import com.adventnet.zoho.websheet.model.TabInfo;
import com.adventnet.zoho.websheet.model.WorkbookContainer;

public class DocIdentity {
    
    private String containerIdentity;
    private String userIdentity;
    private String tabIdentity;
    private String bookIdentity;
    private String accessIdentity;
    /**
     * Stays null when the six-argument constructor is used, and that null makes isStateLessAccess
     * return false.
     */
    private WorkbookContainer container;
    private TabInfo.TabType tabType;
    /**
     * The private no-argument constructor stops outside code from creating an instance with every
     * field unset.
     */
    private DocIdentity(){}
    public DocIdentity(String containerIdentity, String userIdentity, String tabIdentity, String bookIdentity,
        String accessIdentity,TabInfo.TabType tabType) {
        this.containerIdentity = containerIdentity;
        this.userIdentity = userIdentity;
        this.tabIdentity = tabIdentity;
        this.bookIdentity = bookIdentity;
        this.accessIdentity = accessIdentity;
        this.tabType=tabType;
    }
    
    public DocIdentity(String containerIdentity, String userIdentity, String tabIdentity, String bookIdentity,
        String accessIdentity, WorkbookContainer container,TabInfo.TabType tabType) {
        this.containerIdentity = containerIdentity;
        this.userIdentity = userIdentity;
        this.tabIdentity = tabIdentity;
        this.bookIdentity = bookIdentity;
        this.accessIdentity = accessIdentity;
        this.container = container;
        this.tabType=tabType;
    }
    
    public String getContainerIdentity() {
        return containerIdentity;
    }
    
    public String getUserIdentity() {
        return userIdentity;
    }
    
    public String getTabIdentity() {
        return tabIdentity;
    }
    
    public String getWorkBookIdentity() {
        return bookIdentity;
    }
    
    public String getAccessIdentity() {
        return accessIdentity;
    }
    
    
    /**
     * Returns null unless the seven-argument constructor was given a non-null container, so check
     * isStateLessAccess before using it.
     */
    public WorkbookContainer getStateLessContainer() {
        return container;
    }
    
    public boolean isStateLessAccess() {
        return container==null?false:true;
    }
    public TabInfo.TabType getTabType() {
        return tabType;
    }
    
    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        // Prints whether a container is present (container!=null) rather than the container
        // itself, matching what isStateLessAccess reports.
        builder.append("  containerIdentity  ::  ").append(containerIdentity).append("  userIdentity :: ").append(userIdentity).
        append(" tabIdentity  ::  ").append(tabIdentity).append(" bookIdentity::  ").append(bookIdentity).append("  accessIdentity ::   ").append(accessIdentity)
        .append("  isStateLessAccess :: ").append(container!=null).append(" tabType :: ").append(tabType);
        return builder.toString();
    }
    
}
