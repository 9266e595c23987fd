package com.zoho.shapes.editor.perceiver;

import com.zoho.shapes.editor.ViewEventType;

/**
 * What the zoom view asks of the editable area it holds (Java, so that callers read the sizes as
 * properties).
 */
public interface ZoomViewListener {
  void onEventTriggered(ViewEventType viewEventType);

  void reDrawBBox();

  int getLayoutWidth();

  int getLayoutHeight();
}
