/*
 * Turns toolbar questions into use-case calls: which menu items to show, whether undo, redo,
 * toolbar options or save-to-account are enabled, and whether the appbar may animate or the
 * toolbar may show. Each query copies its arguments and workbook values into an input object owned
 * by this view model, hands it to an injected use case, and returns that result. The ui-state
 * input is shared by four queries, so each one resets it before filling it. Save-to-account and
 * export go through task observers created in init(), which must run before either action is used.
 */
package com.zoho.sheet.android.reader.feature.toolbar

import android.content.Context

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.feature.toolbar.usecase.AppbarAnimationUseCase
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ShowToolbarUseCase
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarMenuUseCase
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarUiStateUseCase
import com.zoho.sheet.android.reader.task.ExportSheetTask
import com.zoho.sheet.android.reader.task.SaveToAccountTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject
import javax.inject.Named

@ViewModelScope
class ToolbarViewModel @Inject constructor() : ZSBaseViewModel() {

    init {
        ZSLogger.LOGD("ToolbarViewModel", "ToolbarViewModel object created")
    }

    @Inject
    lateinit var workbook: Workbook

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var appbarAnimationUseCase: AppbarAnimationUseCase

    @Inject
    lateinit var showToolbarUseCase: ShowToolbarUseCase

    @Inject
    lateinit var appContext: Context

    /**
     * Shared by enableUndoView, enableRedoView, enableToolbarOptions and canEnableSaveToMyAccView,
     * so values from one call can reach the next unless cleared.
     */
    private val uiStateUseCaseInput = ToolbarUiStateInput()
    /**
     * All four fields are overwritten on each animation query, so this input needs no reset.
     */
    private val appbarAnimationUseCaseInput = AppbarAnimationInput()

    private val showToolbarUseCaseInput = ShowToolbarInput()

    @Inject
    lateinit var menuUseCase: ToolbarMenuUseCase

    @Bindable
    var documentTitle: String? = null
        set(value) {
            field = value
            // Notifies data binding on every assignment, even if the value is unchanged, so bound
            // views re-read the title.
            notifyPropertyChanged(BR.documentTitle)
        }

    var isDocumentBeingRenamed = false

    var updateGrid = false

    var defaultAppbarHeight = 0

    /**
     * Getters read the workbook on each access, so the menu use case sees current workbook state
     * rather than a snapshot taken at construction; only provideEdit is stored, and
     * refreshMenuStatus sets it.
     */
    val toolbarUseCaseInput: ToolbarMenuUseCase.ToolbarMenuUseCaseInput =
        object : ToolbarMenuUseCase.ToolbarMenuUseCaseInput() {
            override val isOffline: Boolean
                get() = workbook.isOffline

            // isSharable, isEditable and isCommentable are integer flags here; only the value 1
            // maps to true.
            override val isSharable: Boolean
                get() = workbook.isSharable() == 1

            override val isRemote: Boolean
                get() = workbook.isRemote()

            override val isEditable: Boolean
                get() = workbook.isEditable() == 1

            override val isPublishedDoc: Boolean
                get() = workbook.isPublishedDoc

            override val isAllowExport: Boolean
                get() = workbook.isAllowExport

            override val isCommentable: Boolean
                get() = workbook.isCommentable() == 1

            // A resource lookup, so the value follows the device's current configuration
            // qualifiers.
            override val isTabletView: Boolean
                get() = appContext.resources.getBoolean(R.bool.smallest_width_600dp)

            // accessType is nullable, and toString on null yields the text "null" instead of
            // throwing.
            override val accessType: String
                get() = workbook.accessType.toString()

            override var provideEdit: Boolean = false


        }

    @Inject
    lateinit var saveToAccountTask: SaveToAccountTask
    /**
     * Set by init(); reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var saveToAccountTaskObserver: TaskObserver<SaveToAccountTask>

    @Inject
    lateinit var exportSheetTask: ExportSheetTask
    lateinit var exportSheetTaskTaskObserver: TaskObserver<ExportSheetTask>
    /**
     * Method injection runs after field injection, so both tasks are set when the observers wrap
     * them.
     */
    @Inject
    fun init() {
        saveToAccountTaskObserver = TaskObserver(saveToAccountTask)
        exportSheetTaskTaskObserver = TaskObserver(exportSheetTask)
    }

    @Inject
    lateinit var uiStateUseCase: ToolbarUiStateUseCase

    fun saveToMyAccount() {
        // The safe calls skip prepare and dispatch when the observer holds no task; the overrides
        // read the workbook only when the task calls them.
        saveToAccountTaskObserver.value?.prepare(object : SaveToAccountTask.SaveToAccountTaskData() {
            override fun workbookName(): String {
                return workbook.workbookName
            }

            override fun rid(): String {
                return workbook.resourceId
            }

            override fun docId(): String {
                // A null docId throws NullPointerException at the moment the task asks for it.
                return workbook.docId!!
            }

            override fun processOffline(): Boolean {
                return workbook.isOffline
            }

            override fun context(): Context {
                return appContext
            }

            override fun isWorbookRemote(): Boolean {
                return workbook.isRemote
            }

        })?.dispatch()
    }

    fun exportDocument() {
        val documentFormat = ZSheetContainer.getDocumentFormat()
        // Supported formats are passed as they are; any other format is exported as xlsx.
        val ext =
            "." + (if (documentFormat.equals("csv") || documentFormat.equals("tsv") || documentFormat.equals("xlsx") || documentFormat.equals("ods") || documentFormat.equals(
                    "xls"
                )
            ) documentFormat else "xlsx")
        // ext is computed once and captured by extension(); for example "xls" gives ".xls", while
        // "pdf" gives ".xlsx".
        exportSheetTaskTaskObserver.value?.prepare(object : ExportSheetTask.ExportSheetTaskData() {
            override fun docId(): String {
                return workbook.docId!!
            }

            override fun extension(): String {
                return ext
            }

            override fun activeSheetName(): String {
                // Needs an active sheet with a name; otherwise the forced non-null call throws
                // when the task reads it.
                return workbook.getActiveSheet()?.name!!
            }

            override fun rid(): String {
                return workbook.resourceId
            }

            override fun rname(): String {
                return workbook.workbookName
            }

            override fun context(): Context {
                return appContext
            }

            // accessIdentity, accessType and responseKey are forced non-null too, so exporting
            // needs all three set on the workbook.
            override fun accessIdentity(): String {
                return workbook.accessIdentity!!
            }

            override fun accessType(): String {
                return workbook.accessType!!
            }

            override fun responseKey(): String {
                return workbook.responseKey!!
            }

            override fun remoteZuid(): String {
                return workbook.remoteZuid
            }

        })?.dispatch()
    }

    /**
     * When enableEditOption is null, provideEdit falls back to workbook.isOffline; for example
     * null with an offline workbook gives true. The map from refreshAppbarMenu is returned
     * unchanged.
     */
    fun refreshMenuStatus(enableEditOption: Boolean?): Map<Int, Int> {
        toolbarUseCaseInput.provideEdit = enableEditOption ?: workbook.isOffline
        return menuUseCase.refreshAppbarMenu(toolbarUseCaseInput)
    }

    /**
     * Only undo fields are filled: redoCounter is accepted but unused, so it stays 0 and
     * redoRefresh stays null.
     */
    fun enableUndoView(
        docLoading: Boolean?,
        networkConnected: Boolean?,
        editingEnabled: Boolean?,
        undoCounter: Int?,
        redoCounter: Int?,
        undoRedoRefresh: Boolean?
    ): Boolean {
        // The reset must come first; otherwise isOffline or isRemoteDoc set by
        // enableToolbarOptions or canEnableSaveToMyAccView would still be present here.
        resetUiStateUseCaseInput()
        uiStateUseCaseInput.isDocLoading = docLoading
        uiStateUseCaseInput.isNetworkConnected = networkConnected
        uiStateUseCaseInput.isEditingEnabled = editingEnabled
        uiStateUseCaseInput.undoCounter = undoCounter
        uiStateUseCaseInput.undoRefresh = undoRedoRefresh
        return uiStateUseCase.refreshToolbarOptions(uiStateUseCaseInput)
    }

    /**
     * Mirror of enableUndoView: undoCounter is accepted but unused and stays 0, and undoRefresh
     * stays null.
     */
    fun enableRedoView(
        docLoading: Boolean?,
        networkConnected: Boolean?,
        editingEnabled: Boolean?,
        undoCounter: Int?,
        redoCounter: Int?,
        undoRedoRefresh: Boolean?
    ): Boolean {

        resetUiStateUseCaseInput()
        uiStateUseCaseInput.isDocLoading = docLoading
        uiStateUseCaseInput.isNetworkConnected = networkConnected
        uiStateUseCaseInput.isEditingEnabled = editingEnabled
        uiStateUseCaseInput.redoCounter = redoCounter
        uiStateUseCaseInput.redoRefresh = undoRedoRefresh
        return uiStateUseCase.refreshToolbarOptions(uiStateUseCaseInput)
    }

    /**
     * Counters return to 0 and the other listed fields to null, the same defaults
     * ToolbarUiStateInput starts with.
     */
    private fun resetUiStateUseCaseInput() {
        uiStateUseCaseInput.isDocLoading = null
        uiStateUseCaseInput.isNetworkConnected = null
        uiStateUseCaseInput.isEditingEnabled = null
        uiStateUseCaseInput.undoCounter = 0
        uiStateUseCaseInput.redoCounter = 0
        uiStateUseCaseInput.redoRefresh = null
        uiStateUseCaseInput.undoRefresh = null
        uiStateUseCaseInput.isRemoteDoc = null
        uiStateUseCaseInput.isOffline = null
    }

    /**
     * isOffline comes from the workbook, not a parameter; undo and redo fields keep their reset
     * values.
     */
    fun enableToolbarOptions(
        docLoading: Boolean?,
        networkConnected: Boolean?,
        editingEnabled: Boolean?,
        isCommentable: Boolean?
    ): Boolean {
        resetUiStateUseCaseInput()
        uiStateUseCaseInput.isDocLoading = docLoading
        uiStateUseCaseInput.isNetworkConnected = networkConnected
        uiStateUseCaseInput.isEditingEnabled = editingEnabled
        uiStateUseCaseInput.isCommentable = isCommentable
        uiStateUseCaseInput.isOffline = workbook.isOffline
        return uiStateUseCase.refreshToolbarOptions(uiStateUseCaseInput)
    }

    /**
     * Only network state and workbook.isRemote are supplied; the loading, editing and undo/redo
     * fields stay at their reset values.
     */
    fun canEnableSaveToMyAccView(networkConnected: Boolean): Boolean {
        resetUiStateUseCaseInput()
        uiStateUseCaseInput.isNetworkConnected = networkConnected
        uiStateUseCaseInput.isRemoteDoc = workbook.isRemote
        return uiStateUseCase.refreshToolbarOptions(uiStateUseCaseInput)
    }



    /**
     * Show and hide fill the same input the same way and differ only in which use-case method they
     * call.
     */
    fun allowShowAppbarAnimation(changeappbarHeightIsRunning: Boolean, appbarHeight: Int, editMode: Boolean,fullscreenMode : Boolean): Boolean {

        appbarAnimationUseCaseInput.setAppbarHeight(appbarHeight)
        appbarAnimationUseCaseInput.setChangeAppbarHeightRunning(changeappbarHeightIsRunning)
        appbarAnimationUseCaseInput.setEditMode(editMode)
        appbarAnimationUseCaseInput.setFullScreenMode(fullscreenMode)
        return appbarAnimationUseCase.allowShowAppbarAnimation(appbarAnimationUseCaseInput)
    }

    fun allowHideAppbarAnimation(changeappbarHeightIsRunning: Boolean, appbarHeight: Int, editMode: Boolean, fullscreenMode : Boolean): Boolean {

        appbarAnimationUseCaseInput.setAppbarHeight(appbarHeight)
        appbarAnimationUseCaseInput.setChangeAppbarHeightRunning(changeappbarHeightIsRunning)
        appbarAnimationUseCaseInput.setEditMode(editMode)
        appbarAnimationUseCaseInput.setFullScreenMode(fullscreenMode)
        return appbarAnimationUseCase.allowHideAppbarAnimation(appbarAnimationUseCaseInput)
    }

    /**
     * The use case reads the flags only after all three setters have run, so their order does not
     * matter.
     */
    fun allowShowToolbar(findMode: Boolean, fullscreenMode: Boolean, editMode: Boolean): Boolean {
        showToolbarUseCaseInput.setInEditMode(editMode)
        showToolbarUseCaseInput.setInFindMode(findMode)
        showToolbarUseCaseInput.setInFullscreenMode(fullscreenMode)

        return showToolbarUseCase.allowShowToolbar(showToolbarUseCaseInput)
    }
}
