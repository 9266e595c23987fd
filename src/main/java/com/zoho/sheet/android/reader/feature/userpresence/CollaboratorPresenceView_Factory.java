/*
 * Builds CollaboratorPresenceView for Dagger. The lifecycle owner and view model go to the
 * constructor, six more dependencies are written into fields, and the selection view and grid
 * layout callback view go only to attachListeners. The order matches
 * CollaboratorPresenceView_MembersInjector.injectMembers, with attachListeners last so it runs
 * once every field is set.
 */
package com.zoho.sheet.android.reader.feature.userpresence;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollaboratorPresenceView_Factory implements Factory<CollaboratorPresenceView> {
  /**
   * These two providers feed the constructor, so their values are available from the start of
   * construction, unlike the field-injected ones.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CollaboratorPresenceViewModel> viewModelProvider;

  /**
   * Held as a provider of a mutable StringBuffer; the view receives the object itself, not a copy
   * of its text.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * These two values are not assigned to fields here; they are only passed to attachListeners.
   */
  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  public CollaboratorPresenceView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<CollaboratorPresenceViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<ToolbarView> toolbarViewProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  @Override
  public CollaboratorPresenceView get() {
    // The owner and view model are fetched first, since the constructor needs them; the remaining
    // providers are read afterwards in the listed order.
    CollaboratorPresenceView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // Each injector writes one field; a failure in any provider's get() stops the build, and no
    // instance is returned.
    CollaboratorPresenceView_MembersInjector.injectRid(instance, ridProvider.get());
    CollaboratorPresenceView_MembersInjector.injectActivity(instance, activityProvider.get());
    CollaboratorPresenceView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    CollaboratorPresenceView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    CollaboratorPresenceView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    CollaboratorPresenceView_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // Last step: both values are fetched here and passed straight to attachListeners, after rid,
    // activity, presenter, manager, toolbar view and range selector mode are all assigned.
    CollaboratorPresenceView_MembersInjector.injectAttachListeners(instance, selectionViewProvider.get(), gridLayoutCallbackViewProvider.get());
    return instance;
  }

  /**
   * Only stores the ten providers; no provider is read until get() runs.
   */
  public static CollaboratorPresenceView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<CollaboratorPresenceViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<ToolbarView> toolbarViewProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new CollaboratorPresenceView_Factory(ownerProvider, viewModelProvider, ridProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, toolbarViewProvider, rangeSelectorModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider);
  }

  /**
   * Static, so the view can be built from an owner and view model alone; its injected fields then
   * stay unset, and attachListeners is not called.
   */
  public static CollaboratorPresenceView newInstance(LifecycleOwner owner, CollaboratorPresenceViewModel viewModel) {
    return new CollaboratorPresenceView(owner, viewModel);
  }
}
