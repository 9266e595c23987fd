/*
 * Models one file entry of the document list and converts it between server JSON, database rows,
 * and Bundle or Intent extras for screens. Icons, colour, MIME type, permission lists and mode are
 * all derived from the service type, kind, extension, category, scope and permission fields.
 * getResourceType picks the icon family that both drawable getters switch on. Endpoint strings are
 * read through ZDocsDelegate.delegate, which must be set before those getters run. The static
 * helpers at the end launch the Writer or Show editors and pass Show its server URLs and the
 * current OAuth token.
 */
package com.zoho.docs.apps.android.models;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.panesLibrary.PanesActivity;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.utils.ZohoWriterUtil;
import com.zoho.graphikos.slideshow.api.ShowPreview;
import com.zoho.show.ShowCreateNewActivity;
import com.zoho.show.ShowMainActivity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable, so a whole instance can be written with Java serialization. Most int fields act as
 * 0 or 1 flags so they map straight onto integer columns in the rows built and read below.
 */
public class Document implements Serializable, CommonProperties{

    /**
     * Changing this constant makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String docId;
    private String docName;
    private String category;
    private String serviceType;
    private String fileExtn;
    private String kind;
    private String authorId;
    private String author;
    /**
     * Milliseconds, parsed from the *_IN_MILLISECONDS JSON fields; stays 0 when the JSON has no
     * value.
     */
    private long lastModifiedTime;
    private long lastOpenedTime;
    /**
     * Parent folder id; may be null, in which case getBundle and getIntent leave out the fid key.
     */
    private String folderId;
    private String lastModifiedBy;
    /**
     * 0 or 1, set from boolean strings in fromJSONObject.
     */
    private int sharedStatus;
    /**
     * getMode treats scope 1 as always yielding a permission-based mode.
     */
    private int scope;
    private int trashed;
    /**
     * getMode maps 3 to mode 12, 2 to 11 and any other value to 10.
     */
    private int permission;
    private int canEdit;
    private int isLocked;
    private String authorMailId;
    /**
     * Filled only from the cursor's path column; neither toContentValue nor
     * toContentProviderOperation writes it.
     */
    private String offlinePath;
    private int isFavorite;
    /**
     * Taken from FILE_SIZE in JSON; getTrashedDocument sets 0.
     */
    private long size;

    @Override
    public ContentValues toContentValue() {
        // Column keys here must match the names fromCursor reads. last_opened_time is written, but
        // fromCursor never reads it back, so a round trip leaves lastOpenedTime at 0.
        ContentValues values = new ContentValues();
        values.put("doc_id", docId);
        values.put("name", docName);
        values.put("author_id", authorId);
        values.put("author", author);
        values.put("author_mail_id", authorMailId);
        values.put("last_modified_time", lastModifiedTime);
        values.put("last_opened_time", lastOpenedTime);
        values.put("last_modified_by", lastModifiedBy);
        values.put("kind", kind);
        values.put("file_extn", fileExtn);
        values.put("category", category);
        values.put("can_edit", canEdit);
        values.put("scope", scope);
        values.put("permission", permission);
        values.put("shared_status", sharedStatus);
        values.put("trashed", trashed);
        values.put("serviceType", serviceType);
        values.put("is_locked", isLocked);
        values.put("is_favourite", isFavorite);
        values.put("size", size);
        values.put("folderID", folderId);
        return values;
    }

    @Override
    public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder) {
        // Writes the same 21 columns as toContentValue. The builder is changed in place and
        // returned, so callers can chain further calls or build it.
        builder.withValue("doc_id", docId);
        builder.withValue("name", docName);
        builder.withValue("author_id", authorId);
        builder.withValue("author", author);
        builder.withValue("author_mail_id", authorMailId);
        builder.withValue("last_modified_time", lastModifiedTime);
        builder.withValue("last_modified_by", lastModifiedBy);
        builder.withValue("last_opened_time", lastOpenedTime);
        builder.withValue("kind", kind);
        builder.withValue("file_extn", fileExtn);
        builder.withValue("category", category);
        builder.withValue("can_edit", canEdit);
        builder.withValue("scope", scope);
        builder.withValue("permission", permission);
        builder.withValue("shared_status", sharedStatus);
        builder.withValue("trashed", trashed);
        builder.withValue("serviceType", serviceType);
        builder.withValue("is_locked", isLocked);
        builder.withValue("is_favourite", isFavorite);
        builder.withValue("size", size);
        builder.withValue("folderID", folderId);
        return builder;
    }

    public static Document fromJSONObject(JSONObject object,String category) {
        // The object is created before any parsing. If a later step throws, the catch returns this
        // partly filled document, not null, and every field after the failing step keeps its
        // default.
        Document document = null;
        try{
            document = new Document();

            //for generic
            document.setName(object.optString("DOCNAME"));
            document.setId(object.optString("DOCID"));

            //for document
            document.setServiceType(object.optString("SERVICE_TYPE"));
            document.setFileExtn(object.optString("FILE_EXTN"));
            document.setKind(object.optString("FILETYPE"));
            // optString gives an empty string for a missing key, which TextUtils.isEmpty skips. A
            // non-numeric value makes parseLong throw, and parsing ends here.
            String time = object.optString("LAST_MODIFIEDTIME_IN_MILLISECONDS");
            if (!TextUtils.isEmpty(time))
                document.setLastModifiedTime(Long.parseLong(time));
            // Two key spellings are accepted; the second is tried only when the first is missing
            // or empty. Example: only LAST_OPENEDTIME_IN_MILLISECONDS = "1700" present gives
            // lastOpenedTime 1700.
            String openedTime = object.optString("LAST_OPENED_TIME_IN_MILLISECONDS");
            if (openedTime.equals(""))
                openedTime = object.optString("LAST_OPENEDTIME_IN_MILLISECONDS");
            if (!TextUtils.isEmpty(openedTime))
                document.setLastOpenedTime(Long.parseLong(openedTime));
            document.setParentFolderId(ZDocsUtil.getFolderId(object, "FOLDER_ID"));
            document.setScope(object.optInt("SCOPE"));
            // optInt returns the fallback 0 both when PERMISSION is absent and when it is not
            // numeric.
            document.setPermission(object.optInt("PERMISSION", 0));
            document.setAuthorId(object.optString("AUTHOR_ID"));
            document.setAuthor(object.optString("AUTHOR"));
            document.setAuthorMailId(object.optString("AUTHOR_EMAIL"));
            document.setLastModifiedAuthor(object.optString("LAST_MODIFIEDBY_AUTHOR_NAME"));
            // canEdit is always reset to 0 for JSON input.
            document.setCanEdit(0);
            // Boolean.parseBoolean is true only for "true" in any case, so "yes", "1" or a missing
            // key all give 0.
            document.setSharedStatus(Boolean.parseBoolean(object.optString("IS_SHARED")) ? 1 : 0);
            document.setIsLocked(Boolean.parseBoolean(object.optString("IS_LOCKED")) ? 1 : 0);
            document.setIsFavourite(Boolean.parseBoolean(object.optString("IS_FAVOURITE")) ? 1 : 0);
            // The category argument only decides the trashed flag; for example "trashed" gives 1.
            // The stored category is recomputed below.
            if (category != null && category.equalsIgnoreCase("TRASHED"))
                document.setTrashed(1);
            else
                document.setTrashed(0);
            document.setSize(object.optLong("FILE_SIZE"));
            // Must run after service type, kind and extension are set, because the category is
            // derived from those three.
            document.setCategory(ZDocsUtil.getCategory(document.getServiceType(), document.getKind(), document.getFileExtn()));
        }catch (Exception e){
            // The error is only printed, and the caller still gets the partial document.
            e.printStackTrace();
        }

        return document;
    }

    /**
     * Builds a trashed entry from the trash listing's own field names, AUTHOR_NAME and
     * LAST_MODIFIEDBY. Mail id is set to "", shared, lock and size are set to 0, and trashed is
     * set to 1.
     */
    public static Document getTrashedDocument(JSONObject jsonObject, String trashedCategory){
        Document document = new Document();
        document.setName(jsonObject.optString("DOCNAME"));
        document.setId(jsonObject.optString("DOCID"));
        document.setServiceType(jsonObject.optString("SERVICE_TYPE"));
        document.setFileExtn(jsonObject.optString("FILE_EXTN"));
        document.setKind(jsonObject.optString("FILETYPE"));
        // There is no guard here: a missing or non-numeric time makes Long.parseLong throw
        // NumberFormatException to the caller. lastOpenedTime is never set and stays 0.
        document.setLastModifiedTime(Long.parseLong(jsonObject.optString("LAST_MODIFIEDTIME_IN_MILLISECONDS")));
        document.setParentFolderId(ZDocsUtil.getFolderId(jsonObject, "FOLDER_ID"));
        document.setScope(jsonObject.optInt("SCOPE"));
        document.setPermission(jsonObject.optInt("PERMISSION", 0));
        document.setAuthorId(jsonObject.optString("AUTHOR_ID"));
        document.setAuthor(jsonObject.optString("AUTHOR_NAME"));
        document.setAuthorMailId("");
        document.setLastModifiedAuthor(jsonObject.optString("LAST_MODIFIEDBY"));
        document.setCanEdit(0);
        document.setSharedStatus(0);
        document.setIsLocked(0);
        document.setTrashed(1);
        document.setSize(0);
        document.setIsFavourite(Boolean.parseBoolean(jsonObject.optString("IS_FAVOURITE")) ? 1 : 0);
        document.setCategory(ZDocsUtil.getCategory(document.getServiceType(), document.getKind(), document.getFileExtn()));
        return document;
    }

    /**
     * The cursor must already be on a row. author_mail_id, can_edit, is_locked, is_favourite and
     * size are checked with getColumnIndex != -1, so a projection without them leaves those fields
     * at null or 0. All other columns, path included, are read without a check.
     */
    public static Document fromCursor(Cursor cursor) {

        Document document = new Document();
        document.setId(cursor.getString(cursor.getColumnIndex("doc_id")));
        document.setName(cursor.getString(cursor.getColumnIndex("name")));
        document.setAuthorId(cursor.getString(cursor.getColumnIndex("author_id")));
        document.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
        if (cursor.getColumnIndex("author_mail_id") != -1)
            document.setAuthorMailId(cursor.getString(cursor.getColumnIndex("author_mail_id")));
        // last_opened_time is not read, so documents loaded here keep lastOpenedTime 0.
        document.setLastModifiedTime(cursor.getLong(cursor.getColumnIndex("last_modified_time")));
        document.setLastModifiedAuthor(cursor.getString(cursor.getColumnIndex("last_modified_by")));
        document.setKind(cursor.getString(cursor.getColumnIndex("kind")));
        document.setFileExtn(cursor.getString(cursor.getColumnIndex("file_extn")));
        // Unlike the JSON path, the stored category is taken as it is and not recomputed.
        document.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        if(cursor.getColumnIndex("can_edit") != -1)
            document.setCanEdit(cursor.getInt(cursor.getColumnIndex("can_edit")));
        document.setScope(cursor.getInt(cursor.getColumnIndex("scope")));
        document.setPermission(cursor.getInt(cursor.getColumnIndex("permission")));
        document.setSharedStatus(cursor.getInt(cursor.getColumnIndex("shared_status")));
        document.setTrashed(cursor.getInt(cursor.getColumnIndex("trashed")));
        document.setServiceType(cursor.getString(cursor.getColumnIndex("serviceType")));
        if(cursor.getColumnIndex("is_locked") != -1)
            document.setIsLocked(cursor.getInt(cursor.getColumnIndex("is_locked")));
        if(cursor.getColumnIndex("is_favourite") != -1)
            document.setIsFavourite(cursor.getInt(cursor.getColumnIndex("is_favourite")));
        if(cursor.getColumnIndex("size") != -1)
            document.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        document.setParentFolderId(cursor.getString(cursor.getColumnIndex("folderID")));
        document.setOfflinePath(cursor.getString(cursor.getColumnIndex("path")));
        return document;
    }

    /**
     * Icon family for a document, used only inside this class to pick drawables.
     */
    private  enum Type {
        DOCUMENT,
        SPREADSHEET,
        PRESENTATION,
        PICTURE,
        PDF,
        VIDEO,
        AUDIO,
        ZIP,
        TEXT,
        APK,
        UNKNOWN
    }

    /**
     * Checks run in a fixed priority: a docs-kind PDF first, then service type, then kind, then
     * extension, each compared case-insensitively. Example: serviceType "zw", kind "docs",
     * extension "pdf" gives PDF. serviceType "upload", kind "other", extension "PNG" falls through
     * to PICTURE.
     */
    private Type getResourceType() {
        if(kind != null && fileExtn != null && kind.equalsIgnoreCase("docs") && fileExtn.equalsIgnoreCase("pdf")){
            return Type.PDF;
        }
        // Service types not listed here fall through to the kind and extension checks.
        if(serviceType != null){
            if (serviceType.equalsIgnoreCase("zohoshow") || serviceType.equalsIgnoreCase("show"))
                return Type.PRESENTATION;
            if (serviceType.equalsIgnoreCase("zohosheet") || serviceType.equalsIgnoreCase("sheet"))
                return Type.SPREADSHEET;
            if (serviceType.equalsIgnoreCase("zw"))
                return Type.DOCUMENT;
        }
        if(kind != null){
            if(kind.equalsIgnoreCase("presentation"))
                return Type.PRESENTATION;
            if(kind.equalsIgnoreCase("spreadsheet"))
                return Type.SPREADSHEET;
            if(kind.equalsIgnoreCase("image"))
                return Type.PICTURE;
            if(kind.equalsIgnoreCase("video"))
                return Type.VIDEO;
            if(kind.equalsIgnoreCase("audio"))
                return Type.AUDIO;
        }
        // Only the listed extensions are mapped. xlsx, pptx and the like end as UNKNOWN unless
        // service type or kind matched earlier.
        if(fileExtn != null){
            if(fileExtn.equalsIgnoreCase("ppt"))
                return Type.PRESENTATION;
            if(fileExtn.equalsIgnoreCase("xls") || fileExtn.equalsIgnoreCase("sxc")  )
                return Type.SPREADSHEET;
            if(fileExtn.equalsIgnoreCase("jpg") || fileExtn.equalsIgnoreCase("jpeg")
                    || fileExtn.equalsIgnoreCase("gif") || fileExtn.equalsIgnoreCase("png") )
                return Type.PICTURE;
            if(fileExtn.equalsIgnoreCase("docx") || fileExtn.equalsIgnoreCase("html") || fileExtn.equalsIgnoreCase("doc")  )
                return Type.DOCUMENT;
            if(fileExtn.equalsIgnoreCase("pdf"))
                return Type.PDF;
            if(fileExtn.equalsIgnoreCase("zip"))
                return Type.ZIP;
            if(fileExtn.equalsIgnoreCase("txt"))
                return Type.TEXT;
            if(fileExtn.equalsIgnoreCase("apk"))
                return Type.APK;
        }

        return Type.UNKNOWN;
    }

    @Override
    public int getThumbnailImageResource() {
        // Small list icon per resource type; UNKNOWN uses the unknown icon.
        switch (getResourceType()) {
            case DOCUMENT:
                return (R.drawable.ic_listview_documents);

            case SPREADSHEET:
                return R.drawable.ic_listview_sheets;


            case PRESENTATION:
                return R.drawable.ic_listview_presentations;

            case PICTURE:
                return R.drawable.ic_listview_pictures;

            case PDF:
                return R.drawable.ic_listview_pdf;

            case AUDIO:
                return R.drawable.ic_listview_audio;

            case VIDEO:
                return R.drawable.ic_listview_video;

            case ZIP:
                return R.drawable.ic_listview_zip;

            case TEXT:
                return R.drawable.ic_listview_text;

            case APK:
                return R.drawable.ic_listview_apk;

            default:
                return R.drawable.ic_listview_unknown;

        }
    }

    @Override
    public int getImageResource() {
        // Larger property-screen preview per resource type, following the same type split as the
        // list icon.
        switch (getResourceType()) {
            case DOCUMENT:
                return R.drawable.ic_property_doc_preview;
            case SPREADSHEET:
                return R.drawable.ic_property_sheet_preview;
            case PRESENTATION:
                return R.drawable.ic_property_ppt_preview;
            case PICTURE:
                return R.drawable.ic_property_image_preview;
            case PDF:
                return R.drawable.ic_property_pdf_preview;
            case AUDIO:
                return R.drawable.ic_property_audio_preview;
            case VIDEO:
                return R.drawable.ic_property_video_preview;
            case ZIP:
                return R.drawable.ic_property_zip_preview;
            case TEXT:
                return R.drawable.ic_property_text_preview;
            case APK:
                return R.drawable.ic_property_apk_preview;
            default:
                return R.drawable.ic_property_unknown_preview;
        }
    }

    @Override
    public Bundle getBundle() {
        // Uses the same keys as getIntent, so a screen can read either one. Scope travels as a
        // string under "sid" while the time is a long, and "fid" is left out when there is no
        // parent folder.
        Bundle bundle = new Bundle();
        bundle.putString( "did", getId());
        bundle.putString( "dn", getName());
        bundle.putString( "st", getServiceType());
        bundle.putString( "sid", String.valueOf(getScope()));
        bundle.putString( "fe", getFileExtn());
        bundle.putString( "ft",  getKind());
        bundle.putString( "category",  getCategory());
        bundle.putLong( "time", getLastModifiedTime());
        bundle.putString("author", getAuthor());
        bundle.putString("authId", getAuthorId());
        bundle.putString("path", getOfflinePath());
        if (!(getParentFolderId() == null))
            bundle.putString("fid",getParentFolderId());
        return bundle;
    }


    @Override
    public Intent getIntent(Intent intent) {
        // Fills the given intent in place with the same keys and types as getBundle and returns
        // it; a null intent is returned unchanged.
        if(intent != null){
            intent.putExtra( "did", getId());
            intent.putExtra( "dn", getName());
            intent.putExtra( "st", getServiceType());
            intent.putExtra( "sid", String.valueOf(getScope()));
            intent.putExtra( "fe", getFileExtn());
            intent.putExtra( "ft",  getKind());
            intent.putExtra( "category",  getCategory());
            intent.putExtra( "time", getLastModifiedTime());
            intent.putExtra("author", getAuthor());
            intent.putExtra("authId", getAuthorId());
            intent.putExtra("path", getOfflinePath());
            if (!(getParentFolderId() == null))
                intent.putExtra("fid",getParentFolderId());
        }

        return intent;
    }

    @Override
    public int getMode() {
        // scope 1 or another user's document: the mode follows the permission; otherwise mode 0
        if(getScope() == 1 || (getAuthorId() != "" && !getAuthorId().equalsIgnoreCase(UserDetails.init(ZDocsDelegate.delegate).getZuId()))){
            // Example: another user's document with permission 2 gives 11, while the caller's own
            // document outside scope 1 gives 0 whatever its permission.
            if(getPermission() == 3)
                return 12;
            else if(getPermission() == 2)
                return 11;
            else
                return 10;
        }
        else{
            return 0;
        }
    }

    @Override
    public String getId() {
        return docId;
    }

    @Override
    public String getName() {
        return docName;
    }

    @Override
    public String toString() {
        // Debug text only; it leaves out times, flags and paths.
        return "DocumentID: " + docId + " Name: " + docName + " Category: " + category + " kind: " + kind + " serviceType: " + serviceType + " authorid: " + authorId;
    }

    @Override
    public String getLastModifiedAuthor() {
        return lastModifiedBy;
    }

    @Override
    public String getParentFolderId() {
        return folderId;
    }

    @Override
    public void setId(String id) {
        this.docId=id;
    }

    @Override
    public void setName(String name) {
        this.docName=name;
    }

    @Override
    public void setLastModifiedAuthor(String lastModifiedBy) {
        this.lastModifiedBy=lastModifiedBy;
    }

    @Override
    public void setScope(int scope) {
        this.scope=scope;

    }

    @Override
    public void setSharedStatus(int sharedStatus) {
        this.sharedStatus=sharedStatus;
    }

    @Override
    public void setTrashed(int trashed) {
        this.trashed=trashed;
    }

    @Override
    public void setParentFolderId(String parentFolderId) {
        this.folderId=parentFolderId;
    }



    @Override
    public String getShareDetailsUrl() {
        // Endpoints are stored as string resources and read through the application delegate, so
        // this getter and the similar ones below need ZDocsDelegate.delegate to be set.
        return ZDocsDelegate.delegate.getString(R.string.share_details);
    }

    @Override
    public String shareToOther() {
        return ZDocsDelegate.delegate.getString(R.string.share_external);
    }

    @Override
    public String changeVisibility() {
        return ZDocsDelegate.delegate.getString(R.string.share_visibility);
    }

    @Override
    public String changePermission() {
        return ZDocsDelegate.delegate.getString(R.string.share_update);
    }

    @Override
    public String revokePermission() {
        return ZDocsDelegate.delegate.getString(R.string.share_remove);
    }

    @Override
    public String getRenameUrl() {
        return ZDocsDelegate.delegate.getString(R.string.rename_document);
    }

    @Override
    public String getTrashUrl() {
        return ZDocsDelegate.delegate.getString(R.string.trash_document);
    }

    @Override
    public String[] getPermissionList(int mode) {
        // Scope 1 with permission 3, or mode 12, gives the read-write arrays; every other case
        // gets the co-owner arrays. In each branch, category "Documents" in any case picks the
        // document-specific variant. Example: mode 10, scope 0, category "Spreadsheets" gives
        // co_owner_permission.
        if(scope == 1 && permission == 3){
            if(category != null &&  category.equalsIgnoreCase("Documents"))
                return  ZDocsDelegate.delegate.getResources().getStringArray(R.array.read_write_document_permission);
            else
                return ZDocsDelegate.delegate.getResources().getStringArray(R.array.read_write_permission);

        }else if(mode == 12){
            if(category != null && category.equalsIgnoreCase("Documents"))
                return  ZDocsDelegate.delegate.getResources().getStringArray(R.array.read_write_document_permission);
            else
                return ZDocsDelegate.delegate.getResources().getStringArray(R.array.read_write_permission);

        }else {
            if(category != null && category.equalsIgnoreCase("Documents"))
                return  ZDocsDelegate.delegate.getResources().getStringArray(R.array.co_owner_document_permission);
            else
                return ZDocsDelegate.delegate.getResources().getStringArray(R.array.co_owner_permission);


        }
    }

    @Override
    public void setPermission(int permission) {
        this.permission=permission;
    }

    @Override
    public int getPermission() {
        return permission;
    }

    @Override
    public void setAuthorId(String authorId) {
        this.authorId=authorId;
    }

    @Override
    public String getAuthorId() {
        // Never returns null: null or whitespace-only ids become "", so callers can call equals on
        // the result.
        return authorId != null && !authorId.trim().equals("") ? authorId : "";
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorMailId() {
        return authorMailId;
    }

    public void setAuthorMailId(String authorMailId) {
        this.authorMailId = authorMailId;
    }

    @Override
    public Long getLastModifiedTime() {
        // Boxed from the primitive field, so it is never null.
        return lastModifiedTime;
    }

    @Override
    public void setLastModifiedTime(Long s) {
        // Passing null throws NullPointerException when it is unboxed into the long field.
        this.lastModifiedTime=s;
    }

    @Override
    public Long getLastOpenedTime() {
        return lastOpenedTime;
    }

    @Override
    public void setLastOpenedTime(Long s) {
        // Follows the same unboxing rule as setLastModifiedTime, so null throws.
        this.lastOpenedTime = s;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String path) {
        this.offlinePath = path;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getFileExtn() {
        return fileExtn;
    }

    public void setFileExtn(String fileExtn) {
        this.fileExtn = fileExtn;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getCanEdit() {
        // Boxed from an int field, so it is never null.
        return canEdit;
    }

    public void setCanEdit(Integer canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public int getScope() {
        return scope;
    }

    @Override
    public int getSharedStatus() {
        return sharedStatus;
    }

    @Override
    public int getTrashed() {
        return trashed;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Integer isLocked) {
        this.isLocked = isLocked;
    }

    @Override
    public int getIsFavourite() {
        return isFavorite;
    }

    @Override
    public void setIsFavourite(int isFavourite) {
        this.isFavorite = isFavourite;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String getMimeType() {
        // Needs a non-null fileExtn. Only six extensions get their own type; any other, for
        // example "docx" or "gif", is reported as application/pdf.
        if(fileExtn.equalsIgnoreCase("jpg") || fileExtn.equalsIgnoreCase("jpeg"))
            return "image/jpeg";
        if(fileExtn.equalsIgnoreCase("png"))
            return "image/png";
        if(fileExtn.equalsIgnoreCase("pdf"))
            return "application/pdf";
        if(fileExtn.equalsIgnoreCase("txt"))
            return "text/plain";
        if(fileExtn.equalsIgnoreCase("html"))
            return "text/html";
        return "application/pdf";
    }

    @Override
    public boolean isCloudPrintSupported() {
        // Matches the extension case-insensitively against either ZDocsUtil list. A null extension
        // never matches, since equalsIgnoreCase(null) is false.
        for (String formats : ZDocsUtil.cloudPrintFormats) {
            if (formats.equalsIgnoreCase(fileExtn))
                return true;
        }

        for (String formats : ZDocsUtil.cloudPrintWriterFormats) {
            if (formats.equalsIgnoreCase(fileExtn))
                return true;
        }
        return false;
    }

    public Object[] getColumnObject(Object[] object, int position) {

        String serviceType = getServiceType();
        String fileExtension = getFileExtn();
        String fileType = getKind();

        // Writes one row into object in getColumnNames order, so object needs at least 22 slots,
        // with slot 0 (_id) taking position. shared_status and trashed are written as 0, can_edit
        // as 1 and path as "", whatever this document holds.
        object[0] = position;
        object[1] = getId();
        object[2] = getName();
        object[3] = getAuthorId();
        object[4] = getAuthor();
        object[5] = getAuthorMailId();
        object[6] = getLastModifiedTime();
        object[7] = getLastModifiedAuthor();
        object[8] = getLastOpenedTime();
        object[9] = fileExtension;
        // The category is recomputed from service type, kind and extension, not taken from the
        // category field.
        object[10] = ZDocsUtil.getCategory(serviceType, fileType, fileExtension);
        object[11] = 0;
        object[12] = getIsLocked();
        object[13] = getScope();
        object[14] = getPermission();
        object[15] = 0;
        object[16] = getParentFolderId();
        object[17] = serviceType;
        object[18] = fileType;
        object[19] = 1;
        object[20] = getIsFavourite();
        object[21] = "";

        return object;
    }

    @Override
    public String getMoveUrl() {
        return ZDocsDelegate.delegate.getString(R.string.move_document);
    }

    @Override
    public String getCopyUrl() {
        return ZDocsDelegate.delegate.getString(R.string.copy_document);
    }

    @Override
    public boolean isZohoFile() {
        // Needs a non-null serviceType; only "upload" in any case returns false.
        return (!serviceType.equalsIgnoreCase("upload"));
    }

    @Override
    public int getColor() {
        // Needs a non-null category. The four plural category names are matched
        // case-insensitively, and anything else gets the others colour.
        if(category.equalsIgnoreCase("Documents"))
            return ZDocsDelegate.delegate.getResources().getColor(R.color.document);
        else if(category.equalsIgnoreCase("Spreadsheets"))
            return ZDocsDelegate.delegate.getResources().getColor(R.color.spreadsheet);
        else if(category.equalsIgnoreCase("Presentations"))
            return ZDocsDelegate.delegate.getResources().getColor(R.color.presentation);
        else if(category.equalsIgnoreCase("Pictures"))
            return ZDocsDelegate.delegate.getResources().getColor(R.color.picture);
        else
            return ZDocsDelegate.delegate.getResources().getColor(R.color.others);
    }

    public static boolean openDocumentForEditing(Context context, Document doc,
                                                 final boolean first) {
        final String serviceType = doc.getServiceType();
        // Returns true once an editor path is chosen: a "zw" document authored by the signed-in
        // user goes to Writer, and a "zohoshow" document goes to the Show editor when
        // presentations are enabled. Other documents return false, and nothing is launched.
        if (serviceType.equalsIgnoreCase("zw") && doc.getAuthorId() != null && doc.getAuthorId().equals(UserDetails.init(context).getZuId())) {
            // The is_china preference picks the operation code: 2 when it is unset or false.
            // Otherwise code 1 is used only if ZohoWriterUtil.checkZohoWriter passes, else a toast
            // asks to install. Either way the method returns true.
            if (!DocsPreference.getBoolean("is_china", false)) {
                ZohoWriterUtil.writerOperations(2, context, doc.getId());
            } else {
                if (ZohoWriterUtil.checkZohoWriter(context)) {
                    ZohoWriterUtil.writerOperations(1, context, doc.getId());
                } else
                    ZDocsUtil.INSTANCE.showToast(context.getString(R.string.install_writer));
            }
            return true;
        } else if (ZDocsUtil.isPresentationEnabled()
                && serviceType.equals("zohoshow")) {
            // The serviceType test for this branch is case-sensitive, unlike the "zw" test above.
            openShowEditor(context, doc);
            return true;
        }
        return false;
    }

    public static void openShowPreview(Context context, CommonProperties document) {
        // Opens the preview by id alone; no server URLs or token are attached, unlike the editor
        // launches.
        ShowPreview.Companion.loadPreview(context, document.getId(), false, "");
    }

    public static void openShowEditor(Context context, CommonProperties document) {
        Intent intent = new Intent(context, ShowMainActivity.class);
        intent.putExtra("docId", document.getId());
        // putShowServers adds the server URLs and token just before the start.
        context.startActivity(putShowServers(context, intent));
    }

    /**
     * localPath is the folder the new presentation goes to (null for the top folder).
     */
    public static void createShowEditor(final Context context, String localPath) {
        // A presentation created or renamed in the editor shows in the list it was created from.
        ShowCreateNewActivity.setShowListener(result -> {
            // The listener is registered before the activity starts. It refreshes only when the
            // context is a PanesActivity whose current fragment implements OnRefreshListener.
            // Otherwise it does nothing, but it still returns true.
            if (context instanceof PanesActivity && ((PanesActivity) context).getCurrentFragment() instanceof SwipeRefreshLayout.OnRefreshListener) {
                ((SwipeRefreshLayout.OnRefreshListener) ((PanesActivity) context).getCurrentFragment()).onRefresh();
            }
            return true;
        });
        Intent intent = new Intent(context, ShowCreateNewActivity.class);
        // The extra is left out entirely rather than sent as null.
        if (localPath != null) {
            intent.putExtra("folderId", localPath);
        }
        context.startActivity(putShowServers(context, intent));
    }

    // The editor's pages and APIs take the servers with a trailing "/" and the token as authtoken.
    private static Intent putShowServers(Context context, Intent intent) {
        // Each URL gets exactly one "/" appended, so a base URL that already ends in "/" would
        // arrive ending in "//".
        intent.putExtra("docsServer", APIUtil.INSTANCE.getServiceUrl() + "/");
        intent.putExtra("apiDocsServer", APIUtil.INSTANCE.getDocsServerUrl() + "/");
        // The token is read at launch time, so each start carries the value current at that
        // moment.
        intent.putExtra("showAuthToken", IAMOAuth2SDK.getInstance(context).getToken().getToken());
        return intent;
    }

    public static String[] getColumnNames(){
        // The order here is the slot order getColumnObject writes, so the two must change
        // together. The list has _id and path but no size column.
        return new String[]{"_id", "doc_id", "name", "author_id", "author", "author_mail_id",
                "last_modified_time", "last_modified_by", "last_opened_time", "file_extn", "category", "shared_status",
                "is_locked", "scope", "permission", "trashed", "folderID", "serviceType", "kind", "can_edit", "is_favourite", "path"};
    }
}
