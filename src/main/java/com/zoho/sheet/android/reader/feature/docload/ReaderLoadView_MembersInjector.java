/*
 * Dagger members injector that fills the fourteen dependency fields of an existing ReaderLoadView
 * and then calls its initView method. injectMembers pulls one value from each stored Provider and
 * hands it to a public static setter that writes straight into the matching field. It finishes
 * with injectInitView. The static setters can also be called one by one without building this
 * injector. Because they assign ReaderLoadView fields from another class, those fields cannot be
 * private.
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderLoadView_MembersInjector implements MembersInjector<ReaderLoadView> {
  /**
   * Provides the StringBuffer stored in ReaderLoadView.rid; the setter keeps the reference itself,
   * so in-place edits made by any other holder of that buffer show through the field.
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
   * Only stores the providers; none is asked for a value until injectMembers runs, so building the
   * injector creates no dependency.
   */
  public ReaderLoadView_MembersInjector(Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<SheetListView> sheetListViewProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<SheetLoadView> sheetLoadViewProvider, Provider<CollaborationHandler> collaborationHandlerProvider, Provider<ReaderDocumentStateHandler> readerDocumentStateHandlerProvider, Provider<InstallBannerView> installBannerViewProvider) {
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

  /**
   * Static shortcut that forwards the fourteen providers to the constructor in the same positional
   * order.
   */
  public static MembersInjector<ReaderLoadView> create(Provider<StringBuffer> ridProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<SheetListView> sheetListViewProvider, Provider<SelectionView> selectionViewProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<SheetLoadView> sheetLoadViewProvider, Provider<CollaborationHandler> collaborationHandlerProvider, Provider<ReaderDocumentStateHandler> readerDocumentStateHandlerProvider, Provider<InstallBannerView> installBannerViewProvider) {
    return new ReaderLoadView_MembersInjector(ridProvider, activityProvider, gridViewManagerProvider, toolbarViewProvider, documentStateProvider, gridViewPresenterProvider, documentEditingEnabledProvider, sheetListViewProvider, selectionViewProvider, gridLayoutCallbackViewProvider, sheetLoadViewProvider, collaborationHandlerProvider, readerDocumentStateHandlerProvider, installBannerViewProvider);
  }

  /**
   * Calls get() on every provider once per injection, so injecting two views asks each provider
   * twice; whether those calls return one shared object depends on the binding behind the
   * provider, not on this class.
   */
  @Override
  public void injectMembers(ReaderLoadView instance) {
    // The field setters run in the order written; each is a single field write that calls nothing
    // on the view, so only the final injectInitView depends on the order.
    injectRid(instance, ridProvider.get());
    injectActivity(instance, activityProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    injectSheetLoadView(instance, sheetLoadViewProvider.get());
    injectCollaborationHandler(instance, collaborationHandlerProvider.get());
    injectReaderDocumentStateHandler(instance, readerDocumentStateHandlerProvider.get());
    injectInstallBannerView(instance, installBannerViewProvider.get());
    // initView is invoked last, after all fourteen fields are assigned; moved earlier, it would
    // run while the later fields still hold null.
    injectInitView(instance);
  }

  /**
   * Writes the field directly with no null check, so a null from the provider is stored as is; the
   * other setters below behave the same way.
   */
  public static void injectRid(ReaderLoadView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectActivity(ReaderLoadView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewManager(ReaderLoadView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectToolbarView(ReaderLoadView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectDocumentState(ReaderLoadView instance, DocumentState documentState) {
    instance.documentState = documentState;
  }

  public static void injectGridViewPresenter(ReaderLoadView instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectDocumentEditingEnabled(ReaderLoadView instance, DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  public static void injectSheetListView(ReaderLoadView instance, SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectSelectionView(ReaderLoadView instance, SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectGridLayoutCallbackView(ReaderLoadView instance, GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }

  public static void injectSheetLoadView(ReaderLoadView instance, SheetLoadView sheetLoadView) {
    instance.sheetLoadView = sheetLoadView;
  }

  public static void injectCollaborationHandler(ReaderLoadView instance, CollaborationHandler collaborationHandler) {
    instance.collaborationHandler = collaborationHandler;
  }

  public static void injectReaderDocumentStateHandler(ReaderLoadView instance, ReaderDocumentStateHandler readerDocumentStateHandler) {
    instance.readerDocumentStateHandler = readerDocumentStateHandler;
  }

  /**
   * Last field setter; injectMembers calls it right before injectInitView.
   */
  public static void injectInstallBannerView(ReaderLoadView instance, InstallBannerView installBannerView) {
    instance.installBannerView = installBannerView;
  }

  /**
   * Not a field write but a call to ReaderLoadView.initView; anyone replaying the steps by hand
   * must keep this call after the fourteen field setters.
   */
  public static void injectInitView(ReaderLoadView instance) {
    instance.initView();
  }
}
