package com.zoho.graphikos.slideshow

/**
 * Which server path a document is read from: published presentations are public, the others need
 * the signed-in user's permission.
 */
enum class DocumentType {
    Public,
    Private
}
