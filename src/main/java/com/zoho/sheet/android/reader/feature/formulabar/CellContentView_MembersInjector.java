/*
 * Dagger members injector that completes an already constructed CellContentView: it writes five
 * dependency fields and then calls initViews with a SelectionView. injectMembers pulls one value
 * from each of its six providers in a fixed order, and each static inject method performs one step
 * on its own. CellContentView_Factory calls the same static methods in the same order after
 * construction. A change to the sequence therefore has to be made in both places to keep the two
 * paths alike.
 */
package com.zoho.sheet.android.reader.feature.formulabar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CellContentView_MembersInjector implements MembersInjector<CellContentView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<StringBuffer> resourceIdProvider;

  /**
   * Feeds the argument of initViews rather than a field.
   */
  private final Provider<SelectionView> selectionViewProvider;

  /**
   * Holds providers only; the LifecycleOwner and CellContentViewModel constructor arguments are
   * not part of this injector, since it works on an instance that already exists.
   */
  public CellContentView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<StringBuffer> resourceIdProvider, Provider<SelectionView> selectionViewProvider) {
    this.activityProvider = activityProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.editModeProvider = editModeProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  public static MembersInjector<CellContentView> create(Provider<AppCompatActivity> activityProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<EditMode> editModeProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<StringBuffer> resourceIdProvider, Provider<SelectionView> selectionViewProvider) {
    return new CellContentView_MembersInjector(activityProvider, gridViewManagerProvider, editModeProvider, gridViewPresenterProvider, resourceIdProvider, selectionViewProvider);
  }

  @Override
  public void injectMembers(CellContentView instance) {
    injectActivity(instance, activityProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectResourceId(instance, resourceIdProvider.get());
    // initViews goes after the field setters, so it sees the activity, manager, edit mode,
    // presenter and resourceId already assigned.
    injectInitViews(instance, selectionViewProvider.get());
  }

  public static void injectActivity(CellContentView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewManager(CellContentView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectEditMode(CellContentView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectGridViewPresenter(CellContentView instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectResourceId(CellContentView instance, StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  /**
   * Unlike the other static methods, this one makes a method call rather than a field write;
   * calling it again runs initViews again.
   */
  public static void injectInitViews(CellContentView instance, SelectionView selectionView) {
    instance.initViews(selectionView);
  }
}
