/*
 * Implements Dagger's Factory for OfflineDocumentStateHandler, whose constructor takes only the
 * OfflineReaderActivity; the other fourteen dependencies arrive by field injection. Each get asks
 * all fifteen providers once, builds the handler from the activity, writes the remaining fields
 * one at a time through OfflineDocumentStateHandler_MembersInjector's static methods, and returns
 * the new handler. The constructor therefore runs before any injected value is in place, and each
 * call yields a separate handler whose shared views depend on the providers' scopes.
 */
package com.zoho.sheet.android.offline.feature.docLoad;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.OfflineReaderActivity;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchView;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetTabGestureListener;
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the offline document state handler and sets every view it coordinates.
 */
public final class OfflineDocumentStateHandler_Factory implements Factory<OfflineDocumentStateHandler> {
  /**
   * The only dependency passed to the constructor, so it is the only one the handler's constructor
   * can use.
   */
  private final Provider<OfflineReaderActivity> activityProvider;

  /**
   * This Workbook is the data.workbook one, not the engine's com.adventnet Workbook that
   * OfflineWorkSheetImpl keeps.
   */
  private final Provider<Workbook> workbookProvider;

  /**
   * The toolbar, search, sheet list and sheet tab gesture types come from the offline.feature
   * packages.
   */
  private final Provider<OfflineToolBarView> toolbarViewProvider;

  /**
   * The grid, selection, cell content, context menu, grid layout and document state types come
   * from the reader.feature packages rather than offline ones, so changes to them reach this
   * handler too.
   */
  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<CellContentView> cellContentViewProvider;

  private final Provider<OfflineSearchView> offlineSearchViewProvider;

  private final Provider<OfflineSheetListView> sheetListViewProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<DocumentState> documentStateProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  /**
   * The load view model is from this handler's own package, docLoad.
   */
  private final Provider<OfflineLoadViewModel> docLoadViewModelProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider;

  /**
   * Stores the providers without calling them, so nothing is fetched or built until get.
   */
  public OfflineDocumentStateHandler_Factory(Provider<OfflineReaderActivity> activityProvider, Provider<Workbook> workbookProvider, Provider<OfflineToolBarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<CellContentView> cellContentViewProvider, Provider<OfflineSearchView> offlineSearchViewProvider, Provider<OfflineSheetListView> sheetListViewProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<DocumentState> documentStateProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<OfflineLoadViewModel> docLoadViewModelProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider) {
    this.activityProvider = activityProvider;
    this.workbookProvider = workbookProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.cellContentViewProvider = cellContentViewProvider;
    this.offlineSearchViewProvider = offlineSearchViewProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.documentStateProvider = documentStateProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.docLoadViewModelProvider = docLoadViewModelProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.sheetTabGestureListenerProvider = sheetTabGestureListenerProvider;
  }

  /**
   * Not synchronized; calls from different threads each build their own handler.
   */
  @Override
  public OfflineDocumentStateHandler get() {
    // The activity is fetched and the handler constructed first; every other provider is asked
    // afterwards, in field order.
    OfflineDocumentStateHandler instance = newInstance(activityProvider.get());
    // Each line asks one provider and assigns its value at once, so a provider that throws leaves
    // the handler partly filled and it is never returned.
    OfflineDocumentStateHandler_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectCellContentView(instance, cellContentViewProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectOfflineSearchView(instance, offlineSearchViewProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectDocLoadViewModel(instance, docLoadViewModelProvider.get());
    OfflineDocumentStateHandler_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    // Last field set; the handler is complete only after this line.
    OfflineDocumentStateHandler_MembersInjector.injectSheetTabGestureListener(instance, sheetTabGestureListenerProvider.get());
    return instance;
  }

  /**
   * All fifteen provider types differ, so passing arguments in the wrong order fails to compile
   * rather than wiring the wrong view; the factory creates nothing until get.
   */
  public static OfflineDocumentStateHandler_Factory create(Provider<OfflineReaderActivity> activityProvider, Provider<Workbook> workbookProvider, Provider<OfflineToolBarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<CellContentView> cellContentViewProvider, Provider<OfflineSearchView> offlineSearchViewProvider, Provider<OfflineSheetListView> sheetListViewProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<DocumentState> documentStateProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<OfflineLoadViewModel> docLoadViewModelProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider) {
    return new OfflineDocumentStateHandler_Factory(activityProvider, workbookProvider, toolbarViewProvider, gridViewPresenterProvider, selectionViewProvider, gridViewManagerProvider, cellContentViewProvider, offlineSearchViewProvider, sheetListViewProvider, documentEditingEnabledProvider, documentStateProvider, contextMenuPresenterProvider, docLoadViewModelProvider, gridLayoutCallbackViewProvider, sheetTabGestureListenerProvider);
  }

  /**
   * Constructs the handler without injection; one made this way has none of the fourteen fields
   * until OfflineDocumentStateHandler_MembersInjector fills them.
   */
  public static OfflineDocumentStateHandler newInstance(OfflineReaderActivity activity) {
    return new OfflineDocumentStateHandler(activity);
  }
}
