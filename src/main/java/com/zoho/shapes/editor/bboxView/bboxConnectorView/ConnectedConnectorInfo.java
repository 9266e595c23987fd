package com.zoho.shapes.editor.bboxView.bboxConnectorView;

/**
 * The end of a connector that is glued to a shape: the shape's id and the index of the connector
 * point on it. A null shape id means the end is free.
 */
public class ConnectedConnectorInfo {
  private String shapeId;
  private int connectorIndex;

  public ConnectedConnectorInfo() {
    this(null, -1);
  }

  public ConnectedConnectorInfo(String shapeId, int connectorIndex) {
    this.shapeId = shapeId;
    this.connectorIndex = connectorIndex;
  }

  public String getShapeId() {
    return shapeId;
  }

  public void setShapeId(String shapeId) {
    this.shapeId = shapeId;
  }

  public int getConnectorIndex() {
    return connectorIndex;
  }

  public void setConnectorIndex(int connectorIndex) {
    this.connectorIndex = connectorIndex;
  }
}
