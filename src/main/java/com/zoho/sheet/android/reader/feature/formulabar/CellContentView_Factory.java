/*
 * Dagger factory that builds a CellContentView in two phases. The LifecycleOwner and
 * CellContentViewModel go to the constructor through newInstance. The activity, grid view manager,
 * edit mode, grid presenter and resourceId buffer are then written into fields through
 * CellContentView_MembersInjector's static setters. Finally injectInitViews hands the
 * SelectionView to initViews, so that call finds every injected field already set. Each get()
 * builds a new view and asks all eight providers once.
 */
package com.zoho.sheet.android.reader.feature.formulabar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellContentView_Factory implements Factory<CellContentView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CellContentViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<StringBuffer> resourceIdProvider;

  /**
   * The SelectionView is never stored as a field by this factory; it is used only as the argument
   * of initViews.
   */
  private final Provider<SelectionView> selectionViewProvider;

  public CellContentView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<CellContentViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<StringBuffer> resourceIdProvider, Provider<SelectionView> selectionViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.editModeProvider = editModeProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  @Override
  public CellContentView get() {
    // Owner and view model are fetched first because they are constructor arguments; every setter
    // below needs an existing instance.
    CellContentView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    CellContentView_MembersInjector.injectActivity(instance, activityProvider.get());
    CellContentView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    CellContentView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    CellContentView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    CellContentView_MembersInjector.injectResourceId(instance, resourceIdProvider.get());
    // Kept last so initViews runs only after the five field setters above; reordering would let it
    // run with those fields still null.
    CellContentView_MembersInjector.injectInitViews(instance, selectionViewProvider.get());
    return instance;
  }

  public static CellContentView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<CellContentViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<StringBuffer> resourceIdProvider, Provider<SelectionView> selectionViewProvider) {
    return new CellContentView_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewManagerProvider, editModeProvider, gridViewPresenterProvider, resourceIdProvider, selectionViewProvider);
  }

  /**
   * Builds the view from its two constructor arguments only; an instance made here alone has no
   * injected fields and initViews not yet called.
   */
  public static CellContentView newInstance(LifecycleOwner owner, CellContentViewModel viewModel) {
    return new CellContentView(owner, viewModel);
  }
}
