/*
 * Fills an existing CommentsPresenter with ten collaborators and then runs its two setup methods,
 * following Dagger's MembersInjector contract. The injector holds one javax.inject Provider per
 * dependency. injectMembers pulls one value from each provider and passes it to the matching
 * static inject method, which writes straight into the presenter's field. It then calls inflate
 * and, after that, injectListeners. The static methods take the presenter and the value as
 * arguments, so other code can apply a single step without an injector object.
 */
package com.zoho.sheet.android.reader.feature.comments;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentsPresenter_MembersInjector implements MembersInjector<CommentsPresenter> {
  /**
   * Supplies the StringBuffer stored in the presenter's rid field. The same Provider reference is
   * kept for the injector's lifetime and is queried again on every injectMembers call.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private final Provider<FullscreenMode> fullScreenModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  /**
   * Stores the ten providers as given without calling any of them, so no dependency is obtained
   * until injectMembers runs. This argument order is the one that create and the injection steps
   * follow.
   */
  public CommentsPresenter_MembersInjector(Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<FullscreenMode> fullScreenModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OlePresenter> olePresenterProvider) {
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.formulaBarEnabledProvider = formulaBarEnabledProvider;
    this.fullScreenModeProvider = fullScreenModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.olePresenterProvider = olePresenterProvider;
  }

  /**
   * Static entry point with the same parameters and order as the constructor. It returns a new
   * injector on each call, typed only as MembersInjector.
   */
  public static MembersInjector<CommentsPresenter> create(Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SheetListView> sheetListViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<FormulaBarEnabled> formulaBarEnabledProvider, Provider<FullscreenMode> fullScreenModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OlePresenter> olePresenterProvider) {
    return new CommentsPresenter_MembersInjector(ridProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, sheetListViewProvider, gridViewManagerProvider, formulaBarEnabledProvider, fullScreenModeProvider, rangeSelectorModeProvider, olePresenterProvider);
  }

  /**
   * All ten fields are assigned before the two setup calls, so inflate and injectListeners can use
   * activity, toolbarView, gridViewPresenter and the rest, and inflate runs before
   * injectListeners. A null instance throws NullPointerException at the first assignment. If a
   * provider's get throws, the fields assigned before it stay set and neither setup call runs.
   */
  @Override
  public void injectMembers(CommentsPresenter instance) {
    // Each get here is made once per injectMembers call; whether it returns a new object or a
    // shared one depends on how that dependency is bound.
    injectRid(instance, ridProvider.get());
    injectActivity(instance, activityProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectFormulaBarEnabled(instance, formulaBarEnabledProvider.get());
    injectFullScreenMode(instance, fullScreenModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    injectInflate(instance);
    injectInjectListeners(instance);
  }

  /**
   * Writes the field directly, so the field must be visible from this package; the value is stored
   * as is, with no null check.
   */
  public static void injectRid(CommentsPresenter instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectActivity(CommentsPresenter instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectToolbarView(CommentsPresenter instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectGridViewPresenter(CommentsPresenter instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectSheetListView(CommentsPresenter instance, SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectGridViewManager(CommentsPresenter instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectFormulaBarEnabled(CommentsPresenter instance, FormulaBarEnabled formulaBarEnabled) {
    instance.formulaBarEnabled = formulaBarEnabled;
  }

  public static void injectFullScreenMode(CommentsPresenter instance, FullscreenMode fullScreenMode) {
    instance.fullScreenMode = fullScreenMode;
  }

  public static void injectRangeSelectorMode(CommentsPresenter instance, RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectOlePresenter(CommentsPresenter instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  /**
   * Takes no value and only calls the presenter's inflate method, which injectMembers reaches only
   * after every field assignment.
   */
  public static void injectInflate(CommentsPresenter instance) {
    instance.inflate();
  }

  /**
   * Calls injectListeners on the presenter; injectMembers makes this the last step, after inflate.
   */
  public static void injectInjectListeners(CommentsPresenter instance) {
    instance.injectListeners();
  }
}
