/*
 * Backs several Android list and grid views with one adapter whose mode is the type string fixed
 * at construction. getCount and getView switch on that string to build rows for device gallery
 * images (from a MediaStore cursor), animation lists (flat or grouped, with a nested adapter per
 * group and drag-sort reordering), theme color and font previews, and reflection preset previews.
 * Clicks from those rows come back to onClick through the same string. Depending on the mode,
 * onClick then calls the activity, runs JavaScript in the shared web view, or starts
 * ImageUploadTask to send the chosen image. The field choosenView carries state between getView
 * and onClick, so the previous row's selection marker can be hidden before the new one is shown.
 */
package com.zoho.show;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.zoho.show.util.ShowStrokeShape;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.show.constants.AppConstants;
import com.zoho.show.util.AnimationUtil;
import com.zoho.show.util.FormatUtil;
import com.zoho.show.util.ImagesUtil;
import com.zoho.show.util.InsertPopupUtil;
import com.zoho.show.util.ShowDocumentUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter registers itself as the click listener on rows it builds, so every row click lands
 * in onClick below, where the same type string picks the action.
 */
public class ImageAdapter extends BaseAdapter implements ListAdapter, AdapterView.OnItemClickListener, View.OnClickListener {

  private ShowMainActivity showActivity;
  private Cursor cursor;
  /**
   * Picks the branch that getCount, getView and onClick run. The default value matches none of the
   * named branches. With it the adapter reports zero rows, unless AppConstants.animationTypes
   * holds a key with this exact name.
   */
  private String type = "localimage";
  public ArrayList adapInfo = new ArrayList();
  private static float[] outerR = new float[] {5, 5, 5, 5, 5, 5, 5, 5};
  /**
   * Holds the rows for the animationSubList and animationSubReorder modes. A drop in the reorder
   * mode moves entries inside this same list, and updateData swaps in another list.
   */
  public  ArrayList objArray = new ArrayList();
  /**
   * Holds the last clicked view, or the reflection row whose preset matches the one already
   * applied. onClick hides this view's "selectimage" child before it marks the new view.
   */
  public View choosenView = null;
  public int choosenPos = -1;
  /**
   * Type names for which onClick reads the clicked view's tag as a shape name and passes it to the
   * web view's shape.add call.
   */
  List<String> shapeTypesList = Arrays.asList("lines","basic_shapes","block_arrows","flow_charts","equation_shapes","stars","callouts","action_buttons");
  private String uploadImgPath;
  /**
   * One pair per reflection preset, indexed by row position, which is why getCount reports 9 for
   * "Reflection". The first value is the gap in density-independent units and the second is the
   * strip height in source pixels. For example, position 4 gives {4,20}: a gap of 4 times the
   * density, then a 20-row reflected strip.
   */
  int[][] refArr = {{0,10},{0,20},{0,30},{4,10},{4,20},{4,30},{8,10},{8,20},{8,30}};
  
  /**
   * Leaves type at its default and sets no cursor or list.
   */
  public ImageAdapter(ShowMainActivity c) {
    showActivity = c;
  }
  
  public ImageAdapter(ShowMainActivity c, String imgType) {
    showActivity = c;
    type = imgType;
  }

  /**
   * The cursor must be non-null for the DeviceImages mode, because both getCount and getView read
   * from it with no null check.
   */
  public ImageAdapter(ShowMainActivity c, String imgType, Cursor imageCursor) {
    showActivity = c;
    type = imgType;
    cursor = imageCursor;
  }

  /**
   * Keeps the given list itself as objArray rather than a copy. Reordering in a drop listener
   * therefore changes the list that getView built for the parent row.
   */
  public ImageAdapter(ShowMainActivity c, String imgType, ArrayList list) {
    showActivity = c;
    type = imgType;
    objArray = list;
  }

  /**
   * Sets the cursor but keeps the default type, so getCount does not reach the DeviceImages branch
   * through this constructor.
   */
  public ImageAdapter(Cursor mCursor, ShowMainActivity c) {
    showActivity = c;
    cursor = mCursor;
  }
  
  /**
   * Only swaps the list reference; it does not call notifyDataSetChanged.
   */
  public void updateData(ArrayList list){
    objArray = list;
  }

  public ImageAdapter(ShowMainActivity c, String imgType, int typValue) {
    showActivity = c;
    type = imgType;
  }

  public View getChosenView(){
    return choosenView;
  }
  
  @Override
  public int getCount() {
    int i = 0;
    if(!AppConstants.animationTypes.isNull(type)){
      try {
        JSONArray ar = AppConstants.animationTypes.getJSONArray(type);
        i = ar.length();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else{
      if(type.equals("animationList")){
        i = AnimationUtil.shapeAnimList.size(); 
      } else if(type.equals("animationReorder")){
        i= ZohoShowInterface.animArrList.size();
      } else if(type.equals("animationSubList") || type.equals("animationSubReorder")){
        i = objArray.size(); 
      } else if(type.equals("animationEffects")){
        i = AnimationUtil.effectsArr.length();
      } else if(type.equals("Reflection")){
        // Fixed at nine, the number of entries in refArr; getReflection indexes that array by
        // position.
        i = 9;
      } else if (type.equals("ThemeColor")||type.equals("ThemeFont")) {
        i = AppConstants.themeNameList.size();
      } else if(type.equals("DeviceImages")) {
        // Counts every row the cursor returned; getView later moves the cursor to each position.
        i = cursor.getCount();
      }
    }
    return i;
  }

  @Override
  public Object getItem(int position) {  
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Only the DeviceImages branch reuses convertView, through a ViewHolder. Every other branch
    // inflates or builds a fresh view on each call. An unmatched type returns null.
    final ImageView imageView;
    if(type.equals("DeviceImages")){
      final ViewHolder viewHolder;
      // On first use it inflates the row and finds the image view by its "select_image" tag. It
      // caches that view in a ViewHolder stored as the row's tag, so a recycled row skips both the
      // inflate and the lookup.
      if(convertView==null){
        final LayoutInflater inflater = showActivity.getLayoutInflater();
        convertView = inflater.inflate(R.layout.imageholder,null);
        viewHolder = new ViewHolder();  
        imageView = (ImageView)convertView.findViewWithTag("select_image");
        viewHolder.imageView = imageView;
        convertView.setTag(viewHolder);
      }else{  
        viewHolder = (ViewHolder)convertView.getTag();     
      }
      // The cursor must be moved to this position before the read. The DATA column holds the
      // image's file path on the device.
      cursor.moveToPosition(position);
      String imgFilePath = cursor.getString(cursor
          .getColumnIndex(MediaStore.Images.Media.DATA));
      // Turns the path into a file URI string with escapes decoded, which is the form handed to
      // ImageLoader for asynchronous display.
      String imageUri = Uri.decode(Uri.fromFile(new File(imgFilePath))
          .toString());
      // Stores the path in the holder, so onClick can read it from the view's tag without touching
      // the cursor again.
      viewHolder.dataStr = imgFilePath;
      ImageLoader.getInstance().displayImage(imageUri, viewHolder.imageView);
      ProgressBar pv = (ProgressBar)convertView.findViewWithTag("load_image");
      // Hides the progress bar that onClick shows again once an upload of this image starts.
      pv.setVisibility(View.GONE);
      convertView.setOnClickListener(this);
    }
    else if(type.equals("animationList")){
      final LayoutInflater inflater = showActivity.getLayoutInflater();
      convertView = inflater.inflate(R.layout.animationlistholder,null);
      // Each entry of shapeAnimList is either a "group", whose "list" is a JSON array, or
      // something else, whose "list" is a single object.
      try {     
        JSONObject animListObj =  AnimationUtil.shapeAnimList.get(position);
        String animGroupType = animListObj.getString("type");
        animListObj.getString("shapeId");
        JSONObject animObj = null;
        JSONArray animSubListArr = new JSONArray();
        if(animGroupType.equals("group")){
          animSubListArr = animListObj.getJSONArray("list");
          // A group with exactly one member falls through to the single-row layout below, using
          // that member's object.
          if(animSubListArr.length() == 1 ){
            animObj = animSubListArr.getJSONObject(0);
          }
        } else{
          animObj = animListObj.getJSONObject("list");
        }
        // A group of two or more members hides the number and shows the group label with an expand
        // icon. A nested list holds the members through a second adapter in animationSubList mode.
        if (animSubListArr.length() > 1) {
          TextView animNoView = (TextView) convertView.findViewById(R.id.animListNo);
          animNoView.setVisibility(View.GONE);
          ArrayList animSubList = new ArrayList();
          for (int i = 0; i < animSubListArr.length(); i++) {
            animSubList.add(animSubListArr.getJSONObject(i));
          }

          String label = animListObj.getString("label");
          TextView textView = (TextView) convertView.findViewById(R.id.animObjName);
          LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          textView.setLayoutParams(llp);
          textView.setText(label);
          textView.setTag(Integer.valueOf(position));
          ImageView dropView = (ImageView) convertView.findViewById(R.id.animExpand);
          dropView.setVisibility(View.VISIBLE);
          // Sizes the nested list to show every member without scrolling, at 50
          // density-independent units per row. For example, 3 members at density 2.0 gives 3 × 100
          // = 300 px.
          int hgt = (int) (animSubListArr.length() * (50 * ShowMainActivity.deviceDencity));
          ListView animDragList = (ListView) convertView.findViewById(R.id.animSubList);
          LinearLayout.LayoutParams layoutPars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hgt);
          animDragList.setLayoutParams(layoutPars);
          ImageAdapter adap = new ImageAdapter(showActivity, "animationSubList", animSubList);
          animDragList.setAdapter(adap);
          // When the group has a parent id, the label's tag becomes a one-item list holding that
          // id, and a tap on the label opens the details through onClick.
          if(animListObj.has("anim_parentId")){
             ArrayList tag = new ArrayList();
             tag.add(animListObj.get("anim_parentId"));
             textView.setTag(tag);
             textView.setOnClickListener(this); 
             ImageView animDetail = (ImageView)convertView.findViewById(R.id.animDetail);
             animDetail.setVisibility(View.VISIBLE);
          }
        } else {
          int animNo = animObj.getInt("num");
          TextView animNoView = (TextView) convertView.findViewById(R.id.animListNo);
          animNoView.setText("" + animNo);
          ImageView animDetail = (ImageView)convertView.findViewById(R.id.animDetail);
          animDetail.setVisibility(View.VISIBLE);
          String label = animObj.getString("label");
          TextView textView = (TextView) convertView.findViewById(R.id.animObjName);
          textView.setText(label);
          textView.setTag(Integer.valueOf(position));
          TextView titleView = (TextView) convertView.findViewById(R.id.animObjType);
          String str = getAnimationTitle((String) animObj.get("id"));
          titleView.setText(str);
          titleView.setVisibility(View.VISIBLE);
          // Writes "type" = "single" back into the animation object itself. Because that object
          // lives inside shapeAnimList, the change persists beyond this row.
          animObj.put("type", "single");
          // Tags the row with a one-item list holding the animation id. onClick passes the row to
          // showAnimDetails for these modes.
          ArrayList tag = new ArrayList();
          tag.add(animObj.get("id"));
          convertView.setTag(tag);
          convertView.setOnClickListener(this);
        }      
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }else if(type.equals("animationReorder")){
      final LayoutInflater inflater = showActivity.getLayoutInflater();
      convertView = inflater.inflate(R.layout.animation_reorderholder,null);
      try {
        // Rows come from the shared animArrList. idArr gathers every id in the entry, one for a
        // single entry or all members for a group, and is stored on the row's delete icon.
        JSONObject animListObj =  ZohoShowInterface.animArrList.get(position);
        JSONObject animObj = null;
        JSONArray idArr = new JSONArray();
        final ArrayList idList = new ArrayList();
        JSONArray animSubList = new JSONArray();
        String animGroupType = animListObj.getString("type");
        if(animGroupType.equals("group")){
           animSubList = animListObj.getJSONArray("list");
           // Besides collecting ids, this loop leaves animObj holding the group's last member.
           // Below, that member's id tags the drag list and decides whether the group opens
           // expanded.
           for(int i=0;i<animSubList.length();i++){
             animObj = animSubList.getJSONObject(i);
             idArr.put(animObj.get("id"));
             idList.add(animObj);
           }
        }else{
          animObj = animListObj.getJSONObject("list");
          idArr.put(animObj.get("id"));
        }
        
        final ImageView delView = (ImageView) convertView.findViewById(R.id.animDelete);
        delView.setTag(idArr);
        if (animSubList.length() > 1) {
          TextView animNoView = (TextView) convertView.findViewById(R.id.animNo);
          animNoView.setVisibility(View.GONE);
          String label = animListObj.getString("label");
          TextView textView = (TextView) convertView.findViewById(R.id.animObjName);
          int nameWidth = (int) (150 * ShowMainActivity.deviceDencity);
          LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(nameWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
          textView.setLayoutParams(llp);
          textView.setText(label);
          textView.setTag(Integer.valueOf(position));
          ImageView dropView = (ImageView) convertView.findViewById(R.id.animExpand);
          dropView.setVisibility(View.VISIBLE);
          // Uses the same 50-units-per-member height rule as the plain animation list.
          int hgt = (int) (animSubList.length() * (50 * ShowMainActivity.deviceDencity));
          final DragSortListView animDragList = (DragSortListView) convertView.findViewById(R.id.animSubReOrderList);
          LinearLayout.LayoutParams layoutPars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hgt);
          animDragList.setLayoutParams(layoutPars);
          final ImageAdapter adap1 = new ImageAdapter(showActivity, "animationSubReorder", idList);
          animDragList.setAdapter(adap1);
          animDragList.setTag(animObj.get("id"));
          // Re-opens the group whose last member id equals AnimationUtil.lastExpandAnimId, so the
          // group stays expanded when getView rebuilds the row.
          if(AnimationUtil.lastExpandAnimId!=null && AnimationUtil.lastExpandAnimId.length()>0 && (animObj.get("id").equals(AnimationUtil.lastExpandAnimId))){
            animDragList.setVisibility(View.VISIBLE);
            dropView.setImageResource(R.drawable.collapse);
          }
          
          // Drags start as soon as the handle view is touched. A click on the member's delete view
          // is treated as a remove.
          DragSortController controller = new DragSortController(animDragList);
          controller.setDragHandleId(R.id.anim_sub__handle);
          controller.setClickRemoveId(R.id.animSubDelete);
          controller.setRemoveEnabled(true);
          controller.setSortEnabled(true);
          controller.setDragInitMode(DragSortController.ON_DOWN);
          animDragList.setFloatViewManager(controller);
          animDragList.setDragEnabled(true);
          DragSortListView.DropListener onDrop =
              new DragSortListView.DropListener() {
                  @Override
                  public void drop(int from, int to) {
                      
                      ArrayList locaArr = adap1.objArray;
                      boolean after = true;
                      if(to>from){
                        after = true;
                      } else{
                        after = false;
                      }
                      String originAnimId = null;
                      JSONArray animReOrderList = new JSONArray();
                      try {
                        // Both ids are read before the list is changed; after the remove and
                        // insert, the indices would point at shifted entries.
                        originAnimId = ((JSONObject)locaArr.get(to)).getString("id");
                        animReOrderList.put(((JSONObject)locaArr.get(from)).getString("id"));
                      } catch (JSONException e) {
                        e.printStackTrace();
                      }
                      
                      JSONObject dropObj = (JSONObject)locaArr.remove(from);
                      locaArr.add(to, dropObj);
                      adap1.notifyDataSetChanged();
                      // Re-attaching the adapter makes the nested list rebuild its rows from the
                      // reordered objArray.
                      animDragList.setAdapter(adap1);
                      JSONObject obj = new JSONObject();
                      try {
                        obj.put("animIds", animReOrderList);
                        obj.put("nextAnimId", originAnimId);
                        obj.put("isAfter", after);
                      } catch (JSONException e) {
                        e.printStackTrace();
                      }
                      // The JSON text is placed inside a single-quoted JavaScript string literal
                      // passed to the reorder call.
                      ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.animation.reorder('"+obj.toString()+"')");
                  }
              };
            animDragList.setDropListener(onDrop);
            
            DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
              @Override
              public void remove(int which) {
                
              }
          };              
          
          animDragList.setRemoveListener(onRemove);
          // Tags the group row with a new object of type "group" that holds the full member array.
          JSONObject animObj11 = new JSONObject();
          animObj11.put("type", "group");
          animObj11.put("list", animSubList);
          convertView.setTag(animObj11);
          
          
        } else {
          int animNo = animObj.getInt("num");
          TextView animNoView = (TextView) convertView.findViewById(R.id.animNo);
          animNoView.setText("" + animNo);         
          String label = animObj.getString("label");
          TextView textView = (TextView) convertView.findViewById(R.id.animObjName);
          textView.setText(label);
          String animId = (String) animObj.get("id");           
          String title = getAnimationTitle(animId);        
          TextView titleView = (TextView) convertView.findViewById(R.id.animObjType);
          titleView.setVisibility(View.VISIBLE);   
          titleView.setText(title);
          animObj.put("type", "single");
          // A single row is tagged with the animation object itself, which now also carries "type"
          // = "single".
          convertView.setTag(animObj);
        }       
      } catch (JSONException e) {
        e.printStackTrace();
      }     
    } else if(type.equals("animationSubList")){
      final LayoutInflater inflater = showActivity.getLayoutInflater();
      convertView = inflater.inflate(R.layout.animationsublist,null);
      try {
        // Each member row shows its label (empty if there is none), its number and its title. It
        // is tagged with a one-item id list, which is what onClick forwards to showAnimDetails.
        JSONObject animListObj = (JSONObject) objArray.get(position);
        String label = "";
        if(animListObj.has("label")){
           label = animListObj.getString("label");
        }
        JSONArray idArr = new JSONArray();
        idArr.put(animListObj.get("id"));
        
        TextView textView = (TextView) convertView.findViewById(R.id.animSubObjName);
        textView.setText(label);
        textView.setTag(Integer.valueOf(position));
        int animNo = animListObj.getInt("num");
        TextView animNoView = (TextView) convertView.findViewById(R.id.animSubListNo);
        animNoView.setText("" + animNo);
        ArrayList lst = new ArrayList();
        lst.add((String)animListObj.get("id"));        
        String title = getAnimationTitle((String) animListObj.get("id"));
        convertView.setTag(lst);
        convertView.setOnClickListener(this);
        TextView titleView = (TextView) convertView.findViewById(R.id.animSubType);
        titleView.setText(title);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }else if(type.equals("animationSubReorder")){
      final LayoutInflater inflater = showActivity.getLayoutInflater();
      convertView = inflater.inflate(R.layout.animation_reordersubholder,null);
      try {
        JSONObject animListObj = (JSONObject) objArray.get(position);
        String label = "";
        if (animListObj.has("label")) {
          label = animListObj.getString("label");
        }
        JSONArray idArr = new JSONArray();
        idArr.put(animListObj.get("id"));
        final ImageView delView = (ImageView) convertView.findViewById(R.id.animSubDelete);
        // The delete icon's tag bundles the id array, this adapter and the row index. Code that
        // reads the tag can then find the id and the row without searching.
        HashMap map = new HashMap();
        map.put("idArr", idArr);
        map.put("ImageAdapter",this);
        map.put("position", position);
        delView.setTag(map);
        TextView textView = (TextView) convertView.findViewById(R.id.animSubObjName);
        textView.setText(label);
        textView.setTag(Integer.valueOf(position));
        int animNo = animListObj.getInt("num");
        TextView animNoView = (TextView) convertView.findViewById(R.id.animSubNo);
        animNoView.setText("" + animNo);
        String title = getAnimationTitle((String) animListObj.get("id"));
        TextView titleView = (TextView) convertView.findViewById(R.id.animSubType);
        titleView.setText(title);
        // The row tag is a fresh object with the member id and type "single", the same shape as
        // the single rows in the reorder list.
        JSONObject tag = new JSONObject();
        tag.put("id", animListObj.get("id"));
        tag.put("type", "single");
        convertView.setTag(tag); 
      } catch (JSONException e) {
        e.printStackTrace();
      }
      
    }else {
      if(type.equals("animationEffects")){
        final LayoutInflater inflater = showActivity.getLayoutInflater();
        convertView = inflater.inflate(R.layout.textimageholder,null);
        convertView.setOnClickListener(this);
        TextView textView = (TextView)convertView.findViewById(R.id.firsttext);
        String text = "";
        try {
          text = AnimationUtil.effectsArr.getString(position);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Every effect row shows the same string resource, while the effect name from effectsArr
        // travels in the tag map. onClick hands that map to AnimationUtil.addAnimation.
        int dispName = R.string.teeter;
        HashMap map = new HashMap();
        map.put("animSubType", text);
        map.put("key", dispName);
        textView.setText(dispName);
        convertView.setTag(map);
        convertView.setOnClickListener(this);
      } else if(type.equals("ThemeColor")){
        LayoutInflater inflater = showActivity.getLayoutInflater();
        View fontlayout = inflater.inflate(R.layout.themecolor, null);
        View fView = fontlayout.findViewWithTag("firstchild");
        fView.setOnClickListener(this);
        String s1 = AppConstants.themeNameList.get(position);
        try{
          // The theme name at this position is mapped to a theme id, and the id to the stored
          // theme JSON. From there the color scheme is reached through themeInfo, then theme, then
          // colorScheme.
          String themeId = DesignUtil.getThemeId(s1);
          JSONObject themeObj = (JSONObject)AppConstants.themes.get(themeId);
          JSONObject themeInfo = themeObj.getJSONObject("themeInfo");
          JSONObject theme = themeInfo.getJSONObject("theme");
          JSONObject colorScheme = theme.getJSONObject("colorScheme");
          String themeName = colorScheme.getString("name");
          TextView themeNameView = (TextView)fontlayout.findViewById(R.id.themeName);
          themeNameView.setText(themeName);
          JSONObject colorStyle = colorScheme.getJSONObject("colorStyle");
          String[] accentColors = {"dark2", "light2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6"};
          // The swatch views in the layout carry tags equal to these scheme keys. Each one gets a
          // rectangle filled with the color built from the first three entries of that key's
          // array, read as red, green and blue.
          for(int i=0;i<accentColors.length;i++){
            JSONArray colorArr = colorStyle.getJSONArray(accentColors[i]);
            int color = Color.rgb(colorArr.getInt(0), colorArr.getInt(1), colorArr.getInt(2));
            View colorView = fontlayout.findViewWithTag(accentColors[i]);
            ShapeDrawable draw = new ShowStrokeShape(new RectShape());
            draw.getPaint().setColor(color);
            ((ShowStrokeShape)draw).getStrokePaint().setStrokeWidth(1);
            colorView.setBackgroundDrawable(draw);
          }          
        } catch(JSONException e){
          e.printStackTrace();
        }
        convertView = fontlayout; 
        convertView.setOnClickListener(this);
        // Both the inner child and the row are tagged with the position, because either can reach
        // onClick, which reads an Integer tag.
        fView.setTag(Integer.valueOf(position));
        convertView.setTag(Integer.valueOf(position));      
      } else if(type.equals("ThemeFont")){              
        LinearLayout fontOuterlayout = new LinearLayout(showActivity);
        fontOuterlayout.setOrientation(LinearLayout.VERTICAL);
        fontOuterlayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
        LinearLayout fontlayout = new LinearLayout(showActivity);
        fontlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        fontlayout.setLayoutParams(lparams);
        fontlayout.setBackgroundResource(R.drawable.colorselector);
        String s1 = AppConstants.themeNameList.get(position);
        try {
          String themeId = DesignUtil.getThemeId(s1);
          JSONObject themeObj = (JSONObject)AppConstants.themes.get(themeId);
          JSONObject themeInfo = themeObj.getJSONObject("themeInfo");
          JSONObject theme = themeInfo.getJSONObject("theme");
          JSONObject fontScheme = theme.getJSONObject("fontScheme");
          String themeName = fontScheme.getString("name");
          TextView themeNameView = new TextView(showActivity);
          themeNameView.setText(themeName);
          LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          txtParams.setMargins(15, 8, 0, 5);
          themeNameView.setTextSize(16);
          themeNameView.setLayoutParams(txtParams);
          themeNameView.setTextColor(Color.GRAY);
          fontlayout.addView(themeNameView);
          JSONArray fontArr = fontScheme.getJSONArray("latin");
          for(int i=0;i<fontArr.length();i++){
            JSONObject fontObj = fontArr.getJSONObject(i);
            JSONObject fontFam = fontObj.getJSONObject("fontFamily");
            String fontName = fontFam.getString("name");
            Typeface tf = null;
            try {
              // Bundled fonts are loaded from assets, others by family name
              String ttfPath = AndroidUtil.fontMap.get(fontName);
              if (ttfPath != null) {
                tf = Typeface.createFromAsset(showActivity.getAssets(), "fonts/" + ttfPath);
              }else {
                tf = Typeface.create(fontName, Typeface.NORMAL);
              }
            } catch (Exception e) {
            }
            TextView fontNameView = new TextView(showActivity);
            fontNameView.setText(fontName);
            if(tf!=null){
              fontNameView.setTypeface(tf);
            }
            LinearLayout.LayoutParams fontParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            fontParams.setMargins(15, 5, 0, 5);
            fontNameView.setLayoutParams(fontParams);
            fontNameView.setTextColor(Color.BLACK);
            if(i==0){
              fontNameView.setTextSize(20);
            } else{
              fontNameView.setTextSize(16);
            }
            
            fontlayout.addView(fontNameView);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        fontOuterlayout.setBackgroundColor(Color.BLACK);
        fontOuterlayout.addView(fontlayout);
        convertView = fontOuterlayout;
        convertView.setOnClickListener(this);
        convertView.setTag(Integer.valueOf(position));     
      } else if(type.equals("Reflection")){
        // Positions map to names PRESET1 through PRESET9; for example, position 0 gives "PRESET1".
        // The name is compared, ignoring case, with the preset already set on the selected shape.
        int presetNo = position + 1;
        String presetName = "PRESET" + presetNo;
        Bitmap bMap = getReflection(position);
        Object obj = AndroidUtil.getPropertyValueForSelectedShape("props.effects.reflection.preset");
        String appliedPreset = (String)obj;
        final LayoutInflater inflater = showActivity.getLayoutInflater();
        convertView = inflater.inflate(R.layout.show_reflectionholder, null);
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        int topMargin = (int) (5 * ShowMainActivity.deviceDencity);
        params.setMargins(1, topMargin, 0, 0);
        ImageView selectImage = (ImageView)convertView.findViewWithTag("selectimage");
        selectImage.setLayoutParams(params);
        // The row for the applied preset shows its marker and becomes choosenView, so the next
        // click in the grid can clear it.
        if(appliedPreset!=null && appliedPreset.equalsIgnoreCase(presetName)){
          this.choosenView = convertView;
          View chSelectView = convertView.findViewWithTag("selectimage");
          chSelectView.setVisibility(View.VISIBLE);
        }
        ImageView refView = (ImageView)convertView.findViewById(R.id.firstimage);
        refView.setImageBitmap(bMap);
        // The preset name in the tag is what onClick passes to AndroidUtil.setProp.
        convertView.setTag(presetName);
        convertView.setOnClickListener(this);
      } else {
        convertView = null;
      }
    }
    return convertView;
  }
 @Override
 public int getViewTypeCount() {
   return 1;
 }
  
  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {

  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {

  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return false;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    // Only logs the id; row actions are handled in onClick.
    Log.v("onItemClick", "" + id);

  }
  
  @Override
  public void onClick(View v) {
    // Hides the previous selection marker first and then shows the marker on the clicked view, if
    // it has one. Views with no "selectimage" child are skipped quietly.
    if(choosenView!=null){
      View chSelectView = choosenView.findViewWithTag("selectimage");
      if(chSelectView != null){
        chSelectView.setVisibility(View.GONE);
      }
    }
    
    View selectView = v.findViewWithTag("selectimage");
    if(selectView != null){
      selectView.setVisibility(View.VISIBLE);
    }         
    int width=v.getWidth();
    int height=v.getHeight();
    final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,(float)1.1,1.0f,(float)1.1,width/2.0f,height/2.0f);
    scaleAnimation.setDuration(100);
    ProgressBar pv =null;
    // Reads the file path cached in the ViewHolder, shows the row's progress bar and uploads the
    // file on a background thread.
    if(type.equals("DeviceImages")){
      final ViewHolder viewHolder = (ViewHolder)v.getTag();
      final String imagePath = viewHolder.dataStr;
      pv = (ProgressBar)v.findViewWithTag("load_image");
      pv.setVisibility(View.VISIBLE);
      ImageUploadTask task = new ImageUploadTask();
      task.execute(new String[]{imagePath});
    } else if(type.equals("ThemeColor") || type.equals("ThemeFont")){
      int pos = (Integer)v.getTag();
      String selectedThemeName = AppConstants.themeNameList.get(pos);
      String actionName = "fontScheme";
      if(type.equals("ThemeColor")){
        actionName = "colorScheme";
      }
      String colorId="";
      String fontId = "";
      try {       
        // Reads the current theme's scheme names, falling back to the theme id when a scheme has
        // no name. These are compared with the tapped theme name.
        JSONObject theme = ZohoShowInterface.themeInfo.getJSONObject("theme");       
        colorId = theme.getString("themeId");
        fontId = colorId;
        JSONObject fontScheme = theme.getJSONObject("fontScheme");
        JSONObject colorScheme = theme.getJSONObject("colorScheme");
        if(colorScheme.has("name")){
          colorId = colorScheme.getString("name");
        }
        if(fontScheme.has("name")){
          fontId = fontScheme.getString("name");
        }
        
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The design popup closes before the comparison, so it is closed even when the early return
      // below fires. That return also skips updating choosenView.
      AndroidUtil.sActivity.closeDesingPopup();
      if((type.equals("ThemeColor") || type.equals("ThemeFont")) && ((type.equals("ThemeColor") && colorId.equals(selectedThemeName))|| (type.equals("ThemeFont") && fontId.equals(selectedThemeName)))){
        // The selected scheme is already applied
        return;
      } else {
        JSONObject jsonObj = new JSONObject();
        try {
          String themeId = DesignUtil.getThemeId(selectedThemeName);
          jsonObj.put("docId", themeId);
          jsonObj.put("actionName", actionName);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Checks the tapped item in the matching list and shows the loading overlay with the
        // matching message. The action bar buttons are disabled before the web view is asked to
        // apply the scheme.
        if(type.equals("ThemeFont")){
          DesignUtil.fontlist.clearChoices();
          DesignUtil.fontlist.setItemChecked(pos, true);
          DesignUtil.updateThemeMsg = R.string.updatingthemefont;
        } 
        if(type.equals("ThemeColor")){
          DesignUtil.colorlist.clearChoices();
          DesignUtil.colorlist.setItemChecked(pos, true);
          DesignUtil.updateThemeMsg = R.string.updatingthemecolor;
        }
        RelativeLayout rl = (RelativeLayout)AndroidUtil.sActivity.findViewById(R.id.themeloadercontainer);
        TextView loadTxtView = (TextView)rl.findViewById(R.id.loadingViewInfo);
        loadTxtView.setText(DesignUtil.updateThemeMsg);
        rl.setVisibility(View.VISIBLE);
        AndroidUtil.enableDisableABButtons(false);
        ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.theme.changeThemeData('"+jsonObj.toString()+"')");
      }
    } else if(type.equals("animationList") || type.equals("animationSubList")){
      showActivity.showAnimDetails(v);
    } else if(type.equals("animationEffects")){
      // The map is the tag built in getView's animationEffects branch: the effect name plus the
      // display string id.
      HashMap map = (HashMap)v.getTag();
      ((Integer)map.get("key")).intValue();
      AnimationUtil.addAnimation(map);    
    } else if(shapeTypesList.indexOf(type) !=-1 ){
      String shapeName = (String)v.getTag();    
      ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.shape.add('"+shapeName+"')");   
    } else if(type.equals("Reflection")){
      String refType = (String)v.getTag();
      // Clears the marker on every visible child of the reflection grid, not only choosenView. The
      // row marked at build time for the applied preset may not be the last view clicked.
      GridView reflectionGrid = (GridView)FormatUtil.view.findViewById(R.id.reflectionlist);
      for(int i=0;i<reflectionGrid.getChildCount();i++){
        View refTypeView = reflectionGrid.getChildAt(i);
        View chSelectView = refTypeView.findViewWithTag("selectimage");
        if(chSelectView != null){
          chSelectView.setVisibility(View.GONE);
        }
      }
      View refSelectView = v.findViewWithTag("selectimage");
      if(refSelectView != null){
        refSelectView.setVisibility(View.VISIBLE);
      }
      AndroidUtil.setProp("reflectionPreset", refType, "Shape");
      
    } else if(!AppConstants.animationTypes.isNull(type)){
      HashMap tag = (HashMap)v.getTag();
      
      
    }
    
    // Every path through onClick ends here except the early return for an already applied theme
    // scheme.
    choosenView = v;
    
  }
  
  /**
   * Cached per recycled DeviceImages row. dataStr is the image file path and imageView is the
   * thumbnail view.
   */
  public class ViewHolder {
    public String dataStr;
    public ImageView imageView;  
  }
  
  /**
   * Takes one file path and posts it as multipart content to the add-image endpoint. It returns
   * the first line of the response, and onPostExecute parses that line to insert the image.
   */
  public class ImageUploadTask extends AsyncTask<String, Integer, String> {
    long totalSize;
    
    @Override
    protected String doInBackground(String... uploadImagePaths) {
      String result = null;
      try{
        HttpClient httpClient = new DefaultHttpClient();
        // The query string is built from the activity's static session values and the current
        // slide's id, with flags for adding to the library and uploading only.
        String url = ShowMainActivity.docsServer+"show/api/private/json/addimage?authtoken="+ShowMainActivity.showAuthToken+"&apikey="+ShowMainActivity.showApiKey+"&rid="+ShowMainActivity.docId+"&slide-id="+ShowDocumentUtil.currentSlideDbId+"&addto-library=true&upload-only=true";
        HttpPost httpPost = new HttpPost(url);
        ImagesUtil.imageAdded = true;
        File imgFile = new File(uploadImagePaths[0]);
        // A null result means the image is no larger than 1000 px on either side, so the original
        // file is sent as is. Otherwise the scaled bytes are sent under the file's own name.
        byte[] imgeBite = resizeFile(uploadImagePaths[0]);
        CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
          @Override
          public void transferred(long num) {
            
          }
        });
        // Upload the original file unless it had to be scaled down
        if(imgeBite == null){
          multipartContent.addPart("content", new FileBody(imgFile));
        } else {
          multipartContent.addPart("content", new ByteArrayBody(imgeBite, imgFile.getName()));
        }      
        totalSize = multipartContent.getContentLength();
        httpPost.setEntity(multipartContent);
        try {
            HttpResponse response = httpClient.execute(httpPost);
            // Only the first line of the body is kept; onPostExecute expects the whole JSON reply
            // on that line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            result = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
            // When a camera capture is pending, a failed request deletes the local file and clears
            // the stored camera URI.
            publishProgress(100);
            if(InsertPopupUtil.cameraImageUri!=null){
              imgFile.delete();
              InsertPopupUtil.cameraImageUri = null;
            }
        }
      } catch (Exception e) {
        e.printStackTrace();
        // Any other failure, including in resizing, dismisses the insert popup and returns null.
        if (InsertPopupUtil.insertWindow.isShowing()) {
          InsertPopupUtil.insertWindow.dismiss();
        }
        Log.e(e.getClass().getName(), e.getMessage(), e);
      }
      return result;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected void onPostExecute(String sResponse) {
      try {
          if (sResponse != null) {
            // A reply shaped as response, then result, then presentation, then imageId adds the
            // image by that id. A null reply or any parse error hides the image loading progress
            // bar instead.
            JSONObject addImgObj = new JSONObject(sResponse);
            JSONObject responseObj = addImgObj.getJSONObject("response");
            JSONObject responseObjRes = responseObj.getJSONObject("result");
            JSONObject responseObj1 = responseObjRes.getJSONObject("presentation");
            String imageId = responseObj1.getString("imageId");
            ImagesUtil.addImageByImageId(imageId);
          } else {
            ProgressBar imgProgress = (ProgressBar) AndroidUtil.sActivity.findViewById(R.id.imageloadingprogressBar);
            imgProgress.setVisibility(View.GONE);
          }
      } catch (Exception e) {
        ProgressBar imgProgress = (ProgressBar) AndroidUtil.sActivity.findViewById(R.id.imageloadingprogressBar);
        imgProgress.setVisibility(View.GONE);
        e.printStackTrace();
      }
    }
  }
  
  // Builds a preview of the reflection preset: the image, a gap, then a fading mirrored strip
  public Bitmap getReflection(int position) {
  
      // Starts from a bundled drawable, so every preset preview uses the same source image.
      Bitmap originalImage = BitmapFactory.decodeResource(this.showActivity
              .getResources(), R.drawable.reflection);
      int[] valArr = refArr[position];
      int reflectionGap = (int)(valArr[0]*ShowMainActivity.deviceDencity);
      int width = originalImage.getWidth();
      int height = originalImage.getHeight();
      Matrix matrix = new Matrix();
      // A vertical flip, so the strip copied from the bottom of the image appears upside down
      // below it.
      matrix.preScale(1, -1);
      int reflectionHgt = valArr[1];
      // The strip is the bottom reflectionHgt rows. For position 5, {4,30}, that is the last 30
      // rows, and the result is the image height + 30 + 4 × density tall.
      int startPoint = height-reflectionHgt;
      Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, startPoint,
              width, reflectionHgt, matrix, false);

      Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height
              + reflectionHgt + reflectionGap, Bitmap.Config.ARGB_8888);

      Canvas canvas = new Canvas(bitmapWithReflection);
      canvas.drawBitmap(originalImage, 0, 0, null);
      Paint deafaultPaint = new Paint();

      
      deafaultPaint.setColor(Color.WHITE);
      // Fills the gap between the image and its reflection with white.
      canvas.drawRect(0, height, width, height + reflectionGap,
              deafaultPaint);
      canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
      Paint paint = new Paint();
      // The gradient runs from alpha 0x70 at the image's bottom edge to 0x20 at the bitmap's
      // bottom edge, with the same white in both colors.
      LinearGradient shader = new LinearGradient(reflectionGap,
          originalImage.getHeight(), reflectionGap, bitmapWithReflection.getHeight(),
          0x70ffffff, 0x20ffffff, Shader.TileMode.CLAMP);
      paint.setShader(shader);
      // DST_IN keeps the reflection pixels already drawn but scales their alpha by the gradient's
      // alpha, so the strip fades out toward the bottom.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
              + reflectionGap, paint);
      return bitmapWithReflection;
      
    
  }
  
  /**
   * Reads the animation's "variant" from slideAnimData, then the "type" inside the object keyed by
   * that variant, both lowercased. It then looks up the string resource named "animation_" +
   * variant + type. For example, variant "exit" with type "spin" looks up "animation_exitspin". A
   * missing key or missing resource yields an empty string.
   */
  private String getAnimationTitle(String animId) {
    String title = "";
    try {
      JSONObject data = ZohoShowInterface.slideAnimData.getJSONObject(animId);
      JSONObject insideData = data.getJSONObject("data");
      String variant = insideData.getString("variant").toLowerCase();
      String type = insideData.getJSONObject(variant.toLowerCase()).getString("type").toLowerCase();
      String strName = "animation_" + variant + type;
      int res = showActivity.getResources().getIdentifier(strName, "string", showActivity.getPackageName());
      title = showActivity.getResources().getString(res);
    } catch (Exception e) {
    
    }

    return title;
  }
  
  // Scales the image so its longer side is at most 1000px; returns null when no scaling is needed
  private byte[] resizeFile(String imageFilePath){
    // Reads the size first and decodes at the largest power-of-two step that keeps the longer
    // side over 1000 px, so a large photo is not decoded at full size.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imageFilePath, options);
    int sampleSize = 1;
    // Each doubling halves the decoded size. For example, a 4000×3000 photo: 4000/2 = 2000 > 1000
    // sets the size to 2, and 4000/4 = 1000 is not > 1000, so it stops and decodes at about
    // 2000×1500.
    while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) > 1000) {
      sampleSize *= 2;
    }
    options.inJustDecodeBounds = false;
    options.inSampleSize = sampleSize;
    Bitmap b = BitmapFactory.decodeFile(imageFilePath, options);
    int origImgHgt = b.getHeight();
    int origImgWidth = b.getWidth();
    int maxHeight = 1000;   
    byte[] bs = null;
    // Only a decoded image still over 1000 px on some side is re-encoded. Otherwise bs stays null
    // and the caller uploads the original file.
    if(origImgHgt > maxHeight || origImgWidth > maxHeight){
      Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
      // The extension is compared with exact lowercase text. "png" and "webp" keep their format,
      // while any other extension, or none, is written as JPEG.
      String imageExtn = getImageExtn(imageFilePath);     
      if(imageExtn!= null){
        if(imageExtn.equals("png")){
          format = Bitmap.CompressFormat.PNG;
        } else if(imageExtn.equals("webp")){
          format = Bitmap.CompressFormat.WEBP;
        }
      }
      int newHeight,newWidth;
      // Keeps the aspect ratio by setting the longer side to 1000. For example, 2000×1500 becomes
      // width 1000 and height 1500 × 1000 / 2000 = 750.
      if(origImgHgt > origImgWidth){
        newHeight = maxHeight;
        int time = origImgWidth*1000;
        newWidth = time/origImgHgt;
      } else{
        newWidth = maxHeight;
        int time = origImgHgt*1000;
        newHeight = time/origImgWidth;
      }
      Bitmap newImageBMap = Bitmap.createScaledBitmap(b, newWidth, newHeight, false);
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Quality 100 is the highest JPEG or WEBP quality setting; PNG output does not use the
      // quality value.
      newImageBMap.compress(format, 100, baos); 
      bs = baos.toByteArray();
    }    
    return bs;
  }
  
  public String getImageExtn(String imageName){
    // Returns the text after the last dot, or null when there is no dot. For example,
    // "photo.tar.png" gives "png".
    int index = imageName.lastIndexOf(".");
    String imgExtn = null;
    if(index >-1){
      imgExtn = imageName.substring(index + 1, imageName.length());
    }
    return imgExtn;
  }
}
