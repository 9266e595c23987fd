/*
 * Injects an existing OfflineSheetTabGestureListener. injectMembers writes eight parent fields
 * through SheetTabGestureListener_MembersInjector, then the offline sheet list view through its
 * own helper, then calls createGestureDetector. The lifecycle owner and view model are not handled
 * here because they are constructor arguments. OfflineSheetTabGestureListener_Factory calls the
 * same two static helpers, so the field writes and the method call follow one order on both paths.
 */
package com.zoho.sheet.android.offline.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener_MembersInjector;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing OfflineSheetTabGestureListener (its own and its parent's), then runs its injected methods.
 */
public final class OfflineSheetTabGestureListener_MembersInjector implements MembersInjector<OfflineSheetTabGestureListener> {
  /**
   * Fills the parent's activity field as an AppCompatActivity; the parent fields are all written
   * before the subclass's field.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<HrefPopupView> hrefPopupViewProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * Source of the one field the subclass declares.
   */
  private final Provider<OfflineSheetListView> offlineSheetListViewProvider;

  public OfflineSheetTabGestureListener_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider, Provider<SheetListView> sheetListViewProvider, Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OfflineSheetListView> offlineSheetListViewProvider) {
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

  /**
   * Returns the injector typed as Dagger's MembersInjector interface, built from the same nine
   * field providers the factory uses.
   */
  public static MembersInjector<OfflineSheetTabGestureListener> create(Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider, Provider<SheetListView> sheetListViewProvider, Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<OfflineSheetListView> offlineSheetListViewProvider) {
    return new OfflineSheetTabGestureListener_MembersInjector(activityProvider, adapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, offlineSheetListViewProvider);
  }

  @Override
  public void injectMembers(OfflineSheetTabGestureListener instance) {
    SheetTabGestureListener_MembersInjector.injectActivity(instance, activityProvider.get());
    SheetTabGestureListener_MembersInjector.injectAdapter(instance, adapterProvider.get());
    SheetTabGestureListener_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SheetTabGestureListener_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectHrefPopupView(instance, hrefPopupViewProvider.get());
    SheetTabGestureListener_MembersInjector.injectEditMode(instance, editModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectFormulaEditMode(instance, formulaEditModeProvider.get());
    SheetTabGestureListener_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // Written after the parent fields and before createGestureDetector, so that method sees it
    // set.
    injectOfflineSheetListView(instance, offlineSheetListViewProvider.get());
    injectCreateGestureDetector(instance);
  }

  /**
   * Direct field write, so offlineSheetListView must stay visible within this package for this
   * helper and the factory to compile.
   */
  public static void injectOfflineSheetListView(OfflineSheetTabGestureListener instance, OfflineSheetListView offlineSheetListView) {
    instance.offlineSheetListView = offlineSheetListView;
  }

  /**
   * Runs createGestureDetector with no checks. Calling it before the fields are written lets that
   * method run against unset fields.
   */
  public static void injectCreateGestureDetector(OfflineSheetTabGestureListener instance) {
    instance.createGestureDetector();
  }
}
