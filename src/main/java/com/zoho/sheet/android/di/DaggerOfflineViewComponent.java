/*
 * Builds and holds the object graph for the offline reader screen using Dagger providers. The
 * builder collects the reader activity, a plain AppCompatActivity and an upstream
 * OfflineViewModelComponent. build() checks that all three are set and runs the constructor, whose
 * initialize() wires every provider once, in dependency order. Values supplied by the upstream
 * component (view models, mode flags, rid, workbook, context and so on) are fetched again on each
 * request. Views, presenters, metadata and the adapter are wrapped in DoubleCheck, so each is
 * created on first request and then shared for the life of this component. inject() fills the
 * activity's fields from this graph, and three accessors expose shared instances to other callers.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.offline.OfflineReaderActivity;
import com.zoho.sheet.android.offline.OfflineReaderActivity_MembersInjector;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineDocumentStateHandler;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineDocumentStateHandler_Factory;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadView;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadViewModel;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadView_Factory;
import com.zoho.sheet.android.offline.feature.find.OfflineAdvanceSearchView;
import com.zoho.sheet.android.offline.feature.find.OfflineAdvanceSearchView_Factory;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchView;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchViewModel;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchView_Factory;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListViewModel;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView_Factory;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetTabGestureListener;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetTabGestureListener_Factory;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadView;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadViewModel;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadView_Factory;
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView;
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView_Factory;
import com.zoho.sheet.android.reader.feature.callmenu.CallView;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel;
import com.zoho.sheet.android.reader.feature.callmenu.CallView_Factory;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter_Factory;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel;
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
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView_Factory;
import com.zoho.sheet.android.reader.feature.note.NoteView;
import com.zoho.sheet.android.reader.feature.note.NoteViewModel;
import com.zoho.sheet.android.reader.feature.note.NoteView_Factory;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter_Factory;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.selection.SelectionViewModel;
import com.zoho.sheet.android.reader.feature.selection.SelectionView_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView_Factory;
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

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each build() call yields a separate instance of this class. Every DoubleCheck-scoped object
 * below is therefore shared only within one component, and a second build() produces an
 * independent set.
 */
public final class DaggerOfflineViewComponent implements OfflineViewComponent {
  /**
   * Wraps the activity given to the builder. The builder rejects null, so get() returns that same
   * reference every time. Feeds the lifecycle-owner provider and most view factories.
   */
  private Provider<AppCompatActivity> activityProvider;

  /**
   * Lifecycle owner derived from the activity by OfflineViewModule. It is passed to most view and
   * presenter factories, so they all share one owner per component.
   */
  private Provider<LifecycleOwner> provideLifeCycleOwnerProvider;

  private Provider<OfflineLoadViewModel> offlineLoadViewModelProvider;

  /**
   * Resource id as a StringBuffer. Each get() returns whatever the upstream rid() hands back;
   * nothing in this class copies or caches it.
   */
  private Provider<StringBuffer> ridProvider;

  /**
   * Holds the reader activity separately from activityProvider. Nothing here checks whether the
   * two builder inputs are the same object. Used only by the offline sheet-list view, the
   * document-state handler and the load view.
   */
  private Provider<OfflineReaderActivity> offlineActivityProvider;

  private Provider<DocumentState> documentStateProvider;

  private Provider<GridViewViewModel> gridViewViewModelProvider;

  private Provider<Context> contextProvider;

  private Provider<Workbook> workbookProvider;

  private Provider<ResponseManager> responseManagerProvider;

  private Provider<DragAndDropMode> dragAndDropModeProvider;

  private Provider<FormulaEditMode> formulaEditModeProvider;

  private Provider<RangeSelectorMode> rangeSelectorModeProvider;

  private Provider<HeadersEnabled> headersEnabledProvider;

  private Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  private Provider<CellImageViewModel> cellImageViewModelProvider;

  /**
   * Scoped cell-image view. Grid metadata, presenter and manager all receive this one instance,
   * and cellImageView() returns it too.
   */
  private Provider<CellImageView> cellImageViewProvider;

  private Provider<GridMetaDataImpl> gridMetaDataImplProvider;

  private Provider<SheetMetaDataImpl> sheetMetaDataImplProvider;

  private Provider<GridViewPresenter> gridViewPresenterProvider;

  private Provider<MultiSelectionMode> multiSelectionModeProvider;

  private Provider<EditMode> editModeProvider;

  private Provider<FormulaBarEnabled> formulaBarEnabledProvider;

  private Provider<GridViewManager> gridViewManagerProvider;

  private Provider<OfflineSheetLoadViewModel> offlineSheetLoadViewModelProvider;

  private Provider<OfflineSheetListViewModel> offlineSheetListViewModelProvider;

  private Provider<SheetListViewModel> sheetListViewModelProvider;

  private Provider<SheetTabsAdapter> sheetTabsAdapterProvider;

  private Provider<SelectionViewModel> selectionViewModelProvider;

  private Provider<GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider;

  private Provider<ToolbarViewModel> toolbarViewModelProvider;

  private Provider<FindMode> findModeProvider;

  private Provider<FullscreenMode> fullscreenModeProvider;

  private Provider<FormatPainterMode> formatPainterModeProvider;

  /**
   * Two toolbar providers exist with identical dependency lists but separate factories, so they
   * hold two distinct objects within one component.
   */
  private Provider<ToolbarView> toolbarViewProvider;

  private Provider<OlePresenterModel> olePresenterModelProvider;

  private Provider<OlePresenter> olePresenterProvider;

  private Provider<OcrMode> ocrModeProvider;

  private Provider<SelectionView> selectionViewProvider;

  private Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  private Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

  private Provider<OfflineSheetListView> offlineSheetListViewProvider;

  private Provider<OfflineSheetLoadView> offlineSheetLoadViewProvider;

  private Provider<OfflineToolBarView> offlineToolBarViewProvider;

  private Provider<CellContentViewModel> cellContentViewModelProvider;

  private Provider<CellContentView> cellContentViewProvider;

  private Provider<OfflineSearchViewModel> offlineSearchViewModelProvider;

  private Provider<MultiRangeSelectionViewModel> multiRangeViewModelProvider;

  private Provider<FunctionBarViewModel> functionBarViewModelProvider;

  private Provider<FunctionBarView> functionBarViewProvider;

  private Provider<MultiRangeSelectionView> multiRangeSelectionViewProvider;

  private Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider;

  private Provider<OfflineAdvanceSearchView> offlineAdvanceSearchViewProvider;

  private Provider<OfflineSearchView> offlineSearchViewProvider;

  private Provider<ContextMenuViewModel> contextMenuViewModelProvider;

  private Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private Provider<SheetListView> sheetListViewProvider;

  private Provider<HrefViewModel> hrefViewModelProvider;

  private Provider<CallViewModel> callViewModelProvider;

  private Provider<CallView> callViewProvider;

  private Provider<NoteViewModel> noteViewModelProvider;

  private Provider<NoteView> noteViewProvider;

  private Provider<HrefPopupView> hrefPopupViewProvider;

  private Provider<OfflineSheetTabGestureListener> offlineSheetTabGestureListenerProvider;

  private Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider;

  /**
   * Last provider wired, because the load view depends on the handler and on the sheet load view.
   */
  private Provider<OfflineLoadView> offlineLoadViewProvider;

  /**
   * Upstream component kept for injectOfflineReaderActivity, which reads rid, workbook and context
   * straight from it. The delegating providers get their own reference through their constructors.
   */
  private final OfflineViewModelComponent offlineViewModelComponent;

  /**
   * Private, so instances come only from Builder.build(), which has already null-checked every
   * argument.
   */
  private DaggerOfflineViewComponent(OfflineViewModule offlineViewModuleParam,
      OfflineViewModelComponent offlineViewModelComponentParam,
      OfflineReaderActivity offlineActivityParam,
      AppCompatActivity activityParam) {
    // Assigned before initialize() runs. After construction, only injectOfflineReaderActivity
    // reads this field.
    this.offlineViewModelComponent = offlineViewModelComponentParam;
    initialize(offlineViewModuleParam, offlineViewModelComponentParam, offlineActivityParam, activityParam);

  }

  /**
   * Set offlineActivity, activity and viewModelComponent on the returned builder, then call
   * build(). If any one is missing, build() throws.
   */
  public static OfflineViewComponent.Builder builder() {
    return new DaggerOfflineViewComponent.Builder();
  }

  /**
   * Assigns every provider field once. Order matters: each factory receives the provider
   * references as they stand at that moment, so a dependency's field must be assigned on an
   * earlier line or the factory would hold null. Only providers are wired here; objects come into
   * being when get() is first called.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final OfflineViewModule offlineViewModuleParam,
      final OfflineViewModelComponent offlineViewModelComponentParam,
      final OfflineReaderActivity offlineActivityParam,
      final AppCompatActivity activityParam) {

    // InstanceFactory returns the same activity reference on every get(), with no creation step.
    this.activityProvider = InstanceFactory.create(activityParam);
    // The first get() asks the module for the owner; DoubleCheck caches the result, so later calls
    // return the cached value.
    this.provideLifeCycleOwnerProvider = DoubleCheck.provider(OfflineViewModule_ProvideLifeCycleOwnerFactory.create(offlineViewModuleParam, activityProvider));
    // Delegating providers like this one cache nothing. Each get() calls the upstream accessor
    // again and null-checks the result.
    this.offlineLoadViewModelProvider = new OfflineLoadViewModelProvider(offlineViewModelComponentParam);
    this.ridProvider = new RidProvider(offlineViewModelComponentParam);
    this.offlineActivityProvider = InstanceFactory.create(offlineActivityParam);
    this.documentStateProvider = new DocumentStateProvider(offlineViewModelComponentParam);
    this.gridViewViewModelProvider = new GridViewViewModelProvider(offlineViewModelComponentParam);
    this.contextProvider = new ContextProvider(offlineViewModelComponentParam);
    this.workbookProvider = new WorkbookProvider(offlineViewModelComponentParam);
    this.responseManagerProvider = new ResponseManagerProvider(offlineViewModelComponentParam);
    this.dragAndDropModeProvider = new DragAndDropModeProvider(offlineViewModelComponentParam);
    this.formulaEditModeProvider = new FormulaEditModeProvider(offlineViewModelComponentParam);
    this.rangeSelectorModeProvider = new RangeSelectorModeProvider(offlineViewModelComponentParam);
    this.headersEnabledProvider = new HeadersEnabledProvider(offlineViewModelComponentParam);
    this.documentEditingEnabledProvider = new DocumentEditingEnabledProvider(offlineViewModelComponentParam);
    this.cellImageViewModelProvider = new CellImageViewModelProvider(offlineViewModelComponentParam);
    // Wired before grid metadata, presenter and manager, because all three take this provider.
    // DoubleCheck makes them share one view.
    this.cellImageViewProvider = DoubleCheck.provider(CellImageView_Factory.create(provideLifeCycleOwnerProvider, cellImageViewModelProvider, activityProvider));
    // Grid metadata combines the data sources (context, workbook, rid, response manager), the mode
    // flags and the cell-image view. This single scoped instance reaches the presenter, the
    // manager, both toolbars and the OLE presenter, and gridMetaDataImpl() returns it.
    this.gridMetaDataImplProvider = DoubleCheck.provider(GridMetaDataImpl_Factory.create(contextProvider, workbookProvider, ridProvider, responseManagerProvider, dragAndDropModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, headersEnabledProvider, documentEditingEnabledProvider, cellImageViewProvider));
    // Depends only on the workbook, so it can be wired as soon as workbookProvider exists. Only
    // the grid presenter consumes it.
    this.sheetMetaDataImplProvider = DoubleCheck.provider(SheetMetaDataImpl_Factory.create(workbookProvider));
    // Must follow both metadata providers. Nearly every later view takes
    // gridViewPresenterProvider, so moving this line down would leave them holding null.
    this.gridViewPresenterProvider = DoubleCheck.provider(GridViewPresenter_Factory.create(provideLifeCycleOwnerProvider, gridViewViewModelProvider, activityProvider, ridProvider, gridMetaDataImplProvider, sheetMetaDataImplProvider, headersEnabledProvider, formulaEditModeProvider, cellImageViewProvider));
    this.multiSelectionModeProvider = new MultiSelectionModeProvider(offlineViewModelComponentParam);
    this.editModeProvider = new EditModeProvider(offlineViewModelComponentParam);
    this.formulaBarEnabledProvider = new FormulaBarEnabledProvider(offlineViewModelComponentParam);
    // The manager sits on top of the presenter and metadata. It reaches the toolbars, OLE
    // presenter, selection, layout callback, both sheet lists, sheet load, content, multi-range,
    // search, handler and load view.
    this.gridViewManagerProvider = DoubleCheck.provider(GridViewManager_Factory.create(provideLifeCycleOwnerProvider, gridViewViewModelProvider, activityProvider, gridViewPresenterProvider, multiSelectionModeProvider, editModeProvider, formulaBarEnabledProvider, gridMetaDataImplProvider, rangeSelectorModeProvider, formulaEditModeProvider, cellImageViewProvider));
    this.offlineSheetLoadViewModelProvider = new OfflineSheetLoadViewModelProvider(offlineViewModelComponentParam);
    this.offlineSheetListViewModelProvider = new OfflineSheetListViewModelProvider(offlineViewModelComponentParam);
    this.sheetListViewModelProvider = new SheetListViewModelProvider(offlineViewModelComponentParam);
    // One tab adapter, fed by the shared SheetListViewModel, is handed to both sheet-list views
    // and the tab gesture listener, so all three work on the same adapter object.
    this.sheetTabsAdapterProvider = DoubleCheck.provider(SheetTabsAdapter_Factory.create(sheetListViewModelProvider, activityProvider));
    this.selectionViewModelProvider = new SelectionViewModelProvider(offlineViewModelComponentParam);
    this.gridLayoutCallbackViewModelProvider = new GridLayoutCallbackViewModelProvider(offlineViewModelComponentParam);
    this.toolbarViewModelProvider = new ToolbarViewModelProvider(offlineViewModelComponentParam);
    this.findModeProvider = new FindModeProvider(offlineViewModelComponentParam);
    this.fullscreenModeProvider = new FullscreenModeProvider(offlineViewModelComponentParam);
    this.formatPainterModeProvider = new FormatPainterModeProvider(offlineViewModelComponentParam);
    // This toolbar instance is the one wired into selection, layout callback, search, note and
    // hyperlink popup. The offline toolbar below is a separate object built from the same inputs.
    this.toolbarViewProvider = DoubleCheck.provider(ToolbarView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, toolbarViewModelProvider, ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataImplProvider, formulaBarEnabledProvider, formatPainterModeProvider));
    this.olePresenterModelProvider = new OlePresenterModelProvider(offlineViewModelComponentParam);
    // The OLE presenter reads the mode flags, the presenter and the manager. It must precede the
    // selection view, which takes it.
    this.olePresenterProvider = DoubleCheck.provider(OlePresenter_Factory.create(provideLifeCycleOwnerProvider, olePresenterModelProvider, activityProvider, gridMetaDataImplProvider, gridViewPresenterProvider, findModeProvider, editModeProvider, rangeSelectorModeProvider, multiSelectionModeProvider, gridViewManagerProvider));
    this.ocrModeProvider = new OcrModeProvider(offlineViewModelComponentParam);
    // Wired after the toolbar and OLE presenter, which it takes. It then feeds the layout
    // callback, both sheet lists, content view, function bar, multi-range, search, context menu,
    // hyperlink popup and handler.
    this.selectionViewProvider = DoubleCheck.provider(SelectionView_Factory.create(provideLifeCycleOwnerProvider, selectionViewModelProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, dragAndDropModeProvider, toolbarViewProvider, olePresenterProvider, editModeProvider, fullscreenModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, multiSelectionModeProvider, ocrModeProvider));
    // Takes the selection view, toolbar and OLE presenter, all wired above. Later views such as
    // the sheet lists and function bar depend on it in turn.
    this.gridLayoutCallbackViewProvider = DoubleCheck.provider(GridLayoutCallbackView_Factory.create(provideLifeCycleOwnerProvider, gridLayoutCallbackViewModelProvider, activityProvider, gridViewManagerProvider, ridProvider, multiSelectionModeProvider, selectionViewProvider, gridViewPresenterProvider, dragAndDropModeProvider, findModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, toolbarViewProvider, ocrModeProvider, editModeProvider, olePresenterProvider));
    this.sheetTabsEnabledProvider = new SheetTabsEnabledProvider(offlineViewModelComponentParam);
    // Differs from the SheetListView wiring only in its first two inputs: the reader activity and
    // the offline sheet-list view model take the place of the lifecycle owner and the shared view
    // model.
    this.offlineSheetListViewProvider = DoubleCheck.provider(OfflineSheetListView_Factory.create(offlineActivityProvider, offlineSheetListViewModelProvider, activityProvider, sheetTabsAdapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider));
    // Takes the offline sheet-list view, so it must follow it. The load view consumes it later.
    this.offlineSheetLoadViewProvider = DoubleCheck.provider(OfflineSheetLoadView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, offlineSheetLoadViewModelProvider, gridViewManagerProvider, offlineSheetListViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider));
    // Same inputs as ToolbarView but a separate instance. This one reaches the search view, the
    // document-state handler and the load view.
    this.offlineToolBarViewProvider = DoubleCheck.provider(OfflineToolBarView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, toolbarViewModelProvider, ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataImplProvider, formulaBarEnabledProvider, formatPainterModeProvider));
    this.cellContentViewModelProvider = new CellContentViewModelProvider(offlineViewModelComponentParam);
    // The content view observes its own view model and reads selection, presenter, manager, edit
    // mode and rid. The document-state handler consumes it.
    this.cellContentViewProvider = DoubleCheck.provider(CellContentView_Factory.create(provideLifeCycleOwnerProvider, cellContentViewModelProvider, activityProvider, gridViewManagerProvider, editModeProvider, gridViewPresenterProvider, ridProvider, selectionViewProvider));
    this.offlineSearchViewModelProvider = new OfflineSearchViewModelProvider(offlineViewModelComponentParam);
    this.multiRangeViewModelProvider = new MultiRangeViewModelProvider(offlineViewModelComponentParam);
    this.functionBarViewModelProvider = new FunctionBarViewModelProvider(offlineViewModelComponentParam);
    // Wired before multi-range and search, because both take the function bar.
    this.functionBarViewProvider = DoubleCheck.provider(FunctionBarView_Factory.create(provideLifeCycleOwnerProvider, functionBarViewModelProvider, activityProvider, editModeProvider, findModeProvider, multiSelectionModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider));
    this.multiRangeSelectionViewProvider = DoubleCheck.provider(MultiRangeSelectionView_Factory.create(provideLifeCycleOwnerProvider, multiRangeViewModelProvider, activityProvider, ridProvider, gridViewManagerProvider, multiSelectionModeProvider, formulaEditModeProvider, olePresenterProvider, editModeProvider, functionBarViewProvider, selectionViewProvider));
    this.hardKeyEventHandlingEnabledProvider = new HardKeyEventHandlingEnabledProvider(offlineViewModelComponentParam);
    // A light view that shares OfflineSearchViewModelProvider with the main search view and is
    // passed into it.
    this.offlineAdvanceSearchViewProvider = DoubleCheck.provider(OfflineAdvanceSearchView_Factory.create(provideLifeCycleOwnerProvider, offlineSearchViewModelProvider, ridProvider, activityProvider));
    // Has the longest input list in this class, seventeen providers, combining both toolbars, the
    // advanced search view, multi-range and function bar. For that reason it comes late in the
    // order.
    this.offlineSearchViewProvider = DoubleCheck.provider(OfflineSearchView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, offlineSearchViewModelProvider, ridProvider, olePresenterProvider, gridViewPresenterProvider, toolbarViewProvider, multiSelectionModeProvider, multiRangeSelectionViewProvider, functionBarViewProvider, gridViewManagerProvider, findModeProvider, formulaBarEnabledProvider, hardKeyEventHandlingEnabledProvider, selectionViewProvider, offlineToolBarViewProvider, offlineAdvanceSearchViewProvider));
    this.contextMenuViewModelProvider = new ContextMenuViewModelProvider(offlineViewModelComponentParam);
    // Uses the document-state provider along with selection and the mode flags. It must precede
    // the note view, hyperlink popup and handler, which all take it.
    this.contextMenuPresenterProvider = DoubleCheck.provider(ContextMenuPresenter_Factory.create(provideLifeCycleOwnerProvider, contextMenuViewModelProvider, activityProvider, gridViewPresenterProvider, selectionViewProvider, formulaEditModeProvider, ocrModeProvider, rangeSelectorModeProvider, editModeProvider, multiSelectionModeProvider, documentStateProvider));
    this.sheetListViewProvider = DoubleCheck.provider(SheetListView_Factory.create(provideLifeCycleOwnerProvider, sheetListViewModelProvider, activityProvider, sheetTabsAdapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider));
    this.hrefViewModelProvider = new HrefViewModelProvider(offlineViewModelComponentParam);
    this.callViewModelProvider = new CallViewModelProvider(offlineViewModelComponentParam);
    // The call view needs only the lifecycle owner, its view model, activity, rid and edit mode.
    // The hyperlink popup consumes it.
    this.callViewProvider = DoubleCheck.provider(CallView_Factory.create(provideLifeCycleOwnerProvider, callViewModelProvider, activityProvider, ridProvider, editModeProvider));
    this.noteViewModelProvider = new NoteViewModelProvider(offlineViewModelComponentParam);
    // The note view reads the toolbar, presenter, context menu, fullscreen mode and
    // document-editing flag.
    this.noteViewProvider = DoubleCheck.provider(NoteView_Factory.create(provideLifeCycleOwnerProvider, noteViewModelProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, contextMenuPresenterProvider, fullscreenModeProvider, documentEditingEnabledProvider));
    // Receives callViewModelProvider as well as callViewProvider, so the popup can reach the
    // upstream call view model directly as well as through the call view.
    this.hrefPopupViewProvider = DoubleCheck.provider(HrefPopupView_Factory.create(provideLifeCycleOwnerProvider, hrefViewModelProvider, activityProvider, contextMenuPresenterProvider, callViewProvider, gridViewPresenterProvider, toolbarViewProvider, noteViewProvider, callViewModelProvider, editModeProvider, gridLayoutCallbackViewProvider, selectionViewProvider));
    // Connects both sheet-list views with the hyperlink popup and the workbook. It must come after
    // all three, and the handler takes it.
    this.offlineSheetTabGestureListenerProvider = DoubleCheck.provider(OfflineSheetTabGestureListener_Factory.create(provideLifeCycleOwnerProvider, offlineSheetListViewModelProvider, activityProvider, sheetTabsAdapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, offlineSheetListViewProvider));
    // Wired near the end because it depends on most scoped views, including search, sheet list and
    // the gesture listener. offlineDocumentStateHandler() returns this instance.
    this.offlineDocumentStateHandlerProvider = DoubleCheck.provider(OfflineDocumentStateHandler_Factory.create(offlineActivityProvider, workbookProvider, offlineToolBarViewProvider, gridViewPresenterProvider, selectionViewProvider, gridViewManagerProvider, cellContentViewProvider, offlineSearchViewProvider, offlineSheetListViewProvider, documentEditingEnabledProvider, documentStateProvider, contextMenuPresenterProvider, offlineLoadViewModelProvider, gridLayoutCallbackViewProvider, offlineSheetTabGestureListenerProvider));
    // Nothing else in this class depends on the load view; only injectOfflineReaderActivity
    // requests it.
    this.offlineLoadViewProvider = DoubleCheck.provider(OfflineLoadView_Factory.create(provideLifeCycleOwnerProvider, offlineLoadViewModelProvider, ridProvider, offlineActivityProvider, documentStateProvider, gridViewPresenterProvider, gridViewManagerProvider, offlineSheetLoadViewProvider, documentEditingEnabledProvider, offlineDocumentStateHandlerProvider, offlineToolBarViewProvider));
  }

  /**
   * Fills the activity's fields. The order and failure behaviour are in
   * injectOfflineReaderActivity.
   */
  @Override
  public void inject(OfflineReaderActivity offlineReaderActivity) {
    injectOfflineReaderActivity(offlineReaderActivity);
  }

  /**
   * The first request anywhere creates the handler, whether it comes through this method, through
   * inject or through a view that depends on it; every later call returns that one object.
   */
  @Override
  public OfflineDocumentStateHandler offlineDocumentStateHandler() {
    return offlineDocumentStateHandlerProvider.get();
  }

  /**
   * The same instance held by the presenter, manager, toolbars and OLE presenter. For example,
   * calling this after inject() returns the object those views already use, if they requested it.
   */
  @Override
  public GridMetaDataImpl gridMetaDataImpl() {
    return gridMetaDataImplProvider.get();
  }

  /**
   * The same cell-image view that grid metadata, presenter and manager receive from this
   * component.
   */
  @Override
  public CellImageView cellImageView() {
    return cellImageViewProvider.get();
  }

  /**
   * Sets fields in a fixed order: rid, workbook, load view, handler, context. If a step throws,
   * the fields set before it stay set and the later ones are not.
   */
  private OfflineReaderActivity injectOfflineReaderActivity(OfflineReaderActivity instance) {
    // Read straight from the upstream component rather than through ridProvider, but with the same
    // null check. A null rid throws NullPointerException before any field is set.
    OfflineReaderActivity_MembersInjector.injectResourceId(instance, Preconditions.checkNotNull(offlineViewModelComponent.rid(), "Cannot return null from a non-@Nullable component method"));
    // The workbook also comes directly from the upstream accessor. Scoped objects that use
    // workbookProvider call that same accessor.
    OfflineReaderActivity_MembersInjector.injectWorkbook(instance, Preconditions.checkNotNull(offlineViewModelComponent.workbook(), "Cannot return null from a non-@Nullable component method"));
    // This is the first get() for the load view, so its scoped instance is created now, together
    // with any scoped dependencies it requests.
    OfflineReaderActivity_MembersInjector.injectDocLoadView(instance, offlineLoadViewProvider.get());
    // Both the load view and this field draw from one DoubleCheck provider, so any handler the
    // load view obtained is this same object.
    OfflineReaderActivity_MembersInjector.injectOfflineDocumentStateHandler(instance, offlineDocumentStateHandlerProvider.get());
    // Context is injected last. A null context fails after the load view and handler have already
    // been assigned.
    OfflineReaderActivity_MembersInjector.injectContext(instance, Preconditions.checkNotNull(offlineViewModelComponent.context(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the three required inputs. Each setter null-checks immediately and returns this;
   * calling a setter twice keeps the latest value.
   */
  private static final class Builder implements OfflineViewComponent.Builder {
    /**
     * Stays null until offlineActivity() is called; build() refuses to run while it is null.
     */
    private OfflineReaderActivity offlineActivity;

    /**
     * Used for the lifecycle owner and most view factories. It may be the same object as
     * offlineActivity, but it is stored independently.
     */
    private AppCompatActivity activity;

    /**
     * Source of every delegating provider and of the values injectOfflineReaderActivity reads
     * directly.
     */
    private OfflineViewModelComponent offlineViewModelComponent;

    @Override
    public Builder offlineActivity(OfflineReaderActivity offlineActivity) {
      // Throws NullPointerException right away on null, so the error points at this setter call
      // rather than at build().
      this.offlineActivity = Preconditions.checkNotNull(offlineActivity);
      return this;
    }

    @Override
    public Builder activity(AppCompatActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder viewModelComponent(OfflineViewModelComponent offlineViewModelComponent) {
      // Only the reference is stored here; no accessor on it is called until a provider's get() or
      // inject runs.
      this.offlineViewModelComponent = Preconditions.checkNotNull(offlineViewModelComponent);
      return this;
    }

    /**
     * Checks the inputs in order and throws IllegalStateException naming the first missing type.
     * For example, a builder given only activity() fails on OfflineReaderActivity. Each successful
     * call creates a fresh OfflineViewModule and a new component with its own scoped objects.
     */
    @Override
    public OfflineViewComponent build() {
      Preconditions.checkBuilderRequirement(offlineActivity, OfflineReaderActivity.class);
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      Preconditions.checkBuilderRequirement(offlineViewModelComponent, OfflineViewModelComponent.class);
      // The module has no constructor arguments here, so every component gets its own plain
      // instance.
      return new DaggerOfflineViewComponent(new OfflineViewModule(), offlineViewModelComponent, offlineActivity, activity);
    }
  }

  /**
   * Supplies the load view model to the document-state handler and the load view. Each get()
   * queries the upstream component again.
   */
  private static class OfflineLoadViewModelProvider implements Provider<OfflineLoadViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    OfflineLoadViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public OfflineLoadViewModel get() {
      // If the upstream accessor returns null, NullPointerException with this message is thrown
      // when a consumer requests the value, not when the provider is created.
      return Preconditions.checkNotNull(offlineViewModelComponent.offlineLoadViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Resource-id source for grid metadata, presenter, both toolbars, layout callback, content,
   * multi-range, both search views, call view and load view. The buffer is returned as is.
   */
  private static class RidProvider implements Provider<StringBuffer> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    RidProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public StringBuffer get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.rid(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Document state for the context-menu presenter, the handler and the load view. All three see
   * whatever documentState() returns on each call.
   */
  private static class DocumentStateProvider implements Provider<DocumentState> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    DocumentStateProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public DocumentState get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.documentState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Grid view model, consumed only by the grid presenter and the grid manager.
   */
  private static class GridViewViewModelProvider implements Provider<GridViewViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    GridViewViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public GridViewViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.gridViewViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Context for grid metadata only. The context injected into the activity bypasses this provider
   * and calls the upstream accessor directly.
   */
  private static class ContextProvider implements Provider<Context> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    ContextProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Workbook for grid and sheet metadata, the tab gesture listener and the handler. inject reads
   * the same accessor directly.
   */
  private static class WorkbookProvider implements Provider<Workbook> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    WorkbookProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public Workbook get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.workbook(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Response manager, consumed only by grid metadata.
   */
  private static class ResponseManagerProvider implements Provider<ResponseManager> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    ResponseManagerProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public ResponseManager get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.responseManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Drag-and-drop flag for grid metadata, the selection view and the layout callback view.
   */
  private static class DragAndDropModeProvider implements Provider<DragAndDropMode> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    DragAndDropModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public DragAndDropMode get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.dragAndDropMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Formula-edit flag for metadata, presenter, manager, selection, layout callback, multi-range,
   * context menu and the tab gesture listener.
   */
  private static class FormulaEditModeProvider implements Provider<FormulaEditMode> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    FormulaEditModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public FormulaEditMode get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.formulaEditMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Range-selector flag for metadata, manager, OLE presenter, selection, layout callback, both
   * sheet lists, context menu and the tab gesture listener.
   */
  private static class RangeSelectorModeProvider implements Provider<RangeSelectorMode> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    RangeSelectorModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public RangeSelectorMode get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.rangeSelectorMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Headers flag for grid metadata, presenter and both sheet-list views.
   */
  private static class HeadersEnabledProvider implements Provider<HeadersEnabled> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    HeadersEnabledProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public HeadersEnabled get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.headersEnabled(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Document-editing flag for grid metadata, the note view, the handler and the load view.
   */
  private static class DocumentEditingEnabledProvider implements Provider<DocumentEditingEnabled> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    DocumentEditingEnabledProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public DocumentEditingEnabled get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.documentEditingEnabled(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by the cell-image view factory.
   */
  private static class CellImageViewModelProvider implements Provider<CellImageViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    CellImageViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public CellImageViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.cellImageViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Multi-selection flag for manager, OLE presenter, selection, layout callback, function bar,
   * multi-range, search and context menu.
   */
  private static class MultiSelectionModeProvider implements Provider<MultiSelectionMode> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    MultiSelectionModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public MultiSelectionMode get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.multiSelectionMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Edit-mode flag, taken by thirteen factories, from the grid manager through to the tab gesture
   * listener.
   */
  private static class EditModeProvider implements Provider<EditMode> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    EditModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public EditMode get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.editMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Formula-bar flag for the grid manager, both toolbar views and the search view.
   */
  private static class FormulaBarEnabledProvider implements Provider<FormulaBarEnabled> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    FormulaBarEnabledProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public FormulaBarEnabled get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.formulaBarEnabled(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by the offline sheet load view.
   */
  private static class OfflineSheetLoadViewModelProvider implements Provider<OfflineSheetLoadViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    OfflineSheetLoadViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public OfflineSheetLoadViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.offlineSheetLoadViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Shared by the offline sheet-list view and the tab gesture listener. Both call the same
   * upstream accessor through this provider.
   */
  private static class OfflineSheetListViewModelProvider implements Provider<OfflineSheetListViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    OfflineSheetListViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public OfflineSheetListViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.offlineSheetListViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the tab adapter and the shared SheetListView, so the adapter and that view draw on one
   * upstream accessor.
   */
  private static class SheetListViewModelProvider implements Provider<SheetListViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    SheetListViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public SheetListViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.sheetListViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by the selection view.
   */
  private static class SelectionViewModelProvider implements Provider<SelectionViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    SelectionViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public SelectionViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.selectionViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Both toolbar views take this provider, so they are driven by whatever toolbarViewModel()
   * returns upstream.
   */
  private static class ToolbarViewModelProvider implements Provider<ToolbarViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    ToolbarViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public ToolbarViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.toolbarViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Find-mode flag for both toolbars, OLE presenter, layout callback, function bar and search
   * view.
   */
  private static class FindModeProvider implements Provider<FindMode> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    FindModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public FindMode get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.findMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Fullscreen flag for both toolbar views, the selection view and the note view.
   */
  private static class FullscreenModeProvider implements Provider<FullscreenMode> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    FullscreenModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public FullscreenMode get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.fullscreenMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Format-painter flag, taken only by the two toolbar views.
   */
  private static class FormatPainterModeProvider implements Provider<FormatPainterMode> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    FormatPainterModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public FormatPainterMode get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.formatPainterMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by the OLE presenter.
   */
  private static class OlePresenterModelProvider implements Provider<OlePresenterModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    OlePresenterModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public OlePresenterModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.olePresenterModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * OCR flag for the selection view, the layout callback view and the context-menu presenter.
   */
  private static class OcrModeProvider implements Provider<OcrMode> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    OcrModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public OcrMode get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.ocrMode(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Sheet-tabs flag, taken only by the two sheet-list views.
   */
  private static class SheetTabsEnabledProvider implements Provider<SheetTabsEnabled> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    SheetTabsEnabledProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public SheetTabsEnabled get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.sheetTabsEnabled(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by the layout callback view.
   */
  private static class GridLayoutCallbackViewModelProvider implements Provider<GridLayoutCallbackViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    GridLayoutCallbackViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public GridLayoutCallbackViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.gridLayoutCallbackViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by the cell content view.
   */
  private static class CellContentViewModelProvider implements Provider<CellContentViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    CellContentViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public CellContentViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.cellContentViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Shared by the advanced and the main search view, which both query offlineSearchViewModel()
   * through it.
   */
  private static class OfflineSearchViewModelProvider implements Provider<OfflineSearchViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    OfflineSearchViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public OfflineSearchViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.offlineSearchViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls the upstream multiRangeViewModel() accessor and feeds only the multi-range selection
   * view.
   */
  private static class MultiRangeViewModelProvider implements Provider<MultiRangeSelectionViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    MultiRangeViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public MultiRangeSelectionViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.multiRangeViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by the function bar view.
   */
  private static class FunctionBarViewModelProvider implements Provider<FunctionBarViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    FunctionBarViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public FunctionBarViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.functionBarViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Hard-key handling flag, taken only by the main search view.
   */
  private static class HardKeyEventHandlingEnabledProvider implements Provider<HardKeyEventHandlingEnabled> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    HardKeyEventHandlingEnabledProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public HardKeyEventHandlingEnabled get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.hardKeyEventHandlingEnabled(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by the context-menu presenter.
   */
  private static class ContextMenuViewModelProvider implements Provider<ContextMenuViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    ContextMenuViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public ContextMenuViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.contextMenuViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by the hyperlink popup view.
   */
  private static class HrefViewModelProvider implements Provider<HrefViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    HrefViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public HrefViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.hrefViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Taken by the call view and, separately, by the hyperlink popup, so both can reach the upstream
   * call view model.
   */
  private static class CallViewModelProvider implements Provider<CallViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    CallViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public CallViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.callViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by the note view. As with every delegating provider here, each get() re-queries
   * the upstream component and null-checks the result.
   */
  private static class NoteViewModelProvider implements Provider<NoteViewModel> {
    private final OfflineViewModelComponent offlineViewModelComponent;

    NoteViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = offlineViewModelComponent;
    }

    @Override
    public NoteViewModel get() {
      return Preconditions.checkNotNull(offlineViewModelComponent.noteViewModel(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
