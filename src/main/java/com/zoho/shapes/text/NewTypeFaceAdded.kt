package com.zoho.shapes.text

/** Told when a downloaded font has been added to the TypeFaceStore. */
interface NewTypeFaceAdded {
    fun onSuccess()
}
