/*
 * Hands an already-constructed OfflineDocumentStateHandler the fourteen collaborators it reads
 * through its fields: the workbook, the offline toolbar, search and sheet-list views, the grid
 * presenter, manager and layout callback, the selection and cell-content views, the editing and
 * document state objects, the context-menu presenter, the offline load view model and the
 * sheet-tab gesture listener. The constructor only stores one Provider per field, so nothing is
 * fetched until injectMembers runs. injectMembers then asks each Provider for a value and passes
 * it to the matching static inject method, which writes it straight into the handler's field.
 * Other builders that already hold a value can call those static methods one at a time.
 */
package com.zoho.sheet.android.offline.feature.docLoad;

import com.zoho.sheet.android.data.workbook.Workbook;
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
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing OfflineDocumentStateHandler (its own and its parent's), then runs its injected methods.
 */
public final class OfflineDocumentStateHandler_MembersInjector implements MembersInjector<OfflineDocumentStateHandler> {
  /**
   * Each Provider field is read only inside injectMembers. Keeping the Provider instead of a value
   * means every injection asks the binding again, and the binding's scope decides whether that
   * returns a shared object or a fresh one.
   */
  private final Provider<Workbook> workbookProvider;

  private final Provider<OfflineToolBarView> toolbarViewProvider;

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
   * The load view model also comes through a Provider, so the handler gets whatever instance the
   * binding returns at injection time, not one captured when this injector was built.
   */
  private final Provider<OfflineLoadViewModel> docLoadViewModelProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider;

  /**
   * Only stores the fourteen Providers and calls none of them, so building the injector has no
   * side effects and none of the dependencies need to exist yet. There are no null checks: a null
   * Provider fails only later, with a NullPointerException when injectMembers calls get on it.
   */
  public OfflineDocumentStateHandler_MembersInjector(Provider<Workbook> workbookProvider, Provider<OfflineToolBarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<CellContentView> cellContentViewProvider, Provider<OfflineSearchView> offlineSearchViewProvider, Provider<OfflineSheetListView> sheetListViewProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<DocumentState> documentStateProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<OfflineLoadViewModel> docLoadViewModelProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider) {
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
   * Static entry point that only forwards to the constructor. Its return type is the
   * MembersInjector interface, so callers depend on nothing but injectMembers.
   */
  public static MembersInjector<OfflineDocumentStateHandler> create(Provider<Workbook> workbookProvider, Provider<OfflineToolBarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<SelectionView> selectionViewProvider, Provider<GridViewManager> gridViewManagerProvider, Provider<CellContentView> cellContentViewProvider, Provider<OfflineSearchView> offlineSearchViewProvider, Provider<OfflineSheetListView> sheetListViewProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider, Provider<DocumentState> documentStateProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<OfflineLoadViewModel> docLoadViewModelProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<OfflineSheetTabGestureListener> sheetTabGestureListenerProvider) {
    return new OfflineDocumentStateHandler_MembersInjector(workbookProvider, toolbarViewProvider, gridViewPresenterProvider, selectionViewProvider, gridViewManagerProvider, cellContentViewProvider, offlineSearchViewProvider, sheetListViewProvider, documentEditingEnabledProvider, documentStateProvider, contextMenuPresenterProvider, docLoadViewModelProvider, gridLayoutCallbackViewProvider, sheetTabGestureListenerProvider);
  }

  /**
   * Fetches each dependency and assigns it in declaration order, and calls no method on the
   * handler. Each call fetches again, so injecting the same handler twice overwrites every field
   * with whatever the Providers return at that time. If a Provider throws, the fields before it
   * stay set and the later ones keep their old values. For example, if
   * docLoadViewModelProvider.get throws, the first eleven fields are already assigned, while
   * gridLayoutCallbackView and sheetTabGestureListener are left untouched.
   */
  @Override
  public void injectMembers(OfflineDocumentStateHandler instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectCellContentView(instance, cellContentViewProvider.get());
    injectOfflineSearchView(instance, offlineSearchViewProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    injectDocLoadViewModel(instance, docLoadViewModelProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    injectSheetTabGestureListener(instance, sheetTabGestureListenerProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package. A null argument is
   * stored as null, without any check.
   */
  public static void injectWorkbook(OfflineDocumentStateHandler instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectToolbarView(OfflineDocumentStateHandler instance, OfflineToolBarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectGridViewPresenter(OfflineDocumentStateHandler instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectSelectionView(OfflineDocumentStateHandler instance, SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectGridViewManager(OfflineDocumentStateHandler instance, GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectCellContentView(OfflineDocumentStateHandler instance, CellContentView cellContentView) {
    instance.cellContentView = cellContentView;
  }

  public static void injectOfflineSearchView(OfflineDocumentStateHandler instance, OfflineSearchView offlineSearchView) {
    instance.offlineSearchView = offlineSearchView;
  }

  public static void injectSheetListView(OfflineDocumentStateHandler instance, OfflineSheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  /**
   * Like the other setters, this only assigns. The handler is not notified, so any reaction to a
   * new DocumentEditingEnabled object has to come from code that runs after injection.
   */
  public static void injectDocumentEditingEnabled(OfflineDocumentStateHandler instance, DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  public static void injectDocumentState(OfflineDocumentStateHandler instance, DocumentState documentState) {
    instance.documentState = documentState;
  }

  public static void injectContextMenuPresenter(OfflineDocumentStateHandler instance, ContextMenuPresenter contextMenuPresenter) {
    instance.contextMenuPresenter = contextMenuPresenter;
  }

  public static void injectDocLoadViewModel(OfflineDocumentStateHandler instance, OfflineLoadViewModel docLoadViewModel) {
    instance.docLoadViewModel = docLoadViewModel;
  }

  public static void injectGridLayoutCallbackView(OfflineDocumentStateHandler instance, GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }

  /**
   * Last field written by injectMembers. Once it is set, every one of the fourteen fields holds a
   * value from this injector's Providers.
   */
  public static void injectSheetTabGestureListener(OfflineDocumentStateHandler instance, OfflineSheetTabGestureListener sheetTabGestureListener) {
    instance.sheetTabGestureListener = sheetTabGestureListener;
  }
}
