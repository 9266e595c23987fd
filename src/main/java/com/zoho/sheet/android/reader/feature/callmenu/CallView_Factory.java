/*
 * Builds CallView objects for Dagger. The lifecycle owner and CallViewModel go into the
 * constructor; the activity, rid and edit mode are then set as fields, and initView() is called
 * last. Each get() draws one value from every provider and returns a new view, whatever the
 * providers themselves share.
 */
package com.zoho.sheet.android.reader.feature.callmenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallView_Factory implements Factory<CallView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CallViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<EditMode> editModeProvider;

  public CallView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<CallViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider, Provider<EditMode> editModeProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.editModeProvider = editModeProvider;
  }

  @Override
  public CallView get() {
    // The owner and view model are constructor arguments, so they are already set when the
    // constructor runs; the other three values are not.
    CallView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    CallView_MembersInjector.injectActivity(instance, activityProvider.get());
    CallView_MembersInjector.injectRid(instance, ridProvider.get());
    CallView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    // initView() runs only after all three field injections, so it can read activity, rid and
    // editMode. Calling it earlier would let it see those fields unset.
    CallView_MembersInjector.injectInitView(instance);
    return instance;
  }

  public static CallView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<CallViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider, Provider<EditMode> editModeProvider) {
    return new CallView_Factory(ownerProvider, viewModelProvider, activityProvider, ridProvider, editModeProvider);
  }

  public static CallView newInstance(LifecycleOwner owner, CallViewModel viewModel) {
    return new CallView(owner, viewModel);
  }
}
