/*
 * Builds a FunctionBarView in two stages. It first passes a LifecycleOwner and a
 * FunctionBarViewModel into the constructor. It then sets the activity and three state-identifier
 * fields, and finally calls initOnTapListener with a SelectionView and a GridLayoutCallbackView.
 * Those last two values are passed only to that method and are never stored in fields by this
 * code. FunctionBarView_MembersInjector supplies the post-construction steps, so the field setup
 * and the listener call follow the same path whether the view comes from here or is injected
 * later.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds eight providers. The first two feed the constructor and the other six feed the steps that
 * run after construction.
 */
public final class FunctionBarView_Factory implements Factory<FunctionBarView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<FunctionBarViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  /**
   * Stores the providers without calling any of them; values are fetched only when get() runs.
   */
  public FunctionBarView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<FunctionBarViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.editModeProvider = editModeProvider;
    this.findModeProvider = findModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
  }

  /**
   * Each call takes one value from every provider and returns a new view.
   */
  @Override
  public FunctionBarView get() {
    // The owner and view model are the constructor's arguments, so they are set before any field
    // assignment or listener setup below.
    FunctionBarView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    FunctionBarView_MembersInjector.injectActivity(instance, activityProvider.get());
    FunctionBarView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    FunctionBarView_MembersInjector.injectFindMode(instance, findModeProvider.get());
    FunctionBarView_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    // This runs after activity, editMode, findMode and multiSelectionMode are set, so
    // initOnTapListener can read those fields. The selection view and grid callback view reach it
    // only as arguments.
    FunctionBarView_MembersInjector.injectInitOnTapListener(instance, selectionViewProvider.get(), gridLayoutCallbackViewProvider.get());
    return instance;
  }

  /**
   * Static entry point that builds a factory from the same eight providers as the constructor.
   */
  public static FunctionBarView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<FunctionBarViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<EditMode> editModeProvider, Provider<FindMode> findModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider) {
    return new FunctionBarView_Factory(ownerProvider, viewModelProvider, activityProvider, editModeProvider, findModeProvider, multiSelectionModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider);
  }

  /**
   * Calls the two-argument constructor only. The four fields and the tap listener stay unset until
   * the injector steps run.
   */
  public static FunctionBarView newInstance(LifecycleOwner owner, FunctionBarViewModel viewModel) {
    return new FunctionBarView(owner, viewModel);
  }
}
