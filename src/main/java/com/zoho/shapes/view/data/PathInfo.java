package com.zoho.shapes.view.data;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The geometry of one shape: the closed paths to fill, the paths to stroke, the box its text is
 * laid out in and its connection points ({x, y} each), all in the coordinates it was built with.
 */
public class PathInfo {
  private final List<Path> fillPaths = new ArrayList<>();
  private final List<Path> strokePaths = new ArrayList<>();
  private final List<Float[]> connectors = new ArrayList<>();
  private final RectF textBox;

  public PathInfo(RectF textBox) {
    this.textBox = textBox;
  }

  public List<Path> getFillPaths() {
    return fillPaths;
  }

  public List<Path> getStrokePaths() {
    return strokePaths;
  }

  public List<Float[]> getConnectors() {
    return connectors;
  }

  public RectF getTextBox() {
    return textBox;
  }
}
