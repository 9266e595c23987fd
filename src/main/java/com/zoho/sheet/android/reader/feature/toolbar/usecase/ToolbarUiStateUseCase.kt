/*
 * Decides whether toolbar options are enabled by running an ordered chain of checks on nullable
 * flags. The first check that matches returns, and later checks are not consulted. A null flag
 * counts as false, and a null undo or redo counter counts as 0. The caller supplies a
 * ToolbarUiStateUseCaseInput, and no state is kept between calls.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase

import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class ToolbarUiStateUseCase @Inject constructor() {

    fun refreshToolbarOptions(uiStateUseCaseInput: ToolbarUiStateUseCaseInput): Boolean {
        // Loading overrides every other flag.
        if(uiStateUseCaseInput.isDocLoading != null && uiStateUseCaseInput.isDocLoading == true){
            return false
        }
        // A known lost connection disables options unless offline mode is on. A null
        // isNetworkConnected skips this check.
        if(uiStateUseCaseInput.isNetworkConnected != null && (uiStateUseCaseInput.isNetworkConnected) == false && (uiStateUseCaseInput.isOffline == null || uiStateUseCaseInput.isOffline == false )){
            return false
        }
        // An undo refresh is decided by the counter alone: undoCounter 3 gives true, while 0 or
        // null gives false. Because this runs before the redo check, the redo counter is ignored
        // when both refresh flags are set.
        if(uiStateUseCaseInput.undoRefresh != null && uiStateUseCaseInput.undoRefresh ==  true){
            return (uiStateUseCaseInput.undoCounter ?: 0) > 0
        }
        if(uiStateUseCaseInput.redoRefresh != null && uiStateUseCaseInput.redoRefresh == true){
            return (uiStateUseCaseInput.redoCounter ?: 0) > 0
        }
        // A remote document enables options whatever its edit or comment flags are.
        if(uiStateUseCaseInput.isRemoteDoc != null && uiStateUseCaseInput.isRemoteDoc == true){
            return true
        }
        if((uiStateUseCaseInput.isEditingEnabled != null && uiStateUseCaseInput.isEditingEnabled == true) || (uiStateUseCaseInput.isOffline != null && uiStateUseCaseInput.isOffline == true)){
            return true
        }
        if(uiStateUseCaseInput.isCommentable != null && uiStateUseCaseInput.isCommentable == true){
            return true
        }
        // Reached when no check enables options, including when every flag is null.
        return false
    }

    abstract class ToolbarUiStateUseCaseInput {
        abstract var isCommentable: Boolean?
        abstract var isRemoteDoc: Boolean?
        abstract var isDocLoading: Boolean?
        abstract var isNetworkConnected: Boolean?
        abstract var isOffline: Boolean?
        abstract var undoCounter: Int?
        abstract var redoCounter: Int?
        abstract var isEditingEnabled: Boolean?
        abstract var undoRefresh: Boolean?
        abstract var redoRefresh: Boolean?
    }
}
