/*
 * Declares string constants for analytics reporting, held in the companion object of an interface
 * so callers reach them as JanalyticsEventConstants.NAME. Most are const val and fixed at compile
 * time. One block of context-menu action names is instead built by upper-casing mixed-case
 * literals when the companion is first initialised. The values come in two shapes: lowercase names
 * that begin with the zsandroid_ prefix stored in GROUP, and mostly uppercase event names. Nothing
 * here combines or reads them, and the only state is these fixed values.
 */
package com.zoho.sheet.android.utils

import java.util.Locale

/**
 * Declares no abstract members, so it works only as the owner of the companion below, whose
 * members are reached through the interface name.
 */
interface JanalyticsEventConstants {

    /**
     * Each const val here is inlined at its use sites, so a caller compiled against an old value
     * keeps it until that caller is recompiled. The plain val entries further down are read at run
     * time instead, and are computed once when the companion is initialised.
     */
    companion object {

        /**
         * The camera values are bare words without the zsandroid_ prefix. ZS_CAMERA_SUBMIT_PIC is
         * the exception: its value repeats its own name, ZS_ included.
         */
        const val ZS_FRONT_CAMERA = "FRONT_CAMERA"
        const val ZS_BACK_CAMERA = "BACK_CAMERA"
        const val ZS_CAMERA_FLASH_ON = "FLASH_ON"
        const val ZS_CAMERA_FLASH_OFF = "FLASH_OFF"
        const val ZS_CAMERA_CAPTURE = "CAPTURE"
        const val ZS_CAMERA_RETAKE = "RETAKE"
        const val ZS_CAMERA_SUBMIT_PIC = "ZS_CAMERA_SUBMIT_PIC"
        const val ZS_IMG_DELETED_ON_RETAKE = "IMG_DELETED_ON_RETAKE"

        /**
         * Holds the shared prefix of the group names below. Those names spell the prefix out in
         * their literals rather than concatenating GROUP, so editing GROUP does not change any of
         * them.
         */
        const val GROUP = "zsandroid_"

        /**
         * Unlike the group names that follow, this value is uppercase and does not start with the
         * GROUP prefix.
         */
        const val SCOPE_ENHANCE_EVENT = "SCOPE_ENHANCE_EVENT"
        /**
         * From here down to HARD_KEYBOARD, every value except NULL_HEADER is the GROUP prefix
         * followed by a lowercase suffix. For example, zsandroid_ plus feature_discovery gives
         * zsandroid_feature_discovery.
         */
        const val FEATURE_DISCOVERY = "zsandroid_feature_discovery"
        const val SHEET_ACTION = "zsandroid_sheetaction"
        const val SHARE_GROUP = "zsandroid_share"
        const val INSERT_TAB_GROUP = "zsandroid_inserttab"
        const val VIEW_TAB_GROUP = "zsandroid_viewtab"
        const val HOME_TAB_OPTIONS = "zsandroid_gridactions"
        const val USER_CONSENT = "zsandroid_user_consent"
        const val USER_PRESENCE = "zsandroid_userpresence"
        const val OFFLINE_ERROR = "zsandroid_offlineerror"
        const val SETTINGS_PAGE_GROUP = "zsandroid_settingspage"
        const val COMMENT_ACTIONS = "zsandroid_comment_actions"
        const val ON_BOARD_ACTIONS = "zsandroid_on_board_actions"
        const val NUMBER_FORMAT_GROUP = "zsandroid_numberformat"
        const val REMOTE_GROUP = "zsandroid_remotedoc"
        const val ZIA = "zsandroid_zia"
        /**
         * The value reverses the word order of the name and reads HEADER_NULL. It is also the one
         * entry in this run without the zsandroid_ prefix.
         */
        const val NULL_HEADER = "HEADER_NULL"
        const val ERROR = "zsandroid_error"
        const val HARD_KEYBOARD = "zsandroid_hard_keyboard"

        //Open Document
        const val IMPORTING_TO_CLOUD = "importing_to_cloud"
        /**
         * The open-document values are lowercase snake case with no prefix, unlike the uppercase
         * event names used elsewhere.
         */
        const val PARSING_SUCCESS = "parsing_success"
        const val PARSING_FAILURE = "parsing_failure"
        const val IMPORT_SUCCESS = "import_success"
        const val IMPORT_FAILURE = "import_failure"
        const val PARSING_START = "parsing_start"
        const val FILE_DETAILS = "file_details"

        //Password States
        const val PASSWORD_PROTECTED = "password_protected"
        const val INVALID_PASSWORD = "invalid_password"

        //Doc Listing Events
        const val DOCLISTING_GROUP = "zsandroid_doclisting"
        const val ACTIVE_SHEET_DETAILS = "active_sheet_details"
        const val NON_ACTIVE_SHEETS_DETAIL = "non_active_sheets_detail"

        //Offline DocOpen
        const val UNSUPPORTED_FILE_FORMAT = "unsupported_file_format"
        const val UNSUPPORTED_ANDROID_VERSION = "unsupported_android_version"
        const val OPENING_REMOTE_DOC_ONLINE = "opening_remote_doc_online"
        const val OPENING_REMOTE_DOC_OFFLINE = "opening_remote_doc_offline"
        /**
         * In this offline block, OFFLINE_DOCUMENT_DETAILS, OFFLINE_GROUP and URL_ERROR carry the
         * zsandroid_ prefix. The other entries are lowercase names without it.
         */
        const val OFFLINE_DOCUMENT_DETAILS = "zsandroid_offlinedocument_details"
        /**
         * The value ole_presence shares no words with the constant's name, so searching for the
         * name will not find the string.
         */
        const val OFFLINE_DOCUMENT_WITH_OLE = "ole_presence"
        const val OFFLINE_GROUP = "zsandroid_offline"
        const val URL_ERROR = "zsandroid_url_error"

        //USER ACTIONS
        const val CALL_OPTIONS = "CALL_OPTIONS"
        const val KEY_BOARD_TOGGLE_ICON = "KEY_BOARD_TOGGLE_ICON"
        const val MULTILINE_ICON = "MULTILINE_ICON"
        const val DOCUMENT_SEARCH = "DOCUMENT_SEARCH"
        /**
         * FB_TEST is the only prefixed, lowercase value in this otherwise uppercase user-action
         * block.
         */
        const val FB_TEST = "zsandroid_fbtest"
        const val CELL_REF_CLICK = "CELL_REF_CLICK"
        const val CELL_REF_LONG_CLICK = "CELL_REF_LONG_CLICK"
        const val FORMULA_LISTING_PAGE = "FORMULA_LISTING_PAGE"
        const val FULLSCREEN = "FULLSCREEN"
        const val FORMAT_PAINTER = "zsandroid_format_painter"
        /**
         * The show and hide entries form a pair whose values read ENABLE_PAINTER and
         * DISABLE_PAINTER. Their group is FORMAT_PAINTER just above.
         */
        const val SHOW_FORMAT_PAINTER = "ENABLE_PAINTER"
        const val HIDE_FORMAT_PAINTER = "DISABLE_PAINTER"
        const val LONG_PRESS = "PERMISSION_CHANGE_ON_LONG_PRESS"
        const val FUNCTION_ARGUMENT_EXCEPTION = "FUNCTION_ARGUMENT_EXCEPTION"
        const val DOCUMENT_OPTIONS = "DOCUMENT_OPTIONS"
        const val UI_SCROLL_IN_APP_BAR = "UI_SCROLL_IN_APP_BAR"

        //Context menu Group
        const val CONTEXT_MENU_GROUP = "zsandroid_context_menu"
        const val COPY_FORMAT_PAINTER = "COPY_FORMAT"
        const val HIDE_ROW = "HIDE_ROWS"
        const val UNHIDE_ROW = "UNHIDE_ROWS"
        const val INSERT_CHECKBOX = "INSERT_CHECKBOX"
        const val FREEZE_PANES = "FREEZE_PANES"
        const val WRAP_TEXT = "WRAP_TEXT"
        /**
         * The name is plural, but the value is the singular ADD_NAME_RANGE.
         */
        const val ADD_NAME_RANGES = "ADD_NAME_RANGE"
        const val EDIT_RANGE = "EDIT_RANGE"
        const val DISPLAY_NAME_RANGES = "DISPLAY_NAME_RANGES"
        const val INSERT_HYPERLINK = "INSERT_HYPERLINK"
        /**
         * The date-time, date and time pickers each have one toggle value and one submit value, so
         * there are six entries in three pairs.
         */
        const val DATE_TIME_ICON_TOGGLE = "DATE_TIME_ICON_TOGGLE"
        const val DATE_TIME_PICKER_SUBMIT = "DATE_TIME_PICKER_SUBMIT"
        const val DATE_PICKER_SUBMIT = "DATE_PICKER_SUBMIT"
        const val DATE_ICON_TOGGLE = "DATE_ICON_TOGGLE"
        const val TIME_PICKER_SUBMIT = "TIME_PICKER_SUBMIT"
        const val TIME_ICON_TOGGLE = "TIME_ICON_TOGGLE"
        const val TEXTCOLOR = "TEXTCOLOR"
        const val FILLCOLOR = "FILLCOLOR"
        const val FONT_OPTIONS = "FONT_OPTIONS"
        const val CONTACT_ICON_TOGGLE = "CONTACT_ICON_TOGGLE"

        //Cell_Ref_Options
        const val CUSTOM_SORT = "CUSTOM_SORT"
        const val GOTO = "GOTO"
        const val INSERT_FORMULA = "INSERT_FORMULA"

        /**
         * These six number-format entries each hold their own name as the value. They share the
         * NUMBER_FORMAT_ prefix with the run-time NUMBER_FORMAT_SHORTCUTS further down.
         */
        const val NUMBER_FORMAT_NUMBER = "NUMBER_FORMAT_NUMBER"
        const val NUMBER_FORMAT_CURRENCY = "NUMBER_FORMAT_CURRENCY"
        const val NUMBER_FORMAT_PERCENTAGE = "NUMBER_FORMAT_PERCENTAGE"
        const val NUMBER_FORMAT_DURATION = "NUMBER_FORMAT_DURATION"
        const val NUMBER_FORMAT_DATE_TIME = "NUMBER_FORMAT_DATE_TIME"
        const val NUMBER_FORMAT_REGIONAL = "NUMBER_FORMAT_REGIONAL"

        //QUICK ACTIONS
        const val IMPORT_FROM_DEVICE_LISTING = "IMPORT_FROM_DEVICE_LISTING"
        const val CREATE_NEW_DOCUMENT_FAB_CLICK = "CREATE_NEW_DOCUMENT_FAB_CLICK"
        const val ADD_SHEET_FROM_QUICK_ACTION = "ADD_SHEET_FROM_QUICK_ACTION"

        /**
         * The resize and auto-fit names come in row and column counterparts: COLUMN_RESIZE with
         * ROW_RESIZE, and AUTO_FIT_COL_WIDTH with AUTO_FIT_ROW_HEIGHT.
         */
        const val COLUMN_RESIZE = "COLUMN_RESIZE"
        const val ROW_RESIZE = "ROW_RESIZE"
        const val AUTO_FIT_COL_WIDTH = "AUTO_FIT_COL_WIDTH"
        const val AUTO_FIT_ROW_HEIGHT = "AUTO_FIT_ROW_HEIGHT"
        const val INSERT_DELETE = "INSERT_DELETE"
        /**
         * The short names HIDE_COL and UNHIDE_COL send the longer values HIDE_COLUMNS and
         * UNHIDE_COLUMNS.
         */
        const val HIDE_COL = "HIDE_COLUMNS"
        const val UNHIDE_COL = "UNHIDE_COLUMNS"
        const val HIDE_SHEET = "HIDE_SHEET"
        /**
         * The value sent for UNHIDE_SHEET is the string HIDDEN_SHEET.
         */
        const val UNHIDE_SHEET = "HIDDEN_SHEET"
        const val DELETE_SHEET = "DELETE_SHEET"
        const val INSERT_SHEET = "INSERT_SHEET"
        const val SHEET_TAB_COLOR = "SHEET_TAB_COLOR"
        const val SHEET_COPY = "SHEET_COPY"
        const val SHEET_PASTE = "SHEET_PASTE"
        const val MOVE_SHEET = "MOVE_SHEET"
        const val NAVIGATION_DRAWER = "NAVIGATION_DRAWER"
        const val GET_SHAREABLE_LINK = "GET_SHAREABLE_LINK"
        const val APP_LINK = "APP_LINK"
        const val GOOGLE_SIGN_IN_BUTTON_CLICK = "GOOGLE_SIGN_IN_BUTTON_CLICK"
        /**
         * There are two token-failure values, one for OAuth and one for IAM. Each repeats its
         * name.
         */
        const val GET_OAUTH_TOKEN_FAILED = "GET_OAUTH_TOKEN_FAILED"
        const val GET_IAM_TOKEN_FAILED = "GET_IAM_TOKEN_FAILED"
        const val APPLY_COLOR_SCALES = "APPLY_COLOR_SCALES"
        /**
         * The value is APPLY_BORDER. It is separate from BORDER_COLOR and BORDER_LINE_TYPES, which
         * are upper-cased at run time below.
         */
        const val BORDER = "APPLY_BORDER"
        const val TYPE_AHEAD_ITEM_CLICKED = "TYPE_AHEAD_ITEM_CLICKED"
        const val COMMONLY_USED_FORMULA = "COMMONLY_USED_FORMULA"
        const val TYPE_AHEAD_SELECTION = "TYPE_AHEAD_SELECTION"
        const val TYPE_AHEAD_AUTO_FILL = "TYPE_AHEAD_AUTO_FILL"
        const val VIEW_COMMENTS_LIST = "VIEW_COMMENTS_LIST"
        /**
         * The value is SHARE_AS_LINK. LINK_COPIED further down holds the same text with _COPIED
         * appended.
         */
        const val SHAREABLE_LINK = "SHARE_AS_LINK"
        const val SORT_BY_OPTIONS = "SORT_BY_OPTIONS"
        const val FULL_VIEW_IN_COMMENT = "FULL_VIEW_IN_COMMENT"

        const val REFRESH_CHART = "REFRESH_CHART"

        //Offline EntryPount
        const val DOCLISTING_LOAD_ERROR = "DOCLISTING_LOAD_ERROR"
        const val DOCLISTING_LOAD_COMPLETE = "DOCLISTING_LOAD_COMPLETE"
        const val REQUEST_EXCEPTION = "REQUEST_EXCEPTION"
        const val REQUEST_ERROR = "REQUEST_ERROR"

        //OFFLINE EOL
        const val OFFLINE_APPBARMENU_EDIT = "OFFLINE_APPBARMENU_EDIT"

        //Import Spreadsheet
        const val IMPORT_DOC = "zsandroid_import_doc_to_cloud"
        const val DOCUMENT_RENAME = "DOCUMENT_RENAME"
        const val LINK_SHARE_REMOVE = "LINK_SHARE_REMOVED"
        const val SELECT_AT_MENTION_USER = "SELECT_AT_MENTION_USER"
        const val SHARE_NOTIFY_THROUGH_EMAIL = "SHARE_NOTIFY_THROUGH_EMAIL"
        const val LINK_COPIED = "SHARE_AS_LINK_COPIED"
        const val SHARE_AS_IMAGE = "SHARE_AS_IMAGE"
        const val PERMISSION_CHANGED = "DOC_PERMISSION_CHANGED"
        /**
         * These two values are lowercase, unlike their uppercase neighbours.
         */
        const val UPDATE_SHARED_USERS = "update_shared_users"
        const val JOIN_COLLAB_REQUEST = "join_collaborator_request"
        const val DUPLICATE_SHEET = "DUPLICATE_SHEET"
        const val RENAME_SHEET = "RENAME_SHEET"
        /**
         * Five store-specific sign-up values share the NEW_SIGN_UP_ prefix, so the plain
         * NEW_SIGN_UP value is a prefix of each of them. OTHER_APP_STORE does not follow that
         * pattern.
         */
        const val NEW_SIGN_UP_GOOGLE_PLAYSTORE = "NEW_SIGN_UP_GOOGLE_PLAYSTORE"
        const val NEW_SIGN_UP_SAMSUNG_STORE = "NEW_SIGN_UP_SAMSUNG_STORE"
        const val NEW_SIGN_UP_AMAZON_STORE = "NEW_SIGN_UP_AMAZON_STORE"
        const val NEW_SIGN_UP_HUAWEI_STORE = "NEW_SIGN_UP_HUAWEI_STORE"
        const val NEW_SIGN_UP_MI_STORE = "NEW_SIGN_UP_MI_STORE"
        const val OTHER_APP_STORE = "OTHER_APP_STORE"
        const val NEW_SIGN_UP = "NEW_SIGN_UP"
        /**
         * The value reads USER_PRESENCE_NAVIGATION, in full rather than the short form in the
         * name.
         */
        const val UP_NAVIGATION = "USER_PRESENCE_NAVIGATION"
        const val CREATE_DOCUMENT = "CREATE_DOCUMENT"
        const val OPEN_DOCUMENT = "OPEN_DOCUMENT"
        const val TRASH_DOCUMENT = "TRASH_DOCUMENT"
        const val TRASH_REQUEST_STATUS = "TRASH_REQUEST_STATUS"
        const val EXPORT_DOCUMENT = "EXPORT_DOCUMENT"
        /**
         * This constant holds FORMULABAR_CRASH, without an underscore between FORMULA and BAR. The
         * string FORMULA_BAR_CRASH is held by FB_CRASH further down.
         */
        const val FORMULA_BAR_CRASH = "FORMULABAR_CRASH"
        const val VIEW_FORMULA_BAR = "VIEW_FORMULA_BAR"
        const val VIEW_GRIDLINES = "VIEW_GRIDLINES"
        const val VIEW_HEADERS = "VIEW_HEADERS"
        const val VIEW_LIKED_LIST = "VIEW_LIKED_LIST"
        /**
         * The update prompts cover three screens: walkthrough, doc listing and device listing.
         * Each screen has an UPDATE_CONFIRMED value and a FORCE_UPDATE_CONFIRMED value. Only the
         * two listings also have a NAVIGATION_UPDATE_PROMPT.
         */
        const val DOC_LISTING_NAVIGATION_UPDATE_PROMPT = "DOC_LISTING_NAVIGATION_UPDATE_PROMPT"
        const val DEVICE_LISTING_NAVIGATION_UPDATE_PROMPT = "DEVICE_LISTING_NAVIGATION_UPDATE_PROMPT"
        const val WALKTHROUGH_FORCE_UPDATE_CONFIRMED = "WALKTHROUGH_FORCE_UPDATE_CONFIRMED"
        const val DOC_LISTING_FORCE_UPDATE_CONFIRMED = "DOC_LISTING_FORCE_UPDATE_CONFIRMED"
        const val DEVICE_LISTING_FORCE_UPDATE_CONFIRMED = "DEVICE_LISTING_FORCE_UPDATE_CONFIRMED"
        const val WALKTHROUGH_UPDATE_CONFIRMED = "WALKTHROUGH_UPDATE_CONFIRMED"
        const val DOC_LISTING_UPDATE_CONFIRMED = "DOC_LISTING_UPDATE_CONFIRMED"
        const val DEVICE_LISTING_UPDATE_CONFIRMED = "DEVICE_LISTING_UPDATE_CONFIRMED"
        /**
         * There are four walkthrough values, numbered 0 to 3, each holding its own name.
         */
        const val WALKTHROUGH_PAGE_0 = "WALKTHROUGH_PAGE_0"
        const val WALKTHROUGH_PAGE_1 = "WALKTHROUGH_PAGE_1"
        const val WALKTHROUGH_PAGE_2 = "WALKTHROUGH_PAGE_2"
        const val WALKTHROUGH_PAGE_3 = "WALKTHROUGH_PAGE_3"
        const val IMPORT_SPREADSHEET = "IMPORT_SPREADSHEET"


        //EOL FORCE UPDATE PROMPT
        const val ZS_FORCE_UPDATE_PROMPT = "ZS_FORCE_UPDATE_PROMPT"
        const val PLAY_SERVICE_FORCE_UPDATE_PROMPT = "PLAY_SERVICE_FORCE_UPDATE_PROMPT"

        //PLAY SERVICE UPDATE PROMPT
        const val PLAY_SERVICE_UPDATE_PROMPT = "PLAY_SERVICE_UPDATE_PROMPT"

        //Zoholens OCR
        const val LIB_IMAGE_SENT_FOR_OCR = "LIB_IMAGE_SENT_FOR_OCR"
        /**
         * The two insertion values differ only in their source, library or gallery. Each ends with
         * FROM_PREVIEW_ACTIVITY.
         */
        const val LIB_IMAGE_SENT_FOR_INSERTION_FROM_PREVIEW_ACTIVITY = "LIB_IMAGE_SENT_FOR_INSERTION_FROM_PREVIEW_ACTIVITY"
        const val GALLERY_IMAGE_SENT_FOR_INSERTION_FROM_PREVIEW_ACTIVITY = "GALLERY_IMAGE_SENT_FOR_INSERTION_FROM_PREVIEW_ACTIVITY"
        const val ZS_UPDATE_PROMPT = "ZS_UPDATE_PROMPT"
        const val EMPTY_MAP = "EMPTY_MAP"
        /**
         * This is a group-shaped value whose literal begins with zsandroid_ followed by a further
         * underscore.
         */
        const val ZS_CAMERA_ACTIONS = "zsandroid__zs_camera_actions"
        const val ACTIVE_SHEET_NULL = "ACTIVE_SHEET_NULL"
        const val APP_LINK_ERROR_RID_NULL = "APP_LINK_ERROR_RID_NULL"
        const val HARD_KEYBOARD_RETURN_KEY = "HARD_KEYBOARD_RETURN_KEY"

        //Document_View
        const val VIEW_DETAILED_COMMENT = "VIEW_DETAILED_COMMENT"
        const val EDIT_COMMENT = "EDIT_COMMENT"
        const val DELETE_COMMENT = "DELETE_COMMENT"
        const val LIKE_COMMENT = "LIKE_COMMENT"
        const val REPLY_COMMENT = "REPLY_COMMENT"
        const val RESOLVE_COMMENT = "RESOLVE_COMMENT"
        const val ADD_COMMENT = "ADD_COMMENT"
        const val NAVIGATE_COMMENT = "NAVIGATE_COMMENT"
        const val EDIT_REPLY = "EDIT_REPLY"
        const val DELETE_REPLY = "DELETE_REPLY"
        const val SORT_BY_COMMENT_TYPE = "SORT_BY_COMMENT_TYPE"
        const val FORMULA_BAR_BACK_PRESS = "FORMULA_BAR_BACK_PRESS"


        //OLE Events
        const val OLE_CONTROLLER_RECEIVED_IMG = "OLE_CONTROLLER_RECEIVED_IMAGE"

        const val VIEW_SHEET_TAB = "VIEW_SHEET_TAB"


        /**
         * CUSTOM_CELL_RESIZE and EDITOR_ACTIONS below are prefixed group values placed among
         * uppercase event names.
         */
        const val CUSTOM_CELL_RESIZE = "zsandroid_custom_cell_resize"
        const val SIGN_IN_BUTTON_CLICK = "SIGN_IN_BUTTON_CLICK"
        const val RESOURCE_NOT_FOUND = "RESOURCE_NOT_FOUND"
        const val PERMISSION_DENIAL = "PERMISSION_DENIAL"
        const val USER_CAPABILITIES_ERROR = "USER_CAPABILITIES_ERROR"
        const val EDITOR_ACTIONS = "zsandroid_editoractions"

        //User Presence info
        const val DISABLE_UP = "DISABLE_USER_PRESENCE"
        const val ENABLE_UP = "ENABLE_USER_PRESENCE"

        const val FEEDBACK_SENT = "FEEDBACK_SENT"
        /**
         * The value reads FEEDBACK_SENDING_FAILED, not FEEDBACK_NOT_SENT.
         */
        const val FEEDBACK_NOT_SENT = "FEEDBACK_SENDING_FAILED"
        const val SIGN_OUT = "SIGN_OUT"

        //USER FEEDBACK METRICS
        const val USER_FEEDBACK_SENT = "USER_FEEDBACK_SENT"
        const val USER_FEEDBACK_FAILED = "USER_FEEDBACK_FAILED"

        //ZIA Repair Events
        const val ZIA_SAVE = "ZIA_SAVE"
        const val ZIA_DETECT_TABLE = "ZIA_DETECT_TABLE"
        const val ZIA_FILTER = "ZIA_FILTER"
        const val ZIA_SUGGESTION = "ZIA_SUGGESTION"
        const val ZIA_OPEN = "ZIA_OPEN"
        /**
         * The value is shorter than the name: ZIA_MIC.
         */
        const val ZIA_MIC_USAGE = "ZIA_MIC"
        const val ZIA_FETCH_QUERY = "ZIA_FETCH_QUERY"
        /**
         * The value is longer than the name: ZIA_ERROR_NULL_DATA.
         */
        const val ZIA_ERROR = "ZIA_ERROR_NULL_DATA"
        const val ZIA_EXPLORE_MODE = "ZIA_EXPLORE_MODE"
        const val ZIA_QUERY = "ZIA_QUERY"

        //Image Insertion metrics
        const val IMAGE_LOAD = "IMAGE_LOAD"
        const val IMAGE_INSERTED_FROM_LIBRARY = "IMAGE_INSERT_FROM_LIBRARY"
        const val IMAGE_INSERTED_FROM_GALLERY = "IMAGE_INSERT_FROM_GALLERY"
        const val IMAGE_INSERT_FROM_ZS_CAMERA = "IMAGE_INSERT_FROM_ZS_CAMERA"
        const val INSERT_IMAGE_IN_CELL_ERROR = "INSERT_IMAGE_IN_CELL_ERROR"
        const val INSERT_IMAGE_ERROR = "INSERT_IMAGE_ERROR"
        const val INSERT_IMAGE = "INSERT_IMAGE"
        const val IMAGE_RESIZED = "IMAGE_RESIZED"
        const val IMAGE_MOVED = "IMAGE_MOVED"

        //Context menu action names, upper-cased when the class is initialised

        val CUT = "Cut".toUpperCase()
        val COPY = "Copy".toUpperCase()
        val PASTE = "Paste".toUpperCase()
        val CLEAR = "Clear".toUpperCase()
        /**
         * Entries that pass Locale.ROOT, like this one, upper-case the same way whatever the
         * device locale is. For example, Fill becomes FILL.
         */
        val FILL = "Fill".toUpperCase(Locale.ROOT)
        val SHOW_NOTE = "Show_note".toUpperCase()
        val SHOW_HYPERLINK = "Show_Hyperlink".toUpperCase(Locale.ROOT)
        val EDIT_HYPERLINK = "Edit_Hyperlink".toUpperCase(Locale.ROOT)
        val FIND_ACTION = "Find_action".toUpperCase(Locale.ROOT)
        val REPLACE_ACTION = "Replace_action".toUpperCase(Locale.ROOT)
        val SUBMIT = "Submit".toUpperCase(Locale.ROOT)
        val UNDO = "Undo".toUpperCase()
        val REDO = "Redo".toUpperCase()
        val BOLD = "Bold".toUpperCase()
        val ITALIC = "Italic".toUpperCase(Locale.ROOT)
        val UNDERLINE = "Underline".toUpperCase(Locale.ROOT)
        /**
         * StrikeThrough becomes STRIKETHROUGH, with no underscore, because upper-casing keeps only
         * the characters already in the literal.
         */
        val STRIKETHROUGH = "StrikeThrough".toUpperCase(Locale.ROOT)
        val ALIGNMENT = "Alignment".toUpperCase(Locale.ROOT)
        val BORDER_COLOR = "Border_color".toUpperCase()
        val BORDER_LINE_TYPES = "Border_line_type".toUpperCase(Locale.ROOT)
        val MERGE_CELLS = "Merge_cells".toUpperCase()
        val SORT = "Sort".toUpperCase()
        val FILTER = "Filter".toUpperCase(Locale.ROOT)
        /**
         * The literal lacks the APPLY_ prefix of the name, so the value is CONDITIONAL_FORMAT.
         */
        val APPLY_CONDITIONAL_FORMAT = "Conditional_format".toUpperCase(Locale.ROOT)
        /**
         * The mixed-case literal Number_Format_shortcuts becomes NUMBER_FORMAT_SHORTCUTS, which
         * shares the NUMBER_FORMAT_ prefix with the const values above.
         */
        val NUMBER_FORMAT_SHORTCUTS = "Number_Format_shortcuts".toUpperCase()
        val INSERT_NOTE = "Insert_note".toUpperCase(Locale.ROOT)

        //Formula suggestion events
        const val FORMULA_SUGGESTION_SELECTION = "FORMULA_SUGGESTION_SELECTION"
        /**
         * This value ends in an underscore. Any text appended to it is therefore joined by that
         * underscore; appending SUM, for example, gives FORMULA_SUGGESTION_CLICKED_SUM.
         */
        const val FORMULA_SUGGESTION_CLICKED = "FORMULA_SUGGESTION_CLICKED_"
        const val FORMULA_SEARCH = "FORMULA_SEARCH"
        const val FORMULA_SUBMIT = "FORMULA_SUBMIT"
        const val NON_FORMULA_SUBMIT = "NON_FORMULA_SUBMIT"

        /**
         * The two colour-scale values differ only in preview versus custom colour selection.
         */
        const val COLOR_SCALE_PREVIEW_SELECTION = "COLOR_SCALE_PREVIEW_SELECTION"
        const val COLOR_SCALE_CUSTOM_COLOR_SELECTION = "COLOR_SCALE_CUSTOM_COLOR_SELECTION"

        //DOC Open Event

        const val DOCUMENT_LOAD_ERROR = "DOCUMENT_LOAD_ERROR"
        const val DOCUMENT_LOAD_STATUS = "DOCUMENT_LOAD_STATUS"
        const val DOCUMENT_SHARED = "DOCUMENT_SHARED"
        /**
         * DOC_OPEN_ERROR and RELOAD_DOCUMENT are prefixed group values inside the document-open
         * block.
         */
        const val DOC_OPEN_ERROR = "zsandroid_document_load_error"
        const val RELOAD_DOCUMENT = "zsandroid_reload_document"
        /**
         * The value is longer than the name and adds SWITCHING_TO_SHEET_ZERO.
         */
        const val FATAL_SHEET_DOES_NOT_EXIST = "FATAL_SHEET_DOES_NOT_EXIST_SWITCHING_TO_SHEET_ZERO"

        // sign-in and sign-up events
        const val SIGN_UP_ERROR = "SIGN_UP_ERROR"
        const val SIGN_IN_ERROR = "SIGN_IN_ERROR"
        const val SIGN_UP_BUTTON_CLICK = "SIGN_UP_BUTTON_CLICK"
        const val SIGN_IN_SUCCESS = "SIGN_IN_SUCCESS"
        const val SIGN_UP_SUCCESS = "SIGN_UP_SUCCESS"

        //Event data values for dont_share_any_data option while sign-up
        const val DONT_SHARE_ANY_DATA = "DONT_SHARE_ANY_DATA"
        const val USER_SHARE_ALL_PERSONAL_DATA = "USER_SHARE_ALL_PERSONAL_DATA"


        //FORMULA associated methods events
        const val FORMULA_TAB_KEY_PRESS = "FORMULA_TAB_KEY_PRESS"
        const val FORMULA_RETURN_KEY_PRESS = "FORMULA_RETURN_KEY_PRESS"

        const val EXPORT_URL_PARSING_EXCEPTION = "EXPORT_URL_PARSING_EXCEPTION"

        //Doc Listing
        const val ERROR_OPENING_DOCUMENT = "ERROR_OPENING_DOCUMENT"
        /**
         * The value equals that of DOCUMENT_LOAD_ERROR, DOCUMENT_LOAD_ERROR, not the text of this
         * constant's own name.
         */
        const val UNSUPPORTED_URL_LOAD_ERROR = "DOCUMENT_LOAD_ERROR"

        //format options Group
        const val FORMAT_OPTIONS_IN_EDITOR = "FORMAT_OPTIONS_IN_EDITOR"
        const val FORMULA_INFO = "FORMULA_INFO"
        const val SYNTAX_INFO = "SYNTAX_INFO"

        // formulaArguments options
        const val FORMULA_ARGUMENT_TAPPED = "FORMULA_ARGUMENT_TAPPED"
        const val FORMULA_ARGUMENT_OPTIONS_SHOWN = "FORMULA_ARGUMENT_OPTIONS_SHOWN"
        const val FORMULA_RESTORE_STATE_ACTION = "FORMULA_RESTORE_STATE_ACTION"
        const val FORMULA_BAR_FX_ICON = "FORMULA_BAR_FX_ICON"
        const val APPBAR_FX_ICON = "APPBAR_FX_ICON"

        /**
         * The value mixes the lowercase prefix with an uppercase suffix.
         */
        const val TABLET_DEVICE = "zsandroid_TABLET_DEVICE"

        //import event for spreadsheets
        const val IMPORT_REMOTE_DOC_FROM_FILE_MANAGER = "IMPORT_REMOTE_DOC_FROM_FILE_MANAGER"
        const val IMPORT_REMOTE_DOC_FROM_THIS_DEVICE = "IMPORT_REMOTE_DOC_FROM_THIS_DEVICE"
        /**
         * This is the in-app update group, followed by two of its event values. MAPS and
         * FORMULA_SPAN_CLICKED are also listed right after them.
         */
        const val IN_APP_UPDATE_GROUP = "zsandroid_in_app_update"
        const val UPDATE_DOWNLOADED = "UPDATE_DOWNLOADED"
        const val INSTALL_UPDATE_TAPPED = "INSTALL_UPDATE_TAPPED"
        const val MAPS = "MAPS"
        const val FORMULA_SPAN_CLICKED = "FORMULA_SPAN_CLICKED"

        //authentication events for remote open
        const val AUTH_REMOTE_OPEN = "AUTH_REMOTE_OPEN"
        const val AUTH_REMOTE_OPEN_SUCCESS = "AUTH_REMOTE_OPEN_SUCCESS"
        const val UNAUTH_REMOTE_OPEN = "UNAUTH_REMOTE_OPEN"
        const val UNAUTH_REMOTE_OPEN_SUCCESS = "UNAUTH_REMOTE_OPEN_SUCCESS"

        /**
         * This is the rating group, followed by its three event values: dialog shown, later, and
         * rate in the store.
         */
        const val APP_RATING = "zsandroid_app_rating"
        const val RATE_APP_DIALOG_SHOWN = "RATE_APP_DIALOG_SHOWN"
        const val RATE_APP_LATER = "RATE_APP_LATER"
        const val RATE_APP_IN_PLAYSTORE = "RATE_APP_IN_PLAYSTORE"

        /**
         * These import and paste error values each repeat their own names.
         */
        const val IMPORT_SPREADSHEET_CALL = "IMPORT_SPREADSHEET_CALL"
        const val IMPORT_FROM_DEVICE_LISTING_ERROR = "IMPORT_FROM_DEVICE_LISTING_ERROR"
        const val IMPORT_SPREADSHEET_EXCEPTION_ON_TOKEN_FETCH_FAIL = "IMPORT_SPREADSHEET_EXCEPTION_ON_TOKEN_FETCH_FAIL"
        const val PASTE_CLIPBOARD_ERROR = "PASTE_CLIPBOARD_ERROR"

        //zohoponents
        const val PEX_CONNECTION = "zsandroid_pex_connection"

        const val DRAG_AND_DROP = "DRAG_AND_DROP"
        const val IMPORT_SPREADSHEET_EXCEPTION = "IMPORT_SPREADSHEET_EXCEPTION"
        const val PARSING_EXCEPTION = "PARSING_EXCEPTION"
        const val IMPORT_SPREADSHEET_ERROR = "IMPORT_SPREADSHEET_ERROR"

        //PEX EVENTS
        const val ACCESS_DEVICE_SPREADSHEET = "ACCESS_DEVICE_SPREADSHEET"
        const val IMPORT_SPREADSHEET_PERMISSION_DENIED = "IMPORT_SPREADSHEET_PERMISSION_DENIED"
        const val CREATE_NEW_DOCUMENT_FROM_SHORTCUT = "CREATE_NEW_DOCUMENT_FROM_SHORTCUT"
        const val MORE_OPTIONS_CLICK = "MORE_OPTIONS_CLICK"
        const val ADD_SHEET_IN_DOCLISTING = "ADD_SHEET_IN_DOCLISTING"

        //Onboarding events
        const val CREATE_NEW_DOCUMENT = "CREATE_NEW_DOCUMENT"
        const val SAVE_TO_MY_ACCOUNT = "SAVE_TO_MY_ACCOUNT"
        const val SAVE_TO_DEVICE_STORAGE = "SAVE_TO_DEVICE_STORAGE"
        const val ADD_SPREADSHEET_IN_EMPTY_STATE = "ADD_SPREADSHEET_IN_EMPTY_STATE"
        const val SAVE_AS_NEW_SPREADSHEET = "SAVE_AS_NEW_SPREADSHEET"
        const val WD_GET_PRODUCTS = "WD_GET_PRODUCTS"
        const val PRODUCT_TOUR = "PRODUCT_TOUR"
        const val FAVORITE = "FAVORITE"
        const val FAVORITE_REQUEST_STATUS = "FAVORITE_REQUEST_STATUS"
        const val ANONYMOUS_USER = "ANONYMOUS_USER"
        const val DESK_HELP_CENTER = "DESK_HELP_CENTER"

        //WorKDrive Events

        const val POLICIES = "POLICIES"

        const val WD_HIDING_SPINNER = "WD_HIDING_SPINNER"
        const val WD_ORG_SWITCHED = "WD_ORG_SWITCHED"
        const val WD_GET_RECENT_FAV_URLS = "WD_GET_RECENT_FAV_URLS"
        const val WD_GET_ORGID_EDTION = "WD_GET_ORGID_EDTION"
        const val WD_GET_RECENT_LIST = "WD_GET_RECENT_LIST"
        const val WD_GET_ORGS_LIST = "WD_GET_ORGS_LIST"
        const val WD_GET_PRIVATE_SPACE_ID = "WD_GET_PRIVATE_SPACE_ID"
        const val WD_EMPTY_ORGS_LIST = "WD_EMPTY_ORGS_LIST"
        const val WD_MOVE_TO_TRASH = "WD_MOVE_TO_TRASH"
        const val WD_RESTORE_DOCUMENT = "WD_RESTORE_DOCUMENT"
        const val WD_DELETE_FOREVER = "WD_DELETE_FOREVER"
        /**
         * This is the WorkDrive listing group value, placed among the WD_ event names.
         */
        const val WD_LISTING = "zsandroid_wdlisting"
        const val WD_GET_ENTERPRISE_TEAM_ID = "WD_GET_ENTERPRISE_TEAM_ID"
        const val WD_UPDATE_LAST_VIEWED_ORG = "WD_UPDATE_LAST_VIEWED_ORG"
        const val WD_GET_FAV_LIST = "WD_GET_FAV_LIST"
        const val WD_GET_SHARED_LIST = "WD_GET_SHARED_LIST"
        const val WD_GET_TRASH_LIST = "WD_GET_TRASH_LIST"
        const val WD_GET_USER_OBJ_FOR_ORG = "WD_GET_USER_OBJ_FOR_ORG"
        const val WD_REMOVE_FAVORITE = "WD_REMOVE_FAVORITE"
        const val WD_FAVORITE_ACTION = "WD_FAVORITE_ACTION"
        const val WD_RENAME_ACTION = "WD_RENAME_ACTION"

        const val WD_SEARCH = "WD_SEARCH"

        //fab data from picture
        const val FAB_DATA_FROM_PICTURE = "FAB_DATA_FROM_PICTURE"

        const val TABLET_SIGN_IN = "TABLET_SIGN_IN"

        //Formatting Toolbar
        const val FORMAT_BAR_LONG_CLICK = "FORMAT_BAR_LONG_CLICK"
        const val FORMAT_BAR_CLICK = "FORMAT_BAR_CLICK"

        //Chart Actions
        const val CHART_ACTION = "zsandroid_chart_action"
        const val INSERT_CHART = "INSERT_CHART"
        const val CHART_EDIT = "CHART_EDIT"
        const val CHART_MOVE = "CHART_MOVE"
        const val CHART_RESIZE = "CHART_RESIZE"
        const val CHART_EXPLORE = "CHART_EXPLORE"
        const val CHART_PLAY = "CHART_PLAY"
        const val CHART_CLONE = "CHART_CLONE"
        const val CHART_DELETE = "CHART_DELETE"
        /**
         * The group values from here to OCR_EVENT_GROUP use the zsandroid_ prefix. OCR_EVENT_GROUP
         * is the one written without it.
         */
        const val FORMULA_GROUP = "zsandroid_formula"
        const val FB_CRASH = "FORMULA_BAR_CRASH"
        const val VISIBILITY = "zsandroid_hidden"
        const val FORMAT_BAR = "zsandroid_format_bar"
        const val OCR_EVENT_GROUP = "ocr_event_group"
        /**
         * The five MR_ values each repeat their own names. CF_ADD_RULE is followed by its group,
         * CF_GROUP.
         */
        const val MR_ADD_RULE = "MR_ADD_RULE"
        const val MR_DELETE_RULE = "MR_DELETE_RULE"
        const val MR_SHEET_SELECT = "MR_SHEET_SELECT"
        const val MR_EDIT_RULE = "MR_EDIT_RULE"
        const val MR_REORDER_RULE = "MR_REORDER_RULE"
        const val CF_ADD_RULE = "CF_ADD_RULE"
        const val CF_GROUP = "zsandroid_conditional_format"

        //metrics for pick list
        const val PICKLIST_ERROR = "PICK_LIST_ERROR"
        const val PICKLIST_GROUP = "zsandroid_pick_list"
        const val PICKLIST_CREATE = "PICK_LIST_CREATE"
        const val PICKLIST_EDIT = "PICK_LIST_EDIT"
        const val PICKLIST_MANAGE = "PICK_LIST_MANAGE"
        const val PICKLIST_DONE = "PICK_LIST_ACTION_DONE"
        const val PICK_LIST_SELECTION = "PICK_LIST_SELECTION"
        const val PICKLIST_ITEM_SUBMIT = "PICK_LIST_ITEMS_SUBMIT"
        const val PICKLIST_RANGE_SELECTION = "PICK_LIST_RANGE_SELECTION"
        const val PICKLIST_FORMAT_STYLE = "PICK_LIST_FORMAT_STYLE_ADDED"
        const val PICKLIST_DEFAULT_SELECTION = "PICK_LIST_DEFAULT_ITEM_SELECTION"
        const val PICKLIST_ADD_ITEM = "PICK_LIST_ADD_NEW_ITEM"
        const val PICKLIST_ITEMS_REORDER = "PICK_LIST_ITEMS_REORDERED"
        const val PICKLIST_SORT = "PICK_LIST_ITEMS_SORT"
        /**
         * The value contains a space between BY and SWIPE, so any comparison against it must
         * include that space.
         */
        const val PICKLIST_MANAGE_ITEMS_SWIPE_TO_DELETE = "PICK_LIST_DELETED_BY SWIPE"
        const val PICKLIST_ITEM_SWIPE_TO_DELETE = "PICK_LIST_ITEMS_SWIPED_TO_DELETE"

        /**
         * DOCUMENT_ACTIONS is a prefixed group value, and DOCUMENT_OPENED below is an event name
         * that repeats its own name.
         */
        const val DOCUMENT_ACTIONS = "zsandroid_documentactions"

        const val DOCUMENT_OPENED = "DOCUMENT_OPENED"
    }
}
