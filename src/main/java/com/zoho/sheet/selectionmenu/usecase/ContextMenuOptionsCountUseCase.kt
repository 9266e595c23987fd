package com.zoho.sheet.selectionmenu.usecase

/** Decides when the next option of the context menu goes to its secondary (overflow) menu. */
class ContextMenuOptionsCountUseCase {

    /**
     * True when the primary row, with the option just added, is wider than the room for it, or when it already
     * holds maxPrimaryMenuOptions options (-1: no such cap).
     */
    fun isSecondaryMenuOption(optionsAdded: Int, maxPrimaryMenuOptions: Int, availableWidth: Int, primaryMenuWidth: Int): Boolean {
        if (maxPrimaryMenuOptions != -1 && optionsAdded >= maxPrimaryMenuOptions) {
            return true
        }
        return primaryMenuWidth > availableWidth
    }
}
