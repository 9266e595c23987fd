/*
 * Wires the reader screen's views, presenters and mode objects into one graph and hands two of
 * them to a ReaderActivity. A caller sets an activity and a ReaderViewModelComponent on the
 * Builder, and build() creates the component, which fills every provider field in initialize.
 * Providers built on the parent component call one of its accessors on every get(), so whether
 * those objects are shared is up to the parent. Views and presenters are wrapped in DoubleCheck,
 * so each is created at most once per component instance, and every consumer receives that same
 * instance. Nothing is built until inject asks for the document state handler and the load view,
 * which pulls in their dependency chains.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.pex.PexConnectionActivity_MembersInjector;
import com.zoho.sheet.android.reader.ReaderActivity;
import com.zoho.sheet.android.reader.ReaderActivity_MembersInjector;
import com.zoho.sheet.android.reader.feature.callmenu.CallView;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel;
import com.zoho.sheet.android.reader.feature.callmenu.CallView_Factory;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler_Factory;
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationViewModel;
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter;
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter_Factory;
import com.zoho.sheet.android.reader.feature.comments.CommentsViewModel;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter_Factory;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel;
import com.zoho.sheet.android.reader.feature.docload.ReaderDocumentStateHandler;
import com.zoho.sheet.android.reader.feature.docload.ReaderDocumentStateHandler_Factory;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadView;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel;
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadView_Factory;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl_Factory;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl_Factory;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView_Factory;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView_Factory;
import com.zoho.sheet.android.reader.feature.installzs.InstallBannerView;
import com.zoho.sheet.android.reader.feature.installzs.InstallBannerView_Factory;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadView;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel;
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadView_Factory;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView_Factory;
import com.zoho.sheet.android.reader.feature.note.NoteView;
import com.zoho.sheet.android.reader.feature.note.NoteViewModel;
import com.zoho.sheet.android.reader.feature.note.NoteView_Factory;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter_Factory;
import com.zoho.sheet.android.reader.feature.print.PrintView;
import com.zoho.sheet.android.reader.feature.print.PrintViewModel;
import com.zoho.sheet.android.reader.feature.print.PrintView_Factory;
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView;
import com.zoho.sheet.android.reader.feature.search.AdvancedSearchView_Factory;
import com.zoho.sheet.android.reader.feature.search.SearchView;
import com.zoho.sheet.android.reader.feature.search.SearchViewModel;
import com.zoho.sheet.android.reader.feature.search.SearchView_Factory;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.selection.SelectionViewModel;
import com.zoho.sheet.android.reader.feature.selection.SelectionView_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabGestureListener_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarViewModel;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView_Factory;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceView;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceViewModel;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceView_Factory;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Keeps one provider field per binding and one reference to the parent component. Each component
 * instance owns its own DoubleCheck caches, so two components built from one activity would create
 * two separate sets of views.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerReaderViewComponent implements ReaderViewComponent {
  // Always yields the activity given to the Builder. Nearly every view factory takes it, and so
  // does the lifecycle owner factory.
  private Provider<AppCompatActivity> activityProvider;

  // Read by the document state handler factory and the load view factory. Because this provider is
  // not wrapped, both receive whatever the parent's readerLoadViewModel() returns at the time each
  // is built.
  private Provider<ReaderLoadViewModel> readerLoadViewModelProvider;

  // Declared early but assigned last in initialize, because its factory needs the sheet load view,
  // collaboration handler, document state handler and install banner providers to exist first.
  private Provider<ReaderLoadView> readerLoadViewProvider;

  // Resolved once per component through DoubleCheck and passed to almost every view factory. All
  // those views therefore observe the same LifecycleOwner.
  private Provider<LifecycleOwner> provideLifeCycleOwnerProvider;

  private Provider<ToolbarViewModel> toolbarViewModelProvider;

  // Assigned only after the context menu presenter in initialize. It is first consumed by the
  // collaboration handler factory, so that is the latest point it could be assigned.
  private Provider<ReaderNetworkController> networkControllerProvider;

  private Provider<ToolbarView> toolbarViewProvider;

  // Supplies the StringBuffer from the parent's rid(). More view factories take this provider than
  // any other parent-sourced binding, and injectReaderActivity also reads rid() directly.
  private Provider<StringBuffer> ridProvider;

  private Provider<GridViewViewModel> gridViewViewModelProvider;

  // Goes to the grid and sheet metadata factories, the sheet tab gesture listener and the document
  // state handler.
  private Provider<Workbook> workbookProvider;

  private Provider<Context> contextProvider;

  private Provider<ResponseManager> responseManagerProvider;

  // Mode and enabled flags from the parent, from this one down to the formula bar flag, are never
  // wrapped here. Each consumer receives the parent's object as it stands on the consumer's first
  // build.
  private Provider<DragAndDropMode> dragAndDropModeProvider;

  private Provider<FormulaEditMode> formulaEditModeProvider;

  private Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private Provider<HeadersEnabled> headersEnabledProvider;

  private Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private Provider<CellImageViewModel> cellImageViewModelProvider;

  private Provider<CellImageView> cellImageViewProvider;

  private Provider<GridMetaDataImpl> gridMetaDataImplProvider;

  private Provider<SheetMetaDataImpl> sheetMetaDataImplProvider;

  private Provider<GridViewPresenter> gridViewPresenterProvider;

  private Provider<MultiSelectionMode> multiSelectionModeProvider;

  private Provider<EditMode> editModeProvider;

  private Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private Provider<GridViewManager> gridViewManagerProvider;

  private Provider<FindMode> findModeProvider;

  private Provider<FullscreenMode> fullscreenModeProvider;

  private Provider<FormatPainterMode> formatPainterModeProvider;

  private Provider<SheetListViewModel> sheetListViewModelProvider;

  private Provider<SheetTabsAdapter> sheetTabsAdapterProvider;

  private Provider<SelectionViewModel> selectionViewModelProvider;

  private Provider<OlePresenterModel> olePresenterModelProvider;

  private Provider<OlePresenter> olePresenterProvider;

  private Provider<OcrMode> ocrModeProvider;

  private Provider<SelectionView> selectionViewProvider;

  private Provider<GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider;

  private Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  private Provider<SheetListView> sheetListViewProvider;

  private Provider<ContextMenuViewModel> contextMenuViewModelProvider;

  private Provider<DocumentState> documentStateProvider;

  private Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private Provider<SearchViewModel> searchViewModelProvider;

  private Provider<MultiRangeSelectionViewModel> multiRangeViewModelProvider;

  private Provider<FunctionBarViewModel> functionBarViewModelProvider;

  private Provider<FunctionBarView> functionBarViewProvider;

  private Provider<MultiRangeSelectionView> multiRangeSelectionViewProvider;

  private Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider;

  private Provider<SearchView> searchViewProvider;

  private Provider<CollaborationViewModel> collaborationViewModelProvider;

  private Provider<CollaborationHandler> collaborationHandlerProvider;

  private Provider<CellContentViewModel> cellContentViewModelProvider;

  private Provider<CellContentView> cellContentViewProvider;

  private Provider<HrefViewModel> hrefViewModelProvider;

  private Provider<CallViewModel> callViewModelProvider;

  private Provider<CallView> callViewProvider;

  private Provider<NoteViewModel> noteViewModelProvider;

  private Provider<NoteView> noteViewProvider;

  private Provider<HrefPopupView> hrefPopupViewProvider;

  private Provider<SheetTabGestureListener> sheetTabGestureListenerProvider;

  private Provider<PrintViewModel> printViewModelProvider;

  private Provider<PrintView> printViewProvider;

  private Provider<AdvancedSearchView> advancedSearchViewProvider;

  private Provider<CollaboratorPresenceViewModel> collaboratorPresenceViewModelProvider;

  private Provider<CollaboratorPresenceView> collaboratorPresenceViewProvider;

  private Provider<CommentsViewModel> commentsViewModelProvider;

  private Provider<CommentsPresenter> commentsPresenterProvider;

  private Provider<ReaderDocumentStateHandler> readerDocumentStateHandlerProvider;

  private Provider<SheetLoadViewModel> sheetLoadViewModelProvider;

  private Provider<SheetLoadView> sheetLoadViewProvider;

  private Provider<InstallBannerView> installBannerViewProvider;

  // Kept because injectReaderActivity reads the pex connector, network controller, rid and
  // workbook straight from the parent rather than through the provider fields.
  private final ReaderViewModelComponent readerViewModelComponent;

  // Stores the parent before initialize runs. The field is final and is read only later, during
  // injection.
  private DaggerReaderViewComponent(ReaderViewModule readerViewModuleParam,
      ReaderViewModelComponent readerViewModelComponentParam,
      AppCompatActivity activityParam) {
    this.readerViewModelComponent = readerViewModelComponentParam;
    // All provider fields are null until this call returns, so no provider can be used from inside
    // the constructor's own chain before initialize finishes.
    initialize(readerViewModuleParam, readerViewModelComponentParam, activityParam);
  }

  // Entry point for callers. The returned Builder must receive both an activity and a view model
  // component before build() succeeds.
  public static ReaderViewComponent.Builder builder() {
    return new DaggerReaderViewComponent.Builder();
  }

  // Assignment order is significant. Each factory receives the current value of a provider field,
  // so a field read before its assignment line would pass null into that factory. For example, the
  // toolbar view must follow the grid view manager, which must follow the grid view presenter,
  // which must follow the grid metadata and the cell image view.
  private void initialize(final ReaderViewModule readerViewModuleParam,
      final ReaderViewModelComponent readerViewModelComponentParam,
      final AppCompatActivity activityParam) {
    // Wraps the activity in a provider that returns the same instance on every get().
    this.activityProvider = InstanceFactory.create(activityParam);
    this.readerLoadViewModelProvider = new ReaderLoadViewModelProvider(readerViewModelComponentParam);
    // Uses the module instance created in build() together with the activity provider. DoubleCheck
    // makes the module method run at most once, on the first get().
    this.provideLifeCycleOwnerProvider = DoubleCheck.provider(ReaderViewModule_ProvideLifeCycleOwnerFactory.create(readerViewModuleParam, activityProvider));
    this.toolbarViewModelProvider = new ToolbarViewModelProvider(readerViewModelComponentParam);
    this.ridProvider = new RidProvider(readerViewModelComponentParam);
    this.gridViewViewModelProvider = new GridViewViewModelProvider(readerViewModelComponentParam);
    this.contextProvider = new ContextProvider(readerViewModelComponentParam);
    this.workbookProvider = new WorkbookProvider(readerViewModelComponentParam);
    this.responseManagerProvider = new ResponseManagerProvider(readerViewModelComponentParam);
    this.dragAndDropModeProvider = new DragAndDropModeProvider(readerViewModelComponentParam);
    this.formulaEditModeProvider = new FormulaEditModeProvider(readerViewModelComponentParam);
    this.rangeSelectorModeProvider = new RangeSelectorModeProvider(readerViewModelComponentParam);
    this.headersEnabledProvider = new HeadersEnabledProvider(readerViewModelComponentParam);
    this.documentEditingEnabledProvider = new DocumentEditingEnabledProvider(readerViewModelComponentParam);
    this.cellImageViewModelProvider = new CellImageViewModelProvider(readerViewModelComponentParam);
    // Assigned before the grid metadata, presenter and manager, because all three factories take
    // it. DoubleCheck means they share one CellImageView.
    this.cellImageViewProvider = DoubleCheck.provider(CellImageView_Factory.create(provideLifeCycleOwnerProvider, cellImageViewModelProvider, activityProvider));
    // Grid metadata depends on ten providers, ending with the cell image view. As a single cached
    // instance, it is shared by the presenter, manager, toolbar and OLE presenter.
    this.gridMetaDataImplProvider = DoubleCheck.provider(GridMetaDataImpl_Factory.create(contextProvider, workbookProvider, ridProvider, responseManagerProvider, dragAndDropModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, headersEnabledProvider, documentEditingEnabledProvider, cellImageViewProvider));
    // The sheet metadata depends only on the workbook, and only the grid view presenter consumes
    // it.
    this.sheetMetaDataImplProvider = DoubleCheck.provider(SheetMetaDataImpl_Factory.create(workbookProvider));
    // The grid view presenter is the most widely consumed view-level object. It must be assigned
    // before the manager, toolbar, selection and every later view that takes it.
    this.gridViewPresenterProvider = DoubleCheck.provider(GridViewPresenter_Factory.create(provideLifeCycleOwnerProvider, gridViewViewModelProvider, activityProvider, ridProvider, gridMetaDataImplProvider, sheetMetaDataImplProvider, headersEnabledProvider, formulaEditModeProvider, cellImageViewProvider));
    // These three flags are assigned here, just before the grid view manager, because that is the
    // first factory that needs them.
    this.multiSelectionModeProvider = new MultiSelectionModeProvider(readerViewModelComponentParam);
    this.editModeProvider = new EditModeProvider(readerViewModelComponentParam);
    this.formulaBarEnabledProvider = new FormulaBarEnabledProvider(readerViewModelComponentParam);
    // The manager takes the presenter provider, so it sees the same presenter instance that other
    // views receive.
    this.gridViewManagerProvider = DoubleCheck.provider(GridViewManager_Factory.create(provideLifeCycleOwnerProvider, gridViewViewModelProvider, activityProvider, gridViewPresenterProvider, multiSelectionModeProvider, editModeProvider, formulaBarEnabledProvider, gridMetaDataImplProvider, rangeSelectorModeProvider, formulaEditModeProvider, cellImageViewProvider));
    this.findModeProvider = new FindModeProvider(readerViewModelComponentParam);
    this.fullscreenModeProvider = new FullscreenModeProvider(readerViewModelComponentParam);
    this.formatPainterModeProvider = new FormatPainterModeProvider(readerViewModelComponentParam);
    // The toolbar needs the grid manager, presenter and metadata, so it comes after them even
    // though its field is declared near the top.
    this.toolbarViewProvider = DoubleCheck.provider(ToolbarView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, toolbarViewModelProvider, ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataImplProvider, formulaBarEnabledProvider, formatPainterModeProvider));
    this.sheetListViewModelProvider = new SheetListViewModelProvider(readerViewModelComponentParam);
    // One cached adapter is shared by the sheet list view and the sheet tab gesture listener,
    // since both take this provider.
    this.sheetTabsAdapterProvider = DoubleCheck.provider(SheetTabsAdapter_Factory.create(sheetListViewModelProvider, activityProvider));
    this.selectionViewModelProvider = new SelectionViewModelProvider(readerViewModelComponentParam);
    this.olePresenterModelProvider = new OlePresenterModelProvider(readerViewModelComponentParam);
    // The OLE presenter takes the grid manager and presenter. It must precede the selection view,
    // the grid layout callback view and several later views that take it.
    this.olePresenterProvider = DoubleCheck.provider(OlePresenter_Factory.create(provideLifeCycleOwnerProvider, olePresenterModelProvider, activityProvider, gridMetaDataImplProvider, gridViewPresenterProvider, findModeProvider, editModeProvider, rangeSelectorModeProvider, multiSelectionModeProvider, gridViewManagerProvider));
    this.ocrModeProvider = new OcrModeProvider(readerViewModelComponentParam);
    // The selection view pulls in the toolbar and the OLE presenter, so resolving it first also
    // builds those and everything they depend on.
    this.selectionViewProvider = DoubleCheck.provider(SelectionView_Factory.create(provideLifeCycleOwnerProvider, selectionViewModelProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, dragAndDropModeProvider, toolbarViewProvider, olePresenterProvider, editModeProvider, fullscreenModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, multiSelectionModeProvider, ocrModeProvider));
    this.gridLayoutCallbackViewModelProvider = new GridLayoutCallbackViewModelProvider(readerViewModelComponentParam);
    // The grid layout callback view depends on the selection view, toolbar and OLE presenter, and
    // it must be assigned before the sheet list, function bar and later views.
    this.gridLayoutCallbackViewProvider = DoubleCheck.provider(GridLayoutCallbackView_Factory.create(provideLifeCycleOwnerProvider, gridLayoutCallbackViewModelProvider, activityProvider, gridViewManagerProvider, ridProvider, multiSelectionModeProvider, selectionViewProvider, gridViewPresenterProvider, dragAndDropModeProvider, findModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, toolbarViewProvider, ocrModeProvider, editModeProvider, olePresenterProvider));
    this.sheetTabsEnabledProvider = new SheetTabsEnabledProvider(readerViewModelComponentParam);
    // The sheet list view ties the tabs adapter, grid objects, selection and layout callback views
    // together. The sheet tab gesture listener, the comments presenter, the document state
    // handler, the sheet load view, the install banner and the load view all consume it later.
    this.sheetListViewProvider = DoubleCheck.provider(SheetListView_Factory.create(provideLifeCycleOwnerProvider, sheetListViewModelProvider, activityProvider, sheetTabsAdapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider));
    this.contextMenuViewModelProvider = new ContextMenuViewModelProvider(readerViewModelComponentParam);
    this.documentStateProvider = new DocumentStateProvider(readerViewModelComponentParam);
    // The document state flag is first needed here, so it is assigned on the line just above. The
    // collaboration handler, note view and href popup view reuse this cached presenter.
    this.contextMenuPresenterProvider = DoubleCheck.provider(ContextMenuPresenter_Factory.create(provideLifeCycleOwnerProvider, contextMenuViewModelProvider, activityProvider, gridViewPresenterProvider, selectionViewProvider, formulaEditModeProvider, ocrModeProvider, rangeSelectorModeProvider, editModeProvider, multiSelectionModeProvider, documentStateProvider));
    this.networkControllerProvider = new NetworkControllerProvider(readerViewModelComponentParam);
    this.searchViewModelProvider = new SearchViewModelProvider(readerViewModelComponentParam);
    this.multiRangeViewModelProvider = new MultiRangeViewModelProvider(readerViewModelComponentParam);
    this.functionBarViewModelProvider = new FunctionBarViewModelProvider(readerViewModelComponentParam);
    // The function bar is assigned before the multi-range selection view and the search view,
    // because both factories take it.
    this.functionBarViewProvider = DoubleCheck.provider(FunctionBarView_Factory.create(provideLifeCycleOwnerProvider, functionBarViewModelProvider, activityProvider, editModeProvider, findModeProvider, multiSelectionModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider));
    // Uses the multiRangeViewModel() binding. The cached instance goes on to the search view
    // factory.
    this.multiRangeSelectionViewProvider = DoubleCheck.provider(MultiRangeSelectionView_Factory.create(provideLifeCycleOwnerProvider, multiRangeViewModelProvider, activityProvider, ridProvider, gridViewManagerProvider, multiSelectionModeProvider, formulaEditModeProvider, olePresenterProvider, editModeProvider, functionBarViewProvider, selectionViewProvider));
    this.hardKeyEventHandlingEnabledProvider = new HardKeyEventHandlingEnabledProvider(readerViewModelComponentParam);
    // The search view depends on the multi-range selection and function bar views, which is why
    // they are assigned on the lines just above.
    this.searchViewProvider = DoubleCheck.provider(SearchView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, searchViewModelProvider, ridProvider, olePresenterProvider, gridViewPresenterProvider, toolbarViewProvider, multiSelectionModeProvider, multiRangeSelectionViewProvider, functionBarViewProvider, gridViewManagerProvider, findModeProvider, formulaBarEnabledProvider, hardKeyEventHandlingEnabledProvider, selectionViewProvider));
    this.collaborationViewModelProvider = new CollaborationViewModelProvider(readerViewModelComponentParam);
    // First consumer of the network controller provider. The same cached handler later goes to
    // both the document state handler and the load view.
    this.collaborationHandlerProvider = DoubleCheck.provider(CollaborationHandler_Factory.create(provideLifeCycleOwnerProvider, collaborationViewModelProvider, activityProvider, gridViewPresenterProvider, networkControllerProvider, contextMenuPresenterProvider, toolbarViewProvider, documentStateProvider));
    this.cellContentViewModelProvider = new CellContentViewModelProvider(readerViewModelComponentParam);
    // The cell content view reaches the activity only through the document state handler, which
    // takes this provider.
    this.cellContentViewProvider = DoubleCheck.provider(CellContentView_Factory.create(provideLifeCycleOwnerProvider, cellContentViewModelProvider, activityProvider, gridViewManagerProvider, editModeProvider, gridViewPresenterProvider, ridProvider, selectionViewProvider));
    this.hrefViewModelProvider = new HrefViewModelProvider(readerViewModelComponentParam);
    this.callViewModelProvider = new CallViewModelProvider(readerViewModelComponentParam);
    // The call view must be assigned before the href popup view, which takes both this cached view
    // and its view model provider.
    this.callViewProvider = DoubleCheck.provider(CallView_Factory.create(provideLifeCycleOwnerProvider, callViewModelProvider, activityProvider, ridProvider, editModeProvider));
    this.noteViewModelProvider = new NoteViewModelProvider(readerViewModelComponentParam);
    // The note view is assigned before the href popup view for the same reason as the call view.
    this.noteViewProvider = DoubleCheck.provider(NoteView_Factory.create(provideLifeCycleOwnerProvider, noteViewModelProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, contextMenuPresenterProvider, fullscreenModeProvider, documentEditingEnabledProvider));
    // The href popup view sits on the chain the sheet tab gesture listener needs, so it is
    // assigned just before that listener.
    this.hrefPopupViewProvider = DoubleCheck.provider(HrefPopupView_Factory.create(provideLifeCycleOwnerProvider, hrefViewModelProvider, activityProvider, contextMenuPresenterProvider, callViewProvider, gridViewPresenterProvider, toolbarViewProvider, noteViewProvider, callViewModelProvider, editModeProvider, gridLayoutCallbackViewProvider, selectionViewProvider));
    // The gesture listener shares the tabs adapter and sheet list view instances with the rest of
    // the graph through their DoubleCheck providers.
    this.sheetTabGestureListenerProvider = DoubleCheck.provider(SheetTabGestureListener_Factory.create(provideLifeCycleOwnerProvider, sheetListViewModelProvider, activityProvider, sheetTabsAdapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider));
    this.printViewModelProvider = new PrintViewModelProvider(readerViewModelComponentParam);
    this.printViewProvider = DoubleCheck.provider(PrintView_Factory.create(provideLifeCycleOwnerProvider, printViewModelProvider, ridProvider, activityProvider, toolbarViewProvider));
    // Receives the same search view model provider as the search view. Whether both get one object
    // depends on the parent's searchViewModel().
    this.advancedSearchViewProvider = DoubleCheck.provider(AdvancedSearchView_Factory.create(provideLifeCycleOwnerProvider, searchViewModelProvider, ridProvider, activityProvider));
    this.collaboratorPresenceViewModelProvider = new CollaboratorPresenceViewModelProvider(readerViewModelComponentParam);
    // The collaborator presence view must be assigned before the document state handler, which
    // takes it.
    this.collaboratorPresenceViewProvider = DoubleCheck.provider(CollaboratorPresenceView_Factory.create(provideLifeCycleOwnerProvider, collaboratorPresenceViewModelProvider, ridProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, toolbarViewProvider, rangeSelectorModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider));
    this.commentsViewModelProvider = new CommentsViewModelProvider(readerViewModelComponentParam);
    // The comments presenter is the last dependency the document state handler needs, so the
    // handler is assigned on the next line.
    this.commentsPresenterProvider = DoubleCheck.provider(CommentsPresenter_Factory.create(provideLifeCycleOwnerProvider, commentsViewModelProvider, ridProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, sheetListViewProvider, gridViewManagerProvider, formulaBarEnabledProvider, fullscreenModeProvider, rangeSelectorModeProvider, olePresenterProvider));
    // The document state handler takes twenty-six providers and is injected into the activity. On
    // its first get(), every cached view in its argument list is built, unless an earlier get()
    // already built it.
    this.readerDocumentStateHandlerProvider = DoubleCheck.provider(ReaderDocumentStateHandler_Factory.create(activityProvider, readerLoadViewModelProvider, toolbarViewProvider, sheetListViewProvider, selectionViewProvider, gridViewPresenterProvider, gridLayoutCallbackViewProvider, olePresenterProvider, editModeProvider, contextMenuPresenterProvider, sheetTabsEnabledProvider, headersEnabledProvider, fullscreenModeProvider, networkControllerProvider, gridViewManagerProvider, searchViewProvider, workbookProvider, documentEditingEnabledProvider, documentStateProvider, collaborationHandlerProvider, cellContentViewProvider, sheetTabGestureListenerProvider, printViewProvider, advancedSearchViewProvider, collaboratorPresenceViewProvider, commentsPresenterProvider));
    this.sheetLoadViewModelProvider = new SheetLoadViewModelProvider(readerViewModelComponentParam);
    // The sheet load view is consumed only by the load view factory on the last line of
    // initialize.
    this.sheetLoadViewProvider = DoubleCheck.provider(SheetLoadView_Factory.create(provideLifeCycleOwnerProvider, sheetLoadViewModelProvider, activityProvider, sheetListViewProvider, gridViewManagerProvider, gridLayoutCallbackViewProvider));
    // The install banner depends on the selection view, sheet list view and toolbar, and the load
    // view factory consumes it.
    this.installBannerViewProvider = DoubleCheck.provider(InstallBannerView_Factory.create(activityProvider, selectionViewProvider, sheetListViewProvider, toolbarViewProvider));
    // Assigned last because this is the only factory that needs the sheet load view, collaboration
    // handler, document state handler and install banner all together.
    this.readerLoadViewProvider = DoubleCheck.provider(ReaderLoadView_Factory.create(provideLifeCycleOwnerProvider, readerLoadViewModelProvider, ridProvider, activityProvider, gridViewManagerProvider, toolbarViewProvider, documentStateProvider, gridViewPresenterProvider, documentEditingEnabledProvider, sheetListViewProvider, selectionViewProvider, gridLayoutCallbackViewProvider, sheetLoadViewProvider, collaborationHandlerProvider, readerDocumentStateHandlerProvider, installBannerViewProvider));
  }

  @Override
  public void inject(ReaderActivity readerActivity) {
    injectReaderActivity(readerActivity);
  }

  // Fills the pex connector member first, then ReaderActivity's own members. Parent-sourced values
  // are checked for null and throw NullPointerException with the shown message if the parent
  // returns null.
  private ReaderActivity injectReaderActivity(ReaderActivity instance) {
    PexConnectionActivity_MembersInjector.injectPexConnector(instance, Preconditions.checkNotNull(readerViewModelComponent.pexConnector(), "Cannot return null from a non-@Nullable component method"));
    // Reads networkController() directly rather than through networkControllerProvider. Both call
    // the same parent accessor.
    ReaderActivity_MembersInjector.injectNetworkController(instance, Preconditions.checkNotNull(readerViewModelComponent.networkController(), "Cannot return null from a non-@Nullable component method"));
    // This get() triggers the lazy build of the handler and its whole dependency chain if no
    // earlier call has built it.
    ReaderActivity_MembersInjector.injectDocumentStateHandler(instance, readerDocumentStateHandlerProvider.get());
    // The injector's resource id member is filled from the parent's rid(), the same accessor that
    // backs ridProvider.
    ReaderActivity_MembersInjector.injectResourceId(instance, Preconditions.checkNotNull(readerViewModelComponent.rid(), "Cannot return null from a non-@Nullable component method"));
    ReaderActivity_MembersInjector.injectWorkbook(instance, Preconditions.checkNotNull(readerViewModelComponent.workbook(), "Cannot return null from a non-@Nullable component method"));
    // Requested after the handler, so the handler's dependencies are already cached and the load
    // view reuses those instances instead of building new ones.
    ReaderActivity_MembersInjector.injectDocLoadView(instance, readerLoadViewProvider.get());
    return instance;
  }

  // Collects the two required inputs. Setters reject null at once, and build() checks that neither
  // setter was skipped.
  private static final class Builder implements ReaderViewComponent.Builder {
    private AppCompatActivity activity;

    private ReaderViewModelComponent readerViewModelComponent;

    @Override
    public DaggerReaderViewComponent.Builder activity(AppCompatActivity activity) {
      // A null activity throws NullPointerException here, in the setter, rather than later in
      // build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public DaggerReaderViewComponent.Builder viewModelComponent(
        ReaderViewModelComponent readerViewModelComponent) {
      // The parent component is the source for every non-cached binding, so a null value is
      // rejected here.
      this.readerViewModelComponent = Preconditions.checkNotNull(readerViewModelComponent);
      return this;
    }

    @Override
    public ReaderViewComponent build() {
      // Throws IllegalStateException naming the missing type if activity() was never called. The
      // next line does the same check for viewModelComponent().
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      Preconditions.checkBuilderRequirement(readerViewModelComponent, ReaderViewModelComponent.class);
      // A fresh ReaderViewModule is created on each build. Each component therefore resolves its
      // own lifecycle owner through its own module.
      return new DaggerReaderViewComponent(new ReaderViewModule(), readerViewModelComponent, activity);
    }
  }

  // Backs readerLoadViewModelProvider by delegating to the parent's readerLoadViewModel(). The
  // document state handler and the load view factories consume it.
  private static class ReaderLoadViewModelProvider implements Provider<ReaderLoadViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    ReaderLoadViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    /**
     * No caching: each call asks the parent again, and a null result throws when a consumer first
     * resolves.
     */
    @Override
    public ReaderLoadViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.readerLoadViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to toolbarViewModel() and is consumed only by the toolbar view factory.
  private static class ToolbarViewModelProvider implements Provider<ToolbarViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    ToolbarViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public ToolbarViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.toolbarViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Wraps the parent's rid() StringBuffer for the many view factories that take it. No copy is
  // made here; the parent's returned object is passed along.
  private static class RidProvider implements Provider<StringBuffer> {
    private final ReaderViewModelComponent readerViewModelComponent;

    RidProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    /**
     * Calls rid() on every get(). injectReaderActivity performs the same call through its own null
     * check.
     */
    @Override
    public StringBuffer get() {
      return Preconditions.checkNotNull(readerViewModelComponent.rid(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to gridViewViewModel() for the grid view presenter and grid view manager factories.
  private static class GridViewViewModelProvider implements Provider<GridViewViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    GridViewViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public GridViewViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.gridViewViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to workbook(). It is consumed by the grid and sheet metadata, the sheet tab gesture
  // listener and the document state handler.
  private static class WorkbookProvider implements Provider<Workbook> {
    private final ReaderViewModelComponent readerViewModelComponent;

    WorkbookProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public Workbook get() {
      return Preconditions.checkNotNull(readerViewModelComponent.workbook(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to context(). In this component only the grid metadata factory takes it.
  private static class ContextProvider implements Provider<Context> {
    private final ReaderViewModelComponent readerViewModelComponent;

    ContextProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(readerViewModelComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to responseManager() for the grid metadata factory, which is its only consumer here.
  private static class ResponseManagerProvider implements Provider<ResponseManager> {
    private final ReaderViewModelComponent readerViewModelComponent;

    ResponseManagerProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public ResponseManager get() {
      return Preconditions.checkNotNull(readerViewModelComponent.responseManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to dragAndDropMode() for the grid metadata, the selection view and the grid layout
  // callback view.
  private static class DragAndDropModeProvider implements Provider<DragAndDropMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    DragAndDropModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public DragAndDropMode get() {
      return Preconditions.checkNotNull(readerViewModelComponent.dragAndDropMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to formulaEditMode(). Grid, selection, context menu, multi-range and sheet tab
  // consumers read it.
  private static class FormulaEditModeProvider implements Provider<FormulaEditMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FormulaEditModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FormulaEditMode get() {
      return Preconditions.checkNotNull(readerViewModelComponent.formulaEditMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to rangeSelectorMode(), one of the most widely shared flags, from the grid metadata
  // through to the comments presenter.
  private static class RangeSelectorModeProvider implements Provider<RangeSelectorMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    RangeSelectorModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public RangeSelectorMode get() {
      return Preconditions.checkNotNull(readerViewModelComponent.rangeSelectorMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to headersEnabled() for the grid metadata, presenter, sheet list and document state
  // handler.
  private static class HeadersEnabledProvider implements Provider<HeadersEnabled> {
    private final ReaderViewModelComponent readerViewModelComponent;

    HeadersEnabledProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public HeadersEnabled get() {
      return Preconditions.checkNotNull(readerViewModelComponent.headersEnabled(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to documentEditingEnabled() for the grid metadata, note view, document state handler
  // and load view.
  private static class DocumentEditingEnabledProvider implements Provider<DocumentEditingEnabled> {
    private final ReaderViewModelComponent readerViewModelComponent;

    DocumentEditingEnabledProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public DocumentEditingEnabled get() {
      return Preconditions.checkNotNull(readerViewModelComponent.documentEditingEnabled(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to cellImageViewModel(). Only the cell image view factory takes it, and it is
  // resolved once because that view is cached.
  private static class CellImageViewModelProvider implements Provider<CellImageViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CellImageViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CellImageViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.cellImageViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to multiSelectionMode() for the grid manager, OLE presenter, selection, layout
  // callback, context menu, function bar, multi-range and search views.
  private static class MultiSelectionModeProvider implements Provider<MultiSelectionMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    MultiSelectionModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public MultiSelectionMode get() {
      return Preconditions.checkNotNull(readerViewModelComponent.multiSelectionMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to editMode(). This is the mode flag taken by the most factories in initialize.
  private static class EditModeProvider implements Provider<EditMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    EditModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public EditMode get() {
      return Preconditions.checkNotNull(readerViewModelComponent.editMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to formulaBarEnabled() for the grid manager, toolbar, search view and comments
  // presenter.
  private static class FormulaBarEnabledProvider implements Provider<FormulaBarEnabled> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FormulaBarEnabledProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FormulaBarEnabled get() {
      return Preconditions.checkNotNull(readerViewModelComponent.formulaBarEnabled(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to findMode() for the toolbar, OLE presenter, layout callback, function bar and
  // search view.
  private static class FindModeProvider implements Provider<FindMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FindModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FindMode get() {
      return Preconditions.checkNotNull(readerViewModelComponent.findMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to fullscreenMode() for the toolbar, selection view, note view, comments presenter
  // and document state handler.
  private static class FullscreenModeProvider implements Provider<FullscreenMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FullscreenModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FullscreenMode get() {
      return Preconditions.checkNotNull(readerViewModelComponent.fullscreenMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to formatPainterMode(). Only the toolbar factory takes it.
  private static class FormatPainterModeProvider implements Provider<FormatPainterMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FormatPainterModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FormatPainterMode get() {
      return Preconditions.checkNotNull(readerViewModelComponent.formatPainterMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to sheetListViewModel() for the tabs adapter, sheet list view and sheet tab gesture
  // listener.
  private static class SheetListViewModelProvider implements Provider<SheetListViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SheetListViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public SheetListViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.sheetListViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to selectionViewModel(). Only the selection view factory takes it.
  private static class SelectionViewModelProvider implements Provider<SelectionViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SelectionViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public SelectionViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.selectionViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to olePresenterModel(). Only the OLE presenter factory takes it.
  private static class OlePresenterModelProvider implements Provider<OlePresenterModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    OlePresenterModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public OlePresenterModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.olePresenterModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to ocrMode() for the selection view, the grid layout callback view and the context
  // menu presenter.
  private static class OcrModeProvider implements Provider<OcrMode> {
    private final ReaderViewModelComponent readerViewModelComponent;

    OcrModeProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public OcrMode get() {
      return Preconditions.checkNotNull(readerViewModelComponent.ocrMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to gridLayoutCallbackViewModel(). Only the grid layout callback view factory takes
  // it.
  private static class GridLayoutCallbackViewModelProvider implements Provider<GridLayoutCallbackViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    GridLayoutCallbackViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public GridLayoutCallbackViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.gridLayoutCallbackViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to sheetTabsEnabled() for the sheet list view and the document state handler.
  private static class SheetTabsEnabledProvider implements Provider<SheetTabsEnabled> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SheetTabsEnabledProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public SheetTabsEnabled get() {
      return Preconditions.checkNotNull(readerViewModelComponent.sheetTabsEnabled(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to contextMenuViewModel(). Only the context menu presenter factory takes it.
  private static class ContextMenuViewModelProvider implements Provider<ContextMenuViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    ContextMenuViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public ContextMenuViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.contextMenuViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to documentState() for the context menu presenter, collaboration handler, document
  // state handler and load view.
  private static class DocumentStateProvider implements Provider<DocumentState> {
    private final ReaderViewModelComponent readerViewModelComponent;

    DocumentStateProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public DocumentState get() {
      return Preconditions.checkNotNull(readerViewModelComponent.documentState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Backs networkControllerProvider for the collaboration handler and document state handler.
  // injectReaderActivity reads the same accessor directly.
  private static class NetworkControllerProvider implements Provider<ReaderNetworkController> {
    private final ReaderViewModelComponent readerViewModelComponent;

    NetworkControllerProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public ReaderNetworkController get() {
      return Preconditions.checkNotNull(readerViewModelComponent.networkController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to searchViewModel(). Both the search view and the advanced search view factories
  // take this provider.
  private static class SearchViewModelProvider implements Provider<SearchViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SearchViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public SearchViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.searchViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Backs multiRangeViewModelProvider using the parent's multiRangeViewModel() accessor. Only the
  // multi-range selection view factory consumes it.
  private static class MultiRangeViewModelProvider implements Provider<MultiRangeSelectionViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    MultiRangeViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public MultiRangeSelectionViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.multiRangeViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to functionBarViewModel(). Only the function bar view factory takes it.
  private static class FunctionBarViewModelProvider implements Provider<FunctionBarViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    FunctionBarViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public FunctionBarViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.functionBarViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to hardKeyEventHandlingEnabled(). Only the search view factory takes it.
  private static class HardKeyEventHandlingEnabledProvider implements Provider<HardKeyEventHandlingEnabled> {
    private final ReaderViewModelComponent readerViewModelComponent;

    HardKeyEventHandlingEnabledProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public HardKeyEventHandlingEnabled get() {
      return Preconditions.checkNotNull(readerViewModelComponent.hardKeyEventHandlingEnabled(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to collaborationViewModel(). Only the collaboration handler factory takes it.
  private static class CollaborationViewModelProvider implements Provider<CollaborationViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CollaborationViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CollaborationViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.collaborationViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to cellContentViewModel(). Only the cell content view factory takes it.
  private static class CellContentViewModelProvider implements Provider<CellContentViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CellContentViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CellContentViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.cellContentViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to hrefViewModel(). Only the href popup view factory takes it.
  private static class HrefViewModelProvider implements Provider<HrefViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    HrefViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public HrefViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.hrefViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to callViewModel(). The call view and the href popup view factories both take it, so
  // the parent decides whether they share one object.
  private static class CallViewModelProvider implements Provider<CallViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CallViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CallViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.callViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to noteViewModel(). Only the note view factory takes it.
  private static class NoteViewModelProvider implements Provider<NoteViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    NoteViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public NoteViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.noteViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to printViewModel(). Only the print view factory takes it.
  private static class PrintViewModelProvider implements Provider<PrintViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    PrintViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public PrintViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.printViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to collaboratorPresenceViewModel(). Only the collaborator presence view factory
  // takes it.
  private static class CollaboratorPresenceViewModelProvider implements Provider<CollaboratorPresenceViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CollaboratorPresenceViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CollaboratorPresenceViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.collaboratorPresenceViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to commentsViewModel(). Only the comments presenter factory takes it.
  private static class CommentsViewModelProvider implements Provider<CommentsViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    CommentsViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    @Override
    public CommentsViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.commentsViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Delegates to sheetLoadViewModel(). Only the sheet load view factory takes it, and that view is
  // reached only through the load view.
  private static class SheetLoadViewModelProvider implements Provider<SheetLoadViewModel> {
    private final ReaderViewModelComponent readerViewModelComponent;

    SheetLoadViewModelProvider(ReaderViewModelComponent readerViewModelComponent) {
      this.readerViewModelComponent = readerViewModelComponent;
    }

    /**
     * Like the other parent-backed providers, this asks the parent on every call and throws
     * NullPointerException if the parent returns null.
     */
    @Override
    public SheetLoadViewModel get() {
      return Preconditions.checkNotNull(readerViewModelComponent.sheetLoadViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
