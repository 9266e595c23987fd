/*
 * Creates a GridViewPresenter by calling its constructor with a lifecycle owner and a
 * GridViewViewModel, then assigns seven more dependencies to its fields through
 * GridViewPresenter_MembersInjector's static setters. Every dependency is held as a Provider and
 * is only requested inside get(), in a fixed order. One of them is a StringBuffer named rid, a
 * type GridMetaDataImpl_Factory also requests. Another is a GridMetaDataImpl, which
 * GridMetaDataImpl_Factory knows how to build.
 */
package com.zoho.sheet.android.reader.feature.grid;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() keeps nothing between calls, so each call produces a separately constructed presenter.
 * Whether two presenters share a dependency depends only on what the providers return.
 */
public final class GridViewPresenter_Factory implements Factory<GridViewPresenter> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<GridViewViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  /**
   * A StringBuffer is mutable, so any holder of the same reference that this provider hands out
   * can change its contents in place.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<SheetMetaDataImpl> sheetMetaDataProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<CellImageView> cellImageViewProvider;

  public GridViewPresenter_Factory(Provider<LifecycleOwner> ownerProvider, Provider<GridViewViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<SheetMetaDataImpl> sheetMetaDataProvider, Provider<HeadersEnabled> headersEnabledProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<CellImageView> cellImageViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.sheetMetaDataProvider = sheetMetaDataProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  @Override
  public GridViewPresenter get() {
    // The constructor runs before activity, rid and the other fields are assigned, so it must not
    // rely on any of them.
    GridViewPresenter instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // The seven setters run in this order. A provider that throws stops the sequence, and the
    // instance is never returned.
    GridViewPresenter_MembersInjector.injectActivity(instance, activityProvider.get());
    GridViewPresenter_MembersInjector.injectRid(instance, ridProvider.get());
    GridViewPresenter_MembersInjector.injectGridMetaData(instance, gridMetaDataProvider.get());
    GridViewPresenter_MembersInjector.injectSheetMetaData(instance, sheetMetaDataProvider.get());
    GridViewPresenter_MembersInjector.injectHeadersEnabled(instance, headersEnabledProvider.get());
    GridViewPresenter_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    GridViewPresenter_MembersInjector.injectCellImageView(instance, cellImageViewProvider.get());
    return instance;
  }

  /**
   * Static entry point that only forwards the nine providers, in order, to the constructor.
   */
  public static GridViewPresenter_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<GridViewViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<SheetMetaDataImpl> sheetMetaDataProvider, Provider<HeadersEnabled> headersEnabledProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<CellImageView> cellImageViewProvider) {
    return new GridViewPresenter_Factory(ownerProvider, viewModelProvider, activityProvider, ridProvider, gridMetaDataProvider, sheetMetaDataProvider, headersEnabledProvider, formulaEditModeProvider, cellImageViewProvider);
  }

  /**
   * Skips field injection entirely, so the presenter it returns has none of the seven fields set.
   */
  public static GridViewPresenter newInstance(LifecycleOwner owner, GridViewViewModel viewModel) {
    return new GridViewPresenter(owner, viewModel);
  }
}
