/*
 * Lists the fixed set of popup menu kinds as a sealed hierarchy of singleton objects, so a `when`
 * over them can be exhaustive without an else branch.
 */
package com.zoho.shapes.editor

internal sealed class PopUpMenuStyle {
    object ShapePopUp: PopUpMenuStyle()
    object ImagePopUp: PopUpMenuStyle()
    object TextPopUp: PopUpMenuStyle()
    object SlidePopUp: PopUpMenuStyle()
    object ChartPopUp: PopUpMenuStyle()
    object RbShapePopUp: PopUpMenuStyle()
    object RbBoardPopUp: PopUpMenuStyle()
    object WbShapePopUp: PopUpMenuStyle()
    object WbSlidePopUp: PopUpMenuStyle()
    object ThumbnailPopUp: PopUpMenuStyle()
    object TableCellPopUp: PopUpMenuStyle()
    object InnerShapePopUp: PopUpMenuStyle()
}
