/*
 * Builds a fully wired ReaderDocumentStateHandler for Dagger in three steps. It constructs the
 * handler from the activity alone, then sets 25 further dependencies through
 * ReaderDocumentStateHandler_MembersInjector, then calls injectAttachListener. Every dependency
 * reaches the factory as a javax.inject Provider. The factory holds these providers and reads each
 * one only inside get(), so it keeps no handler between calls. Callers can reach the factory
 * through create(), or call newInstance() to obtain a bare handler with no members set.
 */
package com.zoho.sheet.android.reader.feature.docload;

import androidx.appcompat.app.AppCompatActivity;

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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one Provider per dependency of the handler: 26 in all, one for the constructor and 25 for
 * member injection. Each Provider is asked for a value once per get() call.
 */
public final class ReaderDocumentStateHandler_Factory
    implements Factory<ReaderDocumentStateHandler> {
  /**
   * The only dependency passed to the handler's constructor; get() reads it before any other
   * provider.
   */
  private final Provider<AppCompatActivity> activityProvider;

  /**
   * First member dependency set in get(). The remaining fields follow the same order that get()
   * injects them in.
   */
  private final Provider<ReaderLoadViewModel> docLoadViewModelProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  /**
   * Editing-mode state object, which the handler receives like any other member. Whether it is
   * shared with other consumers depends on how its binding is scoped, not on this factory.
   */
  private final Provider<EditMode> editModeProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  /**
   * The flags read from sheetTabsEnabledProvider, headersEnabledProvider and
   * fullscreenModeProvider all come from the stateidentifier package and are injected one after
   * another in get().
   */
  private final Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  private final Provider<HeadersEnabled> headersEnabledProvider;

  private final Provider<FullscreenMode> fullscreenModeProvider;

  /**
   * Supplies the reader's network controller, which is injected after the three display-state
   * flags.
   */
  private final Provider<ReaderNetworkController> networkControllerProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<SearchView> searchViewProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  /**
   * Document state object, injected right after the editing-enabled flag.
   */
  private final Provider<DocumentState> documentStateProvider;

  private final Provider<CollaborationHandler> collaborationHandlerProvider;

  private final Provider<CellContentView> cellContentViewProvider;

  private final Provider<SheetTabGestureListener> sheetTabGestureListenerProvider;

  private final Provider<PrintView> printViewProvider;

  private final Provider<AdvancedSearchView> advancedSearchViewProvider;

  private final Provider<CollaboratorPresenceView> collaboratorPresenceViewProvider;

  /**
   * Last provider read in get(); its value is injected just before the attach-listener step.
   */
  private final Provider<CommentsPresenter> commentsPresenterProvider;

  /**
   * Stores the providers without calling them, so building the factory creates no dependencies.
   * Every parameter has a distinct generic type, so passing arguments in the wrong order fails to
   * compile rather than mixing up dependencies.
   */
  public ReaderDocumentStateHandler_Factory(Provider<AppCompatActivity> activityProvider,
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
    // Each assignment only keeps the reference. Nothing is resolved until get() runs.
    this.activityProvider = activityProvider;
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
   * Builds a new handler on every call, because newInstance always uses new and this class caches
   * nothing. The injected members may still be shared between handlers if their providers return
   * scoped instances.
   */
  @Override
  public ReaderDocumentStateHandler get() {
    // Runs the constructor first, since the member injectors need an existing instance to write
    // into.
    ReaderDocumentStateHandler instance = newInstance(activityProvider.get());
    // Each injector call fetches one value from its provider and hands it to the matching static
    // setter on the instance. For a factory with 26 providers, one get() therefore makes 26
    // Provider.get() calls.
    ReaderDocumentStateHandler_MembersInjector.injectDocLoadViewModel(instance, docLoadViewModelProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectSheetListView(instance, sheetListViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectSelectionView(instance, selectionViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectGridLayoutCallbackView(instance, gridLayoutCallbackViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectOlePresenter(instance, olePresenterProvider.get());
    // Edit-mode state is injected before the context-menu presenter and the display flags. The
    // order here matches the order of the fields.
    ReaderDocumentStateHandler_MembersInjector.injectEditMode(instance, editModeProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectSheetTabsEnabled(instance, sheetTabsEnabledProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectHeadersEnabled(instance, headersEnabledProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectFullscreenMode(instance, fullscreenModeProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectNetworkController(instance, networkControllerProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectGridViewManager(instance, gridViewManagerProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectSearchView(instance, searchViewProvider.get());
    // The workbook is injected midway, so it is not yet set while the earlier injector calls run.
    ReaderDocumentStateHandler_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectCollaborationHandler(instance, collaborationHandlerProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectCellContentView(instance, cellContentViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectSheetTabGestureListener(instance, sheetTabGestureListenerProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectPrintView(instance, printViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectAdvancedSearchView(instance, advancedSearchViewProvider.get());
    ReaderDocumentStateHandler_MembersInjector.injectCollaboratorPresenceView(instance, collaboratorPresenceViewProvider.get());
    // Comments presenter is the last provider-backed member, which means every dependency field is
    // set once this call returns.
    ReaderDocumentStateHandler_MembersInjector.injectCommentsPresenter(instance, commentsPresenterProvider.get());
    // Takes no provider value and runs only after all 25 members are in place. Moving it earlier
    // would run it before the later members, for example the comments presenter, had been set.
    ReaderDocumentStateHandler_MembersInjector.injectAttachListener(instance);
    // The caller receives the instance only after construction, all member injection and the
    // attach-listener step have finished.
    return instance;
  }

  /**
   * Static entry point with the same 26 parameters in the same order as the constructor. It exists
   * so callers can obtain the factory without calling the constructor directly.
   */
  public static ReaderDocumentStateHandler_Factory create(
      Provider<AppCompatActivity> activityProvider,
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
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<SearchView> searchViewProvider, Provider<Workbook> workbookProvider,
      Provider<DocumentEditingEnabled> documentEditingEnabledProvider,
      Provider<DocumentState> documentStateProvider,
      Provider<CollaborationHandler> collaborationHandlerProvider,
      Provider<CellContentView> cellContentViewProvider,
      Provider<SheetTabGestureListener> sheetTabGestureListenerProvider,
      Provider<PrintView> printViewProvider,
      Provider<AdvancedSearchView> advancedSearchViewProvider,
      Provider<CollaboratorPresenceView> collaboratorPresenceViewProvider,
      Provider<CommentsPresenter> commentsPresenterProvider) {
    // Forwards the providers by position unchanged. No provider is called here.
    return new ReaderDocumentStateHandler_Factory(activityProvider, docLoadViewModelProvider, toolbarViewProvider, sheetListViewProvider, selectionViewProvider, gridViewPresenterProvider, gridLayoutCallbackViewProvider, olePresenterProvider, editModeProvider, contextMenuPresenterProvider, sheetTabsEnabledProvider, headersEnabledProvider, fullscreenModeProvider, networkControllerProvider, gridViewManagerProvider, searchViewProvider, workbookProvider, documentEditingEnabledProvider, documentStateProvider, collaborationHandlerProvider, cellContentViewProvider, sheetTabGestureListenerProvider, printViewProvider, advancedSearchViewProvider, collaboratorPresenceViewProvider, commentsPresenterProvider);
  }

  /**
   * Constructs a handler from the activity only. An instance made this way has none of its 25
   * members injected and has not gone through the attach-listener step, so callers must finish
   * those steps themselves.
   */
  public static ReaderDocumentStateHandler newInstance(AppCompatActivity activity) {
    return new ReaderDocumentStateHandler(activity);
  }
}
