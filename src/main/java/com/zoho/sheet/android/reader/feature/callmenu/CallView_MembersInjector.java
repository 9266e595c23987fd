/*
 * Fills the activity, rid and editMode fields of an existing CallView for Dagger, then calls its
 * initView(). The constructor arguments, the owner and the view model, are not handled here, so
 * the view must already have been built with them. CallView_Factory reuses these static setters in
 * the same order.
 */
package com.zoho.sheet.android.reader.feature.callmenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallView_MembersInjector implements MembersInjector<CallView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<EditMode> editModeProvider;

  public CallView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider, Provider<EditMode> editModeProvider) {
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.editModeProvider = editModeProvider;
  }

  public static MembersInjector<CallView> create(Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider, Provider<EditMode> editModeProvider) {
    return new CallView_MembersInjector(activityProvider, ridProvider, editModeProvider);
  }

  @Override
  public void injectMembers(CallView instance) {
    injectActivity(instance, activityProvider.get());
    injectRid(instance, ridProvider.get());
    injectEditMode(instance, editModeProvider.get());
    // initView() is called last, after the three fields are set. Calling injectMembers twice on
    // the same view runs initView() twice.
    injectInitView(instance);
  }

  public static void injectActivity(CallView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectRid(CallView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectEditMode(CallView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  /**
   * This is method injection: it takes no provider and only calls initView() on the given view.
   */
  public static void injectInitView(CallView instance) {
    instance.initView();
  }
}
