package com.zoho.shapes.editor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.zoho.shapes.PathAnimationProtos
import com.zoho.shapes.PathObjectProtos
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.CapsuleView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.PictureView
import com.zoho.shapes.view.ShapeView

@SuppressLint("ViewConstructor")
class EditableArea @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), ShapeEventListener,
    ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    /**
     * This must be assigned before updateHighlightedShapes runs, or the first access throws.
     */
    private lateinit var currentSlideState: SlideState

    // Rebuilds the highlight overlays: one box per highlighted shape (or the whole slide),
    // plus the motion paths of any path-preview animations attached to those shapes.
    override fun updateHighlightedShapes() {
        // Overlays are rebuilt from scratch on every call. Without clearing, boxes from earlier
        // selections would pile up.
        highlightContainer.removeAllViews()
        // Children may draw beyond the container's bounds, so a rotated box or a long motion path
        // near an edge is not cut off.
        highlightContainer.clipChildren = false
        highlightContainer.clipToPadding = false
        for (selectedShapeID in currentSlideState.getHighlightedShapesList()) {

            var view: BaseShapeView? = null
            val highlightView = HighlightView(
                context,
                Path(),
                PointF(0f, 0f)
            )
            // When the slide itself is highlighted, the box covers the whole container with no
            // translation or rotation.
            if(currentSlideState.getCurrentSlideID() != null && currentSlideState.getCurrentSlideID() == selectedShapeID){
                highlightView.width = highlightContainer.layoutParams.width.toFloat()
                highlightView.height = highlightContainer.layoutParams.height.toFloat()
            }
            else{
                // Every highlighted ID other than the slide's own must resolve to a shape view,
                // otherwise this throws and no overlays after this one are added.
                view = getShapeByID(selectedShapeID, true) ?: throw NullPointerException(
                    "The shape is missing...  $selectedShapeID"
                )

                if (view is ShapeView) {
                    // Path overlays are anchored at the shape's centre, e.g. shapeLeft 100 and
                    // shapeWidth 40 give 120. This uses the unscaled shape values, while the box
                    // below multiplies by getScale().
                    val left: Float = view.shapeLeft + view.shapeWidth / 2
                    val top: Float = view.shapeTop + view.shapeHeight / 2

                    // Each preview ID is matched against three lists: shape animation data, shape
                    // animations and paragraph animation data. A match in more than one list adds
                    // one overlay per match.
                    for (shapeselectedid in currentSlideState.getPathPreviewAnimList()) {
                        for (data in view.shape.props.animDataList) {
                            if (data.id == shapeselectedid) {
                                val animPath = generatePath(data.emphasis.path)
                                val highlightView1 = HighlightView(
                                    context,
                                    animPath,
                                    PointF(left, top)
                                )
                                highlightView1.clipToOutline = false
                                // Path overlays span the whole container rather than the shape, so
                                // the motion path can be drawn anywhere over the slide.
                                highlightView1.width =
                                    highlightContainer.layoutParams.width.toFloat()
                                highlightView1.height =
                                    highlightContainer.layoutParams.height.toFloat()
                                Log.e(
                                    "EA",
                                    animPath.isEmpty.toString() + ""
                                )
                                highlightContainer.addView(
                                    highlightView1,
                                    FrameLayout.LayoutParams(
                                        highlightView1.width.toInt(),
                                        highlightView1.height.toInt()
                                    )
                                )
                            }
                        }
                        for (animation in view.shape.props.animList) {
                            if (animation.data.id == shapeselectedid) {
                                val highlightView1 = HighlightView(
                                    context,
                                    generatePath(animation.data.emphasis.path),
                                    PointF(left, top)
                                )
                                highlightView1.clipToOutline = false
                                highlightView1.width =
                                    highlightContainer.layoutParams.width.toFloat()
                                highlightView1.height =
                                    highlightContainer.layoutParams.height.toFloat()
                                highlightContainer.addView(
                                    highlightView1,
                                    FrameLayout.LayoutParams(
                                        highlightView1.width.toInt(),
                                        highlightView1.height.toInt()
                                    )
                                )
                            }
                        }
                        for (p in view.shape.textBody.parasList) {
                            for (data in p.animationDatasList) {
                                if (data.id == shapeselectedid) {
                                    val highlightView1 = HighlightView(
                                        context,
                                        generatePath(data.emphasis.path),
                                        PointF(left, top)
                                    )
                                    highlightView1.clipToOutline = false
                                    highlightView1.width =
                                        highlightContainer.layoutParams.width.toFloat()
                                    highlightView1.height =
                                        highlightContainer.layoutParams.height.toFloat()
                                    highlightContainer.addView(
                                        highlightView1,
                                        FrameLayout.LayoutParams(
                                            highlightView1.width.toInt(),
                                            highlightView1.height.toInt()
                                        )
                                    )
                                }
                            }
                        }
                    }
                } else if (view is ConnectorView) {
                    // Connectors, pictures and groups only look at their props.animList, with no
                    // paragraph animations.
                    for (shapeselectedid in currentSlideState.getPathPreviewAnimList()) {
                        val left: Float =
                            view.shapeLeft + view.shapeWidth / 2
                        val top: Float =
                            view.shapeTop + view.shapeHeight / 2
                        for (animation in view.connector.props.animList) {
                            if (animation.data.id == shapeselectedid) {
                                val highlightView1 = HighlightView(
                                    context,
                                    generatePath(animation.data.emphasis.path),
                                    PointF(left, top)
                                )
                                highlightView1.clipToOutline = false
                                highlightView1.width =
                                    highlightContainer.layoutParams.width.toFloat()
                                highlightView1.height =
                                    highlightContainer.layoutParams.height.toFloat()
                                highlightContainer.addView(
                                    highlightView1,
                                    FrameLayout.LayoutParams(
                                        highlightView1.width.toInt(),
                                        highlightView1.height.toInt()
                                    )
                                )
                            }
                        }
                    }
                } else if (view is PictureView) {
                    for (shapeselectedid in currentSlideState.getPathPreviewAnimList()) {
                        val left: Float =
                            view.shapeLeft + view.shapeWidth / 2
                        val top: Float =
                            view.shapeTop + view.shapeHeight / 2
                        for (animation in view.picture.props.animList) {
                            if (animation.data.id == shapeselectedid) {
                                val highlightView1 = HighlightView(
                                    context,
                                    generatePath(animation.data.emphasis.path),
                                    PointF(left, top)
                                )
                                highlightView1.clipToOutline = false
                                highlightView1.width =
                                    highlightContainer.layoutParams.width.toFloat()
                                highlightView1.height =
                                    highlightContainer.layoutParams.height.toFloat()
                                highlightContainer.addView(
                                    highlightView1,
                                    FrameLayout.LayoutParams(
                                        highlightView1.width.toInt(),
                                        highlightView1.height.toInt()
                                    )
                                )
                            }
                        }
                    }
                } else if (view is GroupShapeView) {
                    for (shapeselectedid in currentSlideState.getPathPreviewAnimList()) {
                        val left: Float =
                            view.shapeLeft + view.shapeWidth / 2
                        val top: Float =
                            view.shapeTop + view.shapeHeight / 2
                        for (animation in view.groupShape.props.animList) {
                            if (animation.data.id == shapeselectedid) {
                                val highlightView1 = HighlightView(
                                    context,
                                    generatePath(animation.data.emphasis.path),
                                    PointF(left, top)
                                )
                                highlightView1.clipToOutline = false
                                highlightView1.width =
                                    highlightContainer.layoutParams.width.toFloat()
                                highlightView1.height =
                                    highlightContainer.layoutParams.height.toFloat()
                                highlightContainer.addView(
                                    highlightView1,
                                    FrameLayout.LayoutParams(
                                        highlightView1.width.toInt(),
                                        highlightView1.height.toInt()
                                    )
                                )
                            }
                        }
                    }
                }

                // Connectors use their laid-out size. Other shapes use model size times scale,
                // e.g. shapeWidth 40 at scale 1.5 gives a 60-pixel-wide box.
                highlightView.width = if (view is ConnectorView) view.width.toFloat() else view.shapeWidth * view.getScale()
                highlightView.height = if (view is ConnectorView) view.height.toFloat() else view.shapeHeight * view.getScale()

                // Connectors are placed by their own translation. Other shapes go through the
                // capsule-aware offset helpers.
                val shapeLeft: Float = if (view is ConnectorView) view.translationX else getShapeLeft(
                    view
                )
                val shapeTop: Float = if (view is ConnectorView) view.translationY else getShapeTop(
                    view
                )
                highlightView.translationX = shapeLeft
                highlightView.translationY = shapeTop

                // Pivoting at the centre makes the box rotate about the same point the shape does.
                // Without it the rotation would swing the box away from the shape.
                highlightView.pivotX = highlightView.width / 2
                highlightView.pivotY = highlightView.height / 2

                highlightView.rotation = view.shapeRotation
            }

            // The box is added after its path overlays, so it is drawn above them.
            highlightContainer.addView(
                highlightView,
                FrameLayout.LayoutParams(highlightView.width.toInt(), highlightView.height.toInt())
            )
        }
    }

    /**
     * Converts the stored path segments into an android.graphics.Path, in list order.
     */
    private fun generatePath(pathAnimation: PathAnimationProtos.PathAnimation): Path {
        val path = pathAnimation.listList
        val path1 = android.graphics.Path()
        // A scale of 1 means coordinates are used exactly as stored.
        val scale = 1f
        for (i in path.indices) {
            if (path[i].type == PathObjectProtos.PathObject.PathType.CC) {
                // A cubic segment holds at most three points: two control points and the end
                // point. If ccCount is below 3, the unfilled slots stay at 0,0. If ccCount is
                // above 3, indexing past the array throws.
                val points = Array(
                    3
                ) { FloatArray(2) }
                val count = path[i].ccCount
                for (j in 0 until count) {
                    points[j][0] = path[i].getCc(j).x * scale
                    points[j][1] = path[i].getCc(j).y * scale
                }
                path1.cubicTo(
                    points[0][0], points[0][1], points[1][0], points[1][1],
                    points[2][0], points[2][1]
                )
            } else if (path[i].type == PathObjectProtos.PathObject.PathType.M) {
                // A move segment without its point payload is skipped, so the next segment
                // continues from the current position.
                if (path[i].hasM()) {
                    path[i].m.let {
                        path1.moveTo(
                            it.x * scale, it.y * scale
                        )
                    }
                }
            } else if (path[i].type == PathObjectProtos.PathObject.PathType.L) {
                if (path[i].hasL()) {
                    path[i].l.let {
                        path1.lineTo(
                            it.x * scale, it.y * scale
                        )
                    }
                }
            } else if (path[i].type == PathObjectProtos.PathObject.PathType.QC) {
                // A quadratic segment needs at least two points, a control and an end. Indexing a
                // missing repeated element throws.
                val point1 = path[i].getQc(0)
                val point2 = path[i].getQc(1)
                path1.quadTo(
                    point1.x, point1.y,
                    point2.x, point2.y
                )
            }
            // The close flag is checked after any segment type. The segment is drawn first, then
            // the contour is closed.
            if (path[i].hasC()) {
                if (path[i].c) {
                    path1.close()
                }
            }
        }
        return path1
    }

    /**
     * Returns the top offset used for the highlight box. For a shape inside a capsule, it adds the
     * enclosing group's top, recursing through nested capsules. For example, top 10 in a group at
     * top 50 gives 60.
     */
    private fun getShapeTop(baseShapeView: BaseShapeView): Float {
        return if (baseShapeView.parent !is CapsuleView) {
            baseShapeView.shapeTop
        } else {
            // The capsule's parent must be a GroupShapeView, otherwise the cast throws.
            val shapeTop = baseShapeView.shapeTop
            // A shape inside a capsule is positioned relative to the enclosing group.
            val groupShapeView = baseShapeView.parent.parent as GroupShapeView
            shapeTop + getShapeTop(
                groupShapeView
            )
        }
    }
}
