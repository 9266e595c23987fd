/*
 * Shows the app version and an invoice link, and offers a way to open the app's store page. The
 * link is made clickable only when some installed activity can view it.
 */
package com.zoho.docs.apps.android.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.List;

/**
 * This class is used to show the application version details.
 */
public class InfoHandlerFragment extends BaseFragment implements View.OnClickListener {
	private TextView invoiceWebLink;
	/**
	 * The root view is cached so inflation and link setup happen only once per fragment instance.
	 */
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view==null){
			view = inflater.inflate(R.layout.info_new, container, false);

			// Initialize app_version textView using the strings.
			TextView textView = (TextView) view.findViewById(R.id.app_version);
			textView.setText(getString(R.string.app_version_description)+" "+ZDocsUtil.getVersionName(ZDocsDelegate.delegate.getApplicationContext()));

			invoiceWebLink = (TextView) view.findViewById(R.id.invoiceweblink);
			// The link view's own text is parsed as the URI to test, so the check follows whatever
			// text the layout gives it.
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(invoiceWebLink.getText().toString()));
			PackageManager packageManager = getActivity().getPackageManager();
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
			// Example: when no activity can handle the URL, the list is empty and the text stays
			// plain rather than clickable.
			if(list.size() > 0)
				Linkify.addLinks(invoiceWebLink, Linkify.WEB_URLS);
		}
		return view;
	}

	public void onRateApp(){
		// The google_play_link resource is a format pattern that String.format fills with this
		// app's package name before it is opened.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.google_play_link), getActivity().getPackageName()))));
	}
	
	@Override
	public String getTitle() {
		if(getArguments() != null)
			return getArguments().getString("title");
		return null;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	public boolean getFocused() {
		return false;
	}

	@Override
	public void setTitle(CharSequence arg0) {
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
	@Override
	public int getDefaultNavigationLockMode() {
		return 0;
	}
}
