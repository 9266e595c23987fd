/*
 * Drives the editable slide layout the way a host screen would. Each test builds a layout from
 * proto shape objects through ShapeApiImpl, gives it a fixed size in a view tree, lets the main
 * looper drain, and then feeds it a new SlideState or synthetic touch events. The listener, zoom
 * view and network interfaces are all dynamic proxies made by caller. These proxies append chosen
 * callback arguments to one shared events list, so the assertions search that list by type rather
 * than by position. No looper idle follows the touches or the menu action, so the events they
 * cause must be recorded before dispatch returns.
 */
package com.zoho.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Show.Fields;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.TableProtos.Table;
import com.zoho.shapes.editor.EditableArea;
import com.zoho.shapes.editor.EditorEventListener;
import com.show.zoho.shapes.R;
import com.zoho.shapes.editor.ITalkToZoomView;
import com.zoho.shapes.editor.PopUpMenuStyle;
import com.zoho.shapes.editor.ViewEventType;
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer;
import com.zoho.shapes.editor.renderer.CreateSlideState;
import com.zoho.shapes.editor.renderer.SlidePopupVisibility;
import com.zoho.shapes.editor.renderer.SlideState;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The edit path as a caller uses it: a slide laid out for editing through ShapeApi, a shape
 * dragged or a scribble drawn, reaching the caller's EditorEventListener.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeEditingTest {

  /** The caller's listener and zoom view: events are recorded, the zoom is 1. */
  @SuppressWarnings("unchecked")
  private static <T> T caller(Class<T> type, List<Object> events) {
    // Passes an empty one-slot array, so a proxy built this way answers null to
    // getScribbleContainer.
    return caller(type, events, new ScribbleContainer[1]);
  }

  /**
   * Builds a java.lang.reflect.Proxy for any interface. The first argument of onEventTriggered,
   * onScribbled and onItemSelected is appended to events. getScribbleContainer answers whatever
   * the array slot holds at call time. Every other method answers a fixed default chosen by its
   * return type.
   */
  @SuppressWarnings("unchecked")
  private static <T> T caller(Class<T> type, List<Object> events, ScribbleContainer[] scribbleContainer) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      // matches tests the whole method name against the alternation, so only these three exact
      // names are recorded.
      if (method.getName().matches("onEventTriggered|onScribbled|onItemSelected")) events.add(args[0]);
      // The slot is read on every call rather than captured once. This lets a test fill it after
      // the proxy exists, which the scribble test needs because ScribbleContainer's constructor
      // takes the zoom view proxy.
      if (method.getName().equals("getScribbleContainer")) return scribbleContainer[0];
      Class<?> r = method.getReturnType();
      // Every float method answers 1, which is how the zoom view reports a zoom of 1.
      if (r == float.class) return 1f;
      if (r == boolean.class) return false;
      if (r == int.class) return 0;
      if (r == int[].class) return new int[2];
      if (r == PointF.class) return new PointF();
      // Object-returning methods not handled above get null. Void methods get null too, and the
      // proxy machinery ignores that result.
      return null;
    });
  }

  /**
   * Scribble path: an empty slide, a scribble container sharing the host with the editable area,
   * and a state that switches scribbling on. One stroke is then drawn, and the listener must
   * receive its bounds.
   */
  @Test
  public void aScribbleDrawnInScribbleModeReachesTheListener() {
    Context context = RuntimeEnvironment.getApplication();
    List<Object> events = new ArrayList<>();
    // The one-slot array lets the zoom view proxy hand out the container built two lines later,
    // after the proxy itself already exists.
    ScribbleContainer[] scribbleContainer = new ScribbleContainer[1];
    ITalkToZoomView zoomView = caller(ITalkToZoomView.class, events, scribbleContainer);
    // The container is built with the zoom view proxy, whose getScribbleContainer now returns this
    // same instance.
    scribbleContainer[0] = new ScribbleContainer(context, zoomView, false);
    // The layout gets an empty shape list, the editor slide type at 300 by 200, and the initial
    // state of slide1 with nothing selected.
    EditableArea area = (EditableArea) new ShapeApiImpl(context, caller(ShapeNetworkRequestApi.class, events))
        .getEditableLayout(Collections.emptyList(), caller(EditorEventListener.class, events), zoomView, null,
            ShapeApiImpl.SlideType.EDITOR, 300, 200,
            CreateSlideState.INSTANCE.getSlideState("slide1", Collections.emptySet(), false), false);
    // Area and container are siblings in one host laid out at the origin. Both get the same 300 by
    // 200 bounds, so the touches sent to the container below use slide coordinates.
    FrameLayout host = new FrameLayout(context);
    host.addView(area);
    host.addView(scribbleContainer[0]);
    // Exact measure specs followed by layout give the views real sizes. Unmeasured views would
    // stay 0 by 0.
    host.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    host.layout(0, 0, 300, 200);
    // Runs work posted to the main looper during setup, which Robolectric's paused looper holds
    // until idled.
    shadowOf(Looper.getMainLooper()).idle();

    // the caller's new state puts the slide in free-hand scribble mode
    SlideState scribbling = CreateSlideState.INSTANCE.getSlideState("slide1", Collections.emptySet(), false);
    // The pushed entry, a zero-sized normal scribble, is the only difference from the initial
    // state.
    scribbling.getScribbleStack().getUndoStack().push(new ScribbleContainer.ScribbledData(
        new ScribbleContainer.CustomRectF(0f, 0f, 0f, 0f), 0f, 0f, new ScribbleContainer.ScribbleMode.NormalScribbleMode(0f)));
    // Rendering this new state is what must make the container visible.
    area.renderSlide(scribbling, true, false);
    assertEquals(View.VISIBLE, scribbleContainer[0].getVisibility());

    // All four events share one down time and have event times 20 ms apart, so they form a single
    // gesture.
    long t = SystemClock.uptimeMillis();
    // Down at (20, 20), moves to (70, 50) and (120, 90), then up at the last point. The box around
    // these points is 100 wide (120 - 20) and 70 high (90 - 20).
    scribbleContainer[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
    scribbleContainer[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 70, 50, 0));
    scribbleContainer[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 90, 0));
    scribbleContainer[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 120, 90, 0));

    ScribbleContainer.ScribbledData scribbled = null;
    // The loop keeps the last ScribbledData in the list, so if several are recorded the stroke's
    // own must be the latest.
    for (Object e : events) if (e instanceof ScribbleContainer.ScribbledData) scribbled = (ScribbleContainer.ScribbledData) e;
    // When no ScribbledData was recorded, the failure message lists every recorded event.
    assertTrue(events.toString(), scribbled != null);
    // the stroke spans the points drawn, from (20, 20) to (120, 90)
    assertEquals(100f, scribbled.getPathWidth(), 1f);
    assertEquals(70f, scribbled.getPathHeight(), 1f);
  }

  /** A rectangle at (20, 20), 100 by 60. */
  private static ShapeObject rect() {
    // Only id, position, size and preset are set. The id "rect" is what Move events must report
    // and what the menu test's selection names.
    ShapeObject.Builder rect = ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE);
    rect.getShapeBuilder().getNvOPropsBuilder().getNvDPropsBuilder().setId("rect");
    rect.getShapeBuilder().getPropsBuilder().getTransformBuilder().getPosBuilder().setLeft(20).setTop(20);
    rect.getShapeBuilder().getPropsBuilder().getTransformBuilder().getDimBuilder().setWidth(100).setHeight(60);
    rect.getShapeBuilder().getPropsBuilder().getGeomBuilder().getPresetBuilder()
        .setType(Fields.GeometryField.PresetShapeGeometry.RECT);
    return rect.build();
  }

  /**
   * Drag path: a touch outside the rectangle is refused. Then a down, one move and an up on it
   * must arrive as Down, Move and Up shape events, in that order.
   */
  @Test
  public void aDraggedShapeReachesTheListenerAsDownMoveUp() {
    Context context = RuntimeEnvironment.getApplication();
    List<Object> events = new ArrayList<>();

    EditableArea area = (EditableArea) new ShapeApiImpl(context, caller(ShapeNetworkRequestApi.class, events))
        .getEditableLayout(Collections.singletonList(rect()), caller(EditorEventListener.class, events),
            caller(ITalkToZoomView.class, events), null, ShapeApiImpl.SlideType.EDITOR, 300, 200,
            CreateSlideState.INSTANCE.getSlideState("slide1", Collections.emptySet(), false), false);
    FrameLayout host = new FrameLayout(context);
    host.addView(area);
    host.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    host.layout(0, 0, 300, 200);
    shadowOf(Looper.getMainLooper()).idle();

    // The rectangle's view is the first child of the editor container. The touches below are
    // dispatched to it directly, so they are in that view's own coordinates.
    View shape = area.getEditorContainer().getChildAt(0);
    long t = SystemClock.uptimeMillis();
    // a touch off the shape's path is left to what lies below
    assertEquals(false, shape.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0)));
    // Down at (50, 30) and a move to (90, 60) give 90 - 50 = 40 across and 60 - 30 = 30 down, the
    // diffs asserted below.
    shape.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 30, 0));
    shape.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 90, 60, 0));
    shape.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 90, 60, 0));

    // Only Shape events are kept, so other recorded callbacks cannot shift the indexes. Move must
    // be the second of them, right after Down.
    List<Object> shapeEvents = new ArrayList<>();
    for (Object e : events) if (e instanceof ViewEventType.Shape) shapeEvents.add(e);
    assertTrue(shapeEvents.toString(), shapeEvents.get(0) instanceof ViewEventType.Shape.Down);
    ViewEventType.Shape.Move move = (ViewEventType.Shape.Move) shapeEvents.get(1);
    assertEquals("rect", move.getId());
    assertEquals("slide1", move.getSlideId());
    assertEquals(40f, move.getDiffX(), 0.01f);
    assertEquals(30f, move.getDiffY(), 0.01f);
    // Only the last shape event is checked to be Up, so nothing is asserted about events between
    // the Move and it.
    assertTrue(shapeEvents.toString(), shapeEvents.get(shapeEvents.size() - 1) instanceof ViewEventType.Shape.Up);
  }

  /** A table at (20, 20) of two 100-wide columns and two 40-high rows. */
  private static ShapeObject table() {
    // The 200 by 80 frame matches the grid: two 100-wide columns and two 40-high rows.
    ShapeObject.Builder frame = ShapeObject.newBuilder().setType(ShapeNodeType.GRAPHICFRAME);
    frame.getGraphicframeBuilder().getNvOPropsBuilder().getNvDPropsBuilder().setId("table");
    frame.getGraphicframeBuilder().getPropsBuilder().getTransformBuilder().getPosBuilder().setLeft(20).setTop(20);
    frame.getGraphicframeBuilder().getPropsBuilder().getTransformBuilder().getDimBuilder().setWidth(200).setHeight(80);
    frame.getGraphicframeBuilder().getObjBuilder()
        .setType(GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE);
    Table.Builder table = frame.getGraphicframeBuilder().getObjBuilder().getTableBuilder();
    // Each pass adds one column and one row, so there are two of each. Cells are named by row then
    // column, cell00 through cell11.
    for (int r = 0; r < 2; r++) {
      table.getGridBuilder().addColBuilder().setWidth(100);
      Table.TableRow.Builder row = table.addRowBuilder().setHeight(40);
      for (int c = 0; c < 2; c++) row.addCellBuilder().setId("cell" + r + c);
    }
    return frame.build();
  }

  /**
   * Table path: with the table selected but no cell, a down and up just right of its edge must not
   * produce any table edit action.
   */
  @Test
  public void aTapBesideASelectedTableWithNoCellSelectedDeletesNoRow() {
    // buildActivity(...).setup() creates, starts, resumes and shows the activity, so the area gets
    // a window once it is set as the content.
    Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
    List<Object> events = new ArrayList<>();
    EditableArea area = (EditableArea) new ShapeApiImpl(screen, caller(ShapeNetworkRequestApi.class, events))
        .getEditableLayout(Collections.singletonList(table()), caller(EditorEventListener.class, events),
            caller(ITalkToZoomView.class, events), null, ShapeApiImpl.SlideType.EDITOR, 400, 200,
            CreateSlideState.INSTANCE.getSlideState("slide1", Collections.emptySet(), false), false);
    screen.setContentView(area, new ViewGroup.LayoutParams(400, 200));
    shadowOf(Looper.getMainLooper()).idle();
    // the caller's new state selects the table, no cell
    area.renderSlide(CreateSlideState.INSTANCE.getSlideState("slide1", Collections.singleton("table"), false), true, false);
    // Idles again so work posted by the render runs before the area is drawn.
    shadowOf(Looper.getMainLooper()).idle();
    // the screen shows the table's handles
    area.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));

    // right of the table at its middle, where a selected row's delete icon would be
    long t = SystemClock.uptimeMillis();
    // The table spans x 20 to 220 and y 20 to 100. (254, 60) therefore lies 34 px right of its
    // edge, at its vertical middle.
    area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 254, 60, 0));
    area.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 254, 60, 0));
    // Every recorded event is checked, so an empty event list also passes.
    for (Object e : events) assertTrue(events.toString(), !(e instanceof ViewEventType.Table.TableEditActions));
  }

  /** The caller's screen, which keeps the floating menu a view of it starts. */
  public static class Screen extends Activity {
    /**
     * Stays null until some view in the activity starts an action mode. The menu test dereferences
     * it without a check.
     */
    ActionMode menu;

    @Override
    public void onActionModeStarted(ActionMode mode) {
      // Called once for each started mode, so the field holds the latest one.
      menu = mode;
    }
  }

  /**
   * Menu path: a state selecting the rectangle with a visible shape popup must open an action
   * mode. Its menu must omit or hide some items, and its delete item must reach the listener when
   * performed.
   */
  @Test
  public void aSelectedShapesMenuOffersItsItemsAndATappedItemReachesTheListener() {
    Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
    List<Object> events = new ArrayList<>();
    SlideState state = CreateSlideState.INSTANCE.getSlideState("slide1", Collections.emptySet(), false);
    EditableArea area = (EditableArea) new ShapeApiImpl(screen, caller(ShapeNetworkRequestApi.class, events))
        .getEditableLayout(Collections.singletonList(rect()), caller(EditorEventListener.class, events),
            caller(ITalkToZoomView.class, events), null, ShapeApiImpl.SlideType.EDITOR, 300, 200, state, false);
    screen.setContentView(area, new ViewGroup.LayoutParams(300, 200));
    shadowOf(Looper.getMainLooper()).idle();

    // the caller's new state selects the shape and asks for its menu
    area.renderSlide(new SlideState(Collections.singleton("rect"), state.getCellSelectedList(), null, false, true,
        new SlidePopupVisibility.Visible(0.5f, 0.5f, PopUpMenuStyle.ShapePopUp.INSTANCE), state.getPictureViewType(),
        state.getScribbleStack(), state.getSelectionType(), state.getTextSelection(), "slide1", state.getHighlightedShapesList(),
        state.getTextHighlightList(), false, false, state.getPathPreviewAnimList(), state.getTextUpdateType()), true, false);
    // After this idle screen.menu must already be set, or the next line throws.
    shadowOf(Looper.getMainLooper()).idle();
    Menu menu = screen.menu.getMenu();
    // selectall is absent from this menu altogether, while crop exists but is hidden.
    assertEquals(null, menu.findItem(R.id.selectall));
    assertEquals(false, menu.findItem(R.id.crop).isVisible());
    MenuItem delete = menu.findItem(R.id.delete);
    assertTrue(delete.isVisible());
    assertEquals("Delete", delete.getTitle().toString());

    // Performing the item by id runs the menu's click handling. The listener proxy records the
    // MenuItem argument itself, so contains looks for that very item.
    menu.performIdentifierAction(R.id.delete, 0);
    assertTrue(events.toString(), events.contains(delete));
  }
}
