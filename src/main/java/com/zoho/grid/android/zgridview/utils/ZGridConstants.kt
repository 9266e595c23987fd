/*
 * Shared constants for the grid view: selection box and selection type codes, pane names and size,
 * zoom limits for normal and sw600dp screens, freeze modes, cell alignment names and data
 * availability codes. Three source-retained annotations limit Int and String parameters to the
 * selection box, selection type and availability codes.
 */
package com.zoho.grid.android.zgridview.utils

import androidx.annotation.IntDef
import androidx.annotation.StringDef

interface ZGridConstants {

  /**
   * Being in the interface's companion object, these are read as ZGridConstants.NAME without
   * implementing the interface.
   */
  companion object {

    const val CELL_SELECT = 0 // Default cell selection type
    const val ROW_HEADER = 1 // row header selection
    const val COLUMN_HEADER = 2 // column header selection
    const val SHEET_SELECT = 4 // sheet selection

    val PANESIZE = 256
    val PANE_0 = "pane0"
    val PANE_1 = "pane1"
    val PANE_2 = "pane2"
    val PANE_3 = "pane3"
    /**
     * Each default lies inside its own range: 1.0 within 0.5 to 3.0 here, and 1.2 within 0.75 to
     * 2.0 for the sw600dp set.
     */
    val DEFAULTZOOM = 1.0f
    val MINSCALE = 0.5f
    val MAXSCALE = 3.0f
    val DEFAULTZOOM_SW600DP = 1.2f
    val MINSCALE_SW600DP = 0.75f
    val MAXSCALE_SW600DP = 2.0f
    val ROW_COLUMN_FREEZED = 1 // constant for row and column freezed pane
    val ROW_FREEZED = 2 // constant for row freezed pane
    val COLUMN_FREEZED = 3
    val DEFAULT_BITMAP_ZOOM = 1.0f

    /**
     * Each alignment name joins a vertical and a horizontal part in lower case, with bare "center"
     * for the middle.
     */
    val CENTER_ALIGN = "center"
    val TOP_CENTER_ALIGN = "topcenter"
    val BOTTOM_CENTER_ALIGN = "bottomcenter"
    val TOP_LEFT_ALIGN = "topleft"
    val BOTTOM_LEFT_ALIGN = "bottomleft"
    val CENTER_LEFT_ALIGN = "centerleft"
    val TOP_RIGHT_ALIGN = "topright"
    val BOTTOM_RIGHT_ALIGN = "bottomright"
    val CENTER_RIGHT_ALIGN = "centerright"


    const val SELECTIONTYPE_SELECTION = "Selection"
    const val SELECTIONTYPE_FILL_SERIES = "fill_series"
    const val SELECTIONTYPE_CELLEDIT = "cell_edit"
    const val SELECTIONTYPE_FORMULASELECTION = "FormulaSelection"
    const val SELECTIONTYPE_USERPRESENCE = "UserPresenceSelection"
    const val SELECTIONTYPE_ACTIVECELL = "ActiveCellSelection"
    const val SELECTIONTYPE_COPYPASTE = "CopyPaste"
    const val SELECTIONTYPE_USERPRESENCE_EDIT = "UserPresenceEditSelection"
    const val SELECTIONTYPE_SPARKLINE = "SparklineSelection"

    const val NOT_AVAILABLE = 0
    const val AVAILABLE = 1
    const val PARTIALLY_AVAILABLE = 2

  }

  /**
   * With SOURCE retention these annotations are checked only by Android lint and are not kept in
   * compiled classes, so nothing checks the values at runtime.
   */
  @Retention(AnnotationRetention.SOURCE)
  @IntDef(CELL_SELECT, ROW_HEADER, COLUMN_HEADER, SHEET_SELECT)
  annotation class SelectionBoxType

  @Retention(AnnotationRetention.SOURCE)
  @StringDef(SELECTIONTYPE_SELECTION, SELECTIONTYPE_FILL_SERIES, SELECTIONTYPE_CELLEDIT, SELECTIONTYPE_FORMULASELECTION,
      SELECTIONTYPE_USERPRESENCE, SELECTIONTYPE_ACTIVECELL, SELECTIONTYPE_COPYPASTE, SELECTIONTYPE_USERPRESENCE_EDIT, SELECTIONTYPE_SPARKLINE)
  annotation class SelectionType

  @Retention(AnnotationRetention.SOURCE)
  @IntDef(NOT_AVAILABLE, AVAILABLE, PARTIALLY_AVAILABLE)
  annotation class DataStatus

}
