/*
 * Assembles an OnParsingCompleteListener by resolving thirteen collaborators from their providers:
 * the activity, the Workbook, several presenters and views, the ResponseManager and the
 * GridViewManager. It hands them to ReaderViewModule.provideParsingCompleteListener. The
 * constructor only stores the providers, so making this factory creates no view or presenter. Each
 * get() resolves all thirteen again and passes them in field order, and the module method decides
 * how they are wired together.
 */
package com.zoho.sheet.android.di.reader;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.note.NoteView;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sparkline.SparklineView;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;
import com.zoho.sheet.android.reader.model.OnParsingCompleteListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderViewModule_ProvideParsingCompleteListenerFactory
    implements Factory<OnParsingCompleteListener> {
  /**
   * Module instance whose provideParsingCompleteListener method actually builds the listener;
   * get() passes it on to the static helper.
   */
  private final ReaderViewModule module;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<FunctionBarView> functionBarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<OlePresenter> olePresenterProvider;

  private final Provider<SheetListView> sheetListViewProvider;

  private final Provider<SelectionView> selectionViewProvider;

  private final Provider<SparklineView> sparklineViewProvider;

  private final Provider<CommentsPresenter> commentsPresenterProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<GridViewManager> gridViewManagerProvider;

  private final Provider<NoteView> noteViewProvider;

  /**
   * Only stores references and calls no provider. Every provider has a distinct type argument, so
   * passing two of them in swapped positions fails to compile instead of miswiring silently.
   */
  public ReaderViewModule_ProvideParsingCompleteListenerFactory(ReaderViewModule module,
      Provider<AppCompatActivity> activityProvider, Provider<Workbook> workbookProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<FunctionBarView> functionBarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<SparklineView> sparklineViewProvider,
      Provider<CommentsPresenter> commentsPresenterProvider,
      Provider<ResponseManager> responseManagerProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<NoteView> noteViewProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.workbookProvider = workbookProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.functionBarViewProvider = functionBarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.olePresenterProvider = olePresenterProvider;
    this.sheetListViewProvider = sheetListViewProvider;
    this.selectionViewProvider = selectionViewProvider;
    this.sparklineViewProvider = sparklineViewProvider;
    this.commentsPresenterProvider = commentsPresenterProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.gridViewManagerProvider = gridViewManagerProvider;
    this.noteViewProvider = noteViewProvider;
  }

  @Override
  public OnParsingCompleteListener get() {
    // Calls all thirteen providers on every call. A provider that creates a new object per call
    // therefore gives each listener its own collaborator. Because evaluation is left to right, an
    // exception from an earlier provider (for example the activity) means the later providers are
    // never called.
    return provideParsingCompleteListener(module, activityProvider.get(), workbookProvider.get(), contextMenuPresenterProvider.get(), functionBarViewProvider.get(), gridViewPresenterProvider.get(), olePresenterProvider.get(), sheetListViewProvider.get(), selectionViewProvider.get(), sparklineViewProvider.get(), commentsPresenterProvider.get(), responseManagerProvider.get(), gridViewManagerProvider.get(), noteViewProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same fourteen arguments in the same order
   * and returning a new factory each time.
   */
  public static ReaderViewModule_ProvideParsingCompleteListenerFactory create(
      ReaderViewModule module, Provider<AppCompatActivity> activityProvider,
      Provider<Workbook> workbookProvider,
      Provider<ContextMenuPresenter> contextMenuPresenterProvider,
      Provider<FunctionBarView> functionBarViewProvider,
      Provider<GridViewPresenter> gridViewPresenterProvider,
      Provider<OlePresenter> olePresenterProvider,
      Provider<SheetListView> sheetListViewProvider,
      Provider<SelectionView> selectionViewProvider,
      Provider<SparklineView> sparklineViewProvider,
      Provider<CommentsPresenter> commentsPresenterProvider,
      Provider<ResponseManager> responseManagerProvider,
      Provider<GridViewManager> gridViewManagerProvider,
      Provider<NoteView> noteViewProvider) {
    return new ReaderViewModule_ProvideParsingCompleteListenerFactory(module, activityProvider, workbookProvider, contextMenuPresenterProvider, functionBarViewProvider, gridViewPresenterProvider, olePresenterProvider, sheetListViewProvider, selectionViewProvider, sparklineViewProvider, commentsPresenterProvider, responseManagerProvider, gridViewManagerProvider, noteViewProvider);
  }

  /**
   * Lets a caller that already holds resolved objects build the listener without going through
   * providers. The parameter order mirrors the module method's list exactly, and get() relies on
   * that order.
   */
  public static OnParsingCompleteListener provideParsingCompleteListener(ReaderViewModule instance,
      AppCompatActivity activity, Workbook workbook, ContextMenuPresenter contextMenuPresenter,
      FunctionBarView functionBarView, GridViewPresenter gridViewPresenter,
      OlePresenter olePresenter, SheetListView sheetListView, SelectionView selectionView,
      SparklineView sparklineView, CommentsPresenter commentsPresenter,
      ResponseManager responseManager, GridViewManager gridViewManager, NoteView noteView) {
    // A null listener is rejected as a NullPointerException with the message shown, so callers
    // never receive null from a provider declared non-nullable.
    return Preconditions.checkNotNull(instance.provideParsingCompleteListener(activity, workbook, contextMenuPresenter, functionBarView, gridViewPresenter, olePresenter, sheetListView, selectionView, sparklineView, commentsPresenter, responseManager, gridViewManager, noteView), "Cannot return null from a non-@Nullable @Provides method");
  }
}
