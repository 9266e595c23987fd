/*
 * Completes an OlePresenter that already exists, for Dagger. It holds eight providers; the
 * constructor's owner and model are not among them. injectMembers sets the activity, grid
 * metadata, grid presenter and four mode objects on the presenter's fields, and calls initViews().
 * It then calls attachOleScrollListener with a GridViewManager from its provider.
 * OlePresenter_Factory.get() calls these same static methods in the same order after construction,
 * so both paths leave the presenter set up alike.
 */
package com.zoho.sheet.android.reader.feature.ole;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OlePresenter_MembersInjector implements MembersInjector<OlePresenter> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  public OlePresenter_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<FindMode> findModeProvider, Provider<EditMode> editModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<GridViewManager> gridViewManagerProvider) {
    this.activityProvider = activityProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.findModeProvider = findModeProvider;
    this.editModeProvider = editModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
  }

  public static MembersInjector<OlePresenter> create(Provider<AppCompatActivity> activityProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<FindMode> findModeProvider, Provider<EditMode> editModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<GridViewManager> gridViewManagerProvider) {
    return new OlePresenter_MembersInjector(activityProvider, gridMetaDataProvider, gridViewPresenterProvider, findModeProvider, editModeProvider, rangeSelectorModeProvider, multiSelectionModeProvider, gridViewManagerProvider);
  }

  /**
   * Each call takes a new value from every provider. Calling it twice on one presenter overwrites
   * the seven fields and runs initViews and attachOleScrollListener a second time.
   */
  @Override
  public void injectMembers(OlePresenter instance) {
    injectActivity(instance, activityProvider.get());
    injectGridMetaData(instance, gridMetaDataProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectFindMode(instance, findModeProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    // The seven field writes above finish before initViews(), so it runs with all of them in
    // place.
    injectInitViews(instance);
    // The GridViewManager is fetched here and handed straight to the presenter; this class writes
    // it to no field.
    injectAttachOleScrollListener(instance, gridViewManagerProvider.get());
  }

  public static void injectActivity(OlePresenter instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  /**
   * The field takes the GridMetaDataImpl class itself, so its provider must supply that class or a
   * subclass.
   */
  public static void injectGridMetaData(OlePresenter instance, GridMetaDataImpl gridMetaData) {
    instance.gridMetaData = gridMetaData;
  }

  public static void injectGridViewPresenter(OlePresenter instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectFindMode(OlePresenter instance, FindMode findMode) {
    instance.findMode = findMode;
  }

  public static void injectEditMode(OlePresenter instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectRangeSelectorMode(OlePresenter instance, RangeSelectorMode rangeSelectorMode) {
    instance.rangeSelectorMode = rangeSelectorMode;
  }

  public static void injectMultiSelectionMode(OlePresenter instance, MultiSelectionMode multiSelectionMode) {
    instance.multiSelectionMode = multiSelectionMode;
  }

  /**
   * Uses no provider value; it only triggers the presenter's own initViews().
   */
  public static void injectInitViews(OlePresenter instance) {
    instance.initViews();
  }

  /**
   * Unlike the other static methods, this one calls a presenter method instead of writing a field.
   * Both callers shown invoke it after injectInitViews.
   */
  public static void injectAttachOleScrollListener(OlePresenter instance, GridViewManager gridViewManager) {
    instance.attachOleScrollListener(gridViewManager);
  }
}
