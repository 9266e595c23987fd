/*
 * Turns document and device flags into a map from toolbar menu view ids to View.VISIBLE or
 * View.GONE, so the caller can set each item's visibility. The caller implements
 * ToolbarMenuUseCaseInput and passes it to refreshAppbarMenu. That method builds a fresh HashMap
 * on each call and keeps no state between calls. Most items share one gate: they are hidden
 * whenever the document is remote or offline, and each item adds its own conditions on top.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase

import android.view.View
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.viewer.R

import java.util.HashMap

import javax.inject.Inject

@ViewModelScope
class ToolbarMenuUseCase @Inject constructor() {

    // Returns the visibility (View.VISIBLE / View.GONE) of each app bar menu item, keyed by view id
    fun refreshAppbarMenu(menuUseCaseInput: ToolbarMenuUseCaseInput): Map<Int, Int> {
        // A new map is built per call. The returned map holds eight keys outside tablet view and
        // nine in tablet view, because zia_container is only written in the tablet branch.
        val menuVisibilityMap = HashMap<Int, Int>()

        if (menuUseCaseInput.isSharable && !menuUseCaseInput.isRemote && !menuUseCaseInput.isOffline) {
            menuVisibilityMap[R.id.option_invite_people] = View.VISIBLE
        }else {
            menuVisibilityMap[R.id.option_invite_people] = View.GONE
        }

        if (menuUseCaseInput.isEditable && !menuUseCaseInput.isRemote && !menuUseCaseInput.isOffline) {
            menuVisibilityMap[R.id.option_collaborators] = View.VISIBLE
        } else {
            menuVisibilityMap[R.id.option_collaborators] = View.GONE
        }

        if (!menuUseCaseInput.isRemote && !menuUseCaseInput.isOffline && !menuUseCaseInput.isPublishedDoc && menuUseCaseInput.isAllowExport) {
            menuVisibilityMap[R.id.option_export] = View.VISIBLE
        } else {
            menuVisibilityMap[R.id.option_export] = View.GONE
        }

        if (!menuUseCaseInput.isRemote && !menuUseCaseInput.isPublishedDoc && !menuUseCaseInput.isOffline) {
            menuVisibilityMap[R.id.option_make_a_copy] = View.VISIBLE
        } else {
            menuVisibilityMap[R.id.option_make_a_copy] = View.GONE
        }

        // Comments need at least one of isCommentable or isEditable, so an editable document that
        // is not commentable still shows the item.
        if (!menuUseCaseInput.isOffline && !menuUseCaseInput.isRemote && (menuUseCaseInput.isCommentable || menuUseCaseInput.isEditable)) {
            menuVisibilityMap[R.id.comments] = View.VISIBLE
        } else {
            menuVisibilityMap[R.id.comments] = View.GONE
        }

        if (!menuUseCaseInput.isRemote && !menuUseCaseInput.isOffline) {
            menuVisibilityMap[R.id.option_print] = View.VISIBLE
        } else {
            menuVisibilityMap[R.id.option_print] = View.GONE
        }

        if (!menuUseCaseInput.isTabletView) {
            // && binds tighter than ||, so this hides the item when offline, or when remote and
            // accessType is exactly "remote". For example, isRemote true with accessType "shared"
            // while online leaves it VISIBLE, unlike the other remote-gated items.
            if (menuUseCaseInput.isRemote && menuUseCaseInput.accessType == "remote" || menuUseCaseInput.isOffline) {
                menuVisibilityMap[R.id.option_zia] = View.GONE
            } else {
                menuVisibilityMap[R.id.option_zia] = View.VISIBLE
            }
        } else {
            // In tablet view the menu entry itself is always GONE, and the same remote/offline
            // test is applied to zia_container instead.
            menuVisibilityMap[R.id.option_zia] = View.GONE
            if (menuUseCaseInput.isRemote && menuUseCaseInput.accessType == "remote" || menuUseCaseInput.isOffline) {
                menuVisibilityMap[R.id.zia_container] = View.GONE
            } else {
                menuVisibilityMap[R.id.zia_container] = View.VISIBLE
            }
        }

        if (!menuUseCaseInput.isPublishedDoc && menuUseCaseInput.isAllowExport && !menuUseCaseInput.isRemote && !menuUseCaseInput.isOffline) {
            menuVisibilityMap[R.id.option_export] = View.VISIBLE
        } else {
            menuVisibilityMap[R.id.option_export] = View.GONE
        }

        // Unlike the items above, edit is shown only while offline, and only if provideEdit is
        // set. Online it is always GONE.
        if (menuUseCaseInput.provideEdit && menuUseCaseInput.isOffline) {
            menuVisibilityMap[R.id.option_edit] = View.VISIBLE
        } else {
            menuVisibilityMap[R.id.option_edit] = View.GONE
        }

        return menuVisibilityMap
    }

    /**
     * The caller implements this to supply the flags. provideEdit is its only mutable member.
     */
    abstract class ToolbarMenuUseCaseInput {
        abstract val isSharable: Boolean
        abstract val isRemote: Boolean
        abstract val isEditable: Boolean
        abstract val isPublishedDoc: Boolean
        abstract val isAllowExport: Boolean
        abstract val isOffline: Boolean
        abstract val isCommentable: Boolean
        abstract val isTabletView: Boolean
        abstract val accessType: String
        abstract var provideEdit: Boolean
    }
}
