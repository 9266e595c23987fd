package com.zoho.shapes.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.zoho.shapes.ShapeApiImpl;
import com.zoho.shapes.ShapeNetworkRequestApi;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.shapes.editor.ITalkToZoomView;

/**
 * A view of one slide object. Subclasses place themselves from their transform (left, top, size
 * and rotation, scaled) and draw their own content; the editor reads their geometry back through
 * the getters below and previews changes through the fakeUpdate calls before the model changes.
 */
public abstract class BaseShapeView extends FrameLayout {
  protected final ShapeNetworkRequestApi shapeNetworkRequestApi;
  protected final float scale;
  protected final ShapeApiImpl.SlideType slideType;
  /** 10dp in pixels: how far from a line a touch still counts as on it. */
  protected final float radiusTouch;
  protected ITalkToZoomView iTalkToZoomView;
  private View.OnTouchListener shapeTouchListener;

  public BaseShapeView(Context context, ShapeNetworkRequestApi shapeNetworkRequestApi, float scale, ShapeApiImpl.SlideType slideType) {
    super(context);
    this.shapeNetworkRequestApi = shapeNetworkRequestApi;
    this.scale = scale;
    this.slideType = slideType;
    this.radiusTouch = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics());
  }

  public void setITalkToZoomViewListener(ITalkToZoomView iTalkToZoomView) {
    this.iTalkToZoomView = iTalkToZoomView;
  }

  public void setShapeTouchListener(View.OnTouchListener shapeTouchListener) {
    this.shapeTouchListener = shapeTouchListener;
    setOnTouchListener(shapeTouchListener);
  }

  public View.OnTouchListener getShapeTouchListener() {
    return shapeTouchListener;
  }

  /**
   * Sizes and places the view from a transform at this view's scale: the size through layout
   * params, the position through translation, the rotation (rotAngle when set, else rotate) about
   * the centre.
   */
  protected void placeByTransform(Transform transform) {
    setLayoutParams(new FrameLayout.LayoutParams(Math.round(transform.getDim().getWidth() * scale), Math.round(transform.getDim().getHeight() * scale)));
    setTranslationX(transform.getPos().getLeft() * scale);
    setTranslationY(transform.getPos().getTop() * scale);
    setRotation(transform.hasRotAngle() ? transform.getRotAngle() : transform.getRotate());
  }

  /** Takes a new model of this object; reRender then shows it. A view without one ignores it. */
  public void setShapeObject(ShapeObject shapeObject) {
  }

  public float getScale() {
    return scale;
  }

  /** Width of the upright box around the turned shape. */
  public float getRotatedShapeWidth() {
    double angle = Math.toRadians(getShapeRotation());
    return (float) (getShapeWidth() * Math.abs(Math.cos(angle)) + getShapeHeight() * Math.abs(Math.sin(angle)));
  }

  public float getRotatedShapeHeight() {
    double angle = Math.toRadians(getShapeRotation());
    return (float) (getShapeHeight() * Math.abs(Math.cos(angle)) + getShapeWidth() * Math.abs(Math.sin(angle)));
  }

  /** Left of the upright box around the turned shape; the box keeps the shape's centre. */
  public float getRotatedLeft() {
    return getShapeLeft() + (getShapeWidth() - getRotatedShapeWidth()) / 2;
  }

  public float getRotatedTop() {
    return getShapeTop() + (getShapeHeight() - getRotatedShapeHeight()) / 2;
  }

  public abstract ShapeNodeType getShapeType();

  public abstract void reRender();

  public abstract float getShapeLeft();

  public abstract float getShapeTop();

  public abstract float getShapeWidth();

  public abstract float getShapeHeight();

  public abstract float getShapeRotation();

  public abstract boolean isAspectRatioMaintained();

  public abstract void updatePosition(float initLeft, float initTop);

  public abstract boolean isShapeLocked();

  public abstract String getShapeId();

  public abstract int getRotationValue();

  public abstract boolean getFlipH();

  public abstract boolean getFlipV();

  public abstract boolean isTouchOnShapePath(float x, float y);

  public abstract void removeFocus();

  // Live previews while a property is being changed, before the model is updated. A view without
  // the property ignores the preview.

  public void fakeUpdateFillTransparency(float transparency) {
  }

  public void fakeUpdateFillColor(int color) {
  }

  public void fakeUpdateStrokeColor(int color) {
  }

  public void fakeUpdateLeft(int left) {
  }

  public void fakeUpdateWidth(float width) {
  }

  public void fakeUpdateHeight(float height) {
  }

  public void fakeUpdateShapeLeft(float left) {
  }

  public void fakeUpdateShapeTop(float top) {
  }

  public void fakeUpdateTop(int top) {
  }

  public void fakeUpdateRotation(float rotation) {
  }

  public void fakeUpdateFlipH(boolean flipH) {
  }

  public void fakeUpdateFlipV(boolean flipV) {
  }

  public void fakeUpdateStrokeTransparency(float transparency) {
  }

  public void fakeUpdateShadowTransparency(float transparency) {
  }

  public void fakeUpdateShadowFill(int color) {
  }

  public void fakeUpdateShadowAngle(float angle) {
  }

  public void fakeUpdateShadowDistance(float distance) {
  }

  public void fakeUpdateShadowBlur(float radius) {
  }

  public void fakeUpdateStrokeWidth(float width) {
  }

  public void fakeUpdateReflectionSize(float size) {
  }

  public void fakeUpdateReflectionTransparency(float transparency) {
  }

  public void fakeUpdateReflectionDistance(float distance) {
  }

  public void fakeUpdateFillGradientAngle(int angle) {
  }

  public void fakeUpdateFillGradientTransparency(float transparency, int gradientStop) {
  }

  public void fakeUpdatePictureTransparency(float transparency) {
  }

  public void fakeUpdateFillGradientColor(int color, int gradientStop) {
  }

  public void fakeUpdateFillGradientStopPosition(float positionValue, int position) {
  }

  public void fakeUpdateFillPatternForegroundColor(int color) {
  }

  public void fakeUpdateFillPatternBackgroundColor(int color) {
  }

  public void fakeUpdateFillPatterScale(float scale) {
  }

  public void fakeUpdateFillPatternRotation(float rotateAngle) {
  }

  public void fakeUpdateTextFontColor(int color, int startIndex, int endIndex) {
  }

  public void fakeUpdateTextFontSize(int size, int startIndex, int endIndex) {
  }

  public void fakeUpdateTextBoxTop(int value, int startIndex, int endIndex) {
  }

  public void fakeUpdateTextBoxLeft(int value, int startIndex, int endIndex) {
  }

  public void fakeUpdateTextBoxRight(int value, int startIndex, int endIndex) {
  }

  public void fakeUpdateTextBoxBottom(int value, int startIndex, int endIndex) {
  }

  public void fakeUpdateTextLineSpace(double value, int startIndex, int endIndex) {
  }

  public void fakeUpdateTextIndentBefore(int value, int startIndex, int endIndex) {
  }

  public void fakeUpdateTextIndentSpecial(int value, int startIndex, int endIndex) {
  }

  public void fakeUpdateTextParaSpaceBefore(int value, int startIndex, int endIndex) {
  }

  public void fakeUpdateTextParaSpaceAfter(int value, int startIndex, int endIndex) {
  }

  public void fakeUpdateShapePictureTransparency(float value) {
  }

  public void fakeUpdateBgLeft(float left) {
  }

  public void fakeUpdateBgRight(float right) {
  }

  public void fakeUpdateBgTop(float top) {
  }

  public void fakeUpdateBgBottom(float bottom) {
  }

  public void fakeUpdateBgOffsetX(float offsetX) {
  }

  public void fakeUpdateBgOffsetY(float offsetY) {
  }

  public void fakeUpdateBgScaleX(float scaleX) {
  }

  public void fakeUpdateBgScaleY(float scaleY) {
  }
}
