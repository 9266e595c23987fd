/*
 * Completes a CollaboratorPresenceView that already exists. injectMembers writes six fields from
 * providers and then hands the selection view and grid layout callback view to attachListeners.
 * The owner and view model have no providers here because the view receives them through its
 * constructor. CollaboratorPresenceView_Factory reuses these static methods in the same order
 * after construction.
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollaboratorPresenceView_MembersInjector implements MembersInjector<CollaboratorPresenceView> {
  /**
   * There are eight providers: the first six map to fields, and the last two map only to the
   * attachListeners call.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  /**
   * Stores the providers without reading them; values are fetched fresh on every injectMembers
   * call.
   */
  public CollaboratorPresenceView_MembersInjector(Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<ToolbarView> toolbarViewProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  /**
   * Exposed as MembersInjector, so callers can inject a view made elsewhere, such as by
   * newInstance in the factory.
   */
  public static MembersInjector<CollaboratorPresenceView> create(Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<ToolbarView> toolbarViewProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new CollaboratorPresenceView_MembersInjector(ridProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, toolbarViewProvider, rangeSelectorModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider);
  }

  @Override
  public void injectMembers(CollaboratorPresenceView instance) {
    injectRid(instance, ridProvider.get());
    injectActivity(instance, activityProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // Runs after all six field writes, so attachListeners sees them set. Calling injectMembers
    // twice calls attachListeners twice, with whatever the providers then return.
    injectAttachListeners(instance, selectionViewProvider.get(), gridLayoutCallbackViewProvider.get());
  }

  /**
   * Stores the given StringBuffer reference itself, so later edits to that buffer show through the
   * view's rid field.
   */
  public static void injectRid(CollaboratorPresenceView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  /**
   * Each of these static injectors assigns one field directly and stores null as given; the view's
   * fields must be reachable from this package.
   */
  public static void injectActivity(CollaboratorPresenceView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewPresenter(CollaboratorPresenceView instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectGridViewManager(CollaboratorPresenceView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectToolbarView(CollaboratorPresenceView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  /**
   * Assigned just before attachListeners runs in injectMembers.
   */
  public static void injectRangeSelectorMode(CollaboratorPresenceView instance, RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  /**
   * Passes both objects to attachListeners instead of storing them; what the view keeps of them
   * depends on that method.
   */
  public static void injectAttachListeners(CollaboratorPresenceView instance, SelectionView selectionView, GridLayoutCallbackView gridLayoutCallbackView) {
    instance.attachListeners(selectionView, gridLayoutCallbackView);
  }
}
