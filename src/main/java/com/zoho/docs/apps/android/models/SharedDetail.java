/*
 * Describes one share of a document with a recipient and turns it into either a Bundle or a
 * Properties map of request parameters. Both outputs pass the stored permission through one static
 * StringMatcher, built at class initialization from four localized labels, each registered with a
 * permission code such as "ReadOnly" or "coOwner". The recipient's name goes out under "name" in
 * the Bundle and under "emailids" in the Properties.
 */
package com.zoho.docs.apps.android.models;

import android.os.Bundle;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.utils.StringMatcher;

import java.util.Properties;

public class SharedDetail {

    public static final String USER = "user";
    public static final String GROUP = "group";
    public static final String EMAIL = "email";

    private String documentId;

    private String permission;

    private String groupId;

    private String name;

    private String type;

    private boolean sharedDirectly;

    /**
     * Built once, when the class is initialized, so ZDocsDelegate.delegate must already be set by
     * the time SharedDetail is first used; the labels are read in the locale active at that
     * moment.
     */
    private static StringMatcher permissionMatcher = buildPermissionMatcher();

    private static StringMatcher buildPermissionMatcher() {
        StringMatcher matcher = new StringMatcher();
        matcher.addString(ZDocsDelegate.delegate.getString(R.string.share_permission_readonly), "ReadOnly");
        matcher.addString(ZDocsDelegate.delegate.getString(R.string.share_permission_readwrite), "ReadWrite");
        matcher.addString(ZDocsDelegate.delegate.getString(R.string.share_permission_coowner), "coOwner");
        matcher.addString(ZDocsDelegate.delegate.getString(R.string.share_permission_readcomment), "ReadComment");
        return matcher;
    }

    public String getDocumentId() {
        return this.documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getPermission() {
        return this.permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSharedDirectly() {
        return sharedDirectly;
    }

    public void setSharedDirectly(boolean sharedDirectly) {
        this.sharedDirectly = sharedDirectly;
    }

    @Override
    public String toString() {
        return "Document Id :" + this.documentId + " Permission :" + this.permission + " Id : " + this.groupId + " Name : " + this.name + " Type :" + this.type;
    }

    /**
     * The matcher's result is cast to String, so the values registered with addString must be
     * strings, as all four registered here are. Visibility is always "private", whatever the other
     * fields hold.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("id",groupId);
        bundle.putString("name",name);
        bundle.putString("permission",(String)getPermissionMatcher().match(getPermission(),false));
        bundle.putString("type",type);
        bundle.putString("did",documentId);
        bundle.putString("visibility","private");
        return bundle;
    }

    /**
     * Properties is a Hashtable, so put throws NullPointerException for a null value: the document
     * id, name, group id, message and matcher result must all be non-null. The notify flag is sent
     * as the text "true" or "false", and orggids is always empty.
     */
    public static Properties getProperties(SharedDetail detail, boolean notify, String message) {
        Properties props = new Properties();
        props.put("docids",detail.getDocumentId());
        props.put("emailids",detail.getName());
        props.put("pgids",detail.getGroupId());
        props.put("orggids","");
        props.put("permission",getPermissionMatcher().match(detail.getPermission(),false));
        props.put("notify","" + notify);
        props.put("message",message);
        return props;
    }

    public static StringMatcher getPermissionMatcher() {
        return permissionMatcher;
    }
}
