/*
 * Shows a non-cancelable logout confirmation dialog. Both buttons pass the clicked button's id to
 * the host activity through LogoutClickInterface, so the host tells Yes from No by that id. show
 * is overridden to commit with state loss, so the dialog can be requested even after the activity
 * has saved its state.
 */
package com.zoho.docs.apps.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zoho.docs.R;

public class LogoutFragment extends DialogFragment
{

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder;
		// The themed wrapper is used only above Lollipop, that is from API 22 up, because the
		// comparison is strict.
		if(Build.VERSION.SDK_INT> Build.VERSION_CODES.LOLLIPOP) {
			builder= new AlertDialog.Builder( new ContextThemeWrapper(getActivity(),R.style.AlertDialogTheme));
		}
		else builder= new AlertDialog.Builder(getActivity());

		builder.setTitle(R.string.zohodocs_android_dashboard_menu_logout_name)
		       .setMessage(R.string.zohodocs_android_dashboard_menu_logout_confirm).setCancelable(false)
		       .setPositiveButton(R.string.zohodocs_android_dashboard_menu_logout_confirm_yes, new DialogInterface.OnClickListener()
		       {
		       	public void onClick(DialogInterface dialog, int id) 
		       	{
		       		((LogoutClickInterface) (getActivity())).onLogoutClick(id);
		       	}
		       }).setNegativeButton(R.string.zohodocs_android_dashboard_menu_logout_confirm_no, new DialogInterface.OnClickListener()
		       		{
		       			public void onClick(DialogInterface dialog, int id) 
		       			{
		       				((LogoutClickInterface) (getActivity())).onLogoutClick(id);
		       			}
		       		});
		final AlertDialog alert = builder.create();		
		// AlertDialog.getButton returns null until the dialog has been created, so show() must
		// come before the buttons are recoloured.
		alert.show();
		// Each recolour is guarded on its own, so a failure is only logged and the dialog is still
		// returned.
		try
		{
			Button okayButtonBottom = alert.getButton(DialogInterface.BUTTON_POSITIVE);
			okayButtonBottom.setTextColor(getResources().getColor(R.color.dialog_okay_Button_color));
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
		try
		{
			Button cancelButtonBottom = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
			cancelButtonBottom.setTextColor(getResources().getColor(R.color.dialog_okay_Button_color));
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}

		return alert;
	}

	public interface LogoutClickInterface
	{
		public void onLogoutClick(int which);
	}

	@Override
	public void show(FragmentManager manager, String tag)
	{
		try
		{
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			// Committing with state loss lets the dialog be added after onSaveInstanceState; an
			// IllegalStateException is swallowed, and the dialog is then simply not shown.
			transaction.commitAllowingStateLoss();
		}
		catch (IllegalStateException e)
		{
		}
	}
}
