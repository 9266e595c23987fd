/*
 * Hosts the sign-in screen. On a fresh start it sets how the accounts SDK shows its data-centre
 * and feedback flags, then shows the login fragment. The info icon toggles an InfoHandlerFragment
 * over the login layout. mShowingBack records whether that panel is open, is saved across
 * recreation, and decides what Back does.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zoho.accounts.zohoaccounts.IAMConfig;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.fragments.InfoHandlerFragment;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.intefaces.OnBackPressedInterface;
import com.zoho.docs.apps.android.utils.IAMUtils;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.zanalytics.ZAnalyticsNonFatal;

public class LoginActivity extends AppCompatActivity implements
		View.OnClickListener {

	public static final String LOGIN_FRAGMENT = "LOGIN_FRAGMENT";
	public static final String EXTRA_BUNDLE = "EXTRA_BUNDLE";

	/**
	 * True while InfoHandlerFragment is on the back stack; restored from SHOWING_INFO when the
	 * activity is recreated.
	 */
	private boolean mShowingBack;
	private ImageView infoIcon;
	private static final String SHOWING_INFO = "SHOWING_INFO";

	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.loginlayout);
		infoIcon = findViewById(R.id.login_info);
		infoIcon.setOnClickListener(this);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		// Only a first creation configures the SDK and shows login. On recreation only the flag is
		// read back.
		if (instance == null) {
			ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check LoginActivity Show Login screen-----");
			enableCNSetup();
			NewLoginFragment.showLoginScreen(this);
		} else {
			ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check LoginActivity-----");
			mShowingBack = instance.getBoolean(SHOWING_INFO);
		}
	}

	private void enableCNSetup() {
		// country_flag becomes true only on API 23 and above, without overlay permission, and with
		// Chrome tabs supported; the flags then move to the toolbar. Without tabs support the
		// overlay-permission settings screen is opened, and a failure to open it is reported as
		// non-fatal.
		boolean country_flag = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !Settings.canDrawOverlays(this)) {
			if(IAMUtils.isChromeTabsSupported()) {
				country_flag = true;
			}
			else {
				country_flag = false;
				try {
					final Intent intent = new Intent(
							Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
							Uri.parse("package:" + getPackageName()));
					startActivity(intent);
				}catch (Exception e){
					ZAnalyticsNonFatal.setNonFatalException(e);
				}
			}
		}
		// isCNSupported is called only when the device is in a CN time zone.
		if (IAMUtils.isCNTimeZone()) {
			IAMOAuth2SDK.getInstance(this).isCNSupported(country_flag, false);
		}


		if(country_flag) {
			IAMConfig.Builder.getBuilder().showDCFlag(false);
			IAMConfig.Builder.getBuilder().showFeedbackFlag(false);
			IAMConfig.Builder.getBuilder().showDCFlagInToolBar(true);
			IAMConfig.Builder.getBuilder().showFeedbackFlagInToolBar(true);
		}else {
			IAMConfig.Builder.getBuilder().showDCFlagInToolBar(false);
			IAMConfig.Builder.getBuilder().showFeedbackFlagInToolBar(false);
			IAMConfig.Builder.getBuilder().showDCFlag(true);
			IAMConfig.Builder.getBuilder().showFeedbackFlag(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(SHOWING_INFO, mShowingBack);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check LoginActivity onBackPressed-----");
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.login_layout);
		// With the info panel open, Back closes every activity and ends the process. Otherwise the
		// fragment in login_layout gets the first chance to handle Back, and nothing happens if
		// that fragment is null or lacks the interface.
		if (mShowingBack) {
			mShowingBack = false;
			finishAffinity();
			System.exit(0);
			super.onBackPressed();
		} else {
			if (fragment != null
					&& fragment instanceof OnBackPressedInterface) {
				if (!((OnBackPressedInterface) fragment).onBackPressed()) {
					super.onBackPressed();
				}
			}
		}
	}

	/**
	 * Toggles the info panel. Closing pops it; opening adds it with slide animations onto the back
	 * stack so that pop can remove it, and hides the soft keyboard.
	 */
	public void flipFragments() {
		if (mShowingBack) {
			mShowingBack = false;
			getSupportFragmentManager().popBackStack();
		} else {
			mShowingBack = true;
			getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
							0, R.anim.slide_out)
					.add(R.id.login_layout, new InfoHandlerFragment())
					.addToBackStack(null).commitAllowingStateLoss();

			ZDocsUtil.manageSoftInputKeyboard(this, getWindow()
					.getDecorView(), false);
		}
	}

	@Override
	public void onClick(View v) {
		// The info icon is the only view registered here, so any click toggles the panel.
		flipFragments();
	}


}
