/*
 * Compound view for sharing with users: it gathers email addresses and personal groups, a
 * permission, and an optional notification message, then hands them to an OnButtonClickListener.
 * Typed comma-separated entries or picked suggestions become Contact rows in userGroupList, each
 * row tagged with its Contact. Rows are added only after an OAuth token arrives asynchronously,
 * because that token is needed to load thumbnails. On submit, validateView merges the still-typed
 * entries with the rows into userMailIds and pgIds before onSubmit reads them. The mode, ADD_USER
 * or CHANGE_PERMISSION, decides which controls onMeasure shows. Rows and child state survive
 * recreation through SavedState.
 */
package com.zoho.docs.apps.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.PermissionAdapter;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.intefaces.ValidateInputFields;
import com.zoho.docs.apps.android.models.Contact;
import com.zoho.docs.apps.android.services.SyncContactService;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.EmptyNameException;
import com.zoho.docs.apps.android.utils.ValidateException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;

public class AddUserView extends LinearLayout implements ValidateInputFields {

    private Spinner permissionSpinner;
    private LinearLayout userGroupList;
    private MultiAutoCompleteTextView userEmailIds;
    private CheckBox notifyEmail;
    private EditText message;
    private View view;
    /**
     * Holds ADD_USER (1) or CHANGE_PERMISSION (2); any other value leaves visibilities and
     * validation untouched.
     */
    private int currentMode;
    private ArrayAdapter<?> suggestionAdapter;
    private BaseAdapter listviewAdapter;
    private ListView permissionListView;
    /**
     * Filled only by validateView in ADD_USER mode as the joined email list; it stays "" until
     * then.
     */
    private String userMailIds = "";
    /**
     * Personal-group ids from the rows, joined by validateView; they are read afterwards through
     * getPgIds.
     */
    private String pgIds = "";
    private String emailreg = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9.\\-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Applied in onMeasure after the mode, so it has the final say over the button bar's
     * visibility.
     */
    private boolean showButtons = false;
    private ViewGroup addUserBtnLayout;
    private OnButtonClickListener onButtonClickListener;

    public final static int CHANGE_PERMISSION = 2;
    public final static int ADD_USER = 1;

    private Contact[] getValidContacts(String ids) {
        if (ids == null || ids.equals("")) {
            return new Contact[0];
        }

        String[] emails = ids.split(",");

        java.util.List<Contact> validEmails = new ArrayList<Contact>();

        for (int i = 0; i < emails.length; i++) {
            String email = emails[i].trim();

            if (!email.equalsIgnoreCase("")) {
                validEmails.add(new Contact(email));
            }
        }

        return validEmails.toArray(new Contact[validEmails.size()]);
    }
    
    /**
     * Clears rows, typed text and message, and selects the first permission. Unchecking
     * notifyEmail also fires its listener, which hides the message box.
     */
    private void resetToDefault() {
        userGroupList.removeAllViews();
        userEmailIds.setText("");
        notifyEmail.setChecked(false);
        message.setText("");
        permissionSpinner.setSelection(0);
    }

    /**
     * Rows appear only after the token callback completes, so callers see no new rows immediately
     * after this returns. On failure no rows are added, and the error goes to NewLoginFragment
     * only when the context is an Activity.
     */
    private void addContactToList(final Contact[] contacts) {
        IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {

            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                addContactToListWithOAuthToken(contacts, APIUtil.INSTANCE.getOAuthToken(iamToken));
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                ZDocsUtil.INSTANCE.printLog(1, "", "----Check AddUserView addContactToList iamErrorCodes:"+iamErrorCodes.name());
                if (getContext() != null && getContext() instanceof Activity) {
                    //check if need to handle with authtoken specific or all error code
                    NewLoginFragment.onIAMErrorCode((Activity) getContext(), iamErrorCodes, 2);
                }
            }
        });
    }

    /**
     * Builds one row per contact. The thumbnail request carries the OAuth token, and the Contact
     * is kept as the row's tag so that validateView and onSaveInstanceState can read it back.
     */
    private void addContactToListWithOAuthToken(Contact[] contacts, String oAuthToken) {
        for (Contact contact : contacts) {
            View contactItem = View.inflate(getContext(), R.layout.contact_item_layout_add, null);
            ((TextView) contactItem.findViewById(R.id.contact_name)).setText(contact.getContactName());
            ((TextView) contactItem.findViewById(R.id.contact_email_id)).setText(contact.getContactEmailId());
            String contactIcon = APIUtil.INSTANCE.getUserThumbnailUrl(String.valueOf(contact.getContactId()));
            ZDocsUtil.loadUserThumbnail((ImageView)contactItem.findViewById(R.id.contact_thumbnail), contactIcon, R.drawable.ic_user_image, null, false, oAuthToken);
            contactItem.findViewById(R.id.delete_user).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the delete control's parent, which must be the row placed directly
                    // in userGroupList for the removal to take effect.
                    userGroupList.removeView((View) ((ViewGroup) v).getParent());
                }
            });
            contactItem.setTag(contact);
            userGroupList.addView(contactItem);
        }
        // The typed text is cleared once its entries become rows; otherwise validateView would
        // count them twice, once from the text and once from the rows.
        userEmailIds.setText("");
    }

    private String validateEmailAddress(String emailids) {
        String[] emails = emailids.split(",");
        StringBuffer buffer = new StringBuffer();

        for (String emailId : emails) {
            String trimmedEmailId = emailId.trim();
            if (!trimmedEmailId.matches(emailreg)) {
                if (buffer.length() != 0) {
                    buffer.append(", ");
                }
                buffer.append(trimmedEmailId);
            }
        }
        return buffer.toString();
    }

    private String validateEmailAddressNew(String emailids) {
        String[] emails = emailids.split(",");
        StringBuffer buffer = new StringBuffer();

        for (String emailId : emails) {
            String trimmedEmailId = emailId.trim();
            if (!isValidEmailId(trimmedEmailId)) {
                if (buffer.length() != 0) {
                    buffer.append(", ");
                }
                buffer.append(trimmedEmailId);
            }
        }
        return buffer.toString();
    }

    /**
     * Uses Android's Patterns.EMAIL_ADDRESS; null and empty strings are rejected before matching.
     */
    private boolean isValidEmailId(String email) {

        if (email == null) {
            return false;
        } else {
            return !TextUtils.isEmpty(email)
                    && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    public AddUserView(Context context) {
        this(context, null);
    }

    public AddUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AddUserView,
                0, 0);

        // With no show_as attribute the view starts in mode 2, CHANGE_PERMISSION; the buttons
        // default to hidden.
        currentMode = a.getInteger(R.styleable.AddUserView_show_as, 2);
        showButtons = a.getBoolean(R.styleable.AddUserView_show_btn, false);
        a.recycle();

        // Because a root is passed, inflate attaches the layout to this view and returns this
        // view, so view.findViewById searches this view's own children.
        view = inflate(context, R.layout.add_user, this);
        permissionSpinner = (Spinner) view.findViewById(R.id.spinner_permission);
        addUserBtnLayout = (ViewGroup) view.findViewById(R.id.add_user_btn);

        // The button bar's first child acts as Cancel and its second as Submit, so the child order
        // in the add_user layout matters.
        addUserBtnLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetToDefault();
                if(onButtonClickListener!=null) {
                    onButtonClickListener.onCancel(AddUserView.this);
                }

                ZDocsUtil.manageSoftInputKeyboard(context, userEmailIds, false);
            }
        });
        addUserBtnLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Validation runs first so that userMailIds and pgIds are fresh when read.
                    // getUserMailIds validates again, and each ADD_USER validation also starts the
                    // contact sync.
                    validateView();
                    if(onButtonClickListener!=null) {
                        onButtonClickListener.onSubmit(AddUserView.this, getUserMailIds(), getPgIds(), getSelectedPermission(),
                                isNotifyMail(), getMessge());
                    }
                    // Inputs are reset only after onSubmit has read them. On either exception the
                    // reset is skipped, so the user's entries stay for correction.
                    resetToDefault();
                } catch (ValidateException e) {
                    if(onButtonClickListener!=null) {
                        onButtonClickListener.onException(AddUserView.this, e);
                    }
                } catch (EmptyNameException e) {
                    if(onButtonClickListener!=null) {
                        onButtonClickListener.onException(AddUserView.this, e);
                    }
                }
            }
        });

        permissionListView = (ListView) view.findViewById(R.id.listview_permission);
        permissionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
            }
        });

        // Both adapters are still null at this point; setListViewAdapter and setAdapter attach the
        // real ones later.
        permissionSpinner.setAdapter(listviewAdapter);
        permissionListView.setAdapter(listviewAdapter);

        userGroupList = (LinearLayout) view.findViewById(R.id.user_group_list);

        userEmailIds = (MultiAutoCompleteTextView) view.findViewById(R.id.user_emailids);
        // CommaTokenizer lets suggestions complete each comma-separated entry, matching the comma
        // split used during validation.
        userEmailIds.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        userEmailIds.setAdapter(suggestionAdapter);
        userEmailIds.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                SpannableStringBuilder ssb = (SpannableStringBuilder) v.getText();
                // If every typed entry is valid, they all become rows. Otherwise a toast lists the
                // bad ones, and returning false leaves the editor action unconsumed.
                String invalidEmails = validateEmailAddressNew(ssb.toString());
                if (invalidEmails.equals("")) {
                    Contact[] contacts = getValidContacts(ssb.toString());
                    addContactToList(contacts);
                } else {
                    ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.invalid_email_ids) + ": " + invalidEmails);
                    return false;
                }
                return true;
            }
        });

        userEmailIds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestion items are cast to Contact, so the suggestion adapter must hold
                // Contact objects.
                Contact contact = (Contact) parent.getItemAtPosition(position);
                addContactToList(new Contact[]{contact});
            }
        });

        notifyEmail = (CheckBox) view.findViewById(R.id.notify_email);
        message = (EditText) view.findViewById(R.id.message);

        notifyEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    message.setVisibility(View.VISIBLE);
                } else {
                    message.setVisibility(View.GONE);
                }
            }
        });
        setWillNotDraw(false);
        // Saving must stay enabled for onSaveInstanceState to run; children are saved through
        // SavedState rather than by the framework.
        setSaveEnabled(true);
        setSaveFromParentEnabled(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Visibilities are reapplied on every measure pass, so setMode and showButtons only need
        // requestLayout to take effect.
        if (currentMode==CHANGE_PERMISSION) {
            userEmailIds.setVisibility(GONE);
            notifyEmail.setVisibility(GONE);
            permissionSpinner.setVisibility(GONE);
            permissionListView.setVisibility(VISIBLE);
            addUserBtnLayout.setVisibility(GONE);
        } else if (currentMode==ADD_USER) {
            userEmailIds.setVisibility(VISIBLE);
            notifyEmail.setVisibility(VISIBLE);
            permissionSpinner.setVisibility(VISIBLE);
            permissionListView.setVisibility(GONE);
            addUserBtnLayout.setVisibility(VISIBLE);
        }
        // This overrides the mode's choice for the button bar. For example, CHANGE_PERMISSION with
        // showButtons true ends with the buttons visible.
        if(!showButtons) {
            addUserBtnLayout.setVisibility(GONE);
        } else {
            addUserBtnLayout.setVisibility(VISIBLE);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMode(int mode) {
        currentMode = mode;
        requestLayout();
    }

    public void showButtons(boolean toShow) {
        showButtons = toShow;
        requestLayout();
    }

    public ArrayAdapter<?> getAdapter() {
        return suggestionAdapter;
    }

    /**
     * The null check covers the case where the email field has not yet been looked up.
     */
    public void setAdapter(ArrayAdapter<?> suggestionAdapter) {
        this.suggestionAdapter = suggestionAdapter;
        if (userEmailIds != null) {
            userEmailIds.setAdapter(suggestionAdapter);
        }
    }

    public void setListViewAdapter(BaseAdapter listviewAdapter) {
        this.listviewAdapter = listviewAdapter;
        if (permissionSpinner != null) {
            permissionSpinner.setAdapter(listviewAdapter);
        }
        if (permissionListView != null) {
            permissionListView.setAdapter(this.listviewAdapter);
        }
    }

    public String getSelectedPermission() {
        String permission = null;
        if (currentMode==CHANGE_PERMISSION) {
            // In CHANGE_PERMISSION the list adapter must be a PermissionAdapter, or this cast
            // throws ClassCastException. In ADD_USER the spinner's items must be Strings. Any
            // other mode returns null.
            PermissionAdapter permissionAdapter = (PermissionAdapter)listviewAdapter;
            permission = (String) permissionAdapter.getSelectedPermission();
        } else if (currentMode==ADD_USER) {
            permission = (String) permissionSpinner.getSelectedItem();
        }
        return permission;
    }
    /**
     * This check applies only in CHANGE_PERMISSION; every other mode reports true, so it never
     * blocks validation there.
     */
    public boolean isSelectionChanged() {
        if (currentMode==CHANGE_PERMISSION) {
            PermissionAdapter permissionAdapter = (PermissionAdapter)listviewAdapter;
            return permissionAdapter.isSelectionChanged();
        }
        return true;
    }

    /**
     * Runs full validation, which in ADD_USER also starts SyncContactService, before returning the
     * joined emails. It therefore throws on the same inputs as validateView.
     */
    public String getUserMailIds() throws ValidateException, EmptyNameException {
        validateView();
        return userMailIds;
    }

    public String getPgIds() {
        return pgIds;
    }

    /**
     * Returns the message text even while the box is hidden because notifyEmail is unchecked.
     */
    public String getMessge() {
        return message.getEditableText().toString();
    }

    public boolean isNotifyMail() {
        return notifyEmail.isChecked();
    }
    /**
     * Throws instead of returning false, so the return value is always true. Checks run in order:
     * invalid typed entries, no recipients at all (EmptyNameException), notification without a
     * message, then invalid row emails.
     */
    @Override
    public boolean validateView() throws ValidateException, EmptyNameException {
        // In ADD_USER, the typed entries are checked and collected, together with the rows, into
        // userMailIds and pgIds.
        if(currentMode==ADD_USER) {
            String invalidEmails = validateEmailAddressNew(userEmailIds.getText().toString());
            if (!invalidEmails.equalsIgnoreCase("")) {
                throw new ValidateException(ZDocsDelegate.delegate.getString(R.string.invalid_email_ids) + " : " + invalidEmails);
            }
            Contact[] contacts = getValidContacts(userEmailIds.getText().toString());
            java.util.List<String> validUsers = new ArrayList<String>();
            java.util.List<String> pgList = new ArrayList<String>();
            for (Contact contact : contacts) {
                validUsers.add(contact.getContactEmailId());
            }

            // The typed entries are taken above; this loop collects the rows already present.
            for (int i = 0; i < userGroupList.getChildCount(); i++) {
                Contact contact = (Contact) userGroupList.getChildAt(i).getTag();
                // Only MY_OWN_CONTACTS add an email and only PERSONAL_GROUPS add an id; rows of
                // any other type add nothing.
                if (contact.getContactType().equals("MY_OWN_CONTACTS"))
                    validUsers.add(contact.getContactEmailId());
                else if (contact.getContactType().equals("PERSONAL_GROUPS"))
                    pgList.add(String.valueOf(contact.getContactId()));
                Log.e(getClass().toString(), contact.toString());
            }
            userMailIds = ZDocsUtil.join(validUsers
                    .toArray(new String[validUsers.size()]), ",");

            pgIds = ZDocsUtil.join(pgList
                            .toArray(new String[pgList.size()]), ",");

            // The joined list is checked again so that invalid emails arriving through rows, not
            // just typed ones, are caught.
            invalidEmails = validateEmailAddressNew(userMailIds);
            // The sync is requested before the empty and message checks, so it starts even when
            // validation then throws.
            callSyncContactService();
            if (userMailIds.equals("") && pgIds.equals("")) {
                throw new EmptyNameException(ZDocsDelegate.delegate.getString(R.string.enter_email_id));
            } else if (notifyEmail.isChecked() && message.getText().toString().equals("")) {
                throw new ValidateException(ZDocsDelegate.delegate.getString(R.string.share_empty_message));
            } else if (!invalidEmails.equals("")) {
                throw new ValidateException(ZDocsDelegate.delegate.getString(R.string.invalid_email_ids) + " : " + invalidEmails);
            }
        } else if(currentMode==CHANGE_PERMISSION) {
            if (!isSelectionChanged()) {
                throw new ValidateException(ZDocsDelegate.delegate.getString(R.string.selection_not_changed));
            }
        }

        return true;
    }

    /**
     * Fetches a token asynchronously and passes it to SyncContactService as the "iam_oauth_token"
     * extra; on failure no service starts.
     */
    private void callSyncContactService() {
        if (view.getContext() != null) {
            IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {

                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    Intent intent = new Intent(view.getContext(), SyncContactService.class);
                    String iamOauthToken = APIUtil.INSTANCE.getOAuthToken(iamToken);
                    intent.putExtra("iam_oauth_token", iamOauthToken);
                    view.getContext().startService(intent);
                }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    if (getContext() != null && getContext() instanceof Activity)//To check activity is not finished
                    {
                        //check if need to handle with authtoken specific or all error code
                        NewLoginFragment.onIAMErrorCode((Activity) getContext(), iamErrorCodes, 2);
                    }
                }
            });
        }
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * onSubmit receives values already validated; onException receives both ValidateException and
     * EmptyNameException.
     */
    public interface OnButtonClickListener {
        void onSubmit(View v, String userMailIds, String pgIds, String selectedPermission,
                      boolean isNotifyMail, String message);
        void onCancel(View v);
        void onException(View v, Exception error);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState ss = new SavedState(parcelable);

        // Rows are saved as their tagged Contacts, so the rows can be rebuilt on restore.
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        for(int i=0;i<userGroupList.getChildCount();i++) {
            contacts.add((Contact) userGroupList.getChildAt(i).getTag());
        }
        ss.saveContactState(contacts);

        // dispatchSaveInstanceState freezes only this view, so child state is stored inside
        // SavedState instead. This keeps child ids of several AddUserView instances from
        // overwriting one another in the shared container.
        ss.childState = new SparseArray<Parcelable>();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(ss.childState);
        }
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not created by this class is passed to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Rows are rebuilt through the token fetch, so they reappear asynchronously after restore
        // returns.
        addContactToList(ss.getContactState().toArray(new Contact[ss.getContactState().size()]));

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.childState);
        }
        // Focus goes to the email field after the child state has been restored.
        userEmailIds.requestFocus();
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Fields are written and read in the same order, superstate, then contacts, then child state;
     * changing one side without the other corrupts restore.
     */
    static class SavedState extends BaseSavedState {
        /**
         * Written with writeSerializable, so Contact must be Serializable.
         */
        private ArrayList<Contact> contacts;
        SparseArray childState;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel parcel, ClassLoader classLoader) {
            super(parcel);
            // The class loader passed in is used to unparcel the child states.
            contacts = (ArrayList<Contact>) parcel.readSerializable();
            childState = parcel.readSparseArray(classLoader);
        }

        public void saveContactState(ArrayList<Contact> contacts) {
            this.contacts = contacts;
        }

        public ArrayList<Contact> getContactState() {
            return contacts;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(contacts);
            dest.writeSparseArray(childState);
        }

        public static final ClassLoaderCreator<SavedState> CREATOR
                = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                // The plain variant passes a null loader to the loader-aware one.
                return createFromParcel(in, null);
            }

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
