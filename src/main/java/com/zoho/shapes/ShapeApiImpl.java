/*
 * Turns lists of ShapeObject protobuf messages into Android views and places them in one of
 * several containers: an EtchedArea, an EditableArea for the editor or remote board, a plain
 * FrameLayout, or an EditableArea nested inside an IAppsZoomView. Each builder loops over the
 * objects, asks getShapeView for one view per object, adds the non-null views in list order, and
 * reports each null through recordExceptionEvent. getShapeView dispatches on the object's type to
 * a private factory for each view class. Plain shapes shown in a slideshow first get a text draw
 * mode worked out from their animation data. The network API given at construction is passed to
 * every view, and the current scale is passed to all but charts.
 */
package com.zoho.shapes;

import Show.Fields;

import android.content.Context;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zoho.shapes.ConnectorProtos.Connector;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.PictureProtos.Picture;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.chart.ChartAdapterException;
import com.zoho.shapes.editor.EditableArea;
import com.zoho.shapes.editor.EditorEventListener;
import com.zoho.shapes.editor.ITalkToZoomView;
import com.zoho.shapes.editor.TextAction;
import com.zoho.shapes.editor.ViewEventType;
import com.zoho.shapes.editor.bboxView.BBoxView;
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo;
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData;
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer;
import com.zoho.shapes.editor.renderer.CreateSlideState;
import com.zoho.shapes.editor.renderer.PictureViewType;
import com.zoho.shapes.editor.renderer.SlideRenderer;
import com.zoho.shapes.editor.renderer.SlideState;
import com.zoho.shapes.iapps.IAppsEventListenerImpl;
import com.zoho.shapes.iapps.IAppsZoomView;
import com.zoho.shapes.util.PresetShapeCreator;
import com.zoho.shapes.view.BaseShapeView;
import com.zoho.shapes.view.ChartView;
import com.zoho.shapes.view.CombinedShapeView;
import com.zoho.shapes.view.ConnectorView;
import com.zoho.shapes.view.GroupShapeView;
import com.zoho.shapes.view.PictureView;
import com.zoho.shapes.view.ShapeView;
import com.zoho.shapes.view.TableView;
import com.zoho.shapes.view.chart.adapter.ChartAdapterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.Pair;

public class ShapeApiImpl implements ShapeApi {
  private final Context context;
  /**
   * Passed unchanged into each view constructor below, alongside any per-call
   * NetworkRequestCallback.
   */
  private ShapeNetworkRequestApi shapeNetworkRequestApi;
  /**
   * Starts at 1f and is read only when a view is constructed, so setScale changes the value given
   * to views built after the call. ChartView is built without it.
   */
  private float scale = 1f;

  public ShapeApiImpl(Context context, ShapeNetworkRequestApi shapeNetworkRequestApi) {
    this.context = context;
    this.shapeNetworkRequestApi = shapeNetworkRequestApi;
    // Fills the preset shape data from the context before this instance can build any view.
    PresetShapeCreator.populateData(context);
  }

  @Override
  public float getScale() {
    return scale;
  }

  @Override
  public void setScale(float newScale) {
    scale = newScale;
  }

  @Override
  public EtchedArea getEtchedLayout(List<ShapeObject> shapeObjectList, NetworkRequestCallback networkRequestCallback, SlideType slideType) {
    // Views are added in list order. An object whose view comes back null is left out and
    // reported, so the child count can be lower than the list size.
    EtchedArea rememberMe = new EtchedArea(context);
    for (ShapeObject shapeObject : shapeObjectList) {
      BaseShapeView baseShapeView = getShapeView(shapeObject, networkRequestCallback, slideType);
      if (baseShapeView != null)
        rememberMe.addView(baseShapeView);
      else {
        // The message names the object's type. For example, a GRAPHICFRAME whose frame holds
        // neither a table nor a chart gives "GRAPHICFRAME view is null".
        String shapeType = shapeObject.getType().toString();
        Exception thisException = new NullPointerException();
        String issueFaced = shapeType + " view is null";
        recordExceptionEvent(thisException, issueFaced);
      }
    }
    return rememberMe;
  }

  @Override
  public ViewGroup getEditableLayout(List<ShapeObject> shapeObjectList, EditorEventListener editorEventListener, ITalkToZoomView zoomView, NetworkRequestCallback networkRequestCallback, SlideType slideType, int maxWidth, int maxHeight, SlideState slideState, boolean isWhiteboard) {
    // Same as the ten-argument form with isRemoteBoardResize false. getShapeView forwards that
    // flag only to plain shape views.
    return getEditableLayout(shapeObjectList, editorEventListener, zoomView, networkRequestCallback, slideType, maxWidth, maxHeight, slideState, isWhiteboard, false);
  }

  @Override
  public ViewGroup getEditableLayout(List<ShapeObject> shapeObjectList, EditorEventListener editorEventListener, ITalkToZoomView zoomView, NetworkRequestCallback networkRequestCallback, SlideType slideType, int maxWidth, int maxHeight, SlideState slideState, boolean isWhiteboard, boolean isRemoteBoardResize) {
    // Tagged with the SHOW product name, while the two remote-board builders below use
    // REMOTE_BOARD.
    EditableArea rememberMe = new EditableArea(context, editorEventListener, zoomView, slideState, isWhiteboard, BBoxView.ProductName.SHOW);
    for (ShapeObject shapeObject : shapeObjectList) {
      BaseShapeView baseShapeView = getShapeView(shapeObject, networkRequestCallback, slideType, isRemoteBoardResize);
      // Children go into the area's editor container, not into the area itself. The caller's
      // maximum size is applied only after every view has been added.
      if (baseShapeView != null)
        rememberMe.getEditorContainer().addView(baseShapeView);
      else {
        String shapeType = shapeObject.getType().toString();
        Exception thisException = new NullPointerException();
        String issueFaced = shapeType + " view is null";
        recordExceptionEvent(thisException, issueFaced);
      }
    }
    rememberMe.setDimensions(maxWidth, maxHeight);
    return rememberMe;
  }

  private ViewGroup getIAppsEditableLayout(List<ShapeObject> shapeObjectList, EditorEventListener editorEventListener, ITalkToZoomView zoomView, NetworkRequestCallback networkRequestCallback, IAppsEventListenerImpl iAppsEventListener, int maxWidth, int maxHeight, SlideState slideState) {
    // This path passes the caller's network callback, SlideType.EDITOR and isWhiteboard true. The
    // cast holds because getEditableLayout always builds an EditableArea.
    ViewGroup iAppsEditableLayout = getEditableLayout(shapeObjectList, editorEventListener, zoomView, networkRequestCallback, SlideType.EDITOR, maxWidth, maxHeight, slideState,true);
    ((EditableArea) iAppsEditableLayout).setIAppsEventListener(iAppsEventListener);
    // The listener keeps this same object as its slideRenderer, so the layout must also be a
    // SlideRenderer or the cast throws ClassCastException.
    iAppsEventListener.slideRenderer = (SlideRenderer) iAppsEditableLayout;
    return iAppsEditableLayout;
  }

  @Override
  public ViewGroup getIAppsEditableLayout(List<ShapeObject> shapeObjectList, NetworkRequestCallback networkRequestCallback, IAppsEventListenerImpl iAppsEventListener, int maxWidth, int maxHeight) {
    // Uses a listener whose callbacks do nothing, so text, shape and crop events in this layout go
    // nowhere.
    EditorEventListener editorEventListener = getEditorEventListener();
    IAppsZoomView iAppsZoomViewForEditor = new IAppsZoomView(context);
    // The slide state is made from the string "TEST", an empty set and the listener's snap
    // setting, which is read once, here.
    ViewGroup iAppsEditableLayout = getIAppsEditableLayout(shapeObjectList, editorEventListener, iAppsZoomViewForEditor, networkRequestCallback, iAppsEventListener, maxWidth, maxHeight, CreateSlideState.INSTANCE.getSlideState("TEST", new HashSet<>(),iAppsEventListener.isSnapEnabled()));
    // The editable area is built first and then placed inside the zoom view. The caller receives
    // the zoom view as the outer container.
    iAppsZoomViewForEditor.addView(iAppsEditableLayout);
    return iAppsZoomViewForEditor;
  }

  @Override
  public ViewGroup getWBEditableLayout(List<ShapeObject> shapeObjectList, EditorEventListener editorEventListener, ITalkToZoomView zoomView, NetworkRequestCallback networkRequestCallback, SlideType slideType, int maxWidth, int maxHeight, SlideState slideState, boolean isWhiteboard) {
    // Unlike getEditableLayout, this builder takes no isRemoteBoardResize flag, so every shape is
    // built with false.
    EditableArea rememberMe = new EditableArea(context, editorEventListener, zoomView, slideState, isWhiteboard, BBoxView.ProductName.REMOTE_BOARD);
    // Gives the area a way to make connector views later. Those connectors are always built as
    // SlideType.EDITOR, whatever slideType was passed here.
    rememberMe.setGetConnectorView(connector -> getConnectorView(connector, SlideType.EDITOR));
    for (ShapeObject shapeObject : shapeObjectList) {
      BaseShapeView baseShapeView = getShapeView(shapeObject, networkRequestCallback, slideType);
      if (baseShapeView != null)
        rememberMe.getEditorContainer().addView(baseShapeView);
      else {
        String shapeType = shapeObject.getType().toString();
        Exception thisException = new NullPointerException();
        String issueFaced = shapeType + " view is null";
        recordExceptionEvent(thisException, issueFaced);
      }
    }
    rememberMe.setDimensions(maxWidth, maxHeight);
    return rememberMe;
  }

  @Override
  public ViewGroup getInfiniteEditableLayout(EditorEventListener editorEventListener, ITalkToZoomView zoomView, SlideState slideState, boolean isWhiteboard, int maxWidth, int maxHeight) {
    // Starts empty because no shape list is taken. The size is set through FrameLayout layout
    // params rather than setDimensions.
    EditableArea rememberMe = new EditableArea(context, editorEventListener, zoomView, slideState, isWhiteboard, BBoxView.ProductName.REMOTE_BOARD);
    rememberMe.setGetConnectorView(connector -> getConnectorView(connector, SlideType.EDITOR));
    rememberMe.setLayoutParams(new FrameLayout.LayoutParams(maxWidth, maxHeight));
    return rememberMe;
  }

  @Override
  public ViewGroup getImmutableLayout(List<ShapeObject> shapeObjectList, NetworkRequestCallback networkRequestCallback, SlideType slideType) {
    FrameLayout rememberMe = new FrameLayout(context);
    // With child clipping off, a shape view can draw outside the bounds the FrameLayout assigns
    // it.
    rememberMe.setClipChildren(false);
    for (ShapeObject shapeObject : shapeObjectList) {
      BaseShapeView baseShapeView = getShapeView(shapeObject, networkRequestCallback, slideType);
      if (baseShapeView != null) {
        rememberMe.addView(baseShapeView);
      } else {
        String shapeType = shapeObject.getType().toString();
        Exception thisException = new NullPointerException();
        String issueFaced = shapeType + " view is null";
        recordExceptionEvent(thisException, issueFaced);
      }
    }
    return rememberMe;
  }

  @Override
  public BaseShapeView getShapeView(ShapeObject shapeObject, NetworkRequestCallback networkRequestCallback, SlideType slideType) {
    // Delegates with isRemoteBoardResize false.
    return getShapeView(shapeObject, networkRequestCallback, slideType, false);
  }

  @Override
  public BaseShapeView getShapeView(ShapeObject shapeObject, NetworkRequestCallback networkRequestCallback, SlideType slideType, boolean isRemoteBoardResize) {
    // A null return means no view could be made for this object. The layout builders above then
    // report the object and skip it.
    switch (shapeObject.getType()) {
      case SHAPE: {
        try {
          // The Shape argument selects the private overload. This is the only branch that forwards
          // isRemoteBoardResize.
          return getShapeView(shapeObject.getShape(), networkRequestCallback, slideType, isRemoteBoardResize);
        } catch (UnsupportedOperationException ignored) {
          // falls through to the group shape handling below
        }
      }

      case GROUPSHAPE: {
        return getGroupShapeView(shapeObject.getGroupshape(), networkRequestCallback, slideType);
      }

      case PICTURE: {
        return getPictureView(shapeObject.getPicture(), networkRequestCallback, slideType);
      }

      case CONNECTOR: {
        return getConnectorView(shapeObject.getConnector(), slideType);
      }

      case GRAPHICFRAME: {
        // Only TABLE and CHART frames get a view. Any other graphic object type reaches the return
        // null below.
        if (shapeObject.getGraphicframe().getObj().getType().equals(GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE)) {
          return getTableView(shapeObject.getGraphicframe(), networkRequestCallback, slideType);
        } else if (shapeObject.getGraphicframe().getObj().getType().equals(GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.CHART)){
          try {
            return getChartView(shapeObject.getGraphicframe(), networkRequestCallback, slideType);
          } catch (ChartAdapterException e) {
            // A failed chart adapter is printed and recorded with an empty message, then null is
            // returned. The calling layout builder therefore records the same object a second time
            // as a null view.
            e.printStackTrace();
            recordExceptionEvent(e, "");
          }
        }
        return null;
      }

      case COMBINEDOBJECT:{
        return getCombineView(shapeObject.getCombinedobject(), networkRequestCallback, slideType);
      }

      default:
        return null;
    }
  }

  private ShapeView getShapeView(ShapeProtos.Shape shape, NetworkRequestCallback networkRequestCallback, SlideType slideType, Boolean isRemoteBoardResize) {
    // Outside a slideshow, text is always drawn normally. Only SLIDESHOW examines the animation
    // data.
    ShapeView.TextDraw drawMode = ShapeView.TextDraw.NORMAL_DRAW;
    if (slideType == SlideType.SLIDESHOW) {
      drawMode = getTextDrawMode(shape);
    }
    return new ShapeView(context, shape, shapeNetworkRequestApi, scale, networkRequestCallback, slideType, drawMode,isRemoteBoardResize);
  }

  private ShapeView.TextDraw getTextDrawMode(ShapeProtos.Shape shape) {
    // Shape-level animation data is checked first. If it asks for custom drawing, no paragraph is
    // looked at.
    boolean customDrawForAnim = doesAnimTypeRequireCustomDraw(shape);
    if (customDrawForAnim) {
      return ShapeView.TextDraw.CUSTOM_DRAW;
    } else if (!shape.getTextBody().getParasList().isEmpty()) {
      // The first paragraph that carries animation data decides the result, and later paragraphs
      // are never reached. A shape with no animated paragraph ends at NORMAL_DRAW.
      for (ParagraphProtos.Paragraph paragraph : shape.getTextBody().getParasList()) {
        // hasAnimData alone is enough here. With an empty list the inner loop is skipped and
        // CUSTOM_DRAW is returned.
        if (paragraph.hasAnimData() || !paragraph.getAnimationDatasList().isEmpty()) {
          // only the first animation data of the paragraph decides the draw mode
          for (AnimationDataProtos.AnimationData animationData : paragraph.getAnimationDatasList()) {
            // Worked case: data with parent id "a" and a shape animation with id "a", animShape
            // true and a BOX text animation gives NORMAL_DRAW. The same match with another text
            // type, no matching id, or no parent id at all gives CUSTOM_DRAW.
            if (animationData.hasParentId()) {
              String parentId = animationData.getParentId();
              // Every shape animation is scanned. A non-matching id or a match that fails the BOX
              // test moves on to the next animation instead of ending the loop.
              for (AnimationProtos.Animation animation : shape.getProps().getAnimList()) {
                if (animation.getData().getId().equals(parentId)) {
                  if (animation.getShapeAnim().getAnimShape()
                      && animation.getShapeAnim().hasText()
                      && animation.getShapeAnim().getText().getType() == AnimationProtos.Animation.ShapeAnimation.TextAnimation.TextAnimationType.BOX) {
                    return ShapeView.TextDraw.NORMAL_DRAW;
                  }
                }
              }
            }
            return ShapeView.TextDraw.CUSTOM_DRAW;
          }
          return ShapeView.TextDraw.CUSTOM_DRAW;
        }
      }
    }
    return ShapeView.TextDraw.NORMAL_DRAW;
  }

  private boolean doesAnimTypeRequireCustomDraw(ShapeProtos.Shape shape) {
    // The count check skips the list work when the shape carries no animation data.
    if (shape.getProps().getAnimDataCount() > 0) {
      List<AnimationDataProtos.AnimationData> animationDataList = shape.getProps().getAnimDataList();
      for (int i = 0; i < animationDataList.size(); i++) {
        AnimationDataProtos.AnimationData animationData = animationDataList.get(i);
        // ENTRY or EXIT of type DRAW, or an emphasis type listed in
        // isEmphasisTypeRequireCustomDraw, returns true at once. Other types of those three
        // variants move on to the next entry.
        switch (animationData.getVariant()) {
          case ENTRY:
            if (animationData.getEntry().getType() == Fields.AnimationField.TransitionType.DRAW)
              return true;
            break;
          case EXIT:
            if (animationData.getExit().getType() == Fields.AnimationField.TransitionType.DRAW)
              return true;
            break;
          case EMPHASIS:
            if (isEmphasisTypeRequireCustomDraw(animationData.getEmphasis().getType()))
              return true;
            break;
          // Any other variant returns false immediately, so the entries after it are not examined.
          // For example, if the first entry has another variant, the result is false even when the
          // second entry is an ENTRY of type DRAW.
          default:
            return false;
        }
      }
    }
    return false;
  }

  private GroupShapeView getGroupShapeView(ShapeObject.GroupShape groupShape, NetworkRequestCallback networkRequestCallback, SlideType slideType) {
    // Group views receive this instance together with the shared network API, the scale, the
    // callback and the slide type.
    return new GroupShapeView(context, groupShape, this, shapeNetworkRequestApi, scale, networkRequestCallback, slideType);
  }

  private PictureView getPictureView(Picture picture, NetworkRequestCallback networkRequestCallback, SlideType slideType) {
    return new PictureView(context, picture, shapeNetworkRequestApi, scale, networkRequestCallback, slideType);
  }

  private ConnectorView getConnectorView(Connector connector, SlideType slideType) {
    // Connectors take no network callback. This method also backs the connector factory given to
    // both remote-board areas.
    return new ConnectorView(context, connector, shapeNetworkRequestApi, scale, slideType);
  }

  private TableView getTableView(GraphicFrame tableData, NetworkRequestCallback networkRequestCallback, SlideType slideType) {
    // Table views receive this instance as well as the frame data.
    return new TableView(context, this, tableData, shapeNetworkRequestApi, scale, networkRequestCallback, slideType);
  }

  private ChartView getChartView(GraphicFrame chartData, NetworkRequestCallback networkRequestCallback, SlideType slideType) throws ChartAdapterException {
    // Charts receive this instance and the network API, but no scale value.
    ChartView chartView = new ChartView(context, this, shapeNetworkRequestApi, networkRequestCallback, slideType);
    // The adapter is made from the frame after the view exists. A ChartAdapterException from the
    // factory leaves the method without returning the view, and getShapeView catches it.
    chartView.setAdapter(ChartAdapterFactory.createChartAdapter(chartData));
    return chartView;
  }

  private CombinedShapeView getCombineView(ShapeObject.CombinedObject combinedObject, NetworkRequestCallback networkRequestCallback, SlideType slideType){
    // Combined objects receive this instance, like group, table and chart views.
    return new CombinedShapeView(context,combinedObject,this,shapeNetworkRequestApi,scale,networkRequestCallback,slideType);
  }

  /**
   * Within this class SLIDESHOW is the only value tested, in the private getShapeView overload.
   * EDITOR is fixed for iApps layouts and for connector factories, and every value is passed
   * through to the views.
   */
  public enum SlideType {
    SLIDESHOW, THUMBNAIL, EDITOR, PDFSLIDE
  }


  private boolean isEmphasisTypeRequireCustomDraw(StyleAnimationProtos.StyleAnimation.StyleAnimationType styleAnimationType) {
    // Eighteen emphasis types need custom drawing. Every other emphasis type gives false.
    switch (styleAnimationType) {
      case PULSE:
      case DESATURATE:
      case LIGHTEN:
      case DARKEN:
      case TRANSPARENCY:
      case OBJECT_COLOR:
      case COMPLEMENTARY_COLOR:
      case CONTRAST_COLOR:
      case FILL_COLOR:
      case STROKE_COLOR:
      case COLORPULSE:
      case BRUSH:
      case FONT_COLOR:
      case UNDERLINE:
      case BOLD_REVEAL:
      case BOLD_FLASH:
      case GROW_WITH_COLOR:
      case STRIKE:
        return true;
    }
    return false;
  }

  private void recordExceptionEvent(Throwable caughtException, String thisMessage) {
  }

  private EditorEventListener getEditorEventListener() {
    // Every callback is empty and onItemSelected returns false, so the iApps editable layout
    // reports no edits, selections or crop changes back to its caller.
    return new EditorEventListener() {
      @Override
      public void onTextPaste(int leftPastePosition, int rightPastePosition) {

      }

      @Override
      public void onTextCopy(int leftCopyPosition, int rightCopyPosition) {

      }

      @Override
      public void onTextCut(TextAction textAction) {

      }

      @Override
      public void changeFocusCursorToShape() {

      }

      @Override
      public void onUnSelectAllShapes() {

      }

      @Override
      public boolean onItemSelected(MenuItem menuItem) {
        return false;
      }

      @Override
      public void onTextModified(List<TextAction> textActions) {

      }

      @Override
      public void textFormat() {

      }

      @Override
      public void pasteFromClipboard() {

      }

      @Override
      public void onTextSelectionChanged(int left, int right) {

      }

      @Override
      public void onTextTouched() {

      }

      @Override
      public void onKeyboardStateChanged(int currentState) {

      }

      @Override
      public void onTableTextModified(List<TextAction> textActionList) {

      }

      @Override
      public void onShapeModified(HashMap<String, TransformProtos.Transform> modifiedTransformMap, HashMap<String, ConnectorData> modifiedConnectorMap, HashMap<String, Pair<Integer, Integer>> zOrderMap, HashMap<String, TransformProtos.Transform> innerShapeTransformMap) {

      }

      @Override
      public void onScribbled(ScribbleContainer.ScribbledData scribbledData, float viewScale) {

      }

      @Override
      public void onShapeModifiersUpdated(String shapeId, ArrayList<Float> modifiers, HashMap<String, ConnectorData> connectorDataHashMap) {

      }

      @Override
      public void onInnerShapeModified(TransformProtos.Transform innerShapeTransform, HashMap<String, ConnectorData> modifiedConnectorMap) {

      }

      @Override
      public void onConnectorModified(String id, TransformProtos.Transform transform, String preset, ArrayList<Float> modifiers, ConnectedConnectorInfo startShapeInfo, ConnectedConnectorInfo endShapeInfo) {

      }

      @Override
      public void onEventTriggered(ViewEventType viewEventType) {

      }

      @Override
      public void onUpdateCropData(PictureViewType.CropData cropData) {

      }

      @Override
      public void onCropCompleted() {

      }

      @Override
      public void fakeUpdateConnector(String shapeId, float left, float top, float right, float bottom, boolean isFlipH, boolean isFlipV, float rotation, String preset, ArrayList<Float> modifiers) {

      }

      @Override
      public void onShapeModifiersBeingResized(String shapeId, ArrayList<Float> modifierList) {

      }

      @Override
      public void onConnectorModifierUpdated(String shapeId, ArrayList<Float> modifierList) {

      }

      @Override
      public void cropFakeUpdatePictureTransform(String shapeId, float left, float top, float right, float bottom, boolean isFlipH, boolean isFlipV) {

      }

      @Override
      public void applyAutoFitData(HashMap<String, Float> autoFitText, HashMap<String, ShapeObject> autoFitTextToBodyInfo, HashMap<String, Pair<Float, Float>> baseDimensions) {

      }
    };
  }
}
