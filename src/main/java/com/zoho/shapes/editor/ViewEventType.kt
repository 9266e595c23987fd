/*
 * Defines a closed hierarchy of event payloads, grouped by the kind of view they come from:
 * bounding boxes, shapes, anchors, tables, slides, the whiteboard layout, slide thumbnails and
 * image placeholders, plus a None case. Every level is sealed, so a when over ViewEventType or
 * over any group can be checked for exhaustiveness, and adding a case makes such exhaustive whens
 * fail to compile until it is handled. The BBox, Shape, Table and Slide groups take each case's
 * slideId as currentSlideId. That lets a handler read the slide from the group type without
 * matching the concrete case. Most payloads are data classes, so their equality and hashing come
 * from their constructor properties.
 */
package com.zoho.shapes.editor

import android.graphics.PointF
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.util.Constants
import java.util.LinkedHashSet

/**
 * Root type; its only direct subclasses are the eight sealed groups and the None object.
 */
sealed class ViewEventType {

    //Bbox Events
    sealed class BBox(val currentSlideId: String) : ViewEventType() {

        /**
         * Each BBox case passes its own slideId up as currentSlideId, so SingleTapConfirmed("a",
         * "s1").currentSlideId is "s1".
         */
        data class SingleTapConfirmed(val id: String, val slideId: String) :
            BBox(slideId)

        /**
         * rawX and rawY default to 0f, so an event built without them looks the same as one at raw
         * position (0, 0).
         */
        data class DoubleTapConfirmed(
            val rawX: Float = 0f,
            val rawY: Float = 0f,
            val id: String,
            val slideId: String
        ) : BBox(slideId)

        data class LongPressDown(val id: String, val slideId: String) :
            BBox(slideId)

        data class Down(val slideId: String) : BBox(slideId)
        data class ConnectorPointDown(val slideId: String) : BBox(slideId)
        /**
         * Here slideId is a plain constructor parameter, not a property; each subclass declares
         * its own slideId and forwards it. The open properties are overridden by both subclasses,
         * which pass the same values up, so reading them through ConnectorPointUp returns the
         * subclass's values.
         */
        sealed class ConnectorPointUp(
            slideId: String,
            open val connectorTransform: TransformProtos.Transform, open val connectorPresetType: String,
            open val connectorModifiersList: MutableList<Float>,
            open val startConnectedConnectorInfo: ConnectedConnectorInfo
        ) : BBox(slideId) {
            /**
             * Carries a raw position, an end point and angleOfAttachment next to the start
             * attachment; unlike ExistingShape it has no end ConnectedConnectorInfo.
             */
            data class NewShapeFromUI(
                val slideId: String,
                val rawX: Float,
                val rawY: Float,
                override val connectorTransform: TransformProtos.Transform,
                override val connectorPresetType: String,
                override val connectorModifiersList: MutableList<Float>,
                override val startConnectedConnectorInfo: ConnectedConnectorInfo,
                val endPointX: Float,
                val endPointY: Float,
                val angleOfAttachment: Float
            ) : ConnectorPointUp(
                slideId, connectorTransform, connectorPresetType,
                connectorModifiersList, startConnectedConnectorInfo
            )

            /**
             * Carries start and end ConnectedConnectorInfo and no coordinates.
             * connectorModifiersList is mutable and the generated equals and hashCode read its
             * contents, so changing the list alters the event's hash after creation.
             */
            data class ExistingShape(
                val slideId: String,
                override val connectorTransform: TransformProtos.Transform,
                override val connectorPresetType: String,
                override val connectorModifiersList: MutableList<Float>,
                override val startConnectedConnectorInfo: ConnectedConnectorInfo,
                val endConnectedConnectorInfo: ConnectedConnectorInfo
            ) : ConnectorPointUp(
                slideId, connectorTransform, connectorPresetType,
                connectorModifiersList, startConnectedConnectorInfo
            )
        }
    }

    //Shape Events
    sealed class Shape(val currentSlideId: String) : ViewEventType() {

        /**
         * baseParentShapeId defaults to null on every Shape case that declares it, so events built
         * without it report no base parent.
         */
        data class SingleTapConfirmed(
            val id: String, val baseParentShapeId: String? = null,
            val slideId: String
        ) : Shape(slideId)

        data class SingleTapUp(
            val rawX: Float = 0f,
            val rawY: Float = 0f,
            val id: String,
            val baseParentShapeId: String? = null,
            val slideId: String
        ) : Shape(slideId)

        data class DoubleTapConfirmed(
            val rawX: Float = 0f,
            val rawY: Float = 0f,
            val id: String, val baseParentShapeId: String? = null,
            val slideId: String
        ) : Shape(slideId)

        data class LongPressDown(
            val id: String,
            val baseParentShapeId: String? = null,
            val slideId: String
        ) : Shape(slideId)

        data class ZoomBegin(
            val id: String,
            val baseParentShapeId: String? = null,
            val slideId: String
        ) : Shape(slideId)

        /**
         * Unlike ZoomBegin, carries no baseParentShapeId.
         */
        data class ZoomEnd(val id: String, val slideId: String) : Shape(slideId)

        /**
         * diffX and diffY are carried as given; nothing here limits their sign or range.
         */
        data class Move(val diffX: Float, val diffY: Float, val id: String, val baseParentShapeId: String? = null, val slideId: String): Shape(slideId)

        /**
         * Carries only the slide id, with no shape id.
         */
        data class ResetShapeTouchListener(val slideId: String) : Shape(slideId)

        /**
         * PointF is mutable, so the point held here changes if the same instance is altered after
         * the event is created.
         */
        data class Rotate(
            val angle: Float,
            val rotationalAnglePoint: PointF,
            val id: String,
            val baseParentShapeId: String? = null,
            val slideId: String
        ) : Shape(slideId)

        data class Up(val id: String, val baseParentShapeId: String? = null, val slideId: String) : Shape(slideId)
        data class Cancel(val id: String, val baseParentShapeId: String? = null, val slideId: String) : Shape(slideId)
        data class Down(val id: String, val baseParentShapeId: String? = null, val slideId: String) : Shape(slideId)
    }

    sealed class Anchor : ViewEventType(){
        /**
         * A singleton: every Anchor.Down is the same instance and carries no data.
         */
        object Down : Anchor()
        data class EditingStarted(val anchorId : String) : Anchor()
        data class EditingClosed(val anchorId : String) : Anchor()
        data class EditAnchorPositionAndText(val posX: Float,val posY: Float,val title : String, val anchorId : String) : Anchor()
        /**
         * zoomScale defaults to 1f when not given.
         */
        data class NavigateToPosition(val left: Float, val top: Float, val zoomScale: Float = 1f) : Anchor()

    }

    sealed class Table(val currentSlideId: String) : ViewEventType() {

        /**
         * Table cases that touch a cell identify it by parentId together with childId.
         */
        data class SingleTapUp(
            val rawX: Float = 0f,
            val rawY: Float = 0f,
            val parentId: String,
            val childId: String,
            val slideId : String
        ) : Table(slideId)

        data class SingleTapConfirm(
            val parentId: String,
            val childId: String,
            val slideId: String
        ) : Table(slideId)

        data class DoubleTapConfirmed(
            val rawX: Float = 0f,
            val rawY: Float = 0f,
            val parentId: String,
            val childId: String,
            val slideId: String
        ) : Table(slideId)


        data class TableEditActions(
            val type: Constants.TableEditActions, val slideId: String
        ) : Table(slideId)

        /**
         * rowHeights is an IntArray, and the generated equals and hashCode of a data class use the
         * array reference, not its contents, so two resize events with equal heights in different
         * arrays compare unequal.
         */
        data class TableRowOrColumnResize(
            val value: Float,
            val index: Int,
            val type: Constants.TableEditActions,
            val rowHeights: IntArray,
            val slideId: String
        ) : Table(slideId)

        data class CornerBoxTap(val shapeId: String,val slideId: String) : Table(slideId)

        /**
         * cellId holds a list of ids in whatever order the sender supplies.
         */
        data class AddCellCellSelectedList(val shapeId: String, val cellId :List<String>, val slideId: String) : Table(slideId)

    }

    sealed class Slide(val currentSlideId: String) : ViewEventType() {
        /**
         * Both coordinates default to 0f, as in the other positional Slide cases.
         */
        data class SingleTapConfirmed(
            val xPer: Float = 0f,
            val yPer: Float = 0f,
            val slideId: String
        ) : Slide(slideId)

        data class LongPressDown(
            val x: Float = 0f,
            val y: Float = 0f,
            val slideId: String
        ) : Slide(slideId)

        data class LongPressAndDrag(
            val x: Float = 0f,
            val y: Float = 0f,
            val slideId: String
        ) : Slide(slideId)

        data class LongPressDragUp(
            val x: Float = 0f,
            val y: Float = 0f,
            val slideId: String
        ) : Slide(slideId)

        data class DragSelectionDown(
            val x: Float = 0f,
            val y: Float = 0f,
            val slideId: String
        ) : Slide(slideId)

        data class DragSelectionMove(
            val x: Float = 0f,
            val y: Float = 0f,
            val slideId: String
        ) : Slide(slideId)

        /**
         * selectedShape is a java.util.LinkedHashSet, so iterating it follows the order in which
         * ids were added; it is mutable.
         */
        data class DragSelectionUp(
            val x: Float = 0f,
            val y: Float = 0f,
            val selectedShape: LinkedHashSet<String>, val slideId: String
        ) : Slide(slideId)

        /**
         * This case and the next three carry only the slide id.
         */
        data class DoubleTapConfirmed(val slideId: String) : Slide(slideId)
        data class ZoomBegin(val slideId: String) : Slide(slideId)
        data class Move(val slideId: String) : Slide(slideId)
        data class ZoomEnd(val slideId: String) : Slide(slideId)
    }

    sealed class WhiteBoardLayout : ViewEventType(){
        /**
         * Carries four edges and a zoomScale that, unlike Anchor.NavigateToPosition, has no
         * default.
         */
        data class UpdateBoardPosition(val left: Float,val top: Float, val right: Float, val bottom:Float , val zoomScale: Float): WhiteBoardLayout()
    }


    sealed class SlideThumbnail : ViewEventType(){
        /**
         * A singleton with no payload.
         */
        object SingleTapConfirmed: SlideThumbnail()
    }

    sealed class ImagePlaceHolder : ViewEventType(){
        /**
         * The placeholder kind comes from ShapeTouchListener.PlaceHolderType.
         */
        data class SingleTapConfirmed(val placeHolderType: ShapeTouchListener.PlaceHolderType, val id : String): ImagePlaceHolder()
    }

    /**
     * A singleton outside every group, so it has no currentSlideId and carries nothing.
     */
    object None : ViewEventType()
}
