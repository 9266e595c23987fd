/*
 * Builds the editor graph on top of the common component and binds it to one authId.
 * CommonComponentProvider must be initialised first, or commonComponent() throws. Each init call
 * replaces the earlier editor component.
 */
package com.zoho.graphikos.slideshow.di

import com.zoho.graphikos.slideshow.commondi.CommonComponentProvider

object EditorComponentViewModel {

    private var editorComponentInstance: EditorComponent?=null

    fun init(authId: String) {
        editorComponentInstance = DaggerEditorComponent.builder().commonComponent(
            CommonComponentProvider.commonComponent()).editorModule(EditorModule(authId)).build()
    }

    /**
     * Throws when init has not been called since the process started.
     */
    fun getEditorComponent(): EditorComponent {
        // TODO: Make Explicit Exception for Init calling
        return editorComponentInstance ?: throw NullPointerException("Init not called.")
    }

}
