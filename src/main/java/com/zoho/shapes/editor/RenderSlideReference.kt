/*
 * Wraps an EditorEventListener's onScribbled as a two-argument function, so invoking it with
 * scribbled data and a float forwards both to that listener.
 */
package com.zoho.shapes.editor

import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RenderSlideReference(listener: EditorEventListener) : FunctionReferenceImpl(2, listener, EditorEventListener::class.java, "onScribbled", "onScribbled(Lcom/zoho/shapes/editor/container/scribbleContainer/ScribbleContainer\$ScribbledData;F)V", 0), Function2<ScribbleContainer.ScribbledData, Float, Unit> {
    /**
     * The receiver is the listener passed to the constructor.
     */
    override operator fun invoke(p1: ScribbleContainer.ScribbledData, p2: Float) {
        (receiver as EditorEventListener).onScribbled(p1, p2)
    }
}
