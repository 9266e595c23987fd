/*
 * Builds a ToolbarView for Dagger by passing the activity, the lifecycle owner and the
 * ToolbarViewModel to its constructor. It then assigns nine more dependencies through
 * ToolbarView_MembersInjector's static setters, including the grid manager and presenter, the grid
 * metadata and five mode or state flags. injectCreateAppbarMenuView is called once every field is
 * set. All twelve dependencies come from providers held in final fields and read only inside
 * get().
 */
package com.zoho.sheet.android.reader.feature.toolbar;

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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no state besides its providers, so one factory can serve many get() calls.
 */
public final class ToolbarView_Factory implements Factory<ToolbarView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<LifecycleOwner> ownerProvider;

  /**
   * Supplies the ToolbarViewModel handed to the constructor, so the view has its view model before
   * any injected field is assigned.
   */
  private final Provider<ToolbarViewModel> toolbarViewModelProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  /**
   * Typed to the concrete GridMetaDataImpl rather than an interface, so the binding behind it must
   * provide that exact class.
   */
  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<FormatPainterMode> formatPainterModeProvider;

  /**
   * Only stores the twelve providers; nothing is resolved until get().
   */
  public ToolbarView_Factory(Provider<AppCompatActivity> activityProvider,
      Provider<LifecycleOwner> ownerProvider, Provider<ToolbarViewModel> toolbarViewModelProvider,
      Provider<StringBuffer> ridProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FormatPainterMode> formatPainterModeProvider) {
    this.activityProvider = activityProvider;
    this.ownerProvider = ownerProvider;
    this.toolbarViewModelProvider = toolbarViewModelProvider;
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
  public ToolbarView get() {
    // Constructor arguments are fetched first, in activity, owner, view model order; every get()
    // call queries each provider again, so sharing depends on the providers' scopes.
    ToolbarView instance = newInstance(activityProvider.get(), ownerProvider.get(), toolbarViewModelProvider.get());
    // The nine setters assign fields in declaration order; if a provider throws, the partly filled
    // view is never returned.
    ToolbarView_MembersInjector.injectRid(instance, ridProvider.get());
    ToolbarView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    ToolbarView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    ToolbarView_MembersInjector.injectFindMode(instance, findModeProvider.get());
    ToolbarView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    ToolbarView_MembersInjector.injectFullscreenMode(instance, fullscreenModeProvider.get());
    ToolbarView_MembersInjector.injectGridMetaData(instance, gridMetaDataProvider.get());
    ToolbarView_MembersInjector.injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    ToolbarView_MembersInjector.injectFormatPainterMode(instance, formatPainterModeProvider.get());
    // Has to remain the last step: it is the only one that runs on a fully populated view, and
    // moving it earlier would run it before the mode and grid fields are assigned.
    ToolbarView_MembersInjector.injectCreateAppbarMenuView(instance);
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same twelve providers in the same order.
   */
  public static ToolbarView_Factory create(Provider<AppCompatActivity> activityProvider,
      Provider<LifecycleOwner> ownerProvider, Provider<ToolbarViewModel> toolbarViewModelProvider,
      Provider<StringBuffer> ridProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FormatPainterMode> formatPainterModeProvider) {
    return new ToolbarView_Factory(activityProvider, ownerProvider, toolbarViewModelProvider, ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataProvider, formulaBarEnabledProvider, formatPainterModeProvider);
  }

  /**
   * Constructor stage only, with no field injection and no injectCreateAppbarMenuView, so callers
   * using this directly get a view whose remaining fields are unassigned.
   */
  public static ToolbarView newInstance(AppCompatActivity activity, LifecycleOwner owner,
      ToolbarViewModel toolbarViewModel) {
    return new ToolbarView(activity, owner, toolbarViewModel);
  }
}
