package com.zoho.graphikos.slideshow

/**
 * Why a document fetch failed; PreviewFragment shows one error view for each group.
 */
enum class ErrorType {
    NetworkError,
    ParseError,
    ServerError,
    DefaultError,
    PermissionError,
    TrashedError
}
