package com.zoho.sheet.android.reader.feature.formulabar;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a CellContentView from the component's providers: constructor arguments first, then the
 * injected fields, then the injected methods, as Dagger orders them.
 */
public final class CellContentView_Factory implements Factory<CellContentView> {
  private final Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel> cellContentViewModelProvider;
  private final Provider<androidx.appcompat.app.AppCompatActivity> activityProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider;
  private final Provider<StringBuffer> ridProvider;
  private final Provider<com.zoho.sheet.android.reader.feature.selection.SelectionView> selectionViewProvider;

  public CellContentView_Factory(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel> cellContentViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider,
      Provider<StringBuffer> ridProvider,
      Provider<com.zoho.sheet.android.reader.feature.selection.SelectionView> selectionViewProvider) {
    this.provideLifeCycleOwnerProvider = provideLifeCycleOwnerProvider;
    this.cellContentViewModelProvider = cellContentViewModelProvider;
    this.activityProvider = activityProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.editModeProvider = editModeProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.ridProvider = ridProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  @Override
  public CellContentView get() {
    CellContentView instance = new CellContentView(provideLifeCycleOwnerProvider.get(), cellContentViewModelProvider.get());
    instance.setResourceId(ridProvider.get());
    instance.setActivity(activityProvider.get());
    instance.setGridViewManager(gridViewManagerProvider.get());
    instance.setEditMode(editModeProvider.get());
    instance.setGridViewPresenter(gridViewPresenterProvider.get());
    instance.initViews(selectionViewProvider.get());
    return instance;
  }

  public static CellContentView_Factory create(Provider<androidx.lifecycle.LifecycleOwner> provideLifeCycleOwnerProvider,
      Provider<com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel> cellContentViewModelProvider,
      Provider<androidx.appcompat.app.AppCompatActivity> activityProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewManager> gridViewManagerProvider,
      Provider<com.zoho.sheet.android.reader.feature.stateidentifier.EditMode> editModeProvider,
      Provider<com.zoho.sheet.android.reader.feature.grid.GridViewPresenter> gridViewPresenterProvider,
      Provider<StringBuffer> ridProvider,
      Provider<com.zoho.sheet.android.reader.feature.selection.SelectionView> selectionViewProvider) {
    return new CellContentView_Factory(provideLifeCycleOwnerProvider, cellContentViewModelProvider, activityProvider, gridViewManagerProvider, editModeProvider, gridViewPresenterProvider, ridProvider, selectionViewProvider);
  }
}
