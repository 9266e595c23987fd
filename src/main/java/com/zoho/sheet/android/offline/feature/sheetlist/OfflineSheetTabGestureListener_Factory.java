/*
 * Creates OfflineSheetTabGestureListener objects. get() constructs the listener from a lifecycle
 * owner and the offline view model, writes eight fields declared by the parent
 * SheetTabGestureListener, and then writes the subclass's offlineSheetListView field. It calls
 * createGestureDetector last. No parent method is run here, so createGestureDetector is the only
 * injected method and sees every field already set. The listener holds two view references, one
 * typed as SheetListView and one as OfflineSheetListView, each from its own provider.
 */
package com.zoho.sheet.android.offline.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener_MembersInjector;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the offline tab gesture listener; its createGestureDetector override runs once every field is set.
 */
public final class OfflineSheetTabGestureListener_Factory implements Factory<OfflineSheetTabGestureListener> {
  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  /**
   * Typed as the offline view model, so the constructor receives OfflineSheetListViewModel itself.
   */
  private final Provider<OfflineSheetListViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<Workbook> workbookProvider;

  /**
   * Parent field typed as the reader SheetListView; the offline-typed view comes from
   * offlineSheetListViewProvider instead.
   */
  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<HrefPopupView> hrefPopupViewProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * Read last among the providers in get(), after all eight parent fields are written.
   */
  private final Provider<OfflineSheetListView> offlineSheetListViewProvider;

  /**
   * Stores the eleven providers only; nothing is resolved until get().
   */
  public OfflineSheetTabGestureListener_Factory(Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<OfflineSheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider, Provider<SheetListView> sheetListViewProvider, Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OfflineSheetListView> offlineSheetListViewProvider) {
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.adapterProvider = adapterProvider;
    this.workbookProvider = workbookProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.hrefPopupViewProvider = hrefPopupViewProvider;
    this.editModeProvider = editModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.offlineSheetListViewProvider = offlineSheetListViewProvider;
  }

  @Override
  public OfflineSheetTabGestureListener get() {
    // The lifecycle owner and view model are fixed at construction. Every other dependency is
    // written afterwards, so the constructor can't use them.
    OfflineSheetTabGestureListener instance = newInstance(lifecycleOwnerProvider.get(), viewModelProvider.get());
    SheetTabGestureListener_MembersInjector.injectActivity(instance, activityProvider.get());
    SheetTabGestureListener_MembersInjector.injectAdapter(instance, adapterProvider.get());
    SheetTabGestureListener_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetTabGestureListener_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectHrefPopupView(instance, hrefPopupViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectEditMode(instance, editModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // The subclass field is set just before createGestureDetector so that method sees it already
    // written.
    OfflineSheetTabGestureListener_MembersInjector.injectOfflineSheetListView(instance, offlineSheetListViewProvider.get());
    // Must stay last: the detector is created only once both constructor arguments and all nine
    // fields are in place.
    OfflineSheetTabGestureListener_MembersInjector.injectCreateGestureDetector(instance);
    return instance;
  }

  public static OfflineSheetTabGestureListener_Factory create(Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<OfflineSheetListViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider, Provider<SheetListView> sheetListViewProvider, Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OfflineSheetListView> offlineSheetListViewProvider) {
    return new OfflineSheetTabGestureListener_Factory(lifecycleOwnerProvider, viewModelProvider, activityProvider, adapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, offlineSheetListViewProvider);
  }

  /**
   * Constructs the listener with only its lifecycle owner and view model; no field is written and
   * createGestureDetector is not called.
   */
  public static OfflineSheetTabGestureListener newInstance(LifecycleOwner lifecycleOwner, OfflineSheetListViewModel viewModel) {
    return new OfflineSheetTabGestureListener(lifecycleOwner, viewModel);
  }
}
