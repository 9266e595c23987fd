/*
 * Builds a vertical panel that shows the current sharing visibility of a document or folder and
 * lets the user pick another one from an expandable option list. setVisibility maps the server
 * access key to a position in the option adapter. Clicking a different option shows the matching
 * sub-form and wires the Save and Cancel buttons for it. Save gathers the choice into a Bundle and
 * hands it to the OnVisibilityChange listener, while Cancel falls back to the stored position. The
 * positions, link and user mode survive configuration changes through SavedState.
 */
package com.zoho.docs.apps.android.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.VisibilityAdapter;
import com.zoho.docs.apps.android.dialogs.PasswordPublicShareDialog;
import com.zoho.docs.apps.android.intefaces.ValidateInputFields;
import com.zoho.docs.apps.android.models.SharedDetail;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.models.VisibilityType;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.EmptyNameException;
import com.zoho.docs.apps.android.utils.StringMatcher;
import com.zoho.docs.apps.android.utils.ValidateException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.ExpandableLayout;
import com.zoho.docs.apps.android.views.ListLinearLayout;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * {@link VisibilityChangeView} represents the {@link View} to change the visibility
 * type of a document or folder<br>
 * Illustration:<br>
 * 
 * <br>
 * <b>Initializing the view, set :</b>
 * <b>{@link #setVisibility(String, String, boolean, int)} is called </b> <br>
 * <br>
 * <b>Updating Existing View allowed by the default :</b>
 * <i>{@link #onItemClick(Adapter, View, int, long)} is called</i>
 * 
 * @see ValidateInputFields
 */
public class VisibilityChangeView extends LinearLayout implements ValidateInputFields, View.OnClickListener, ListLinearLayout.OnItemClickListener {

	private LayoutInflater layoutInflator;

	private View view;

	private StringMatcher visibilityMatcher;
	
	private VisibilityAdapter adapter;

	private ListLinearLayout visibilityOptionLayout;

	private TextView externalUrlTextView;

	private TextView expiryDateTextView;

	/**
	 * Adapter position of the visibility the item has now, set by setVisibility; it is -1 until
	 * then, so the first setVisibility call with a valid position updates the header.
	 */
	private int spinnerDefaultPosition = -1;

	/**
	 * Adapter position of the option shown in the header; onItemClick moves it to the user's pick,
	 * and cancel, expand and the cancel click reset it to spinnerDefaultPosition.
	 */
	private int currentPosition;
	
	private TextView permissionTextView;
	
	private ImageView visibilityImageView;

	private TextView cancelOptionLayout;

	private TextView saveOptionLayout;

	private ExpandableLayout visibilityLayout;
	
	private View everyoneOrgView;
	
	private PasswordPublicShareDialog passwordPublicView;
	
	private PasswordPublicShareDialog publicView;
	
	private View externalLinkLayout;
	
	private TextView visibilityTextView;
	
	private View saveCancelLayout;
	
	private ImageView downArrow;
	
	/**
	 * Mode given to setVisibility; in the password-protected option, 1 lets Save submit the form,
	 * any other value makes Save open the upgrade page, and 0 also relabels the button.
	 */
	private int userTypeMode;
	
	/**
	 * Shared link shown in the external link row whenever the stored position is not 0.
	 */
	private String permaLink;
	
	/**
	 * Read back from SavedState on restore; onSaveInstanceState writes 1 into it.
	 */
	private int saveState;
	
	private OnVisibilityChange onVisibilityChange;
	
	/**
	 * True when the item allows read/write, which adds the permission spinner to the organization
	 * option; SavedState stores it as 0 for true and 1 for false.
	 */
	private boolean document;
	
	private boolean itemClicked;

	/**
	 * Call the Constructor with context and attributeset and it will look for
	 * the attributes in the passed attribute set and apply it accordingly
	 * 
	 * @param context
	 * @param attrs
	 */
	public VisibilityChangeView(Context context, AttributeSet attrs) {

		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		// Keeps state saving on, so onSaveInstanceState and onRestoreInstanceState below are
		// called for this view.
		setSaveEnabled(true);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layoutInflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's views to this panel, so the
		// findViewById calls below find them under view.
		view = inflate(context, R.layout.visibility_view, this);

		// The adapter list and the matcher must agree: both leave out the organization entry when
		// the user's org id is -1, so each access key maps to the right adapter position.
		List<VisibilityType> visibilitySpinnerList = buildVisibilitySpinnerList();
		adapter = new VisibilityAdapter(getContext(), R.layout.visibility_spinner, R.id.spinner_visibility_text,
				visibilitySpinnerList);
		visibilityMatcher = buildVisibilityMatcher();

		externalUrlTextView = (TextView) view.findViewById(R.id.external_url);
		externalLinkLayout = view.findViewById(R.id.external_url_layout);
		externalLinkLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Sends the shown link as plain text to an app that handles ACTION_SEND.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, externalUrlTextView.getText());
				sendIntent.setType("text/plain");
				getContext().startActivity(sendIntent);
			}
		});
		expiryDateTextView = (TextView) view.findViewById(R.id.expiry_date);
		permissionTextView = (TextView) view.findViewById(R.id.permission_textview);
		visibilityLayout = (ExpandableLayout) view.findViewById(R.id.change_visibility);
		visibilityLayout.setOnLayoutToggle(new ExpandableLayout.OnLayoutToggle() {
			
			@Override
			public void onLayoutToggleStart(View view, boolean toExpand) {
				// Opening the list discards a pick that was not saved: the header goes back to the
				// stored option, and the sub-forms and the Save/Cancel row are hidden.
				if (toExpand) {
					currentPosition = spinnerDefaultPosition;
					setHeaderVisibilityView(adapter.getItem(spinnerDefaultPosition));
					hideAllViews();
				}
			}
			
			@Override
			public void onLayoutToggle(View view, boolean expanded) {
				// Hides the soft keyboard after each expand or collapse, which the password form
				// may have opened.
				ZDocsUtil.manageSoftInputKeyboard(getContext(), view, false);
			}
		});
		visibilityOptionLayout = (ListLinearLayout) view.findViewById(R.id.list_linear_layout);
		// Clicks on options come back to onItemClick in this class.
		visibilityOptionLayout.setAdapter(adapter);
		visibilityOptionLayout.setOnItemClickListener(this);
		
		visibilityImageView = (ImageView) view.findViewById(R.id.visibility_imageview);
		visibilityTextView = (TextView) view.findViewById(R.id.visibility_textview);
		downArrow = (ImageView) view.findViewById(R.id.visibility_down);
		
		everyoneOrgView = view.findViewById(R.id.everyone_org_view);
		passwordPublicView = (PasswordPublicShareDialog) view.findViewById(R.id.password_public_view);
		publicView = (PasswordPublicShareDialog) view.findViewById(R.id.public_view);
		cancelOptionLayout = (TextView) view.findViewById(R.id.cancel_option_layout);
		saveOptionLayout = (TextView) view.findViewById(R.id.save_option_layout);
		saveCancelLayout = view.findViewById(R.id.save_cancel_layout);
		
		// LinearLayout skips drawing by default; this lets onDraw run for this view.
		setWillNotDraw(false);
	}

	/**
	 * Creates the view without an attribute set
	 * 
	 * @param context
	 *            {@link Context}
	 */
	public VisibilityChangeView(Context context) {

		this(context, null);
	}

	/**
	 * Set the visibility with the access permission and
	 * the shared url
	 * 
	 * @param access
	 *            visibility key to set the visibility
	 * @param url
	 *            for the document to set
	 * @param readWriteFlag
	 *            whether the item is a document, which allows read/write permission
	 * @param mode user type mode
	 */
	public void setVisibility(String access, String url, boolean readWriteFlag, int mode) {

		this.userTypeMode = mode;
		this.document = readWriteFlag;
		
		// The matcher yields an adapter position, not a visibility number; e.g. with no
		// organization (org id -1), linkshare matches 2, the third adapter entry, whose visibility
		// number is 3.
		int visibilityNumber = (Integer) visibilityMatcher.match(access, false);
		// The header and currentPosition change only when the position differs, so repeated calls
		// with the same key leave an ongoing pick alone.
		if (spinnerDefaultPosition != visibilityNumber) {
			this.currentPosition = this.spinnerDefaultPosition = visibilityNumber;
			setHeaderVisibilityView(this.adapter.getItem(visibilityNumber));
		}
		// Passed on every call so the option list is told which entry is the current one.
		visibilityOptionLayout.setInvisiblePosition(spinnerDefaultPosition);
		
		this.permaLink = url;
		// Position 0 is private in both matcher layouts, so only shared items show the link row.
		if (visibilityNumber != 0) {
			this.externalUrlTextView.setText(url);
			this.externalLinkLayout.setVisibility(View.VISIBLE);
		} else {
			this.externalLinkLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Set the expiry date for the shared url for the document
	 * @param date
	 */
	public void setExpiryDate(String date){

		// A null or empty date hides the row and clears its text; otherwise the label and the date
		// are joined with no separator.
		if (date == null || TextUtils.isEmpty(date))	{
			this.expiryDateTextView.setVisibility(View.GONE);
			this.expiryDateTextView.setText("");
		} else {
			this.expiryDateTextView.setVisibility(View.VISIBLE);
			this.expiryDateTextView.setText(MessageFormat.format("{0}{1}", getContext().getString(R.string.expiry_date), date));
		} 
	}
	
	/**
	 * Shows the icon and name of the given option in the header; callers pass adapter items.
	 */
	private void setHeaderVisibilityView(VisibilityType type) {
		this.visibilityImageView.setImageResource(type.getVisibilityIcon());
		this.visibilityTextView.setText(type.getVisibilityName());
	}
	
	/**
	 * Returns to the stored option: resets currentPosition, redraws the header and hides the
	 * sub-forms and the Save/Cancel row.
	 */
	private void cancelView(){
		currentPosition = spinnerDefaultPosition;
		setHeaderVisibilityView(this.adapter.getItem(spinnerDefaultPosition));
		hideAllViews();
	}
	
	private void hideAllViews(){
		everyoneOrgView.setVisibility(View.GONE);
    	passwordPublicView.setVisibility(View.GONE);
    	publicView.setVisibility(View.GONE);
    	saveCancelLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Unchecks the allow-access box and selects the first permission entry, so the next
	 * organization edit starts blank.
	 */
	private void clearOrgLayout(){
		CheckBox allowAllOrgCheckbox = (CheckBox) everyoneOrgView.findViewById(R.id.allow_access_checkbox);
		allowAllOrgCheckbox.setChecked(false);
		Spinner permission = (Spinner) everyoneOrgView.findViewById(R.id.everyone_permission);
		permission.setSelection(0);
	}

	@Override
	public boolean validateView() throws ValidateException,
			EmptyNameException {
		return false;
	}

	@Override
	public void onItemClick(Adapter parent, View view, int position, long id) {
		
		// Picking the option already in effect does nothing; any other option hides the previous
		// sub-form before the new one is shown.
		if (position != spinnerDefaultPosition) {
			hideAllViews();
			
			currentPosition = position;

			// ZDocsUtil.phone picks the phone or the tablet collapse method; each Save below makes
			// the same choice.
			if (ZDocsUtil.phone) {
				VisibilityChangeView.this.visibilityLayout.collapseContentView(false);
			} else {
				VisibilityChangeView.this.visibilityLayout.collapseContentViewForTablets(false);
			}
			
			// The Save label is reset here on each pick because the password option may have
			// changed it to the upgrade text.
			saveCancelLayout.setVisibility(View.VISIBLE);
			saveOptionLayout.setText(getContext().getString(R.string.save_button_title));
			VisibilityType type = (VisibilityType) parent.getItem(position);
			setHeaderVisibilityView(type);
			// One Bundle per click, captured by this click's Save listener and filled only when
			// Save is pressed.
			final Bundle bundle = new Bundle();
			// Switches on the item's visibility number, which can differ from position when the
			// organization entry is left out.
			switch (type.getVisibilityNumber()) {

			case 0:
				// Private Option
				cancelOptionLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelView();
					}
				});
				// Private sends only the visibility key.
				saveOptionLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
			
						hideAllViews();
						
						bundle.putString("visibility", "private");
						
						if (ZDocsUtil.phone) {
							visibilityLayout.collapseContentView(true);
						} else {
							visibilityLayout.collapseContentViewForTablets(true);
						}
						updateVisibility(bundle);
					}
				});
				
				break;

			case 1:
				// Everyone in Org
				everyoneOrgView.setVisibility(View.VISIBLE);
				Spinner permissionSpinner = (Spinner) everyoneOrgView.findViewById(R.id.everyone_permission);
				// The read/write spinner is offered only for documents; for others it is hidden,
				// so Save keeps the ReadOnly default.
				if (document) {
					ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<CharSequence>(getContext(),
							R.layout.read_write_spinner_text, android.R.id.text1, getResources().getStringArray(R.array.read_write_permission));
					permissionSpinner.setAdapter(spinnerAdapter);
					permissionSpinner.setVisibility(View.VISIBLE);
				} else {
					permissionSpinner.setVisibility(View.GONE);
				}
				cancelOptionLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears the checkbox and spinner as well, so they don't carry into the
						// next visit.
						clearOrgLayout();
						cancelView();
					}
				});
				saveOptionLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideAllViews();
						
						CheckBox orgCheckBox = (CheckBox) everyoneOrgView.findViewById(R.id.allow_access_checkbox);
						// An absent or unchecked box gives orglinkshare, a checked one orgshare.
						String visibility = (orgCheckBox == null || !orgCheckBox.isChecked() )? "orglinkshare" : "orgshare";
						Spinner permissionSpinner = (Spinner) everyoneOrgView.findViewById(R.id.everyone_permission);
						String permission = "ReadOnly";
						// The spinner's text is read only when the spinner was shown, and is
						// mapped back to a permission key through SharedDetail's matcher.
						if (permissionSpinner != null && permissionSpinner.getVisibility() == View.VISIBLE
								&& permissionSpinner.getSelectedItem() != null) {
							permission = (String) SharedDetail.getPermissionMatcher().match(permissionSpinner.getSelectedItem(), false);
						}
						
						bundle.putString("visibility", visibility);
						// Lower-cased with Locale.US so the result doesn't depend on the device
						// locale, e.g. ReadOnly becomes readonly.
						bundle.putString("permission", permission.toLowerCase(Locale.US));
						
						if (ZDocsUtil.phone) {
							visibilityLayout.collapseContentView(true);
						} else {
							visibilityLayout.collapseContentViewForTablets(true);
						}
						
						updateVisibility(bundle);
						// Runs after the listener call, so the form is cleared only once its
						// values are in the bundle.
						clearOrgLayout();
					}
				});
				
				break;

			case 2:
				// Password Protected Public
				passwordPublicView.setVisibility(View.VISIBLE);
				passwordPublicView.setMode(1, userTypeMode);
				// With mode 0 the Save button reads as the upgrade action.
				if (this.userTypeMode == 0) {
					saveOptionLayout.setText(getContext().getString(R.string.upgrade));
				}
				cancelOptionLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						passwordPublicView.reset();
						ZDocsUtil.manageSoftInputKeyboard(getContext(), v, false);
						cancelView();
					}
				});
				saveOptionLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Mode 1 submits the form; any other mode opens the upgrade page instead.
						if (userTypeMode == 1) {
							String password = passwordPublicView.getPassword();
							boolean isExpiryDateSet = passwordPublicView.isExpiryDateSet();
							long expiryDate = passwordPublicView.getExpiryDate();
							// Checked before trimming, so a password of only spaces passes here
							// and then fails the length check; e.g. " abc12 " trims to five
							// characters and is rejected.
							if (password == null || password.equals("")) {
								ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.enter_password));
								return;
							}
							password = password.trim();
							if (password.length() < 6) {
								ZDocsUtil.INSTANCE.showToast(getContext().getString(R.string.password_length_check));
								return;
							}
							// The expiry date is sent as MM/dd/yyyy in Locale.US; without one,
							// this listener adds no expireson key.
							if (isExpiryDateSet) {
								final Date expiredate = new Date(expiryDate);
								final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
								bundle.putString("expireson", format.format(expiredate));
							}
							bundle.putString("visibility", "linkshare");
							bundle.putString("permission", "ReadOnly".toLowerCase(Locale.US));
							bundle.putString("password", password);
							
							if (ZDocsUtil.phone) {
								visibilityLayout.collapseContentView(true);
							} else {
								visibilityLayout.collapseContentViewForTablets(true);
							}
							
							// The form is hidden and reset only after a valid save; the failed
							// checks above return early and leave it filled for correction.
							updateVisibility(bundle);
							hideAllViews();
							passwordPublicView.reset();
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// The upgrade address is the docs server followed directly by
							// the upgrade_url string.
							intent.setData(Uri.parse(APIUtil.INSTANCE.getDocsServerUrl()
									+ ZDocsDelegate.delegate.getString(R.string.upgrade_url)));
							getContext().startActivity(intent);
						}
					}
				});
				break;

			case 3:
				// Public
				publicView.setVisibility(View.VISIBLE);
				publicView.setMode(2, userTypeMode);
				cancelOptionLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						publicView.reset();
						cancelView();
					}
				});
				saveOptionLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the same keys as the password option except the password:
						// linkshare, readonly and an optional expireson.
						boolean isExpiryDateSelected = publicView.isExpiryDateSet();
						long expiryDate = publicView.getExpiryDate();
						if (isExpiryDateSelected) {
							final Date expiredate = new Date(expiryDate);
							final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
							bundle.putString("expireson", format.format(expiredate));
						}
						
						hideAllViews();
						
						bundle.putString("visibility", "linkshare");
						bundle.putString("permission", "ReadOnly".toLowerCase(Locale.US));
						
						if (ZDocsUtil.phone) {
							visibilityLayout.collapseContentView(true);
						} else {
							visibilityLayout.collapseContentViewForTablets(true);
						} 
						
						updateVisibility(bundle);
						publicView.reset();
					}
				});
				break;

			default:
				break;
			}
		}
	}

	protected void updateVisibility(Bundle bundle) {
		// The bundle is dropped when no listener is set, so setOnVisibilityChange must be called
		// for saves to take effect.
		if (onVisibilityChange != null) {
			onVisibilityChange.onVisibilityChange(bundle);
		}
	}

	/**
	 * Makes one entry per permission_visibility string, with its index as visibility number and an
	 * icon looked up by drawable name from permission_icon at the same index, so that array needs
	 * at least as many entries. When the org id is -1 index 1 is skipped; e.g. with four strings,
	 * positions 0, 1, 2 hold numbers 0, 2, 3.
	 */
	private List<VisibilityType> buildVisibilitySpinnerList() {

		List<VisibilityType> list = new ArrayList<VisibilityType>();
		String[] permission = getResources().getStringArray(
				R.array.permission_visibility);
		String[] permissionIcons = getResources().getStringArray(R.array.permission_icon);
		for (int i = 0; i < permission.length; i++) {	
			if(!UserDetails.init(getContext()).getOrgId().equalsIgnoreCase("-1") || i != 1){
				int identified = this.getResources().getIdentifier(permissionIcons[i], "drawable", getContext().getPackageName());
				list.add(new VisibilityType(permission[i], i, identified));
			}
		}
		return list;
	}

	/**
	 * Maps server access keys to adapter positions. Both organization keys map to the same option;
	 * without an organization the password and public keys move down one place to match the
	 * shorter list.
	 */
	private StringMatcher buildVisibilityMatcher() {

		StringMatcher matcher = new StringMatcher();
		matcher.addString("private", 0);
		if(!UserDetails.init(getContext()).getOrgId().equalsIgnoreCase("-1")) {
			
		matcher.addString("orgshare", 1);
		matcher.addString("orglinkshare", 1);
		matcher.addString("password_linkshare", 2);
		matcher.addString("linkshare", 3);
		
		}else {
			
			matcher.addString("password_linkshare", 1);
			matcher.addString("linkshare", 2);
		}

		return matcher;
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		// Stores the positions, link, user mode, the document flag as 0 or 1 and the content
		// layout's View visibility value.
		SavedState savedState = new SavedState(parcelable);
		
		savedState.setSaveState(1);
		savedState.setDocument(document ? 0 : 1);
		savedState.setPermaLink(permaLink);
		savedState.setSpinnerDefaultPosition(spinnerDefaultPosition);
		savedState.setUserTypeMode(userTypeMode);
		
		savedState.setCurrentPosition(currentPosition);
		
		savedState.setExpanded(visibilityLayout.getContentViewLayout().getVisibility());
		
		return savedState;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {

		// State not made by this class goes straight to the superclass.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		
		SavedState savedState = (SavedState) state;
		saveState = savedState.getSaveState();
		document = savedState.getDocument() == 0;
		permaLink = savedState.getPermaLink();
		spinnerDefaultPosition = savedState.getSpinnerDefaultPosition();
		userTypeMode = savedState.getUserTypeMode();
		
		currentPosition = savedState.getCurrentPosition();
		// Marks the restored current option in the option list.
		visibilityOptionLayout.setClicked(currentPosition);
		
		// Same link rule as setVisibility, keyed on the stored position.
		if (spinnerDefaultPosition != 0) {
			this.externalUrlTextView.setText(permaLink);
			this.externalLinkLayout.setVisibility(View.VISIBLE);
		} else {
			this.externalLinkLayout.setVisibility(View.GONE);
		}
		
		// The header shows the option being picked rather than the stored one; it is skipped when
		// that position is not below the adapter's count.
		if (adapter != null && adapter.getCount() > currentPosition) {
			setHeaderVisibilityView(adapter.getItem(currentPosition));
		} 
		
		// Reapplies the saved View visibility value directly to the content layout.
		visibilityLayout.getContentViewLayout().setVisibility(savedState.getExpanded());
		
		// The superclass restores from the wrapped state last.
		super.onRestoreInstanceState(savedState.getSuperState());
	}
	
	/**
	 * Parcelable holder for this view's fields; the parcel constructor must read in exactly the
	 * order writeToParcel writes: saveState, userTypeMode, document, spinnerDefaultPosition,
	 * permaLink, currentPosition, childState, expanded. A new field must be added at the same
	 * place in both.
	 */
	static class SavedState extends BaseSavedState {

		/**
		 * Holds a View visibility value of the content layout, not a boolean.
		 */
		private int expanded;
		
		private int saveState;

		/**
		 * 0 when the view's document flag is true, 1 otherwise.
		 */
		private int document;

		/**
		 * Creates a SavedState from the parcel
		 * 
		 * @param in
		 *            {@link Parcel}
		 */
		@SuppressWarnings("rawtypes")
		public SavedState(Parcel in, ClassLoader classLoader) {
			super(in);
			this.saveState = in.readInt();
			this.userTypeMode = in.readInt();
			this.document = in.readInt();
			this.spinnerDefaultPosition = in.readInt();
			this.permaLink = in.readString();
			this.currentPosition = in.readInt();
			// The class loader is used to rebuild the Parcelable values in the sparse array.
			this.childState = in.<Parcelable> readSparseArray(classLoader);
			this.expanded = in.readInt();
		}

		/**
		 * Call super constructor by passing a {@link Parcelable}
		 * 
		 * @param superState
		 *            {@link Parcelable} to send as super for this
		 */
		public SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * A method to initialize the Parcelled Object
		 */
		public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel in, ClassLoader loader) {

				return new SavedState(in, loader);
			}

			@Override
			public SavedState[] newArray(int size) {

				return new SavedState[size];
			}

			/* (non-Javadoc)
			 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
			 */
			@Override
			public SavedState createFromParcel(Parcel source) {
				// Called without a loader, so null is passed to the two-argument constructor.
				return createFromParcel(source, null);
			}
		};

		private int userTypeMode;

		public int getUserTypeMode() {
			return userTypeMode;
		}

		public void setUserTypeMode(int userTypeMode) {
			this.userTypeMode = userTypeMode;
		}

		public int getDocument() {
			return document;
		}

		public void setDocument(int document) {
			this.document = document;
		}

		private String permaLink;

		public int getSpinnerDefaultPosition() {
			return spinnerDefaultPosition;
		}

		public void setSpinnerDefaultPosition(int spinnerDefaultPosition) {
			this.spinnerDefaultPosition = spinnerDefaultPosition;
		}

		public String getPermaLink() {
			return permaLink;
		}

		public void setPermaLink(String permaLink) {
			this.permaLink = permaLink;
		}

		private int spinnerDefaultPosition;

		public void setSaveState(int mSaveState) {
			this.saveState = mSaveState;
		}

		public int getSaveState() {
			return this.saveState;
		}

		private SparseArray childState;
		private int currentPosition;

		/**
		 * Returns the CurrentPosition for the view
		 * @return
		 */
		public int getCurrentPosition() {
			return currentPosition;
		}

		/**
		 * sets the CurrentPosition of a VisibilityChangeView to the savedState
		 * @param currentPosition
		 */
		public void setCurrentPosition(int currentPosition) {
			this.currentPosition = currentPosition;
		}
		
		/**
		 * @return the expanded
		 */
		public int getExpanded() {
			return expanded;
		}

		/**
		 * @param expanded the expanded to set
		 */
		public void setExpanded(int expanded) {
			this.expanded = expanded;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View.BaseSavedState#writeToParcel(android.os.Parcel,
		 * int)
		 */
		@Override
		public void writeToParcel(Parcel out, int flags) {

			super.writeToParcel(out, flags);
			out.writeInt(this.saveState);
			out.writeInt(this.userTypeMode);
			out.writeInt(this.document);
			out.writeInt(this.spinnerDefaultPosition);
			out.writeString(this.permaLink);
			out.writeInt(this.currentPosition);
			// Must stay at the same place as readSparseArray in the parcel constructor.
			out.writeSparseArray(this.childState);
			out.writeInt(this.expanded);
		}
	}

	/**
	 * @return the onVisibilityChange
	 */
	public OnVisibilityChange getOnVisibilityChange() {
		return onVisibilityChange;
	}

	/**
	 * @param onVisibilityChange the onVisibilityChange to set
	 */
	public void setOnVisibilityChange(OnVisibilityChange onVisibilityChange) {
		this.onVisibilityChange = onVisibilityChange;
	}
	
	/**
	 * Receives the Bundle built by a Save button: a visibility key, plus permission, password and
	 * expireson depending on the option.
	 */
	public static interface OnVisibilityChange {
		
		void onVisibilityChange(Bundle bundle);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Same reset as cancelView, applied when the click comes from the cancel button's id.
		if (v.getId() == R.id.cancel_option_layout) {
			currentPosition = spinnerDefaultPosition;
			setHeaderVisibilityView(adapter.getItem(spinnerDefaultPosition));
			hideAllViews();
		}
	}

	/**
	 * Set the enabled or disabled for the VisibilityChangeView according to the user permission
	 * @param enabled {@link Boolean}
	 * @param permission permission of the document/folder
	 */
	public void setVisibilityEnabled(boolean enabled, String permission) {
		
		// A non-null permission is shown after the permission label and a space; null hides the
		// label.
		if (permission != null) {
			permissionTextView.setVisibility(View.VISIBLE);
			permissionTextView.setText(getContext().getString(R.string.permission) + " " + permission);
		} else {
			permissionTextView.setVisibility(View.GONE);
		}
		
		// Disabling turns off the header click and hides the arrow beside it; enabling restores
		// both.
		visibilityLayout.setEnabled(enabled);
		visibilityLayout.setHeaderClickEnabled(enabled);
		
		if(!enabled){
			downArrow.setVisibility(View.GONE);
		}else{
			downArrow.setVisibility(View.VISIBLE);
		}
		
	}
	
}
