/*
 * Injects the seven field dependencies of an existing GridViewPresenter. injectMembers asks each
 * stored Provider for a value and passes it to a static setter that assigns one package-visible
 * field. GridViewPresenter_Factory calls the same setters right after construction, so both paths
 * leave a presenter with the same fields set in the same order. The lifecycle owner and the view
 * model are not handled here because they are constructor arguments.
 */
package com.zoho.sheet.android.reader.feature.grid;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers and keeps no reference to any presenter between calls, so one injector can
 * serve many instances.
 */
public final class GridViewPresenter_MembersInjector implements MembersInjector<GridViewPresenter> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<StringBuffer> ridProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<SheetMetaDataImpl> sheetMetaDataProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<CellImageView> cellImageViewProvider;

  /**
   * Saves the providers without invoking any of them.
   */
  public GridViewPresenter_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<SheetMetaDataImpl> sheetMetaDataProvider, Provider<HeadersEnabled> headersEnabledProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<CellImageView> cellImageViewProvider) {
    this.activityProvider = activityProvider;
    this.ridProvider = ridProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.sheetMetaDataProvider = sheetMetaDataProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  public static MembersInjector<GridViewPresenter> create(Provider<AppCompatActivity> activityProvider, Provider<StringBuffer> ridProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<SheetMetaDataImpl> sheetMetaDataProvider, Provider<HeadersEnabled> headersEnabledProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<CellImageView> cellImageViewProvider) {
    return new GridViewPresenter_MembersInjector(activityProvider, ridProvider, gridMetaDataProvider, sheetMetaDataProvider, headersEnabledProvider, formulaEditModeProvider, cellImageViewProvider);
  }

  /**
   * Each call pulls fresh values and overwrites all seven fields. For rid, the StringBuffer
   * reference itself is replaced; the contents of the old buffer are not edited.
   */
  @Override
  public void injectMembers(GridViewPresenter instance) {
    injectActivity(instance, activityProvider.get());
    injectRid(instance, ridProvider.get());
    injectGridMetaData(instance, gridMetaDataProvider.get());
    injectSheetMetaData(instance, sheetMetaDataProvider.get());
    injectHeadersEnabled(instance, headersEnabledProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectCellImageView(instance, cellImageViewProvider.get());
  }

  /**
   * All setters here are plain assignments with no checks, so a null argument leaves that field
   * null.
   */
  public static void injectActivity(GridViewPresenter instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * Stores the reference itself rather than a copy of its text. The presenter and any other holder
   * of the same StringBuffer therefore see each other's edits.
   */
  public static void injectRid(GridViewPresenter instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectGridMetaData(GridViewPresenter instance, GridMetaDataImpl gridMetaData) {
    instance.gridMetaData = gridMetaData;
  }

  public static void injectSheetMetaData(GridViewPresenter instance, SheetMetaDataImpl sheetMetaData) {
    instance.sheetMetaData = sheetMetaData;
  }

  public static void injectHeadersEnabled(GridViewPresenter instance, HeadersEnabled headersEnabled) {
    instance.headersEnabled = headersEnabled;
  }

  public static void injectFormulaEditMode(GridViewPresenter instance, FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectCellImageView(GridViewPresenter instance, CellImageView cellImageView) {
    instance.cellImageView = cellImageView;
  }
}
