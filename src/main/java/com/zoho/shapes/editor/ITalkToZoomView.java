package com.zoho.shapes.editor;

import android.graphics.PointF;
import android.view.ActionMode;

import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer;
import com.zoho.shapes.editor.perceiver.ZoomViewListener;
import com.zoho.shapes.view.DragSelectionView;

/**
 * What the editable area asks of the zoom view that holds it: zoom, scroll, action modes and the
 * slide's place on screen. (Java, so that callers read getZoomScale() and the locations in either
 * form, and a holder without a scribble container or drag selection view may return null.)
 */
public interface ITalkToZoomView {
  void updateViewOnKeyStroke(Float[] cursorPosition);

  ScribbleContainer getScribbleContainer();

  void setZoomViewListener(ZoomViewListener zoomViewListener);

  ActionMode startZoomViewActionMode(ActionMode.Callback callback);

  DragSelectionView getDragSelectionView();

  void onDeleteViewUpdateLayout();

  void startZoom();

  void endZoom();

  void resetSlide();

  void scrollToMakeVisible(float rawX, float rawY);

  void onShapeRemoveTextFocus();

  void onShapeDoubleTap(float rawX, float rawY);

  void updateMenuState(boolean menuVisible);

  float getZoomScale();

  PointF getSlideLeftTop();

  int[] getLocation();

  int[] getEditorContainerLocation();
}
