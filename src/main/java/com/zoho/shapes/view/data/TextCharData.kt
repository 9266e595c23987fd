package com.zoho.shapes.view.data

/**
 * A character position in a text body: the paragraph and the portion within it.
 */
class TextCharData {
    var paraNum: Int = 0
    var portionNum: Int = 0
}
