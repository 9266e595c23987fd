/*
 * Creates OfflineToolBarView instances. get() passes the activity, lifecycle owner and
 * ToolbarViewModel to the constructor, then sets nine ToolbarView fields through
 * ToolbarView_MembersInjector: the rid buffer, the grid view manager and presenter, the grid
 * metadata, and state objects for edit, find, fullscreen, formula bar and format painter modes.
 * Only after every field is set does it call createAppbarMenuView. No injector of
 * OfflineToolBarView itself is used here, so every field this factory sets belongs to ToolbarView.
 */
package com.zoho.sheet.android.offline.feature.toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView_MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the offline toolbar with the members of ToolbarView.
 */
public final class OfflineToolBarView_Factory implements Factory<OfflineToolBarView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  private final Provider<ToolbarViewModel> viewModelProvider;

  /**
   * This provides the resource id as a StringBuffer, and the factory passes the provider's result
   * straight to injectRid.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  /**
   * The mode and formula bar providers are each read once per get() call. Whether views share the
   * same state objects depends on how those providers are bound.
   */
  private final Provider<EditMode> editModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<FormatPainterMode> formatPainterModeProvider;

  public OfflineToolBarView_Factory(Provider<AppCompatActivity> activityProvider, Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<ToolbarViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<FullscreenMode> fullscreenModeProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<FormatPainterMode> formatPainterModeProvider) {
    this.activityProvider = activityProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.editModeProvider = editModeProvider;
    this.findModeProvider = findModeProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.formatPainterModeProvider = formatPainterModeProvider;
  }

  @Override
  public OfflineToolBarView get() {
    // The constructor arguments come first, since the object must exist before any field can be
    // written.
    OfflineToolBarView instance = newInstance(activityProvider.get(), lifecycleOwnerProvider.get(), viewModelProvider.get());
    // The field writes follow the order of the providers. None of them depends on another, but all
    // of them come before injectCreateAppbarMenuView.
    ToolbarView_MembersInjector.injectRid(instance, ridProvider.get());
    ToolbarView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    ToolbarView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    ToolbarView_MembersInjector.injectFindMode(instance, findModeProvider.get());
    ToolbarView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    ToolbarView_MembersInjector.injectFullscreenMode(instance, fullscreenModeProvider.get());
    ToolbarView_MembersInjector.injectGridMetaData(instance, gridMetaDataProvider.get());
    ToolbarView_MembersInjector.injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    ToolbarView_MembersInjector.injectFormatPainterMode(instance, formatPainterModeProvider.get());
    // This is the last step, so the app bar menu is created only once rid, the grid objects and
    // every mode object are in place. Moving the call higher would let it read unset fields.
    ToolbarView_MembersInjector.injectCreateAppbarMenuView(instance);
    return instance;
  }

  public static OfflineToolBarView_Factory create(Provider<AppCompatActivity> activityProvider, Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<ToolbarViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<FullscreenMode> fullscreenModeProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<FormatPainterMode> formatPainterModeProvider) {
    return new OfflineToolBarView_Factory(activityProvider, lifecycleOwnerProvider, viewModelProvider, ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataProvider, formulaBarEnabledProvider, formatPainterModeProvider);
  }

  /**
   * Unlike get(), this returns a toolbar with only its constructor arguments set. It leaves the
   * nine ToolbarView fields unset and does not call createAppbarMenuView.
   */
  public static OfflineToolBarView newInstance(AppCompatActivity activity, LifecycleOwner lifecycleOwner, ToolbarViewModel viewModel) {
    return new OfflineToolBarView(activity, lifecycleOwner, viewModel);
  }
}
