/*
 * Assembles a ReaderLoadView for Dagger in three stages. The constructor receives the lifecycle
 * owner and the ReaderLoadViewModel. Fourteen further dependencies are then assigned one by one
 * through ReaderLoadView_MembersInjector's static setters, and injectInitView is called last. Each
 * dependency comes from a javax.inject Provider held in a final field and read only inside get(),
 * so nothing is resolved when the factory itself is created. Whether two ReaderLoadView instances
 * share a dependency is decided by the provider behind each field, not by this class.
 */
package com.zoho.sheet.android.reader.feature.docload;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.installzs.InstallBannerView;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() is the one place where the construction order is fixed; create and the public constructor
 * only capture providers.
 */
public final class ReaderLoadView_Factory implements Factory<ReaderLoadView> {
  /**
   * Supplies the LifecycleOwner that goes to the ReaderLoadView constructor together with the view
   * model, rather than being assigned afterwards like the other dependencies.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<ReaderLoadViewModel> viewModelProvider;

  /**
   * Supplies rid as a mutable StringBuffer; the view receives whatever object the provider
   * returns, so a buffer shared with other holders would let their changes show through.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<DocumentState> documentStateProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<SheetLoadView> sheetLoadViewProvider;

  private final Provider<CollaborationHandler> collaborationHandlerProvider;

  private final Provider<ReaderDocumentStateHandler> readerDocumentStateHandlerProvider;

  private final Provider<InstallBannerView> installBannerViewProvider;

  /**
   * Only stores the sixteen providers and calls none of them, so a dependency that cannot be
   * supplied fails only when get() runs.
   */
  public ReaderLoadView_Factory(Provider<LifecycleOwner> ownerProvider,
      Provider<ReaderLoadViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<SheetListView> sheetListViewProvider, Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<SheetLoadView> sheetLoadViewProvider,
      Provider<CollaborationHandler> collaborationHandlerProvider,
      Provider<ReaderDocumentStateHandler> readerDocumentStateHandlerProvider,
      Provider<InstallBannerView> installBannerViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.ridProvider = ridProvider;
    this.activityProvider = activityProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.documentStateProvider = documentStateProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.sheetLoadViewProvider = sheetLoadViewProvider;
    this.collaborationHandlerProvider = collaborationHandlerProvider;
    this.readerDocumentStateHandlerProvider = readerDocumentStateHandlerProvider;
    this.installBannerViewProvider = installBannerViewProvider;
  }

  @Override
  public ReaderLoadView get() {
    // Constructor arguments are resolved first, so the owner and view model exist before any field
    // is injected; every get() call asks each provider again, which yields a new or reused object
    // depending on that provider's scope.
    ReaderLoadView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // The fourteen setters run in declaration order and each reads its provider just before
    // assigning, so a provider that throws stops the sequence and the partly filled instance is
    // never returned.
    ReaderLoadView_MembersInjector.injectRid(instance, ridProvider.get());
    ReaderLoadView_MembersInjector.injectActivity(instance, activityProvider.get());
    ReaderLoadView_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    ReaderLoadView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    ReaderLoadView_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    ReaderLoadView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    ReaderLoadView_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    ReaderLoadView_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    ReaderLoadView_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    ReaderLoadView_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    ReaderLoadView_MembersInjector.injectSheetLoadView(instance, sheetLoadViewProvider.get());
    ReaderLoadView_MembersInjector.injectCollaborationHandler(instance, collaborationHandlerProvider.get());
    ReaderLoadView_MembersInjector.injectReaderDocumentStateHandler(instance, readerDocumentStateHandlerProvider.get());
    ReaderLoadView_MembersInjector.injectInstallBannerView(instance, installBannerViewProvider.get());
    // Must stay after all field setters: it is the only step that runs on a fully populated view,
    // and moving it up would run it before the remaining fields are assigned.
    ReaderLoadView_MembersInjector.injectInitView(instance);
    return instance;
  }

  /**
   * Static counterpart of the constructor; the arguments follow the same order, which is also the
   * order get() reads them in.
   */
  public static ReaderLoadView_Factory create(Provider<LifecycleOwner> ownerProvider,
      Provider<ReaderLoadViewModel> viewModelProvider, Provider<StringBuffer> ridProvider,
      Provider<AppCompatActivity> activityProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<SheetListView> sheetListViewProvider, Provider<SelectionView> selectionViewProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<SheetLoadView> sheetLoadViewProvider,
      Provider<CollaborationHandler> collaborationHandlerProvider,
      Provider<ReaderDocumentStateHandler> readerDocumentStateHandlerProvider,
      Provider<InstallBannerView> installBannerViewProvider) {
    return new ReaderLoadView_Factory(ownerProvider, viewModelProvider, ridProvider, activityProvider, gridViewManagerProvider, toolbarViewProvider, documentStateProvider, gridViewPresenterProvider, documentEditingEnabledProvider, sheetListViewProvider, selectionViewProvider, gridLayoutCallbackViewProvider, sheetLoadViewProvider, collaborationHandlerProvider, readerDocumentStateHandlerProvider, installBannerViewProvider);
  }

  /**
   * Performs only the constructor stage, with no field injection and no injectInitView call, so a
   * view built this way still has its injected fields unassigned.
   */
  public static ReaderLoadView newInstance(LifecycleOwner owner, ReaderLoadViewModel viewModel) {
    return new ReaderLoadView(owner, viewModel);
  }
}
