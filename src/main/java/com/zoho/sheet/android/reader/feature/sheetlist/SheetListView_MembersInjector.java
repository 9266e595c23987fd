/*
 * Fills the dependency fields of an already constructed SheetListView and then starts it up,
 * following Dagger's members-injection contract. The ten providers are stored once at
 * construction. Each injectMembers call asks every provider for a value, writes it into the
 * matching field through a static setter, and calls initialise() last so that method sees every
 * field set. The static setters are public, so code that builds the view itself can apply single
 * fields without holding an injector.
 */
package com.zoho.sheet.android.reader.feature.sheetlist;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps no state beyond its providers, so one injector can serve any number of SheetListView
 * instances.
 */
public final class SheetListView_MembersInjector implements MembersInjector<SheetListView> {
  /**
   * Providers are only stored here and none is queried until injectMembers runs, so a provider
   * that cannot yet supply a value does not fail at construction.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<SheetTabsAdapter> adapterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  /**
   * Takes one provider per injected field, in the same order that create() and injectMembers use.
   */
  public SheetListView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OlePresenter> olePresenterProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<HeadersEnabled> headersEnabledProvider, Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    this.activityProvider = activityProvider;
    this.adapterProvider = adapterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.sheetTabsEnabledProvider = sheetTabsEnabledProvider;
  }

  /**
   * Static equivalent of the constructor, returned as the MembersInjector interface so callers
   * depend only on injectMembers.
   */
  public static MembersInjector<SheetListView> create(Provider<AppCompatActivity> activityProvider, Provider<SheetTabsAdapter> adapterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OlePresenter> olePresenterProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<HeadersEnabled> headersEnabledProvider, Provider<SheetTabsEnabled> sheetTabsEnabledProvider) {
    return new SheetListView_MembersInjector(activityProvider, adapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider);
  }

  /**
   * Fields are written in the order listed, with one provider call each; a provider that throws
   * stops the sequence partway, leaving later fields unset and initialise() uncalled.
   */
  @Override
  public void injectMembers(SheetListView instance) {
    injectActivity(instance, activityProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectHeadersEnabled(instance, headersEnabledProvider.get());
    injectSheetTabsEnabled(instance, sheetTabsEnabledProvider.get());
    // Must stay last: initialise() runs against the fields written above, and moving it earlier
    // would let it read fields that are still unassigned.
    injectInitialise(instance);
  }

  /**
   * Each setter is a direct field assignment with no null check, so the SheetListView fields must
   * be visible from this package rather than private, and any earlier value is overwritten.
   */
  public static void injectActivity(SheetListView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectAdapter(SheetListView instance, SheetTabsAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectGridViewManager(SheetListView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectGridViewPresenter(SheetListView instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectSelectionView(SheetListView instance, SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectGridLayoutCallbackView(SheetListView instance, GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }

  public static void injectOlePresenter(SheetListView instance, OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  public static void injectRangeSelectorMode(SheetListView instance, RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectHeadersEnabled(SheetListView instance, HeadersEnabled headersEnabled) {
    instance.headersEnabled = headersEnabled;
  }

  public static void injectSheetTabsEnabled(SheetListView instance, SheetTabsEnabled sheetTabsEnabled) {
    instance.sheetTabsEnabled = sheetTabsEnabled;
  }

  /**
   * Calls initialise() every time it is invoked; applying it twice to the same view runs
   * initialise() twice, since nothing here records that it already ran.
   */
  public static void injectInitialise(SheetListView instance) {
    instance.initialise();
  }
}
