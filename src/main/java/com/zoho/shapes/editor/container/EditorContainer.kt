/*
 * Holds a slide's top-level shape views and connects them to touch handling. Every added shape,
 * and the shapes nested inside groups and frames, receives a ShapeTouchListener bound to the slide
 * ID, along with the shared ITalkToZoomView. Lookups by shape ID walk the same hierarchy
 * depth-first and report the enclosing frame as parent. getParentShapeId and
 * getSetOfShapeIdInGroupShape answer narrower questions about tables and groups. removeFocus
 * clears text focus across all top-level shapes.
 */
package com.zoho.shapes.editor.container

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.ShapeTouchListener
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.TableView

class EditorContainer(context: Context, private val shapeEventListener: ShapeEventListener , private val  iTalkToZoomView: ITalkToZoomView , val currentSlideID : String) : FrameLayout(context){

    init {
        // Shapes and their handles may draw outside this container and its padding.
        clipChildren = false
        clipToPadding = false
    }

    override fun addView(child: View, index: Int) {

        // Every direct child must be a BaseShapeView; anything else fails this cast.
        addShapeTouchListener(child as BaseShapeView)
        super.addView(child, index)

    }

    internal fun addInnerView(innerShapeView: BaseShapeView, innerShapeIndex : Int ,parentShapeView: BaseShapeView) {

        // Only frames that are not groups accept inner shapes. For any other parent the call does
        // nothing, and the inner shape stays unwired.
        if(parentShapeView !is GroupShapeView && parentShapeView is FrameView) {
            addShapeTouchListener(innerShapeView)
            innerShapeView.setITalkToZoomViewListener(iTalkToZoomView)
            parentShapeView.insertInnerShape(innerShapeView , innerShapeIndex)
        }
    }


    /**
     * Groups receive no listener themselves; their capsule children do, tagged with the outermost
     * group's ID, because baseParentShapeID is passed down unchanged once set. For G1 holding G2
     * holding S, S's listener gets G1's ID. Frames get a listener with whatever parent ID arrived,
     * but their children are recursed with none.
     */
    private fun addShapeTouchListener(baseShapeView :BaseShapeView,  baseParentShapeID : String ?= null) {
        when (baseShapeView) {
            is GroupShapeView -> {
                val capsuleView = baseShapeView.getCapsuleView()
                val parentShapeID = baseParentShapeID ?: baseShapeView.getShapeId()
                for(i in 0 until capsuleView.childCount) {
                    val capsuleViewChild = capsuleView.getChildAt(i) as BaseShapeView
                    addShapeTouchListener(capsuleViewChild, parentShapeID)
                }
            }
            is FrameView -> {

                baseShapeView.setShapeTouchListener(ShapeTouchListener(baseShapeView ,baseParentShapeID  ,shapeEventListener, currentSlideID))
                baseShapeView.setITalkToZoomViewListener(iTalkToZoomView)

                for(i in 0 until  baseShapeView.childCount) {

                    val frameViewChild = baseShapeView.getChildAt(i) as BaseShapeView

                    addShapeTouchListener(frameViewChild)
                }
            }
            else -> {
                baseShapeView.setShapeTouchListener(ShapeTouchListener(baseShapeView, baseParentShapeID ,shapeEventListener, currentSlideID))
                baseShapeView.setITalkToZoomViewListener(iTalkToZoomView)

            }
        }


    }

    internal fun addNewShapeTouchListener(groupShapeView: GroupShapeView){
        addShapeTouchListener(groupShapeView)
    }

    /**
     * Collects the direct children and hands them to getShapesByID.
     */
    internal fun getShapeInformation(shapeID: String, findInHierarchy: Boolean): ShapeInformation {
        // Returning shape information
        val views = ArrayList<View>()
        for (i in 0..childCount) {
            views.add(getChildAt(i))
        }
        return getShapesByID(views, shapeID, findInHierarchy)
    }

    /**
     * Depth-first: each view's own ID is checked before its children, so the first match in child
     * order wins. Entries that are not BaseShapeView, including null, are skipped. The reported
     * parent is the outermost frame enclosing the match, since groups and tables pass the current
     * parent through. A shape in frame F inside group G reports F, and a shape in a top-level
     * table or group reports null.
     */
    private fun getShapesByID(shapes: ArrayList<View>, shapeID: String, findInHierarchy: Boolean, parentShapeView: BaseShapeView? = null): ShapeInformation {
        val shapeCount = shapes.size
        for (j in 0 until shapeCount) {
            val it = shapes[j]

            if (it is BaseShapeView) {
                val baseShapeView = it
                if (baseShapeView.getShapeId() == shapeID) {
                    return ShapeInformation(baseShapeView, parentShapeView)
                }

                // Searching recursively inside frame, group and table child shapes
                if (findInHierarchy) {
                    if (it is FrameView) {
                        val childFrameShapes: ArrayList<View> = ArrayList()

                        for (i in 0 until it.childCount) {
                            childFrameShapes.add(baseShapeView.getChildAt(i))
                        }

                        // parentShapeView ?: baseShapeView keeps the outer frame once one has been
                        // set.
                        val shapeInformation = getShapesByID(childFrameShapes, shapeID, findInHierarchy, parentShapeView ?: baseShapeView)
                        if (shapeInformation.shapeView != null) {
                            return shapeInformation
                        }
                    } else if (it is GroupShapeView) {
                        val childGroupShapes: ArrayList<View> = ArrayList()
                        val capsuleView = it.getCapsuleView()
                        for (i in 0..capsuleView.childCount) {
                            childGroupShapes.add(capsuleView.getChildAt(i))
                        }

                        val shapeInformation = getShapesByID(childGroupShapes, shapeID, findInHierarchy, parentShapeView)
                        if (shapeInformation.shapeView != null) {
                            return shapeInformation
                        }
                    } else if (it is TableView) {
                        val childGroupShapes: ArrayList<View> = ArrayList()
                        // Index 0 of a table is left out of the search; cells are taken from index
                        // 1.
                        for (i in 1 until it.childCount) {
                            childGroupShapes.add(baseShapeView.getChildAt(i))
                        }

                        val shapeInformation = getShapesByID(childGroupShapes, shapeID, findInHierarchy, parentShapeView)
                        if (shapeInformation.shapeView != null) {
                            return shapeInformation
                        }
                    }
                }
            }
        }

        // A ShapeInformation of (null, null) signals that no view matched.
        return ShapeInformation(null, null)
    }

    //Returning set of shape inside giving group shape
    internal fun getSetOfShapeIdInGroupShape(groupShapeView: GroupShapeView) : Set<String> {
        // Flattens nested groups into leaf IDs; group IDs themselves are never added. For G1
        // holding A and G2, with G2 holding B and C, the result is {A, B, C}. Child 0 of each
        // group is read as the capsule wrapper.
        val shapeIdSet = mutableSetOf<String>()

        val capsuleViewWrapper : ViewGroup = groupShapeView.getChildAt(0) as ViewGroup
        for(i in 0 until capsuleViewWrapper.childCount) {
            val shapeView = capsuleViewWrapper.getChildAt(i) as BaseShapeView
            if(shapeView is GroupShapeView) {
                shapeIdSet.addAll(getSetOfShapeIdInGroupShape(shapeView))
            } else {
                shapeIdSet.add(shapeView.getShapeId())
            }
        }

        return shapeIdSet
    }

    fun removeFocus() {
        // The zoom view is told only if focus was inside this container, and this happens before
        // each top-level shape drops its own focus.
        if (hasFocus()) {
            iTalkToZoomView.onShapeRemoveTextFocus()
        }
        // Children are copied into a list first, then each one gets removeFocus.
        val shapes = ArrayList<BaseShapeView>()
        for (i in 0 until this.childCount) {
            shapes.add(getChildAt(i) as BaseShapeView)
        }
        for (shape in shapes) {
            shape.removeFocus()
        }
    }

    /**
     * Only top-level tables are checked: a cell from child index 1 onward that matches the ID
     * yields that table's ID. Shapes inside frames or groups, and top-level shapes, give null.
     */
    fun getParentShapeId (selectedShapeID : String) : String? {
        val views = ArrayList<View>()
        for (i in 0..childCount) {
            views.add(getChildAt(i))
        }

        for (view in views) {
            if(view is TableView) {
                for(i in 1 until view.childCount) {
                    val tableCell = view.getChildAt(i) as BaseShapeView
                    if(tableCell.getShapeId() == selectedShapeID) {
                        return view.getShapeId()
                    }
                }
            }
        }
        return null
    }

    /**
     * Holds a found shape view and its parent shape view
     * @param [shapeView] The shape view
     * @param [parentShapeView] The parent shape view
     */
    class ShapeInformation(internal val shapeView: BaseShapeView?, internal val parentShapeView: BaseShapeView?)
}
