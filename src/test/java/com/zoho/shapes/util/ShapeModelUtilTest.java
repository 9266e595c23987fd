/*
 * Checks two groups of helpers on hand-worked numbers. The ShapeObjectUtil readers must choose
 * which body of a node to read from its type. The MathUtil rotation, ratio-point and
 * segment-distance helpers are checked against known results.
 */
package com.zoho.shapes.util;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import com.zoho.shapes.AutoFitProtos.AutoFit.AutoFitType;
import com.zoho.shapes.ConnectorProtos.Connector;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeModelUtilTest {

  /**
   * The connector node also carries a shape body with another id. The readers must follow the
   * CONNECTOR type and return c1 and left 12, and with no text body the auto-fit type is NONE.
   */
  @Test
  public void idTransformAndAutoFitAreReadFromTheNodeTheTypeNames() {
    ShapeObject.Builder connector = ShapeObject.newBuilder().setType(ShapeNodeType.CONNECTOR);
    Connector.Builder c = connector.getConnectorBuilder();
    c.getNvOPropsBuilder().getNvDPropsBuilder().setId("c1");
    c.getPropsBuilder().getTransformBuilder().getPosBuilder().setLeft(12f);
    // a shape body set beside the connector is not what the type names
    connector.getShapeBuilder().getNvOPropsBuilder().getNvDPropsBuilder().setId("other");
    assertEquals("c1", ShapeObjectUtil.getShapeId(connector.build()));
    assertEquals(12f, ShapeObjectUtil.getTransform(connector.build()).getPos().getLeft(), 0f);
    assertEquals(AutoFitType.NONE, ShapeObjectUtil.getAutoFitType(connector.build()));

    ShapeObject.Builder shape = ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE);
    Shape.Builder s = shape.getShapeBuilder();
    // A SHAPE node's auto-fit type is read from its text body's properties.
    s.getTextBodyBuilder().getPropsBuilder().getAutoFitBuilder().setType(AutoFitType.NORMAL);
    assertEquals(AutoFitType.NORMAL, ShapeObjectUtil.getAutoFitType(shape.build()));
  }

  @Test
  public void rotationAndSegmentDistance() {
    // With angle 90 and 10 as the only nonzero input, the result (0, 10) shows the angle is taken
    // in degrees, turning the value a quarter from x onto y.
    PointF p = MathUtil.getRotatedValue(90, 10f, 0f, 0f, 0f);
    assertEquals(0f, p.x, 1e-4f);
    assertEquals(10f, p.y, 1e-4f);
    // A 1 to 2 ratio puts the point a third of the way from (0, 0) to (3, 6): (3 / 3, 6 / 3) = (1,
    // 2).
    PointF third = MathUtil.getRatioPoint(new PointF(0f, 0f), new PointF(3f, 6f), 1f, 2f);
    assertEquals(1f, third.x, 1e-4f);
    assertEquals(2f, third.y, 1e-4f);
    // beyond the end of the segment the distance is to the end point, not to the line
    assertEquals(5f, MathUtil.shortestDistanceToLineSegment(new PointF(13f, 4f), new PointF(0f, 0f), new PointF(10f, 0f)), 1e-4f);
    // (13, 4) lies 3 past the end (10, 0), so its distance is sqrt(3² + 4²) = 5, not the 4 it has
    // to the line. (5, 4) projects inside the segment, so its distance is 4.
    assertEquals(4f, MathUtil.shortestDistanceToLineSegment(new PointF(5f, 4f), new PointF(0f, 0f), new PointF(10f, 0f)), 1e-4f);
  }
}
