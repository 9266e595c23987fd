/*
 * Fills the nine field dependencies of a GridViewManager that has already been constructed.
 * injectMembers takes one value from each stored Provider and hands it to a matching static
 * setter, which writes it straight into a field of the instance. GridViewManager_Factory also
 * calls these static setters right after it runs the constructor, so both paths end with the same
 * fields set. Because the setters assign fields from another class, those GridViewManager fields
 * must stay visible within this package and cannot be private.
 */
package com.zoho.sheet.android.reader.feature.grid;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The lifecycle owner and the view model are not among these providers, because members injection
 * only touches fields of an object that someone else has constructed.
 */
public final class GridViewManager_MembersInjector implements MembersInjector<GridViewManager> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<RangeSelectorMode> rangeSelectionModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<CellImageView> cellImageViewProvider;

  /**
   * Saves the providers without invoking them. Values are fetched again on every injectMembers
   * call.
   */
  public GridViewManager_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<EditMode> editModeProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<RangeSelectorMode> rangeSelectionModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<CellImageView> cellImageViewProvider) {
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.editModeProvider = editModeProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.rangeSelectionModeProvider = rangeSelectionModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.cellImageViewProvider = cellImageViewProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers rely only on
   * injectMembers.
   */
  public static MembersInjector<GridViewManager> create(Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<EditMode> editModeProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<RangeSelectorMode> rangeSelectionModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<CellImageView> cellImageViewProvider) {
    return new GridViewManager_MembersInjector(activityProvider, gridViewPresenterProvider, multiSelectionModeProvider, editModeProvider, formulaBarEnabledProvider, gridMetaDataProvider, rangeSelectionModeProvider, formulaEditModeProvider, cellImageViewProvider);
  }

  /**
   * Assigns fields in the same order as GridViewManager_Factory.get(). Calling it twice on one
   * instance asks every provider again and overwrites all nine fields with the new values.
   */
  @Override
  public void injectMembers(GridViewManager instance) {
    injectActivity(instance, activityProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    injectGridMetaData(instance, gridMetaDataProvider.get());
    injectRangeSelectionMode(instance, rangeSelectionModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectCellImageView(instance, cellImageViewProvider.get());
  }

  /**
   * A plain field write with no null check, so passing null leaves the field null.
   */
  public static void injectActivity(GridViewManager instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * Like the other setters, it is public and static so GridViewManager_Factory can use it without
   * building an injector object.
   */
  public static void injectGridViewPresenter(GridViewManager instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectMultiSelectionMode(GridViewManager instance, MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  public static void injectEditMode(GridViewManager instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFormulaBarEnabled(GridViewManager instance, FormulaBarEnabled formulaBarEnabled) {
    instance.formulaBarEnabled = formulaBarEnabled;
  }

  public static void injectGridMetaData(GridViewManager instance, GridMetaDataImpl gridMetaData) {
    instance.gridMetaData = gridMetaData;
  }

  public static void injectRangeSelectionMode(GridViewManager instance, RangeSelectorMode rangeSelectionMode) {
    instance.rangeSelectionMode = rangeSelectionMode;
  }

  public static void injectFormulaEditMode(GridViewManager instance, FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectCellImageView(GridViewManager instance, CellImageView cellImageView) {
    instance.cellImageView = cellImageView;
  }
}
