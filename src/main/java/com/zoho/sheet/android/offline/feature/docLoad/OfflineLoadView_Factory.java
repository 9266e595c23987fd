/*
 * Creates a fully wired OfflineLoadView each time get is called. The view is constructed with its
 * lifecycle owner and OfflineLoadViewModel, and nine more dependencies are then written into its
 * fields through the static setters of OfflineLoadView_MembersInjector. Its initView method is
 * invoked at the end. Because construction and field injection happen in a single call, callers of
 * get never receive a view whose fields are still empty.
 */
package com.zoho.sheet.android.offline.feature.docLoad;

import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.offline.OfflineReaderActivity;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadView;
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the offline load view; initView runs last, once every field is set.
 */
public final class OfflineLoadView_Factory implements Factory<OfflineLoadView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<OfflineLoadViewModel> viewModelProvider;

  /**
   * Its value becomes the view's rid field. The view keeps the StringBuffer reference it is given,
   * not a copy of its contents.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<OfflineReaderActivity> activityProvider;

  private final Provider<DocumentState> documentStateProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<OfflineSheetLoadView> sheetLoadViewProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  /**
   * This factory only passes the handler along to the view. Whatever fields the handler itself
   * needs are not touched here.
   */
  private final Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider;

  private final Provider<OfflineToolBarView> toolbarViewProvider;

  /**
   * Only stores the eleven Providers. No dependency is fetched until get runs, so the factory can
   * be built before any of those objects exist.
   */
  public OfflineLoadView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<OfflineLoadViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<OfflineReaderActivity> activityProvider, Provider<DocumentState> documentStateProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<OfflineSheetLoadView> sheetLoadViewProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider, Provider<OfflineToolBarView> toolbarViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.documentStateProvider = documentStateProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.sheetLoadViewProvider = sheetLoadViewProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.offlineDocumentStateHandlerProvider = offlineDocumentStateHandlerProvider;
    this.toolbarViewProvider = toolbarViewProvider;
  }

  /**
   * Each call builds a new OfflineLoadView and calls get exactly once on each of the eleven
   * Providers. The setter sequence mirrors OfflineLoadView_MembersInjector.injectMembers, so a
   * field added to the view has to be added in both places. If any Provider throws, get throws as
   * well: the half-built view is dropped and initView never runs.
   */
  @Override
  public OfflineLoadView get() {
    OfflineLoadView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    OfflineLoadView_MembersInjector.injectRid(instance, ridProvider.get());
    OfflineLoadView_MembersInjector.injectActivity(instance, activityProvider.get());
    OfflineLoadView_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    OfflineLoadView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    OfflineLoadView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    OfflineLoadView_MembersInjector.injectSheetLoadView(instance, sheetLoadViewProvider.get());
    OfflineLoadView_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    OfflineLoadView_MembersInjector.injectOfflineDocumentStateHandler(instance, offlineDocumentStateHandlerProvider.get());
    OfflineLoadView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    OfflineLoadView_MembersInjector.injectInitView(instance);
    return instance;
  }

  /**
   * Static creation hook that only forwards to the constructor, so a component can hold this
   * Factory wherever a Provider<OfflineLoadView> is needed.
   */
  public static OfflineLoadView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<OfflineLoadViewModel> viewModelProvider, Provider<StringBuffer> ridProvider, Provider<OfflineReaderActivity> activityProvider, Provider<DocumentState> documentStateProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<OfflineSheetLoadView> sheetLoadViewProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider, Provider<OfflineToolBarView> toolbarViewProvider) {
    return new OfflineLoadView_Factory(ownerProvider, viewModelProvider, ridProvider, activityProvider, documentStateProvider, gridViewPresenterProvider, gridViewManagerProvider, sheetLoadViewProvider, documentEditingEnabledProvider, offlineDocumentStateHandlerProvider, toolbarViewProvider);
  }

  /**
   * Only calls the view's two-argument constructor. The result has none of the nine field
   * dependencies and initView has not run, so a caller that uses this method alone must inject the
   * fields and call initView itself.
   */
  public static OfflineLoadView newInstance(LifecycleOwner owner, OfflineLoadViewModel viewModel) {
    return new OfflineLoadView(owner, viewModel);
  }
}
