/*
 * Builds a three-node slide: a stroked and labelled rectangle, an ellipse, and a group with one
 * member. It renders the slide through the read-only layout ShapeApiImpl returns and checks single
 * pixels of the resulting bitmap. Native graphics mode makes Robolectric rasterise for real, so
 * colours at chosen coordinates can be compared exactly. The helpers only assemble protos, and
 * NoNetwork satisfies the network interface for a slide without pictures.
 */
package com.zoho.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Show.Fields;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A slide built from the proto model, rendered through ShapeApi's read-only layout into pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeRenderTest {

  /**
   * Colour components are appended to the colour's rgb list in red, green, blue order.
   */
  private static Fill solid(int r, int g, int b) {
    Fill.Builder fill = Fill.newBuilder().setType(Fields.FillField.FillType.SOLID);
    fill.getSolidBuilder().getColorBuilder().addRgb(r).addRgb(g).addRgb(b);
    return fill.build();
  }

  /**
   * Builds a SHAPE node with an id, placement, size, preset geometry and fill. A non-null text
   * adds one paragraph holding one portion of size 30 with a black fill.
   */
  private static ShapeObject shape(String id, Fields.GeometryField.PresetShapeGeometry preset,
      float left, float top, float width, float height, Fill fill, String text) {
    ShapeObject.Builder object = ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE);
    Shape.Builder shape = object.getShapeBuilder();
    shape.getNvOPropsBuilder().getNvDPropsBuilder().setId(id);
    shape.getPropsBuilder().getTransformBuilder().getPosBuilder().setLeft(left).setTop(top);
    shape.getPropsBuilder().getTransformBuilder().getDimBuilder().setWidth(width).setHeight(height);
    shape.getPropsBuilder().getGeomBuilder().setType(Fields.GeometryField.ShapeGeometryType.PRESET)
        .getPresetBuilder().setType(preset);
    shape.getPropsBuilder().setFill(fill);
    if (text != null) {
      shape.getTextBodyBuilder().addParasBuilder().addPortionsBuilder().setT(text)
          .getPropsBuilder().setSize(30f).setFill(solid(0, 0, 0));
    }
    return object.build();
  }

  @Test
  public void slideShapesDrawTheirGeometryFillStrokeAndText() {
    Context context = RuntimeEnvironment.getApplication();
    ShapeObject.Builder rect = shape("rect", Fields.GeometryField.PresetShapeGeometry.RECT,
        10, 10, 140, 70, solid(255, 0, 0), "HI").toBuilder();
    // The assertions expect this 6-wide blue stroke to cover the left edge at x 10. At the same
    // time, y 16, six pixels inside the top edge at 10, must still be red fill.
    rect.getShapeBuilder().getPropsBuilder().addStrokesBuilder().setWidth(6f).setFill(solid(0, 0, 255));
    ShapeObject ellipse = shape("ellipse", Fields.GeometryField.PresetShapeGeometry.ELLIPSE,
        180, 10, 80, 80, solid(0, 255, 0), null);
    // a group's members are placed inside the group's box
    ShapeObject.Builder group = ShapeObject.newBuilder().setType(ShapeNodeType.GROUPSHAPE);
    group.getGroupshapeBuilder().getNvOPropsBuilder().getNvDPropsBuilder().setId("group");
    group.getGroupshapeBuilder().getPropsBuilder().getTransformBuilder().getPosBuilder().setLeft(20).setTop(120);
    group.getGroupshapeBuilder().getPropsBuilder().getTransformBuilder().getDimBuilder().setWidth(60).setHeight(40);
    group.getGroupshapeBuilder().addShapes(shape("member", Fields.GeometryField.PresetShapeGeometry.RECT,
        30, 10, 30, 30, solid(255, 255, 0), null));
    List<ShapeObject> slide = Arrays.asList(rect.build(), ellipse, group.build());

    // The layout gets one child per top-level node. The group counts once and its member adds no
    // child, hence 3.
    ViewGroup layout = new ShapeApiImpl(context, new NoNetwork())
        .getImmutableLayout(slide, null, ShapeApiImpl.SlideType.THUMBNAIL);
    assertEquals(3, layout.getChildCount());
    // Lays out at 300 by 200, then draws over a white background, so pixels no shape covers read
    // WHITE.
    layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    layout.layout(0, 0, 300, 200);
    Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    layout.draw(canvas);

    // The rectangle spans x 10 to 150 and y 10 to 80. The ellipse's box spans x 180 to 260 and y
    // 10 to 90, centre (220, 50). The member sits at group (20, 120) plus (30, 10), covering (50,
    // 130) to (80, 160), so (65, 145) is its centre.
    assertEquals(Color.RED, bitmap.getPixel(140, 16));       // fill, inside the stroke
    assertEquals(Color.BLUE, bitmap.getPixel(10, 45));       // stroke on the left edge
    assertEquals(Color.WHITE, bitmap.getPixel(160, 45));     // between the shapes
    assertEquals(Color.GREEN, bitmap.getPixel(220, 50));     // ellipse centre
    assertEquals(Color.WHITE, bitmap.getPixel(183, 13));     // inside the ellipse's box, off the ellipse
    assertEquals(Color.YELLOW, bitmap.getPixel(65, 145));    // group member at group + member offset
    assertEquals(Color.WHITE, bitmap.getPixel(25, 125));     // group box without a member
    // the text "HI" is drawn in black inside the rectangle's text box
    int dark = 0;
    // Counts pixels with both red and blue below 80 in the rectangle's interior. The red fill and
    // the blue stroke each have one of those channels at 255, and white has both, so only dark
    // text pixels are counted.
    for (int y = 15; y < 75; y++)
      for (int x = 15; x < 145; x++)
        if (Color.red(bitmap.getPixel(x, y)) < 80 && Color.blue(bitmap.getPixel(x, y)) < 80) dark++;
    assertTrue("text pixels: " + dark, dark > 30);
  }

  /** A slide without pictures asks the network for nothing. */
  private static class NoNetwork implements ShapeNetworkRequestApi {
    /**
     * Image requests return no bitmap and feed requests do nothing.
     */
    @Override public android.graphics.Bitmap requestInternalImage(String url, GlideCallBacks glideCallBacks, ShapeApiImpl.SlideType slideType) { return null; }
    @Override public android.graphics.Bitmap requestExternalImage(String url, GlideCallBacks glideCallBacks, ShapeApiImpl.SlideType slideType) { return null; }
    @Override public void requestGifDrawable(String url, GifDrawableCallBack callBack) { }
    @Override public void requestLiveFeeds(String zuid, String keyword, com.zoho.shapes.view.TwitterRequestCallback callback) { }
    @Override public void requestMarkedFeeds(String zuid, String ids, com.zoho.shapes.view.TwitterRequestCallback callback) { }
  }
}
