/*
 * Builds the navigation drawer: a user header with name, email, photo and a settings shortcut,
 * then menu groups built from parallel resource arrays. Consecutive entries with the same header
 * become one DrawerMenuModel, stored under keys 0, 1, 2 and so on. The first three groups are
 * bound to three ExpandableLayouts, and only one of them is kept expanded at a time. The static
 * ids hold the current group, expanded group and child, so the choice survives a new fragment
 * instance. On a fresh start the stored selection is sent to the host through
 * OnMenuCallbackInterface, and clicks on items are sent the same way.
 */
package com.zoho.docs.apps.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.accounts.zohoaccounts.UserData;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.SettingsActivity;
import com.zoho.docs.apps.android.adapters.MenuModelAdapter;
import com.zoho.docs.apps.android.models.DrawerMenuModel;
import com.zoho.docs.apps.android.models.MenuModel;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.panesLibrary.FragmentContainer;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.ExpandableLayout;
import com.zoho.docs.apps.android.views.ListLinearLayout;
import com.zoho.zanalytics.ZAnalyticsEvents;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends FirstFragment implements FragmentContainer, ListLinearLayout.OnItemClickListener
{
	private SparseArray<DrawerMenuModel> list;
	private List<ExpandableLayout> expandableLayouts;
	private OnMenuCallbackInterface onCallbackInterface;

	/**
	 * Static, so every instance shares the selection; the defaults of 0 mean the first group and
	 * its first child.
	 */
	public static int currentGroupId = 0;
	public static int currentExpandedGroupId = 0;
	public static int currentChildId = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.drawer_listview, container, false);
		final UserDetails userDetails = UserDetails.init(getActivity());
		View contact_layout = view.findViewById(R.id.contact_layout);
		contact_layout.setBackgroundColor(ThemeDetail.getPrimaryColor());
		// The header is shown when the account SDK has a display name; otherwise it is hidden only
		// if the stored full name is null or empty, and in any other case the layout keeps its
		// default visibility.
		if ((IAMOAuth2SDK.getInstance(getContext()) != null && IAMOAuth2SDK.getInstance(getContext()).getCurrentUser() != null && IAMOAuth2SDK.getInstance(getContext()).getCurrentUser().getDisplayName() != null)) {
			contact_layout.setVisibility(View.VISIBLE);
		} else {
			if(userDetails.getFullName() == null || userDetails.getFullName().equals(""))
				contact_layout.setVisibility(View.GONE);
		}

		final ImageView userThumbnail = (ImageView) view.findViewById(R.id.contact_image);
		View settingsIcon = view.findViewById(R.id.settings_icon);
		settingsIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingsActivity.class);
				startActivity(intent);
			}
		});
		// The photo needs a token, so it loads only after the asynchronous fetch succeeds; a
		// failure is passed to NewLoginFragment only while attached.
		IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
			@Override
			public void onTokenFetchComplete(IAMToken iamToken) {
				setUserThumbnail(userThumbnail, userDetails,APIUtil.INSTANCE.getOAuthToken(iamToken));
			}
			@Override
			public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
				if (getActivity() != null)
					NewLoginFragment.onIAMErrorCode(getActivity(), iamErrorCodes, 2);
			}
			@Override
			public void onTokenFetchInitiated() {

			}
		});

		TextView contactName = (TextView) view.findViewById(R.id.contact_name);
		TextView emailIdView = (TextView) view.findViewById(R.id.email_id);
		String userName = userDetails.getFullName();
		String emailId = userDetails.getEmailId();
		// The display-name fallback applies only when the stored name is non-null and empty; a
		// null name is left as is, and the email is replaced only when it is also non-null and
		// empty.
		if(userName != null && userName.length() <= 0 && IAMOAuth2SDK.getInstance(getContext()) != null && IAMOAuth2SDK.getInstance(getContext()).getCurrentUser() != null && IAMOAuth2SDK.getInstance(getContext()).getCurrentUser().getDisplayName() != null) {
			userName = IAMOAuth2SDK.getInstance(getContext()).getCurrentUser().getDisplayName();
			if(emailId != null && emailId.length() <= 0)
				emailId = IAMOAuth2SDK.getInstance(getContext()).getCurrentUser().getEmail();
			ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check MenuFragment userName:" + userName);
		}
		contactName.setText(userName);

		// The email row is hidden when the address is null or empty.
		if(emailId != null && !emailId.equals("")){
			emailIdView.setText(emailId);
		}
		else {
			emailIdView.setVisibility(View.GONE);
		}
		int index = 0;

		// The four arrays run in parallel: index i in each describes the same item, given as
		// resource names that getIdentifier turns into ids.
		String[] menuTitles = getResources().getStringArray(R.array.drawer_menus);
		String[] menuCategories = getResources().getStringArray(R.array.drawer_menus_headers);
		String[] menuIcons = getResources().getStringArray(R.array.drawer_icons);
		String[] menuHeaderIcons = getResources().getStringArray(R.array.header_drawer_icons);
		list = new SparseArray<DrawerMenuModel>();

		// The first group takes its header from entry 0, and its icon from the part of
		// menuHeaderIcons[0] before the first comma.
		String category = getResources().getString(getResources().getIdentifier(menuCategories[0], "string", getActivity().getPackageName()));
		String[] headerIcon_data = menuHeaderIcons[0].split(",");
		int headerIcon = getResources().getIdentifier(headerIcon_data[0], "drawable", getActivity().getPackageName());
		String name = null;
		int icon_first;
		int nameId;
		String group_category = null;

		List<MenuModel> children = new ArrayList<MenuModel>();

		// consecutive entries sharing a header form one drawer group
		for (int i = 0; i < menuTitles.length; i++)
		{

			icon_first = getResources().getIdentifier(menuIcons[i], "drawable", getActivity().getPackageName());
			nameId = getResources().getIdentifier(menuTitles[i], "string", getActivity().getPackageName());

			String category_array = menuCategories[i];

			int id = getResources().getIdentifier(category_array, "string", getActivity().getPackageName());
			group_category = getResources().getString(id);

			// With headers A, A, B, C, C, entries 0–1 fill the A group; entry 2 closes A as group
			// 0 and starts B; entry 3 closes B as group 1. A header that comes back after a
			// different one starts a new group.
			if (category.equals(group_category))
			{
				name = getResources().getString(nameId);
				MenuModel child = new MenuModel(name, group_category, icon_first, nameId);

				children.add(child);
			}
			else
			{
				DrawerMenuModel group = new DrawerMenuModel(category, headerIcon, children);

				list.put(index, group);
				children = new ArrayList<MenuModel>();
				headerIcon = getResources().getIdentifier(menuHeaderIcons[i], "drawable", getActivity().getPackageName());
				name = getResources().getString(nameId);
				MenuModel child = new MenuModel(name, group_category, icon_first, nameId);

				children.add(child);
				index++;
				category = group_category;
			}
		}

		// The loop never closes the last group, so it is stored here; in the example above, C
		// becomes group 2 with two children.
		DrawerMenuModel group = new DrawerMenuModel(category, headerIcon, children);

		list.put(index, group);

		// The layouts map in order to groups 0, 1 and 2, and initExpandableLayouts reads exactly
		// those keys, so the arrays must give at least three groups.
		expandableLayouts = new ArrayList<ExpandableLayout>();
		expandableLayouts.add((ExpandableLayout) view.findViewById(R.id.private_list));
		expandableLayouts.add((ExpandableLayout) view.findViewById(R.id.share_list));
		expandableLayouts.add((ExpandableLayout) view.findViewById(R.id.others_list));
		initExpandableLayouts();
		// The stored expanded group is reopened, so the drawer looks the same after the fragment
		// is recreated.
		ExpandableLayout group_menu = (ExpandableLayout) expandableLayouts.get(currentExpandedGroupId);
		group_menu.expandContentView(true);

		// Only on a first creation is the stored selection reported to the host, with the last
		// flag true; clicks report false.
		if (savedInstanceState == null)
		{
			DrawerMenuModel selectedMenuItem = list.get(currentGroupId);
			MenuModel defaultSelectedSubMenu;
			try
			{
				defaultSelectedSubMenu = selectedMenuItem.getChild(currentChildId);
			}
			catch(IndexOutOfBoundsException e)
			{
				currentChildId = selectedMenuItem.getLastChildPosition();
				defaultSelectedSubMenu = selectedMenuItem.getChild(currentChildId);
				initExpandableLayouts();
			}
			// onCallbackInterface is set in onAttach, which runs before onCreateView, so it is
			// non-null here.
			onCallbackInterface.onMenuItemClick(currentGroupId, currentChildId, 0, defaultSelectedSubMenu.category, defaultSelectedSubMenu.id_string, true);
			onCallbackInterface.showMenuFragment();
		}

		setHasOptionsMenu(true);

		return view;
	}

	/**
	 * Both the fetched and the cached photo go through the same loader call with a fallback
	 * placeholder; exceptions there are only logged.
	 */
	private void setUserThumbnail(final ImageView userThumbnail, final UserDetails userDetails, final String oAuthToken) {
		final String zuId = userDetails.getZuId();
		final String userThumbnailUrl = APIUtil.INSTANCE.getUserThumbnailUrl(zuId);
		UserData currentUser = IAMOAuth2SDK.getInstance(getContext()).getCurrentUser();
		currentUser.getPhoto(getContext(), new UserData.PhotoFetchCallback() {
			@Override
			public void photoFetched(Bitmap photo) {
				try {
					ZDocsUtil.loadUserThumbnailFromIAM(userThumbnail, userThumbnailUrl, R.drawable.nophoto, null, false, oAuthToken, photo);
				} catch (Exception e) {
					ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check MenuFragment setUserThumbnail photoFetched Exception:" + e.toString());
				}
			}

			@Override
			public void cachedPhoto(Bitmap photo) {
				try {
					ZDocsUtil.loadUserThumbnailFromIAM(userThumbnail, userThumbnailUrl, R.drawable.nophoto, null, false, oAuthToken, photo);
				} catch (Exception e) {
					ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check MenuFragment setUserThumbnail cachedPhoto Exception:" + e.toString());
				}
			}

			@Override
			public void photoFetchFailed(String s) {
				ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check MenuFragment setUserThumbnail photoFetchFailed:" + s);
			}
		});
	}

	private void initExpandableLayouts()
	{
		// The fixed count of 3 matches the three layouts added in onCreateView.
		for (int i = 0; i < 3; i++)
		{
			setExpandableLayout(expandableLayouts.get(i), list.get(i), i);
		}
	}

	/**
	 * The group index is stored as the header's tag, which onHeaderClick and onLayoutToggle read
	 * back to know which group was touched.
	 */
	private void setExpandableLayout(ExpandableLayout expandableLayout, DrawerMenuModel group, int index)
	{
		View groupView = expandableLayout.getHeaderViewLayout();
		ImageView groupIcon = (ImageView) groupView.findViewById(R.id.dmenu_group_icon);
		TextView groupSeperator = (TextView) groupView.findViewById(R.id.group_seperator);
		showHideArrow(groupView, index);
		groupSeperator.setText(group.getHeader());
		groupIcon.setImageResource(group.getHeaderIcon());
		ListLinearLayout contentViewLayout = (ListLinearLayout) expandableLayout.getContentViewLayout();
		contentViewLayout.setAdapter(new MenuModelAdapter(getActivity(), group.getChildren(), index));
		contentViewLayout.setOnItemClickListener(this);
		expandableLayout.setOnLayoutToggle(onLayoutToggle);
		groupView.setTag(index);
		groupView.setOnClickListener(onHeaderClick);
	}

	/**
	 * When a layout starts to expand, every group is collapsed first, so one stays open; when the
	 * toggle ends, the expanded id comes from the header tag and the arrows are redrawn.
	 */
	private ExpandableLayout.OnLayoutToggle onLayoutToggle = new ExpandableLayout.OnLayoutToggle() {

		@Override
		public void onLayoutToggle(View view, boolean hasExpanded) {
			MenuFragment.currentExpandedGroupId = (Integer) (((ExpandableLayout) view).getHeaderViewLayout().getTag());
			invalidateArrow();
		}

		@Override
		public void onLayoutToggleStart(View view, boolean hasExpanded) {
			if (hasExpanded)
			{
				collapseAll();
			}
		}
	};

	private View.OnClickListener onHeaderClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int index = (Integer) v.getTag();
			// Clicking the header that is already expanded changes nothing; any other header
			// toggles its layout, and onLayoutToggle then collapses the rest.
			if (currentExpandedGroupId == index)
			{
			}
			else
			{
				ExpandableLayout expandableLayout = expandableLayouts.get(index);
				expandableLayout.toggleDrawerMenuContentView(true);
			}
			currentExpandedGroupId = index;
		}
	};

	private void invalidateArrow()
	{
		for (int i = 0; i < 3; i++)
		{
			ExpandableLayout expandableLayout = expandableLayouts.get(i);
			showHideArrow(expandableLayout.getHeaderViewLayout(), i);
		}
	}

	private void showHideArrow(View headerView, int index)
	{
		View arrowIndicator = headerView.findViewById(R.id.group_arror_indicator);
		// The expanded group hides its arrow and all others show one.
		if (currentExpandedGroupId == index)
		{
			arrowIndicator.setVisibility(View.GONE);
		}
		else
		{
			arrowIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(Adapter adapter, View view, int position, long id)
	{
		MenuModel submenu = (MenuModel) adapter.getItem(position);
		// The group reported is the currently expanded one, and the child position comes straight
		// from the clicked row.
		onCallbackInterface.onMenuItemClick(currentExpandedGroupId, position, id, submenu.category, submenu.id_string, false);

		// Rebinding gives every group a fresh adapter after the click, then the item's category is
		// logged as a navigation event.
		initExpandableLayouts();
		ZAnalyticsEvents.addEvent(submenu.category,"navigation_drawer");
	}

	protected void collapseAll()
	{
		for (ExpandableLayout expandableLayout : expandableLayouts)
		{
			expandableLayout.collapseContentView(false);
		}
	}

	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel: 11 dp at density 1.5 gives 16.5 +
	 * 0.5 = 17.
	 */
	public int getPixelFromDips(float pixels)
	{
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}

	@Override
	public void setTitle(CharSequence title)
	{

	}

	@Override
	public String getTitle()
	{
		// The app name is the title; when detached, an empty string is returned instead of null.
		if (getActivity() != null)
			return getActivity().getString(R.string.zdocs_app_name);
		else
		return "";
	}

	@Override
	public String getSubTitle()
	{
		return null;
	}

	@Override
	public int getType()
	{
		return 1;
	}

	@Override
	public View getActionBarCustomView(Context context)
	{
		return null;
	}

	@Override
	public int getDefaultNavigationLockMode()
	{
		return 0;
	}

	@Override
	public boolean getFocused()
	{
		return false;
	}
	public interface OnMenuCallbackInterface
	{
		void onMenuItemClick(int groupPosition, int childPosition, long childId, String title, int id_string,boolean isOrientationChanged);
		
		void showMenuFragment();
	}

	@Override
	public void onAttach(Activity activity)
	{
		// The cast throws ClassCastException if the activity does not implement
		// OnMenuCallbackInterface; onDetach clears it again.
		onCallbackInterface = (OnMenuCallbackInterface) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDetach()
	{
		onCallbackInterface = null;
		super.onDetach();
	}

}
