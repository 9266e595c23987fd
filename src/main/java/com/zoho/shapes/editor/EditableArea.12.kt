package com.zoho.shapes.editor

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.show.zoho.shapes.R
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.util.Constants
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener, ZoomViewListener, SlideRenderer,  ShapeView.AutoFitListener{

    private var editorEventListener: com.zoho.shapes.editor.EditorEventListener? = null
    private var iTalkToZoomView: ITalkToZoomView? = null

    private var currentSlideState: SlideState? = null

    private var popupActionMode: ActionMode?=null

    /**
     * Builds the popup menu for one menu style, then starts it either through the zoom view (slide
     * and board styles) or anchored to the first selected shape's box (shape styles). rawX and
     * rawY are read only by onGetContentRect, so they matter only from API 23 on.
     */
    private fun showPopUp(rawX: Float, rawY: Float, menuStyle: PopUpMenuStyle) {
        val clipboardManger =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val actionModeCallback: ActionMode.Callback
        // Callback2 exists from API 23; only it can supply the anchor rectangle through
        // onGetContentRect. The older branch has no InnerShapePopUp case, so that style keeps the
        // full inflated menu there.
        actionModeCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            object : ActionMode.Callback2() {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    val inflater = mode.menuInflater
                    inflater.inflate(R.menu.style, menu)
                    if (menuStyle === PopUpMenuStyle.SlidePopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.format)
                        // A failed clipboard read is only printed; paste then stays in the menu.
                        try {
                            // Paste is kept only when the clipboard holds a clip with at least one
                            // item.
                            if (clipboardManger.primaryClip != null && clipboardManger.primaryClip!!
                                            .itemCount > 0
                            ) {
                            } else {
                                menu.removeItem(R.id.paste)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (menuStyle === PopUpMenuStyle.ShapePopUp) {
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true

                    } else if (menuStyle === PopUpMenuStyle.InnerShapePopUp) {
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = false
                        val item1 = menu.findItem(R.id.comment)
                        item1.isVisible = false
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.paste)
                    } else if (menuStyle === PopUpMenuStyle.ImagePopUp) {
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.crop)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.delete)
                        item1.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.ChartPopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.edit_chart)
                        item1.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.RbShapePopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.RbBoardPopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.delete)
                        val item = menu.findItem(R.id.selectall)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.WbShapePopUp) {
                        menu.removeItem(R.id.selectall)
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.WbSlidePopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.delete)
                        val item = menu.findItem(R.id.paste)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.TableCellPopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.paste)
                        menu.removeItem(R.id.selectall)
                        menu.removeItem(R.id.delete)
                        menu.removeItem(R.id.comment)
                        val item = menu.findItem(R.id.add_column_left)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.add_column_right)
                        item1.isVisible = true
                        val item2 = menu.findItem(R.id.add_row_above)
                        item2.isVisible = true
                        val item3 = menu.findItem(R.id.add_row_below)
                        item3.isVisible = true
                    }
                    return true
                }

                override fun onPrepareActionMode(
                        mode: ActionMode,
                        menu: Menu
                ): Boolean {
                    // Returning false tells the framework the menu was not changed, so it is built
                    // once in onCreateActionMode and never refreshed.
                    return false
                }

                override fun onActionItemClicked(
                        mode: ActionMode,
                        item: MenuItem
                ): Boolean {
                    // These stay 0 unless a selected table has a selected cell. In that case the
                    // size checks below pass and the table actions get position 0.
                    var colCount = 0
                    var rowCount = 0
                    var colPos = 0
                    var rowPos = 0
                    // Every selected shape is visited, so if several tables qualify, the last one
                    // sets the counts and positions.
                    for (selectedShapeID in currentSlideState!!.getSelectedShapesList()) {
                        val shapeView = getShapeByID(selectedShapeID, false)
                        if (shapeView is TableView) {
                            if (currentSlideState!!.isCellSelected()) {
                                // Only the first selected cell is used, even when several cells
                                // are selected.
                                val selectedCellView = getShapeByID(currentSlideState!!.getCellSelectedList().first().toString(), true)
                                colCount = shapeView.graphicFrame.getObj().table.grid.colCount
                                rowCount = shapeView.graphicFrame.getObj().table.rowCount
                                // Cells are counted from the table view's second child, so one is
                                // subtracted. They are laid out row by row: with colCount 4, child
                                // 7 gives index 6, which is row 1 and column 2.
                                val index = shapeView.indexOfChild(selectedCellView) - 1
                                rowPos = index / colCount
                                colPos = index % colCount

                            }
                        }
                    }
                    if (item.itemId == R.id.paste) {
                        editorEventListener!!.pasteFromClipboard()
                    } else if (item.itemId == R.id.add_column_left) {
                        // Columns are added only while the table has fewer than 10. A blocked add
                        // still returns true below, so the tap counts as handled.
                        if (colCount < 10) {
                            onTableEditActions(colPos, Constants.TableEditActions.ADD_COLUMN_LEFT)
                        }
                    } else if (item.itemId == R.id.add_column_right) {
                        if (colCount < 10) {
                            onTableEditActions(
                                    colPos,
                                    Constants.TableEditActions.ADD_COLUMN_RIGHT
                            )
                        }
                    } else if (item.itemId == R.id.add_row_above) {
                        // Rows use the same limit of fewer than 10, checked against rowCount.
                        if (rowCount < 10) {
                            onTableEditActions(rowPos, Constants.TableEditActions.ADD_ROW_ABOVE)
                        }
                    } else if (item.itemId == R.id.add_row_below) {
                        if (rowCount < 10) {
                            onTableEditActions(rowPos, Constants.TableEditActions.ADD_ROW_BELOW)
                        }
                    } else {
                        // Every item other than paste and the table edits goes to onItemSelected,
                        // and its result decides whether the click was handled.
                        return onItemSelected(item)
                    }
                    return true
                }

                override fun onDestroyActionMode(mode: ActionMode) {}
                override fun onGetContentRect(
                        mode: ActionMode,
                        view: View,
                        outRect: Rect
                ) {
                    val viewConfig = ViewConfiguration.get(context)
                    // The slop is the scaled touch slop for this display. With a slop of 16 and a
                    // touch at (100, 200), the rectangle spans 84..116 by 184..216.
                    val touchSlop = viewConfig.scaledTouchSlop
                    if (menuStyle === PopUpMenuStyle.SlidePopUp||menuStyle === PopUpMenuStyle.RbBoardPopUp||menuStyle === PopUpMenuStyle.WbSlidePopUp) {
                        // Anchor the popup to a small area around the touch point
                        outRect[(rawX - touchSlop).toInt(), (rawY - touchSlop).toInt(), (rawX + touchSlop).toInt()] =
                                (rawY + touchSlop).toInt()
                    } else {
                        // Shape popups use the framework's default content rectangle of the anchor
                        // view instead of the touch point.
                        super.onGetContentRect(mode, view, outRect)
                    }
                }
            }
        } else {
            // Used below API 23, where no anchor rectangle can be given and the framework picks
            // the menu position.
            object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    val inflater = mode.menuInflater
                    inflater.inflate(R.menu.style, menu)
                    if (menuStyle === PopUpMenuStyle.SlidePopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        // This branch checks hasPrimaryClip and has no exception guard around the
                        // clipboard read.
                        if (clipboardManger.hasPrimaryClip() && clipboardManger.primaryClip!!
                                        .itemCount > 0
                        ) {
                        } else {
                            menu.removeItem(R.id.paste)
                        }
                    } else if (menuStyle === PopUpMenuStyle.ShapePopUp) {
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.ImagePopUp) {
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.crop)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.delete)
                        item1.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.ChartPopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.edit_chart)
                        item1.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.TableCellPopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.paste)
                        menu.removeItem(R.id.selectall)
                        menu.removeItem(R.id.delete)
                        menu.removeItem(R.id.comment)
                        val item = menu.findItem(R.id.add_column_left)
                        item.isVisible = true
                        val item1 = menu.findItem(R.id.add_column_right)
                        item1.isVisible = true
                        val item2 = menu.findItem(R.id.add_row_above)
                        item2.isVisible = true
                        val item3 = menu.findItem(R.id.add_row_below)
                        item3.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.RbShapePopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.selectall)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.RbBoardPopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.delete)
                        val item = menu.findItem(R.id.selectall)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.WbShapePopUp) {
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.selectall)
                        menu.removeItem(R.id.comment)
                        val item = menu.findItem(R.id.delete)
                        item.isVisible = true
                    } else if (menuStyle === PopUpMenuStyle.WbSlidePopUp) {
                        menu.removeItem(R.id.copy)
                        menu.removeItem(R.id.cut)
                        menu.removeItem(R.id.format)
                        menu.removeItem(R.id.comment)
                        menu.removeItem(R.id.delete)
                        val item = menu.findItem(R.id.paste)
                        item.isVisible = true
                    }
                    return true
                }

                override fun onPrepareActionMode(
                        actionMode: ActionMode,
                        menu: Menu
                ): Boolean {
                    return false
                }

                override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
                    var colCount = 0
                    var rowCount = 0
                    var colPos = 0
                    var rowPos = 0
                    for (selectedShapeID in currentSlideState!!.getSelectedShapesList()) {
                        val shapeView = getShapeByID(selectedShapeID, false)
                        if (shapeView is TableView) {
                            if (currentSlideState!!.isCellSelected()) {
                                val selectedCellView = getShapeByID(currentSlideState!!.getCellSelectedList().first().toString(), true)
                                colCount = shapeView.graphicFrame.getObj().table.grid.colCount
                                rowCount = shapeView.graphicFrame.getObj().table.rowCount

                                val index = shapeView.indexOfChild(selectedCellView) - 1
                                rowPos = index / colCount
                                colPos = index % colCount

                            }
                        }
                    }
                    if (menuItem.itemId == R.id.paste) {
                        editorEventListener!!.pasteFromClipboard()
                    } else if (menuItem.itemId == R.id.add_column_left) {
                        if (colCount < 10) {
                            onTableEditActions(colPos, Constants.TableEditActions.ADD_COLUMN_LEFT)
                        }
                    } else if (menuItem.itemId == R.id.add_column_right) {
                        if (colCount < 10) {
                            onTableEditActions(
                                    colPos,
                                    Constants.TableEditActions.ADD_COLUMN_RIGHT
                            )
                        }
                    } else if (menuItem.itemId == R.id.add_row_above) {
                        if (rowCount < 10) {
                            onTableEditActions(rowPos, Constants.TableEditActions.ADD_ROW_ABOVE)
                        }
                    } else if (menuItem.itemId == R.id.add_row_below) {
                        if (rowCount < 10) {
                            onTableEditActions(rowPos, Constants.TableEditActions.ADD_ROW_BELOW)
                        }
                    } else {
                        return onItemSelected(menuItem)
                    }
                    return true
                }

                override fun onDestroyActionMode(actionMode: ActionMode) {}
            }
        }
        // No popup is started while this view holds focus.
        if (hasFocus()) {
            return
        }
        // Slide, board and whiteboard-slide menus are not tied to a shape and are started through
        // the zoom view. Their position comes from onGetContentRect.
        if (menuStyle === PopUpMenuStyle.SlidePopUp||menuStyle === PopUpMenuStyle.RbBoardPopUp||menuStyle === PopUpMenuStyle.WbSlidePopUp) {
            if (iTalkToZoomView!!.startZoomViewActionMode(actionModeCallback) == null) {
                return
            }
            popupActionMode=iTalkToZoomView!!.startZoomViewActionMode(actionModeCallback)

        } else if (menuStyle === PopUpMenuStyle.ShapePopUp || menuStyle === PopUpMenuStyle.InnerShapePopUp || menuStyle === PopUpMenuStyle.ChartPopUp || menuStyle === PopUpMenuStyle.TableCellPopUp || menuStyle === PopUpMenuStyle.ImagePopUp||
                menuStyle === PopUpMenuStyle.RbShapePopUp ||menuStyle === PopUpMenuStyle.WbShapePopUp) {
            // Shape menus need a selection to anchor to; with none selected, nothing is shown.
            if (currentSlideState!!.getSelectedShapesList()
                            .isEmpty()
            ) {
                return
            }
            val selectedShapeId =
                    currentSlideState!!.getSelectedShapesList().first()
            // The menu is anchored to the bounding box of the first selected shape only. If that
            // box is not found, no menu is shown.
            val selectedshapeView = getBboxContainer().getBboxByID(selectedShapeId)
            if (selectedshapeView == null) {
                return
            }
            // If no action mode is started, popupActionMode keeps its previous value.
            val actionMode = getActionMode(selectedshapeView, actionModeCallback) ?: return
            popupActionMode=actionMode

        }
    }

}
