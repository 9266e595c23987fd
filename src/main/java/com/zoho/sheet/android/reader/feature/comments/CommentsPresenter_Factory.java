/*
 * Builds CommentsPresenter objects for Dagger. get() passes the lifecycle owner and
 * CommentsViewModel to the constructor, then sets ten fields from the remaining providers. These
 * are rid, the activity, toolbar view, grid view presenter, sheet list view, grid view manager,
 * the formula bar, fullscreen and range selector modes, and the OLE presenter. It then runs two
 * method injections through CommentsPresenter_MembersInjector: injectInflate, then
 * injectInjectListeners. The providers are only stored by the constructor and create(). Each get()
 * reads one value from each of the twelve and returns a new presenter.
 */
package com.zoho.sheet.android.reader.feature.comments;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentsPresenter_Factory implements Factory<CommentsPresenter> {
  /**
   * There are twelve providers: the first two feed the constructor and the other ten feed fields.
   */
  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  private final Provider<CommentsViewModel> viewModelProvider;

  /**
   * rid is requested by type alone, as StringBuffer, the same type that ReaderPanel, CallView and
   * ReaderViewModelContainer inject as rid or resourceId.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<FullscreenMode> fullScreenModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  public CommentsPresenter_Factory(Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<CommentsViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<FullscreenMode> fullScreenModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OlePresenter> olePresenterProvider) {
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.fullScreenModeProvider = fullScreenModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.olePresenterProvider = olePresenterProvider;
  }

  @Override
  public CommentsPresenter get() {
    // Only the owner and view model reach the constructor; the ten later values are not set while
    // it runs.
    CommentsPresenter instance = newInstance(lifecycleOwnerProvider.get(), viewModelProvider.get());
    // rid arrives as a StringBuffer reference, not a copy. The presenter sees whatever content
    // that buffer holds when it reads it.
    CommentsPresenter_MembersInjector.injectRid(instance, ridProvider.get());
    CommentsPresenter_MembersInjector.injectActivity(instance, activityProvider.get());
    CommentsPresenter_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    CommentsPresenter_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    CommentsPresenter_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    CommentsPresenter_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    // The formula bar, fullscreen and range selector modes are injected as objects. The presenter
    // keeps references to them, not values read from them at build time.
    CommentsPresenter_MembersInjector.injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    CommentsPresenter_MembersInjector.injectFullScreenMode(instance, fullScreenModeProvider.get());
    CommentsPresenter_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    CommentsPresenter_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    // Both method-injection steps follow all ten field setters, so whatever they run can use every
    // injected field. injectInflate comes before injectInjectListeners.
    CommentsPresenter_MembersInjector.injectInflate(instance);
    CommentsPresenter_MembersInjector.injectInjectListeners(instance);
    return instance;
  }

  /**
   * create() only stores the twelve providers in the constructor's argument order; nothing is
   * resolved until get() is called.
   */
  public static CommentsPresenter_Factory create(Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<CommentsViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<FullscreenMode> fullScreenModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OlePresenter> olePresenterProvider) {
    return new CommentsPresenter_Factory(lifecycleOwnerProvider, viewModelProvider, ridProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, sheetListViewProvider, gridViewManagerProvider, formulaBarEnabledProvider, fullScreenModeProvider, rangeSelectorModeProvider, olePresenterProvider);
  }

  public static CommentsPresenter newInstance(LifecycleOwner lifecycleOwner, CommentsViewModel viewModel) {
    return new CommentsPresenter(lifecycleOwner, viewModel);
  }
}
