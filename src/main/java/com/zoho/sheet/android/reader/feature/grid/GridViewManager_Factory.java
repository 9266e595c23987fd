/*
 * Builds a GridViewManager in two stages: the constructor gets the lifecycle owner and the view
 * model, then nine more dependencies are written into its fields by
 * GridViewManager_MembersInjector's static setters. Each dependency is held as a Provider from
 * construction and is only asked for inside get(), so nothing is resolved until an instance is
 * requested. GridViewManager_MembersInjector.injectMembers uses the same setters in the same order
 * for instances built elsewhere.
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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Factory lets the object graph ask for a GridViewManager through get(). Each call
 * runs the whole build-and-inject sequence again and caches nothing, so any sharing comes from the
 * providers, not from this class.
 */
public final class GridViewManager_Factory implements Factory<GridViewManager> {
  /**
   * Supplies the first constructor argument and is read only inside get().
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<GridViewViewModel> viewModelProvider;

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
   * Only stores the providers and calls none of them, so the objects behind them are not requested
   * until get() runs.
   */
  public GridViewManager_Factory(Provider<LifecycleOwner> ownerProvider, Provider<GridViewViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<EditMode> editModeProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<RangeSelectorMode> rangeSelectionModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<CellImageView> cellImageViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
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

  @Override
  public GridViewManager get() {
    // The constructor arguments are resolved and used first. The field setters below run only
    // after the GridViewManager constructor has returned, so code in that constructor sees those
    // fields still unset.
    GridViewManager instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // The remaining nine dependencies are fetched and assigned one at a time in this fixed order.
    // If any provider throws, the partly filled instance is never returned.
    GridViewManager_MembersInjector.injectActivity(instance, activityProvider.get());
    GridViewManager_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    GridViewManager_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    GridViewManager_MembersInjector.injectEditMode(instance, editModeProvider.get());
    GridViewManager_MembersInjector.injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    GridViewManager_MembersInjector.injectGridMetaData(instance, gridMetaDataProvider.get());
    GridViewManager_MembersInjector.injectRangeSelectionMode(instance, rangeSelectionModeProvider.get());
    GridViewManager_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    GridViewManager_MembersInjector.injectCellImageView(instance, cellImageViewProvider.get());
    return instance;
  }

  /**
   * Static entry point used in place of the constructor. It passes all eleven providers through
   * unchanged and in the same order.
   */
  public static GridViewManager_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<GridViewViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<EditMode> editModeProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<RangeSelectorMode> rangeSelectionModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<CellImageView> cellImageViewProvider) {
    return new GridViewManager_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewPresenterProvider, multiSelectionModeProvider, editModeProvider, formulaBarEnabledProvider, gridMetaDataProvider, rangeSelectionModeProvider, formulaEditModeProvider, cellImageViewProvider);
  }

  /**
   * Calls the two-argument constructor with values that are already resolved. The result has none
   * of the nine injected fields set until GridViewManager_MembersInjector fills them.
   */
  public static GridViewManager newInstance(LifecycleOwner owner, GridViewViewModel viewModel) {
    return new GridViewManager(owner, viewModel);
  }
}
