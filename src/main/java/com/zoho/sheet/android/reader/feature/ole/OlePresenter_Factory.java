/*
 * Creates OlePresenter instances for Dagger from ten providers. get() passes the lifecycle owner
 * and the presenter model to the constructor. It then writes the activity, grid metadata, grid
 * presenter and the four mode objects into the presenter's fields, and calls initViews(). Only
 * after that does it call attachOleScrollListener, with a GridViewManager that is passed as an
 * argument rather than written into a field here. The steps follow a fixed order: initViews sees
 * every injected field set, and the scroll listener comes last.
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OlePresenter_Factory implements Factory<OlePresenter> {
  /**
   * The owner and model providers serve only the constructor; the other eight feed the static
   * methods of OlePresenter_MembersInjector.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<OlePresenterModel> olePresenterModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridMetaDataImpl> gridMetaDataProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<FindMode> findModeProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private final Provider<MultiSelectionMode> multiSelectionModeProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  public OlePresenter_Factory(Provider<LifecycleOwner> ownerProvider, Provider<OlePresenterModel> olePresenterModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<FindMode> findModeProvider, Provider<EditMode> editModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<GridViewManager> gridViewManagerProvider) {
    this.ownerProvider = ownerProvider;
    this.olePresenterModelProvider = olePresenterModelProvider;
    this.activityProvider = activityProvider;
    this.gridMetaDataProvider = gridMetaDataProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.findModeProvider = findModeProvider;
    this.editModeProvider = editModeProvider;
    this.rangeSelectorModeProvider = rangeSelectorModeProvider;
    this.multiSelectionModeProvider = multiSelectionModeProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
  }

  @Override
  public OlePresenter get() {
    // Every get() asks each provider anew. A fresh presenter therefore also gets a fresh
    // OlePresenterModel, unless that provider is scoped to hand back one shared instance.
    OlePresenter instance = newInstance(ownerProvider.get(), olePresenterModelProvider.get());
    OlePresenter_MembersInjector.injectActivity(instance, activityProvider.get());
    OlePresenter_MembersInjector.injectGridMetaData(instance, gridMetaDataProvider.get());
    OlePresenter_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    OlePresenter_MembersInjector.injectFindMode(instance, findModeProvider.get());
    OlePresenter_MembersInjector.injectEditMode(instance, editModeProvider.get());
    OlePresenter_MembersInjector.injectRangeSelectorMode(instance, rangeSelectorModeProvider.get());
    OlePresenter_MembersInjector.injectMultiSelectionMode(instance, multiSelectionModeProvider.get());
    // initViews() is called after all seven field injections, so each of them is set when it runs.
    // It comes before the scroll listener, so the listener is attached only once initViews has
    // returned.
    OlePresenter_MembersInjector.injectInitViews(instance);
    OlePresenter_MembersInjector.injectAttachOleScrollListener(instance, gridViewManagerProvider.get());
    return instance;
  }

  public static OlePresenter_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<OlePresenterModel> olePresenterModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridMetaDataImpl> gridMetaDataProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<FindMode> findModeProvider, Provider<EditMode> editModeProvider, Provider<RangeSelectorMode> rangeSelectorModeProvider, Provider<MultiSelectionMode> multiSelectionModeProvider, Provider<GridViewManager> gridViewManagerProvider) {
    return new OlePresenter_Factory(ownerProvider, olePresenterModelProvider, activityProvider, gridMetaDataProvider, gridViewPresenterProvider, findModeProvider, editModeProvider, rangeSelectorModeProvider, multiSelectionModeProvider, gridViewManagerProvider);
  }

  /**
   * Builds the presenter from its constructor arguments only. None of its injected fields are set
   * and initViews is not called, so a caller using this directly must do those steps itself, in
   * the order get() uses.
   */
  public static OlePresenter newInstance(LifecycleOwner owner, OlePresenterModel olePresenterModel) {
    return new OlePresenter(owner, olePresenterModel);
  }
}
