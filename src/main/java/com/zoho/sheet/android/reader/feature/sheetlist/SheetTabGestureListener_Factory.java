/*
 * Builds a complete SheetTabGestureListener on each get() call. It passes the owner and view model
 * to the constructor, then writes the eight remaining dependencies through the static setters of
 * SheetTabGestureListener_MembersInjector, and finally calls createGestureDetector(). The factory
 * keeps only its ten providers and caches nothing, so every get() yields a new listener and
 * queries every provider again.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetTabGestureListener_Factory implements Factory<SheetTabGestureListener> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<SheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<HrefPopupView> hrefPopupViewProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * Constructor arguments and field dependencies share one list: the first two providers feed the
   * constructor and the other eight feed field setters.
   */
  public SheetTabGestureListener_Factory(Provider<LifecycleOwner> ownerProvider, Provider<SheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider, Provider<SheetListView> sheetListViewProvider, Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.adapterProvider = adapterProvider;
    this.workbookProvider = workbookProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.hrefPopupViewProvider = hrefPopupViewProvider;
    this.editModeProvider = editModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
  }

  @Override
  public SheetTabGestureListener get() {
    // newInstance takes only the constructor dependencies, so owner and viewModel are available
    // from construction while the other dependencies stay unset until the setters below run.
    SheetTabGestureListener instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    SheetTabGestureListener_MembersInjector.injectActivity(instance, activityProvider.get());
    SheetTabGestureListener_MembersInjector.injectAdapter(instance, adapterProvider.get());
    SheetTabGestureListener_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetTabGestureListener_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectHrefPopupView(instance, hrefPopupViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectEditMode(instance, editModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // Runs after every setter so createGestureDetector() sees activity, adapter, workbook and the
    // mode objects already assigned; it must remain the last step before returning.
    SheetTabGestureListener_MembersInjector.injectCreateGestureDetector(instance);
    return instance;
  }

  /**
   * Static equivalent of the constructor, returning the concrete factory that callers can hold as
   * a source of new listeners.
   */
  public static SheetTabGestureListener_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<SheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider, Provider<SheetListView> sheetListViewProvider, Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    return new SheetTabGestureListener_Factory(ownerProvider, viewModelProvider, activityProvider, adapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider);
  }

  /**
   * Lets code that already holds the two constructor values build a listener directly; the result
   * has no fields injected and no gesture detector until the setters and createGestureDetector()
   * are applied.
   */
  public static SheetTabGestureListener newInstance(LifecycleOwner owner, SheetListViewModel viewModel) {
    return new SheetTabGestureListener(owner, viewModel);
  }
}
