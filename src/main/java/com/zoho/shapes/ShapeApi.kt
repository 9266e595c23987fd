package com.zoho.shapes

import android.view.ViewGroup
import com.zoho.shapes.ShapeApiImpl.SlideType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.editor.EditorEventListener
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListenerImpl
import com.zoho.shapes.view.BaseShapeView

/**
 * The default values for networkRequestCallback (null) and isSlideshow (SLIDESHOW) are declared
 * here, and implementations cannot redeclare them. Each overload that adds isLayoutShape puts it
 * after those defaulted parameters and gives it no default. A positional call must therefore
 * supply every earlier argument, or isLayoutShape must be passed by name. A call that leaves it
 * out resolves to the shorter overload.
 */
interface ShapeApi {

    /**
     * This method is used for ShapeView Creation for given ShapeData object
     *
     * @param shapeObject to get corresponding view
     * @return Return the ShapeView for shapeObject.
     */
    fun getShapeView(
        shapeObject: ShapeObject,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: SlideType = SlideType.SLIDESHOW,
    ): BaseShapeView

    /**
     * This method is used for ShapeView Creation for given ShapeData object
     *
     * @param shapeObject to get corresponding view
     * @return Return the ShapeView for shapeObject.
     */
    fun getShapeView(
        shapeObject: ShapeObject,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: SlideType = SlideType.SLIDESHOW,
        isLayoutShape: Boolean,
    ): BaseShapeView


    /**
     * This method is used for EditableLayout Creation for given ShapeData objects
     *
     * @param shapeObjectList to get corresponding view
     * @param editorEventListener
     * @param iTalkToZoomView
     * @param width
     * @param height
     * @return Return the EditableLayout for shapeObjectList.
     */
    fun getEditableLayout(
        shapeObjectList: List<ShapeObject>,
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: SlideType = SlideType.SLIDESHOW,
        width: Int,
        height: Int,
        slideState: SlideState,
        isCurrentSlide: Boolean
    ): ViewGroup

    /**
     * This method is used for EditableLayout Creation for given ShapeData objects
     *
     * @param shapeObjectList to get corresponding view
     * @param editorEventListener
     * @param iTalkToZoomView
     * @param width
     * @param height
     * @return Return the EditableLayout for shapeObjectList.
     */
    fun getEditableLayout(
        shapeObjectList: List<ShapeObject>,
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: SlideType = SlideType.SLIDESHOW,
        width: Int,
        height: Int,
        slideState: SlideState,
        isCurrentSlide: Boolean,
        isLayoutShape: Boolean,
    ): ViewGroup

    /**
     * This method will return the editable layout for the given list of ShapeData
     *
     * @param shapeObjectList Add the list of shapes
     * @param editorEventListener
     * @param iTalkToZoomView
     * @param width
     * @param height
     * @return Return the editable layout for the given list of ShapeData
     */
    fun getWBEditableLayout(
        shapeObjectList: List<ShapeObject>,
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: SlideType = SlideType.SLIDESHOW,
        width: Int,
        height: Int,
        slideState: SlideState,
        isCurrentSlide: Boolean,
    ): ViewGroup

    /**
     * This method will return the infinite editor layout
     *
     * @param editorEventListener
     * @param iTalkToZoomView
     * @param width
     * @param height
     * @return Return the InfiniteEditor Layout
     */
    fun getInfiniteEditableLayout(
        editorEventListener: EditorEventListener,
        iTalkToZoomView: ITalkToZoomView,
        slideState: SlideState,
        isCurrentSlide: Boolean,
        width: Int,
        height: Int,
    ): ViewGroup

    /**
     * This method is used for ImmutableLayout Creation for given ShapeData object
     *
     * @param shapeObjectList to get corresponding view
     * @param networkRequestCallback
     * @return Return the ImmutableLayout for shapeObjectList.
     */
    fun getImmutableLayout(
        shapeObjectList: List<ShapeObject>,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: SlideType = SlideType.SLIDESHOW,
    ): ViewGroup

    /**
     * This method is used for EtchedArea Creation for given ShapeData object
     *
     * @param shapeObjectList to get corresponding view
     * @param isSlideshow
     * @param networkRequestCallback
     * @return Return the EtchedArea for shapeObjectList.
     */
    fun getEtchedLayout(
        shapeObjectList: List<ShapeObject>,
        networkRequestCallback: NetworkRequestCallback? = null,
        isSlideshow: SlideType = SlideType.SLIDESHOW,
    ): EtchedArea

    /**
     * This method is used for applying the scale for editable layout
     *
     * @param scale scaling factor
     */
    var scale: Float


    /**
     * This method is used for EditableLayout Creation for given ShapeData objects
     *
     * @param shapeObjectList to get corresponding view
     * @param iAppsEventListener
     * @param width
     * @param height
     * @return Return the EditableLayout for shapeObjectList.
     */
    fun getIAppsEditableLayout(
        shapeObjectList: List<ShapeObject>,
        networkRequestCallback: NetworkRequestCallback? = null,
        iAppsEventListener: IAppsEventListenerImpl,
        width: Int,
        height: Int,
    ): ViewGroup
}
