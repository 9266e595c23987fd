/*
 * Fills the fields of a ReaderDocumentStateHandler from twenty-five Dagger providers and then
 * calls its attachListener method. The constructor, or the static create method, only stores the
 * providers. Values are fetched when injectMembers runs: it asks each provider for one value and
 * hands it to the matching public static setter, which writes the value straight into the
 * handler's field. attachListener is called after all twenty-five fields are set, so it can rely
 * on every collaborator being in place. The static setters can also be called on their own to set
 * a single field without this injector.
 */
package com.zoho.sheet.android.reader.feature.docload;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler;
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.print.PrintView;
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView;
import com.zoho.sheet.android.reader.feature.search.SearchView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceView;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector for an instance that already exists, so it never constructs
 * the handler itself. It only holds providers, and a value is resolved only when injectMembers
 * asks for it.
 */
public final class ReaderDocumentStateHandler_MembersInjector implements MembersInjector<ReaderDocumentStateHandler> {
  /**
   * Each provider field is final and set once in the constructor. Its get is called only from
   * injectMembers, so creating this injector creates none of the collaborators.
   */
  private final Provider<ReaderLoadViewModel> docLoadViewModelProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<EditMode> editModeProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  private final Provider<ReaderNetworkController> networkControllerProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<SearchView> searchViewProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private final Provider<DocumentState> documentStateProvider;

  private final Provider<CollaborationHandler> collaborationHandlerProvider;

  private final Provider<CellContentView> cellContentViewProvider;

  private final Provider<SheetTabGestureListener> sheetTabGestureListenerProvider;

  private final Provider<PrintView> printViewProvider;

  private final Provider<AdvancedSearchView> advancedSearchViewProvider;

  private final Provider<CollaboratorPresenceView> collaboratorPresenceViewProvider;

  private final Provider<CommentsPresenter> commentsPresenterProvider;

  /**
   * Stores the twenty-five providers in the same order as the parameters. Nothing is checked here:
   * a null provider is only noticed when injectMembers calls get on it and throws a
   * NullPointerException.
   */
  public ReaderDocumentStateHandler_MembersInjector(
      Provider<ReaderLoadViewModel> docLoadViewModelProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<SheetListView> sheetListViewProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<SheetTabsEnabled> sheetTabsEnabledProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<SearchView> searchViewProvider,
      Provider<Workbook> workbookProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<CollaborationHandler> collaborationHandlerProvider,
      Provider<CellContentView> cellContentViewProvider,
      Provider<SheetTabGestureListener> sheetTabGestureListenerProvider,
      Provider<PrintView> printViewProvider,
      Provider<AdvancedSearchView> advancedSearchViewProvider,
      Provider<CollaboratorPresenceView> collaboratorPresenceViewProvider,
      Provider<CommentsPresenter> commentsPresenterProvider) {
    this.docLoadViewModelProvider = docLoadViewModelProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.editModeProvider = editModeProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.sheetTabsEnabledProvider = sheetTabsEnabledProvider;
    this.headersEnabledProvider = headersEnabledProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.networkControllerProvider = networkControllerProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.searchViewProvider = searchViewProvider;
    this.workbookProvider = workbookProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
    this.documentStateProvider = documentStateProvider;
    this.collaborationHandlerProvider = collaborationHandlerProvider;
    this.cellContentViewProvider = cellContentViewProvider;
    this.sheetTabGestureListenerProvider = sheetTabGestureListenerProvider;
    this.printViewProvider = printViewProvider;
    this.advancedSearchViewProvider = advancedSearchViewProvider;
    this.collaboratorPresenceViewProvider = collaboratorPresenceViewProvider;
    this.commentsPresenterProvider = commentsPresenterProvider;
  }

  /**
   * Static entry point that forwards its arguments unchanged, and in the same order, to the
   * constructor. Every parameter is a Provider of a different type, so two swapped arguments would
   * fail to compile rather than inject the wrong object.
   */
  public static MembersInjector<ReaderDocumentStateHandler> create(
      Provider<ReaderLoadViewModel> docLoadViewModelProvider,
      Provider<ToolbarView> toolbarViewProvider, Provider<SheetListView> sheetListViewProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider,
      Provider<OlePresenter> olePresenterProvider, Provider<EditMode> editModeProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<SheetTabsEnabled> sheetTabsEnabledProvider,
      Provider<HeadersEnabled> headersEnabledProvider,
      Provider<FullscreenMode> fullscreenModeProvider,
      Provider<ReaderNetworkController> networkControllerProvider,
      Provider<GridViewManager> gridViewManagerProvider, Provider<SearchView> searchViewProvider,
      Provider<Workbook> workbookProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<CollaborationHandler> collaborationHandlerProvider,
      Provider<CellContentView> cellContentViewProvider,
      Provider<SheetTabGestureListener> sheetTabGestureListenerProvider,
      Provider<PrintView> printViewProvider,
      Provider<AdvancedSearchView> advancedSearchViewProvider,
      Provider<CollaboratorPresenceView> collaboratorPresenceViewProvider,
      Provider<CommentsPresenter> commentsPresenterProvider) {
    return new ReaderDocumentStateHandler_MembersInjector(docLoadViewModelProvider, toolbarViewProvider, sheetListViewProvider, selectionViewProvider, gridViewPresenterProvider, gridLayoutCallbackViewProvider, olePresenterProvider, editModeProvider, contextMenuPresenterProvider, sheetTabsEnabledProvider, headersEnabledProvider, fullscreenModeProvider, networkControllerProvider, gridViewManagerProvider, searchViewProvider, workbookProvider, documentEditingEnabledProvider, documentStateProvider, collaborationHandlerProvider, cellContentViewProvider, sheetTabGestureListenerProvider, printViewProvider, advancedSearchViewProvider, collaboratorPresenceViewProvider, commentsPresenterProvider);
  }

  @Override
  public void injectMembers(ReaderDocumentStateHandler instance) {
    injectDocLoadViewModel(instance, docLoadViewModelProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectSheetListView(instance, sheetListViewProvider.get());
    injectSelectionView(instance, selectionViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    injectOlePresenter(instance, olePresenterProvider.get());
    injectEditMode(instance, editModeProvider.get());
    injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    injectSheetTabsEnabled(instance, sheetTabsEnabledProvider.get());
    injectHeadersEnabled(instance, headersEnabledProvider.get());
    injectFullscreenMode(instance, fullscreenModeProvider.get());
    injectNetworkController(instance, networkControllerProvider.get());
    injectGridViewManager(instance, gridViewManagerProvider.get());
    injectSearchView(instance, searchViewProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    injectCollaborationHandler(instance, collaborationHandlerProvider.get());
    injectCellContentView(instance, cellContentViewProvider.get());
    injectSheetTabGestureListener(instance, sheetTabGestureListenerProvider.get());
    injectPrintView(instance, printViewProvider.get());
    injectAdvancedSearchView(instance, advancedSearchViewProvider.get());
    injectCollaboratorPresenceView(instance, collaboratorPresenceViewProvider.get());
    injectCommentsPresenter(instance, commentsPresenterProvider.get());
    // Must stay after every field setter. attachListener runs on the handler only once all
    // collaborators have been written, and moving it earlier would let it see fields that are not
    // yet set.
    injectAttachListener(instance);
  }

  /**
   * Like the other setters, it assigns the field directly from this separate class. The handler's
   * fields therefore cannot be private, and this class must stay in the handler's package. The
   * value is stored as given, without a null check or a copy.
   */
  public static void injectDocLoadViewModel(ReaderDocumentStateHandler instance,
      ReaderLoadViewModel docLoadViewModel) {
    instance.docLoadViewModel = docLoadViewModel;
  }

  public static void injectToolbarView(ReaderDocumentStateHandler instance,
      ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectSheetListView(ReaderDocumentStateHandler instance,
      SheetListView sheetListView) {
    instance.sheetListView = sheetListView;
  }

  public static void injectSelectionView(ReaderDocumentStateHandler instance,
      SelectionView selectionView) {
    instance.selectionView = selectionView;
  }

  public static void injectGridViewPresenter(ReaderDocumentStateHandler instance,
      GridViewPresenter gridViewPresenter) {
    // The grid is handled by three separate collaborators: the presenter set here, the layout
    // callback view and the grid view manager. Each comes from its own provider and is injected
    // independently.
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectGridLayoutCallbackView(ReaderDocumentStateHandler instance,
      GridLayoutCallbackView gridLayoutCallbackView) {
    instance.gridLayoutCallbackView = gridLayoutCallbackView;
  }

  public static void injectOlePresenter(ReaderDocumentStateHandler instance,
      OlePresenter olePresenter) {
    instance.olePresenter = olePresenter;
  }

  /**
   * Stores whichever EditMode object the provider supplies. Like the other state objects injected
   * below (sheet tabs, headers, fullscreen, editing enabled, document state), it is set once per
   * injectMembers call and not read here.
   */
  public static void injectEditMode(ReaderDocumentStateHandler instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  public static void injectContextMenuPresenter(ReaderDocumentStateHandler instance,
      ContextMenuPresenter contextMenuPresenter) {
    instance.contextMenuPresenter = contextMenuPresenter;
  }

  public static void injectSheetTabsEnabled(ReaderDocumentStateHandler instance,
      SheetTabsEnabled sheetTabsEnabled) {
    instance.sheetTabsEnabled = sheetTabsEnabled;
  }

  public static void injectHeadersEnabled(ReaderDocumentStateHandler instance,
      HeadersEnabled headersEnabled) {
    instance.headersEnabled = headersEnabled;
  }

  public static void injectFullscreenMode(ReaderDocumentStateHandler instance,
      FullscreenMode fullscreenMode) {
    instance.fullscreenMode = fullscreenMode;
  }

  public static void injectNetworkController(ReaderDocumentStateHandler instance,
      ReaderNetworkController networkController) {
    // Overwrites any network controller the handler already holds. Calling this setter alone does
    // not run attachListener again.
    instance.networkController = networkController;
  }

  public static void injectGridViewManager(ReaderDocumentStateHandler instance,
      GridViewManager gridViewManager) {
    instance.gridViewManager = gridViewManager;
  }

  public static void injectSearchView(ReaderDocumentStateHandler instance, SearchView searchView) {
    instance.searchView = searchView;
  }

  public static void injectWorkbook(ReaderDocumentStateHandler instance, Workbook workbook) {
    // The Workbook here comes from its own provider. The view model set by injectDocLoadViewModel
    // receives its Workbook from a separate provider, so whether both refer to the same object
    // depends on how the two providers are bound.
    instance.workbook = workbook;
  }

  public static void injectDocumentEditingEnabled(ReaderDocumentStateHandler instance,
      DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  public static void injectDocumentState(ReaderDocumentStateHandler instance,
      DocumentState documentState) {
    instance.documentState = documentState;
  }

  public static void injectCollaborationHandler(ReaderDocumentStateHandler instance,
      CollaborationHandler collaborationHandler) {
    instance.collaborationHandler = collaborationHandler;
  }

  public static void injectCellContentView(ReaderDocumentStateHandler instance,
      CellContentView cellContentView) {
    instance.cellContentView = cellContentView;
  }

  public static void injectSheetTabGestureListener(ReaderDocumentStateHandler instance,
      SheetTabGestureListener sheetTabGestureListener) {
    instance.sheetTabGestureListener = sheetTabGestureListener;
  }

  public static void injectPrintView(ReaderDocumentStateHandler instance, PrintView printView) {
    // Same direct field assignment as the other setters; a null argument is stored as null.
    instance.printView = printView;
  }

  public static void injectAdvancedSearchView(ReaderDocumentStateHandler instance,
      AdvancedSearchView advancedSearchView) {
    instance.advancedSearchView = advancedSearchView;
  }

  public static void injectCollaboratorPresenceView(ReaderDocumentStateHandler instance,
      CollaboratorPresenceView collaboratorPresenceView) {
    instance.collaboratorPresenceView = collaboratorPresenceView;
  }

  public static void injectCommentsPresenter(ReaderDocumentStateHandler instance,
      CommentsPresenter commentsPresenter) {
    instance.commentsPresenter = commentsPresenter;
  }

  /**
   * Unlike the other setters, this one writes no field: it only invokes attachListener on the
   * instance. Calling it directly before the field setters makes attachListener run while those
   * fields are still unset.
   */
  public static void injectAttachListener(ReaderDocumentStateHandler instance) {
    instance.attachListener();
  }
}
