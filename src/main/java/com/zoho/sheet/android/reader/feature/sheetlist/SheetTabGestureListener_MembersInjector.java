/*
 * Completes a SheetTabGestureListener that was already constructed with its owner and view model.
 * injectMembers fetches one value from each of eight providers, writes it into the matching field,
 * then calls createGestureDetector(). SheetTabGestureListener_Factory calls the same static
 * setters, so both paths fill the fields in one order and end with the detector step. It has no
 * provider for the owner or view model, because those are constructor arguments.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Stateless apart from its providers, so a single injector can be applied to many listeners.
 */
public final class SheetTabGestureListener_MembersInjector implements MembersInjector<SheetTabGestureListener> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<HrefPopupView> hrefPopupViewProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<FormulaEditMode> formulaEditModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  /**
   * Only stores the providers; no value is requested until injectMembers runs.
   */
  public SheetTabGestureListener_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider, Provider<SheetListView> sheetListViewProvider, Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    this.activityProvider = activityProvider;
    this.adapterProvider = adapterProvider;
    this.workbookProvider = workbookProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.hrefPopupViewProvider = hrefPopupViewProvider;
    this.editModeProvider = editModeProvider;
    this.formulaEditModeProvider = formulaEditModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
  }

  /**
   * Static equivalent of the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<SheetTabGestureListener> create(Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<Workbook> workbookProvider, Provider<SheetListView> sheetListViewProvider, Provider<HrefPopupView> hrefPopupViewProvider, Provider<EditMode> editModeProvider, Provider<FormulaEditMode> formulaEditModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider) {
    return new SheetTabGestureListener_MembersInjector(activityProvider, adapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider);
  }

  /**
   * The order is fixed: eight field writes, then createGestureDetector(). If any provider throws,
   * the later fields stay unset and the detector is never created.
   */
  @Override
  public void injectMembers(SheetTabGestureListener instance) {
    injectActivity(instance, activityProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectHrefPopupView(instance, hrefPopupViewProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectFormulaEditMode(instance, formulaEditModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    // Kept after the field writes so createGestureDetector() runs only once every injected field
    // holds its provider's value.
    injectCreateGestureDetector(instance);
  }

  /**
   * Plain field assignments with no checks; they require the SheetTabGestureListener fields to be
   * accessible from this package, and they overwrite any value already present.
   */
  public static void injectActivity(SheetTabGestureListener instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectAdapter(SheetTabGestureListener instance, SheetTabsAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectWorkbook(SheetTabGestureListener instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectSheetListView(SheetTabGestureListener instance, SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectHrefPopupView(SheetTabGestureListener instance, HrefPopupView hrefPopupView) {
    instance.hrefPopupView = hrefPopupView;
  }

  public static void injectEditMode(SheetTabGestureListener instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectFormulaEditMode(SheetTabGestureListener instance, FormulaEditMode formulaEditMode) {
    instance.formulaEditMode = formulaEditMode;
  }

  public static void injectRangeSelectorMode(SheetTabGestureListener instance, RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  /**
   * Invokes createGestureDetector() each time it is called, with no guard against repeating it on
   * the same listener.
   */
  public static void injectCreateGestureDetector(SheetTabGestureListener instance) {
    instance.createGestureDetector();
  }
}
