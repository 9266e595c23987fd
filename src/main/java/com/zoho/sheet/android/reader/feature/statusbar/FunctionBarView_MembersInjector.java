/*
 * Finishes a FunctionBarView that has already been constructed with its owner and view model. It
 * sets the activity, edit mode, find mode and multi-selection mode fields, in that order. It then
 * calls initOnTapListener with a SelectionView and a GridLayoutCallbackView taken from providers
 * and not kept by this injector's setters. FunctionBarView_Factory calls the same static methods
 * after construction, so both paths set the view up the same way.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Has no provider for the owner or the view model, because the constructor takes those and this
 * injector works on instances that already exist.
 */
public final class FunctionBarView_MembersInjector implements MembersInjector<FunctionBarView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  /**
   * Stores the six providers without calling them; each is asked for a value only inside
   * injectMembers.
   */
  public FunctionBarView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.activityProvider = activityProvider;
    this.editModeProvider = editModeProvider;
    this.findModeProvider = findModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  /**
   * Returns the injector through the MembersInjector interface, so callers see only injectMembers.
   */
  public static MembersInjector<FunctionBarView> create(Provider<AppCompatActivity> activityProvider, Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new FunctionBarView_MembersInjector(activityProvider, editModeProvider, findModeProvider, multiSelectionModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider);
  }

  /**
   * Each call fetches a new value from every provider and re-runs the tap listener setup.
   * Injecting the same view twice therefore calls initOnTapListener twice.
   */
  @Override
  public void injectMembers(FunctionBarView instance) {
    injectActivity(instance, activityProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFindMode(instance, findModeProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    // Kept last so the listener setup runs once the four fields above are already assigned.
    injectInitOnTapListener(instance, selectionViewProvider.get(), gridLayoutCallbackViewProvider.get());
  }

  /**
   * Direct field write with no null check; the field must stay reachable from this package.
   */
  public static void injectActivity(FunctionBarView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectEditMode(FunctionBarView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFindMode(FunctionBarView instance, FindMode findMode) {
    instance.findMode = findMode;
  }

  public static void injectMultiSelectionMode(FunctionBarView instance, MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  /**
   * Has no field of its own to set. It forwards both values into initOnTapListener, and the view
   * decides what to keep.
   */
  public static void injectInitOnTapListener(FunctionBarView instance, SelectionView selectionView, GridLayoutCallbackView gridLayoutCallbackView) {
    instance.initOnTapListener(selectionView, gridLayoutCallbackView);
  }
}
