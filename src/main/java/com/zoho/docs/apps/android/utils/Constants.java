/*
 * Holds the shared keys, request codes and literal strings that other classes use for bundle and
 * intent extras, server response fields and status messages, plus getApiKey, which picks one of
 * three API keys from stored preferences. Apart from getApiKey every member is a compile-time
 * constant, so the class keeps no mutable state and needs no call order. Nested interfaces group
 * related values; interface fields are implicitly public, static and final, so callers read them
 * as, for example, Constants.Mode.EDIT_MODE. Several groups reuse the same small integers, so a
 * value only has meaning within the group it came from.
 */
package com.zoho.docs.apps.android.utils;

public class Constants {

    /**
     * The three keys are private and reachable only through getApiKey, which chooses among them on
     * every call rather than caching a choice.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_KEY_EU = "YOUR_API_KEY_EU";
    private static final String API_KEY_LOCAL = "YOUR_API_KEY_LOCAL";

    public static final String SOURCE = "source";
    public static final String TARGET = "target";
    /**
     * Shares the value 4 with FULL_SIZE, and ADD_CONTACTS is 5, so these codes must only be
     * compared against codes from the same flow.
     */
    public static final int HAND_DRAWING_CODE = 4;
    public static final String COMMENT_OPERATION = "COMMENT_OPERATION";
    /**
     * Fragment identifiers run 1 to 3, with UNKNOWN_FRAGMENT below reserving 0 for the case that
     * matches none of them.
     */
    public static final int MENU_FRAGMENT = 1;
    public static final int LIST_FRAGMENT = 2;
    public static final int CONTENT_FRAGMENT = 3;
    public static final String FILE_ACTION_TYPE = "file_action_type";
    public static final String SUCCESS = "success";
    public static final String RESULT = "result";
    public static final String MESSAGE = "message";
    public static final String FILE_UPLOAD_TYPE = "file_upload_type";
    /**
     * The three picker request codes are distinct from each other (3, 2, 1), which lets one result
     * handler tell file, camera and gallery results apart.
     */
    public static final int FILE_REQ_CODE = 3;
    public static final int CAMERA_REQ_CODE = 2;
    public static final int GALLERY_REQ_CODE = 1;
    /**
     * These permission request codes (1200 here, 1300 for location, 1400 for storage) are distinct
     * from each other and from the picker codes 1 to 3.
     */
    public static final int CAMERA_REQUEST_CODE = 1200;
    public static final String PARENTID = "parentid";
    public static final int FULL_SIZE = 4;
    public static final String IS_WRITER = "is_writer";
    public static final String END_FRAGMENT = "EndFragment";
    public static final String DOWNLOAD_PDF_FILE_PATH = "pdf_file_path";
    public static final String IS_FOLDER = "IS_FOLDER";
    public static final String IS_FAVOURITE = "IS_FAVOURITE";
    public static final String TITLE = "title";
    public static final String RESPONSE = "response";
    public static final String SHOULD_LOAD_LOCAL = "should_load_local";
    public static final String LOGIN_ERROR = "login_error";
    public static final String DOC_OBJECT = "doc_object";
    public static final String SHOW_SORT_MENU = "SHOW_SORT_MENU";
    public static final int EXTERNAL_STORAGE_REQUEST_CODE = 1400;
    /**
     * The value ends with a space, so appending a token directly gives prefix, space, token, a
     * form suited to the header named by OAUTH_AUTHORIZATION below.
     */
    public static final String ZOHO_OAUTH_TOKEN = "Zoho-oauthtoken ";
    public static final String PRIVACY_POLICY_TITLE = "policy_title";
    public static final String PRIVACY_POLICY_TYPE = "policy_type";
    public static final int LOCATION_REQUEST_CODE = 1300;
    public static final String IS_FROM_SHARE = "is_from_share";
    public static final String IAM_OAUTH_TOKEN = "iam_oauth_token";
    /**
     * Two different error strings are kept for the invalid-ticket case; a check that should catch
     * both must compare against each.
     */
    public static final String ERROR_INVALID_TICKET = "INVALID_TICKET";
    public static final String ERROR_INVALID_TICKET_OR_TOKEN = "Invalid Ticket/Token";
    public static final String OVER_WRITE = "over_write";
    /**
     * The EU cookie name parallels API_KEY_EU, so region-specific code needs both the default and
     * the EU variant.
     */
    public static final String COOKIE_USER_NAME_KEY = "IAMAGENTTICKET_un";
    public static final String COOKIE_USER_NAME_KEY_EU = "IAMEU1AGENTTICKET_un";
    public static final String COOKIE_IAMAUTHTOKEN_KEY = "IAMAUTHTOKEN";
    public static final String OAUTH_AUTHORIZATION = "Authorization";
    public static final long MAX_FILE_SIZE = 250;
    public static final String SPACE_STRING = " ";
    /**
     * SPACE_STRING and EMPTY_STRING are plain literals shared so callers compare or join against
     * one definition.
     */
    public static final String EMPTY_STRING = "";
    public static final String SHEET_SERVICE = "SERVICE_ZOHO_DOCS";
    public static final String SHEET_TYPE_NON_NATIVE = "NON_NATIVE";
    public static final String SHEET_TYPE_NATIVE = "NATIVE";
    public static final String FCM_PREFERENCE_KEY= "fcm_preference_key";
    /**
     * Evaluated in int arithmetic as 1000*60*60*6 = 21,600,000 before widening to long; that
     * result fits in an int, so no overflow occurs.
     */
    public static final long DEFAULT_BONUS_TRY_TIME = 1000*60*60*6;
    public static final int UNKNOWN_FRAGMENT = 0;
    public static final int ADD_CONTACTS = 5;

    /**
     * Returns API_KEY_LOCAL when the "is_idc" preference is false; otherwise returns API_KEY_EU if
     * "eu_prefix" equals "eu", else API_KEY. When both lookups return their given defaults (true
     * and the empty string), the result is API_KEY.
     */
    public static final String getApiKey(){


        // Defaulting to true means the regional branch is taken unless the preference has been
        // explicitly set to false.
        if(DocsPreference.getBoolean("is_idc", true)){
            // The match is exact and case-sensitive: only "eu" selects the EU key, so "EU" or any
            // other prefix falls through to API_KEY.
            if (DocsPreference.getString("eu_prefix","").equals("eu")) {
                return API_KEY_EU;
            }else{
                return API_KEY;
            }
        } else{
            return API_KEY_LOCAL;
        }
    }

    /**
     * MODE is the extra key under which one of the three int modes (0 to 2) is passed.
     */
    public interface SelectionMode {
        int NORMAL_MODE = 0;
        int FOLDER_SELECT_MODE = 1;
        int FILE_SELECT_MODE = 2;
        String MODE = "MODE";
    }

    public interface ProgressUpdate {
        String TOTAL_SIZE = "totalSize";
        String PERCENTAGE = "percentage";
        String FILE_READ = "fileRead";
    }

    public interface LoginConstant {
        int MAIN_ACTIVITY = 1;
        int UPLOAD_ACTIVITY = 2;
        int PICK_FILE_ACTIVITY = 3;
    }

    /**
     * Four distinct modes, 0 to 3, identifying what opening a document is for.
     */
    public interface Mode {
        int OPEN_MODE = 0;
        int PRINT_MODE = 1;
        int SHARE_MODE = 2;
        int EDIT_MODE = 3;
    }

    /**
     * Task tags are plain strings; ID and NAME are extra keys rather than task names, and
     * FOLDER_DETAILS is lowercase, unlike the others.
     */
    public interface AsyncTasks {
        String FEEDBACK = "FEEDBACK";
        String DOWNLOAD_DOCUMENT = "DOWNLOAD_DOCUMENT";
        String ID = "ID";
        String FETCH_DOCUMENT = "FETCH_DOCUMENT";
        String DELETE_DOCUMENT = "DELETE_DOCUMENT";
        String TRASH_DOCUMENT = "TRASH_DOCUMENT";
        String MOVE_DOCUMENT = "MOVE_DOCUMENT";
        String RESTORE_DOCUMENT = "RESTORE_DOCUMENT";
        String CREATE_DOCUMENT = "CREATE_DOCUMENT";
        String RENAME_DOCUMENT = "RENAME_DOCUMENT";
        String NAME = "NAME";
        String LOG_OUT = "LOG_OUT";
        String GET_DETAILS_TASK = "GET_DETAILS";
        String PRINT_JOB = "PRINT_JOB";
        String CHECK_RESOURCE_DOCUMENT = "CHECK_RESOURCE_DOCUMENT";
        String SHARE_DOCUMENT = "SHARE_DOCUMENT";
        String UPDATE_PERMISSION = "UPDATE_PERMISSION";
        String TAG_OPERATION = "TAG_OPERATION";
        String UPDATE_WORKSPACE = "UPDATE_WORKSPACE";
        String FOLDER_OPERATION = "FOLDER_OPERATION";
        String UPDATING_VISIBILITY = "UPDATING_VISIBILITY";
        String DELETE_FOLDER = "DELETE_FOLDER";
        String FOLDER_DETAILS = "folder_details";
    }

    public interface BundleConstants {
        String DOC_ID = "doc_id";

    }

    /**
     * Dialog request codes run consecutively from 8000 to 8006, well clear of the other request
     * codes in this class.
     */
    public interface DialogFragmentRequestCode {
        int TAG_DELETE = 8000;
        int TRASH_DOCUMENT = 8001;
        int CHANGE_SHARE_PERMISSION = 8002;
        int REVOKE_SHARE_PERMISSION = 8003;
        int SORT = 8004;
        int FILE_DIALOG = 8005;
        int PRINT_DOCUMENT = 8006;

    }

    /**
     * The tens digit gives the kind (0 private, 1 shared document, 2 shared folder) and, for
     * shared items, the units digit gives access (0 read only, 1 read write, 2 co-owner); e.g. 21
     * decodes as shared folder, read write. For private items the units digit distinguishes
     * document (0) from folder (1).
     */
    public interface PermissionConstants {
        int PRIVATE_DOCUMENT_MODE =0;
        int PRIVATE_FOLDER_MODE = 1;
        int SHARED_DOCUMENT_MODE_READ_ONLY = 10;
        int SHARED_DOCUMENT_MODE_READ_WRITE = 11;
        int SHARED_DOCUMENT_MODE_CO_OWNER = 12;
        int SHARED_FOLDER_MODE_READ_ONLY = 20;
        int SHARED_FOLDER_MODE_READ_WRITE = 21;
        int SHARED_FOLDER_MODE_CO_OWNER = 22;
    }

    public interface OperationId {
        int TRASH_DOCUMENT =100 ;
    }

    public interface Category {
        String RECENTDOCS_CONSTANT = "RecentDocs";
        String SHEET_CONSTANT = "Spreadsheets";
        String FOLDER_CONSTANT = "Folder";
        String PICTURE_CONSTANT = "Pictures";
        String DOCUMENT_CONSTANT = "Documents";
        String PRESENTATION_CONSTANT = "Presentations";
        String TRASH_CONSTANT = "Trash";
    }

    /**
     * Each plan has both a string and an int form, so code storing one must convert consistently
     * to the other.
     */
    public interface UserPlan {
        String FREE_USER = "FREE_PLAN_TYPE";
        int FREE_USER_VALUE = 0;
        String PREMIUM_USER = "PREMIUM_PLAN_TYPE";
        int PREMIUM_USER_VALUE = 1;
    }

    /**
     * Field names as matched in document responses; constant names and values differ in places,
     * and the value is what counts.
     */
    public interface DocumentResponseString {
        String DOC_ID = "DOCID";
        String DOC_NAME = "DOCNAME";
        String FILE_TYPE = "FILETYPE";
        String FAVORITE_ADDED = "MARK_AS_FAVORITE_SUCCESS";
        String FAVORITE_REMOVED = "REMOVE_FAVORITE_SUCCESS";
        String FOLDER_ID = "FOLDER_ID";
        String AUTHOR_NAME = "AUTHOR_NAME";
        String LAST_OPENED_TIME_IN_MILLISECONDS = "LAST_OPENED_TIME_IN_MILLISECONDS";
        /**
         * The value has no underscore between MODIFIED and TIME, unlike the constant's name.
         */
        String LAST_MODIFIED_TIME_IN_MILLISECONDS = "LAST_MODIFIEDTIME_IN_MILLISECONDS";
        String AUTHOR_EMAIL_ID = "AUTHOR_EMAIL";
        String SIZE = "FILE_SIZE";
        String PERMISSION = "PERMISSION";
        String AUTHOR_ID = "AUTHOR_ID";
        String SCOPE = "SCOPE";
        String SERVICE_TYPE = "SERVICE_TYPE";
        String IS_LOCKED = "IS_LOCKED";
        String LAST_MODIFIED_BY = "LAST_MODIFIEDBY_AUTHOR_NAME";
        String AUTHOR ="AUTHOR" ;
        String COPY_URL = "COPY_URL";
        String MOVE_URL = "MOVE_URL";
        String FILE_EXTN = "FILE_EXTN";
        String IS_SHARED = "IS_SHARED";
        String PREV_PARENT_FOLDER_ID = "PREV_PARENT_FOLDER_ID";

        }

    /**
     * Folder responses use "AUTHOR_NAME" for the author, whereas DocumentResponseString.AUTHOR is
     * "AUTHOR".
     */
    public interface FolderResponseString {
        String FOLDER_ID = "FOLDER_ID";
        String AUTHOR_ID = "AUTHOR_ID";
        String AUTHOR = "AUTHOR_NAME";
        String FOLDER_NAME = "FOLDER_NAME";
        String PARENT_FOLDER_ID = "PARENT_FOLDER_ID";
        String IS_FAVOURITE = "IS_FAVOURITE";
        String IS_SHARED = "IS_SHARED";
        String LAST_OPENED_TIME = "LAST_OPENED_TIME";
        String LAST_MODIFIED_AUTHOR_NAME = "LAST_MODIFIED_AUTHOR_NAME";
        String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";
        String PERMISSION = "PERMISSION";
        String SCOPE = "SCOPE";
        String YOU_DO_NOT_HAVE_PERMISSION = "YOU_DO_NOT_HAVE_PERMISSION";
    }

    public interface ContactResponseString {
        String CONTACTS = "contacts";
        String PERSONAL_GROUPS = "PERSONAL_GROUPS";
        String ORG_GROPUS = "ORG_GROPUS";
        String ZU_ID = "ZUID";
        String FULL_NAME = "FULL_NAME";
        String EMAIL_ID = "EMAIL_ID";
        String GROUP_NAME = "GROUP_NAME";
        String GROUP_ID = "GROUP_ID";
        String MY_OWN_CONTACTS = "MY_OWN_CONTACTS";
        String MY_ORG_CONTACTS = "MY_ORG_CONTACTS";
    }

    /**
     * TAG_DETAILS and TAG_DETAILS_RESPONSE differ only in the case of the first letter, so they
     * are distinct keys wherever matching is case-sensitive.
     */
    public interface TagResponseString {
        String TAG_DETAILS = "TagDetails";
        String TAG_DETAILS_RESPONSE = "tagDetails";
        String TAG_ID = "tagId";
        String TAG_NAME = "tagName";
        String SUCCESS_ADD_MESSAGE = "TAG_ADDED_SUCCESSFULLY";
        String SUCCESS_REMOVE_MESSAGE = "TAG_REMOVED_SUCCESSFULLY";
        String TAGGED_DOC_IDS = "taggedDocIds";
        String MESSAGE = "message";
    }

    /**
     * Permission and visibility values use mixed casing ("coOwner", "ReadWrite", "linkshare"), so
     * they must be sent and compared exactly as written.
     */
    public interface ShareResponseString {
        String UNAUTHORISED_USER_ACCESS = "Un-Authorized user access";
        String CO_OWNER = "coOwner";
        String READ_COMMENT = "ReadComment";
        String READ_WRITE = "ReadWrite";
        String READ_ONLY = "ReadOnly";
        String PERMISSION = "permission";
        String EXPIRY_DATE = "expiryDate";
        String VISIBILITY = "visibility";
        String LINK_SHARE = "linkshare";
        String ORG_LINK_SHARE = "orglinkshare";
        String PASSWORD_LINK_SHARE = "password_linkshare";
        String PRIVATE_VISIBILITY = "private";
        String ORG_SHARE = "orgshare";
        String PERMA_LINK = "permaLink";
        String EXPIRES_ON = "expireson";
        String PASSWORD = "password";
        String SHARE_DOCUMENT_SUCCESS = "SHARED_DOCUMENT_SUCCESS";
        String UPDATE_SHARE_SUCCESS = "UPDATE_SHARE_SUCCESS";
        String UNSHARED_DOCUMENT_SUCCESS = "UNSHARED_DOCUMENT_SUCCESS";
        String USER_NOT_PART_OF_ORG = "USER_NOT_PART_OF_ORG";
        String PERMISSION_CHANGE_SUCCESS_RESULT = "CHANGE_VISIBILITY_SUCCESS";
        String CHANGE_VISIBILITY_ERROR_UPGRAGE = "CHANGE_VISIBILITY_ERROR_UPGRADE";
        String SHARE_FOLDER_SUCCESS = "SHARE_FOLDER_SUCCESS";
        String UNSHARED_FOLDER_SUCCESS = "UNSHARE_FOLDER_SUCCESS";
        String SHARE_USERS_LIMIT_EXCEED = "SHARE_USERS_LIMIT_EXCEEDED";
        /**
         * A SimpleDateFormat-style pattern: MM is month, dd day of month, yyyy four-digit year;
         * lowercase mm would mean minutes.
         */
        String DATE_FORMAT = "MM/dd/yyyy";
    }

    public  interface GeneralDocumentOperations {
        String DOCUMENT_DETAILS = "DocumentDetails";
        String DOCUMENT_DETAIL = "DocumentDetail";
        String FOLDER_DETAIL = "FolderDetail";
        String FOLDER_CREATED_SUCCESSFULLY = "FOLDER_CREATED_SUCCESSFULLY";
        String FOLDER_RENAMED_SUCCESSFULLY = "FOLDER_RENAMED_SUCCESSFULLY";
        String NAME_ALREADY_FOUND = "ALREADY_NAME_EXISTS";
        String FOLDER_COPIED_SUCCESSFULLY = "COPY_FOLDER_SUCCESS";
        String FOLDER_NAME = "folder_name";
        String FOLDER_DETAILS = "FolderDetails";
        String FOLDER_MOVED_SUCCESSFULLY = "FOLDER_MOVED_SUCCESSFULLY";
        String FOLDER_DELETED_SUCCESSFULLY = "FOLDER_DELETED_SUCCESSFULLY";
        String DOCUMENT_MOVED_SUCCESSFULLY = "DOCUMENT_MOVED_SUCCESSFULLY";
        String DOCUMENT_COPIED_SUCCESSFULLY = "DOCUMENT_COPIED_SUCCESSFULLY";
        String DOCUMENT_RENAMED_SUCCESSFULLY = "DOCUMENT_RENAMED_SUCCESSFULLY";
        String FOLDER_ID = "folder_id";

    }

    /**
     * MESSAGE_DETAILS is uppercase "MESSAGE", distinct from the top-level MESSAGE key "message".
     */
    public interface CommentsOperations {
        String COMMENTS = "COMMENTS";
        String IS_USER_ALLOWED_TO_DELETECOMMENT = "IS_USER_ALLOWED_TO_DELETECOMMENT";
        String MESSAGE_DETAILS = "MESSAGE";
        String REVIEW_ID = "REVIEW_ID";
        String COMMENT_DATE = "COMMENT_DATE";
        String COMMENTER_NAME = "COMMENTER_NAME";
        String COMMENTER_ID = "COMMENTER_ID";
        String COMMENT = "COMMENT";
        String DELETE_COMMENT_SUCCESS_MESSAGE = "COMMENT_DELETED_SUCCESSFULLY";
        String ADD_COMMENT_SUCCESS_MESSAGE = "REVIEW_ADDED_SUCCESSFULLY";
        String COMMENT_DETAILS = "CommentDetails";
        String REVIEW_DETAILS = "ReviewDetails";
        String REMARKS = "REMARKS";
        String COMMENT_TIME_IN_MILLI_SECONDS = "COMMENT_TIME_IN_MILLI_SECONDS";
        String COMMENT_MESSAGE ="COMMENT_MESSAGE" ;
        String COMMENT_ID = "COMMENT_ID";

    }

    /**
     * The two dotted strings are action names, while the remaining strings are extra keys carried
     * alongside them.
     */
    public interface UploadUtils {
        String SERVICE_ACTION = "com.zoho.work.drive.uploadService";
        String UPLOAD_ACTION = "com.zoho.work.drive.uploadAction";
        String UPLOAD_DETAIL = "uploadDetail";
        String UPLOAD_PROGRESS = "uploadProgress";
        String UPLOAD_RAW_RESPONSE = "uploadRawResponse";
        String UPLOAD_RESPONSE_CODE = "uploadResponseCode";
        String UPLOAD_LIST = "uploadList";
        String UPLOAD_NOTIFICATION_ACTION_CANCEL = "Cancel";
        /**
         * Message ids 1 to 6 are distinct, so a receiver can switch on them to tell progress,
         * completion, failure, stop and waiting apart.
         */
        int UPLOAD_PROGRESS_MSG_ID = 1;
        int UPLOAD_COMPLETED_MSG_ID = 2;
        int UPLOAD_ALL_COMPLETED_MSG_ID = 3;
        int UPLOAD_FAILED_MSG_ID = 4;
        int UPLOAD_STOPPED_MSG_ID = 5;
        int UPLOAD_WAITING_MSG_ID = 6;
    }

    /**
     * Keys for passing notification data between components; IS_FROM_NOTIFICATION marks that the
     * receiving screen was opened from a notification.
     */
    public interface Notification {
        String IS_FROM_NOTIFICATION = "IS_FROM_NOTIFICATION";
        String IS_FOLDER_FAB_ENABLED = "IS_FOLDER_FAB_ENABLED";
        String NOTIFICATION_TIME = "NOTIFICATION_TIME";
        String NOTIFICATION_EVENT_TYPE = "NOTIFICATION_EVENT_TYPE";
        String NOTIFICATION_EVENT_MESSAGE = "NOTIFICATION_EVENT_MESSAGE";
        String NOTIFICATION_INFO = "NOTIFICATION_INFO";
        String NOTIFICATION_MESSAGE_READ = "NOTIFICATION_MESSAGE_READ";
        String NOTIFICATION_REFERENCE_ID = "NOTIFICATION_REFERENCE_ID";
        String NOTIFICATION_ZUID = "NOTIFICATION_ZUID";
        String NOTIFICATION_ID = "NOTIFICATION_ID";

    }

}
