/*
 * Supplies activity-scoped objects to ReaderViewComponent: the activity itself as its
 * LifecycleOwner, and a hand-built ReaderInteractorImpl that acts as the
 * OnParsingCompleteListener. The interactor is given the workbook, the grid manager, the response
 * manager and the presenters and views it is wired to. Because the listener provider is
 * @ActivityScope, everything in one activity graph that injects OnParsingCompleteListener shares
 * that single interactor.
 */
package com.zoho.sheet.android.di.reader

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.network.ReaderInteractorImpl
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.note.NoteView
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.sparkline.SparklineView
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView
import com.zoho.sheet.android.reader.model.OnParsingCompleteListener

import dagger.Module
import dagger.Provides

@Module
class ReaderViewModule {
    /**
     * The same activity object serves both as AppCompatActivity and as LifecycleOwner in this
     * graph.
     */
    @ActivityScope
    @Provides
    fun provideLifeCycleOwner(activity: AppCompatActivity): LifecycleOwner {
        return activity
    }

    @ActivityScope
    fun provideOlePresenter(olePresenter: OlePresenter): OlePresenter {
        return olePresenter
    }

    /** The screen's listener of parsed responses, handed every view that a response refreshes. */
    @ActivityScope
    @Provides
    fun provideParsingCompleteListener(activity: AppCompatActivity, workbook: Workbook,
                                       contextMenuPresenter: ContextMenuPresenter, functionBarView: FunctionBarView,
                                       gridViewPresenter: GridViewPresenter, olePresenter: OlePresenter,
                                       sheetListView: SheetListView, selectionView: SelectionView,
                                       sparklineView: SparklineView, commentsPresenter: CommentsPresenter,
                                       responseManager: ResponseManager, gridViewManager: GridViewManager,
                                       noteView: NoteView): OnParsingCompleteListener {
        // Dagger does not construct this object, so each collaborator below reaches the interactor
        // only through these assignments. Every argument of this method must itself be bindable in
        // the activity graph.
        val interactor = ReaderInteractorImpl(activity)
        interactor.workbook = workbook
        interactor.gridViewManager = gridViewManager
        interactor.setContextMenuPresenter(contextMenuPresenter)
        interactor.setFunctionBarView(functionBarView)
        interactor.setGridViewPresenter(gridViewPresenter)
        interactor.setOlePresenter(olePresenter)
        interactor.setSheetListView(sheetListView)
        interactor.setSelectionView(selectionView)
        interactor.setSparklineView(sparklineView)
        interactor.setDisplayComments(commentsPresenter)
        interactor.setNoteView(noteView)
        interactor.setResponseManager(responseManager)
        // Returned under the listener type, so injectors see OnParsingCompleteListener and not the
        // interactor's setters.
        return interactor
    }
}
