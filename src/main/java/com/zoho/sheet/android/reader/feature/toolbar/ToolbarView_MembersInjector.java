/*
 * Sets the dependencies of a ToolbarView after it is built, using Dagger's MembersInjector
 * contract. Nine providers are held, one per dependency; injectMembers asks each for a value and
 * writes it straight into the matching ToolbarView field. It then calls createAppbarMenuView. The
 * static inject methods can also be used one at a time by other Dagger code. Because each field is
 * assigned directly, every target field in ToolbarView must be visible from this package, not
 * private.
 */
package com.zoho.sheet.android.reader.feature.toolbar;

import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Holds only providers, not values, so one injector can inject many ToolbarView instances, each
 * getting fresh get() calls.
 */
public final class ToolbarView_MembersInjector implements MembersInjector<ToolbarView> {
  /**
   * Supplies the StringBuffer qualified as "rid", matching the annotation on injectRid.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<FormatPainterMode> formatPainterModeProvider;

  /**
   * Stores the providers as given; none is checked for null here, so a null provider fails only
   * when injectMembers calls get() on it.
   */
  public ToolbarView_MembersInjector(
      Provider<StringBuffer> ridProvider, Provider<GridViewManager> gridViewManagerProvider,
      Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FormatPainterMode> formatPainterModeProvider) {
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

  /**
   * Static entry point used by Dagger components; it only forwards to the constructor in the same
   * argument order.
   */
  public static MembersInjector<ToolbarView> create(Provider<StringBuffer> ridProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider,
      Provider<FindMode> findModeProvider, Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<GridMetaDataImpl> gridMetaDataProvider,
      Provider<FormulaBarEnabled> formulaBarEnabledProvider,
      Provider<FormatPainterMode> formatPainterModeProvider) {
    return new ToolbarView_MembersInjector(ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataProvider, formulaBarEnabledProvider, formatPainterModeProvider);
  }

  /**
   * Runs every field assignment before the one method call, so createAppbarMenuView sees all nine
   * fields already set.
   */
  @Override
  public void injectMembers(ToolbarView instance) {
    // Each provider's get() runs once per injectMembers call, in this fixed order, so any provider
    // that builds objects does so in this sequence.
    injectRid(instance, ridProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFindMode(instance, findModeProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectFullscreenMode(instance, fullscreenModeProvider.get());
    injectGridMetaData(instance, gridMetaDataProvider.get());
    injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    injectFormatPainterMode(instance, formatPainterModeProvider.get());
    // Must stay last; moving it above any assignment would let createAppbarMenuView run while that
    // field is still unset.
    injectCreateAppbarMenuView(instance);
  }

  /**
   * The qualifier means the StringBuffer bound under the name rid is wanted here, not just any
   * StringBuffer binding.
   */
  @Named("rid")
  public static void injectRid(ToolbarView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectGridViewManager(ToolbarView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectEditMode(ToolbarView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFindMode(ToolbarView instance, FindMode findMode) {
    instance.findMode = findMode;
  }

  public static void injectGridViewPresenter(ToolbarView instance,
      GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectFullscreenMode(ToolbarView instance, FullscreenMode fullscreenMode) {
    instance.fullscreenMode = fullscreenMode;
  }

  public static void injectGridMetaData(ToolbarView instance, GridMetaDataImpl gridMetaData) {
    instance.gridMetaData = gridMetaData;
  }

  public static void injectFormulaBarEnabled(ToolbarView instance,
      FormulaBarEnabled formulaBarEnabled) {
    instance.formulaBarEnabled = formulaBarEnabled;
  }

  public static void injectFormatPainterMode(ToolbarView instance,
      FormatPainterMode formatPainterMode) {
    instance.formatPainterMode = formatPainterMode;
  }

  /**
   * Treated as an injection step, so the method is invoked on every injection, not only on first
   * use of the view.
   */
  public static void injectCreateAppbarMenuView(ToolbarView instance) {
    instance.createAppbarMenuView();
  }
}
