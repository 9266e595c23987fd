/*
 * Holds one notification record and converts it between three forms: a feed JSON object
 * (fromJson), a content-provider write (toBuilder) and a database cursor row (fromCursor). The
 * nested NotificationInfo travels as JSON text: fromJson parses the NOTIFICATION_INFO string,
 * toBuilder writes its JSON into the "info" column, and fromCursor parses that column back. The
 * stored type code is resolved against NotificationType in two ways: hasAction uses valueOf, which
 * throws on an unknown code, while the static getNotificationType returns null instead. The column
 * names in toBuilder and fromCursor must stay identical for a record to round-trip.
 */
package com.zoho.docs.apps.android.models;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification {

    private String notificationId;
    private String notificationType;
    private boolean notificationReadStatus;
    private String notificationRefId;
    private Long notificationTime;
    private String notificationZuid;
    private NotificationInfo notificationInfo;
    private String notificationMessage;

    /**
     * Precondition: the stored type must be exactly one of the NotificationType constant names.
     * Enum.valueOf throws IllegalArgumentException for any other text, including the empty string
     * that fromJson stores when NOTIFICATION_EVENT_TYPE is missing, and NullPointerException when
     * the type is null; the static getNotificationType is the null-returning alternative.
     */
    public boolean hasAction() {
        NotificationType notificationType = NotificationType.valueOf(getNotificationType());
        return notificationType.action;
    }

    /**
     * Each constant maps a server event code to a display title, a document flag (true for file
     * events, false for the folder variants ending in FD) and an action flag. The two-argument
     * constructor sets action to true, so only TRS and TRSFD, which pass false explicitly, report
     * no action.
     */
    public enum NotificationType {
        CRDOC("Create Document", true),
        CRSHE("Create Sheet", true),
        CRPRS("Create Presentation", true),
        CRTFD("Create Folder", false),
        UPD("Upload", true),
        RVUP("Revision", true),
        SHR("Share", true),
        SHRFD("Share folder", false),
        SGP("Share", true),
        SGPFD("Share folder", false),
        RNM("Rename", true),
        RNMFD("Rename folder", false),
        CMMAD("Comment", true),
        CADMN("Comment mention", true),
        MOV("Move", true),
        MOVFD("Move folder", false),
        MVR("Remove File", true),
        MVRFD("Remove Folder", false),
        COP("Copy", true),
        COPFD("Copy folder", false),
        TRS("Trashed", true, false),
        TRSFD("Trash folder", false, false),
        RES("Restore", true),
        RESFD("Restore folder", false),
        RSH("Remove share", true),
        RSHFD("Remove share folder", false),
        ACK("Share", true),
        ACKFD("Share Folder", false),
        DEL("Delete File", true),
        DELFD("Delete Folder", false);

        public String title;

        public boolean document;

        public boolean action;


        /**
         * Delegates with action = true, which is the default for every constant declared with two
         * arguments.
         */
        NotificationType(String title, boolean document) {
            this(title, document, true);
        }

        NotificationType(String title, boolean document, boolean action) {
            this.title = title;
            this.document = document;
            this.action = action;
        }
    }


    @Override
    public String toString() {
        return getNotificationId() + " : " + getNotificationType() + " : " + isNotificationReadStatus() + " : " + getNotificationRefId() + " : " + getNotificationTime() + " : " + getNotificationZuid() + " : " + getNotificationInfo() + " : " + getNotificationMessage();
    }

    /**
     * Missing keys do not fail; they fall back to the opt defaults: an empty string for text
     * fields, false for the read flag and 0 for the time. Every field except the info object is
     * set before the info is parsed, so a parse failure still leaves a usable record.
     */
    public static PushNotification fromJson(JSONObject jsonObject) {
        PushNotification pushNotification = new PushNotification();

        String notificationId = jsonObject.optString("NOTIFICATION_ID");
        String notificationType = jsonObject.optString("NOTIFICATION_EVENT_TYPE");
        boolean notificationReadStatus = jsonObject.optBoolean("NOTIFICATION_MESSAGE_READ");
        String notificationRefId = jsonObject.optString("NOTIFICATION_REFERENCE_ID");
        // optLong yields a primitive that is boxed here, so a notification built by this method
        // never has a null time; a missing key gives 0.
        Long notificationTime = jsonObject.optLong("NOTIFICATION_TIME");
        String notificationZuid = jsonObject.optString("NOTIFICATION_ZUID");
        String notificationInfo = jsonObject.optString("NOTIFICATION_INFO");
        String notificationMessage = jsonObject.optString("NOTIFICATION_EVENT_MESSAGE");


        pushNotification.setNotificationId(notificationId);
        pushNotification.setNotificationType(notificationType);
        pushNotification.setNotificationReadStatus(notificationReadStatus);
        pushNotification.setNotificationRefId(notificationRefId);
        pushNotification.setNotificationTime(notificationTime);
        pushNotification.setNotificationZuid(notificationZuid);

        // optString also turns a nested JSON object into its JSON text, so NOTIFICATION_INFO
        // parses whether it arrives as an object or as a string. A missing key yields an empty
        // string, which new JSONObject rejects; the exception is printed and notificationInfo
        // stays null.
        try {
            pushNotification.setNotificationInfo(NotificationInfo.fromJson(new JSONObject(notificationInfo)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushNotification.setNotificationMessage(notificationMessage);
        return pushNotification;
    }

    /**
     * A null notificationInfo is stored as an empty JSON object.
     * read_status is stored as 1 or 0 and read back as "> 0" in fromCursor.
     */
    public ContentProviderOperation.Builder toBuilder(ContentProviderOperation.Builder builder) {
        // The caller supplies the builder, for example from an insert or update operation, and
        // gets the same instance back for chaining.
        builder.withValue("notification_id", getNotificationId());
        builder.withValue("notification_type", getNotificationType());
        builder.withValue("read_status", isNotificationReadStatus() ? 1 : 0);
        builder.withValue("ref_id", getNotificationRefId());
        builder.withValue("time", getNotificationTime());
        builder.withValue("zuid", getNotificationZuid());
        builder.withValue("info", getNotificationInfo() == null ? new NotificationInfo().toString() : getNotificationInfo().toString());
        builder.withValue("message", getNotificationMessage());
        return builder;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public boolean isNotificationReadStatus() {
        return notificationReadStatus;
    }

    public void setNotificationReadStatus(boolean notificationReadStatus) {
        this.notificationReadStatus = notificationReadStatus;
    }

    public String getNotificationRefId() {
        return notificationRefId;
    }

    public void setNotificationRefId(String notificationRefId) {
        this.notificationRefId = notificationRefId;
    }

    public Long getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(Long notificationTime) {
        this.notificationTime = notificationTime;
    }

    public String getNotificationZuid() {
        return notificationZuid;
    }

    public void setNotificationZuid(String notificationZuid) {
        this.notificationZuid = notificationZuid;
    }

    public NotificationInfo getNotificationInfo() {
        return notificationInfo;
    }

    public void setNotificationInfo(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    /**
     * The cursor must already be positioned on a row; this method does not move it. If the info
     * text is not valid JSON, the exception is printed and notificationInfo stays null while the
     * other fields are still filled.
     */
    public static PushNotification fromCursor(Cursor cursor) {
        PushNotification pushNotification = new PushNotification();
        pushNotification.setNotificationId(cursor.getString(cursor.getColumnIndex("notification_id")));
        pushNotification.setNotificationType(cursor.getString(cursor.getColumnIndex("notification_type")));
        pushNotification.setNotificationReadStatus(cursor.getInt(cursor.getColumnIndex("read_status")) > 0);
        pushNotification.setNotificationRefId(cursor.getString(cursor.getColumnIndex("ref_id")));
        pushNotification.setNotificationTime(cursor.getLong(cursor.getColumnIndex("time")));
        pushNotification.setNotificationZuid(cursor.getString(cursor.getColumnIndex("zuid")));


        try {
            JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("info")));
            pushNotification.setNotificationInfo(NotificationInfo.fromJson(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushNotification.setNotificationMessage(cursor.getString(cursor.getColumnIndex("message")));
        return pushNotification;
    }

    /**
     * Scans the constants linearly and compares names exactly. For an unknown code or a null
     * argument it returns null instead of throwing; null works because name().equals(null) is
     * false.
     */
    public static NotificationType getNotificationType(String notificationType) {
        for (NotificationType type : NotificationType.values())
            if (type.name().equals(notificationType))
                return type;
        return null;
    }

    /**
     * Carries three optional ids from the notification's info JSON. fromJson stores an empty
     * string for each missing key. toJson uses putOpt, which skips null values, so a new instance
     * serializes to "{}", while one built by fromJson always has all three keys, possibly with
     * empty values.
     */
    public static class NotificationInfo {
        private static final String RESOURCE_AUTHOR_ID = "RESOURCE_AUTHOR_ID";
        private static final String COMMENT_ID = "COMMENT_ID";
        private static final String OPERATION_BY = "OPERATION_BY";

        public String authorId;
        public String commentId;
        public String operatorId;

        public static NotificationInfo fromJson(JSONObject jsonObject) {
            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.authorId = jsonObject.optString(RESOURCE_AUTHOR_ID);
            notificationInfo.commentId = jsonObject.optString(COMMENT_ID);
            notificationInfo.operatorId = jsonObject.optString(OPERATION_BY);
            return notificationInfo;
        }

        @Override
        public String toString() {
            JSONObject jsonObject = toJson();
            return jsonObject == null ? null : jsonObject.toString();
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt(COMMENT_ID, commentId);
                jsonObject.putOpt(RESOURCE_AUTHOR_ID, authorId);
                jsonObject.putOpt(OPERATION_BY, operatorId);
            } catch (JSONException e) {
            }
            return jsonObject;
        }
    }
}
