/*
 * Supplies dependencies to an OfflineLoadView that already exists, such as one built by a plain
 * constructor call. injectMembers fetches nine values from its Providers, writes each one into the
 * matching field through a static setter, and then calls the view's initView.
 * OfflineLoadView_Factory calls the same static setters in the same order right after constructing
 * a view, so both paths leave the view in the same state.
 */
package com.zoho.sheet.android.offline.feature.docLoad;

import com.zoho.sheet.android.offline.OfflineReaderActivity;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadView;
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import dagger.MembersInjector;
import javax.inject.Named;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing OfflineLoadView (its own and its parent's), then runs its injected methods.
 */
public final class OfflineLoadView_MembersInjector implements MembersInjector<OfflineLoadView> {
  /**
   * Provider of the StringBuffer bound under the name rid. The qualifier on injectRid below
   * records which binding it is.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<OfflineReaderActivity> activityProvider;

  private final Provider<DocumentState> documentStateProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<OfflineSheetLoadView> sheetLoadViewProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider;

  private final Provider<OfflineToolBarView> toolbarViewProvider;

  /**
   * Stores Providers only. The lifecycle owner and view model are absent because they are
   * constructor arguments, and an injector cannot pass those to an instance that already exists.
   */
  public OfflineLoadView_MembersInjector(Provider<StringBuffer> ridProvider, Provider<OfflineReaderActivity> activityProvider, Provider<DocumentState> documentStateProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<OfflineSheetLoadView> sheetLoadViewProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider, Provider<OfflineToolBarView> toolbarViewProvider) {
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
   * Forwards to the constructor. The MembersInjector return type means callers use only
   * injectMembers.
   */
  public static MembersInjector<OfflineLoadView> create(Provider<StringBuffer> ridProvider, Provider<OfflineReaderActivity> activityProvider, Provider<DocumentState> documentStateProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<OfflineSheetLoadView> sheetLoadViewProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider, Provider<OfflineToolBarView> toolbarViewProvider) {
    return new OfflineLoadView_MembersInjector(ridProvider, activityProvider, documentStateProvider, gridViewPresenterProvider, gridViewManagerProvider, sheetLoadViewProvider, documentEditingEnabledProvider, offlineDocumentStateHandlerProvider, toolbarViewProvider);
  }

  /**
   * Calling this twice fetches every Provider again, reassigns all nine fields and runs initView a
   * second time. If a Provider throws partway through, the earlier fields are already replaced.
   * For example, if documentStateProvider.get throws, rid and activity hold new values, the other
   * seven fields keep their previous ones, and initView does not run.
   */
  @Override
  public void injectMembers(OfflineLoadView instance) {
    injectRid(instance, ridProvider.get());
    injectActivity(instance, activityProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectSheetLoadView(instance, sheetLoadViewProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectOfflineDocumentStateHandler(instance, offlineDocumentStateHandlerProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectInitView(instance);
  }

  /**
   * The qualifier ties the rid parameter to the StringBuffer binding named rid, so an unqualified
   * StringBuffer binding is not used for this field.
   */
  @Named("rid")
  public static void injectRid(OfflineLoadView instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectActivity(OfflineLoadView instance, OfflineReaderActivity activity) {
    instance.activity = activity;
  }

  public static void injectDocumentState(OfflineLoadView instance, DocumentState documentState) {
    instance.documentState = documentState;
  }

  public static void injectGridViewPresenter(OfflineLoadView instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectGridViewManager(OfflineLoadView instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectSheetLoadView(OfflineLoadView instance, OfflineSheetLoadView sheetLoadView) {
    instance.sheetLoadView = sheetLoadView;
  }

  public static void injectDocumentEditingEnabled(OfflineLoadView instance, DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  /**
   * Stores the handler reference only. None of the handler's own fields are set or read here.
   */
  public static void injectOfflineDocumentStateHandler(OfflineLoadView instance, OfflineDocumentStateHandler offlineDocumentStateHandler) {
    instance.offlineDocumentStateHandler = offlineDocumentStateHandler;
  }

  public static void injectToolbarView(OfflineLoadView instance, OfflineToolBarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  /**
   * The only method here that calls into the view instead of assigning a field. It has to come
   * after all the field setters, because initView runs with whatever the fields hold at that
   * moment, and any field not yet set is still null.
   */
  public static void injectInitView(OfflineLoadView instance) {
    instance.initView();
  }
}
