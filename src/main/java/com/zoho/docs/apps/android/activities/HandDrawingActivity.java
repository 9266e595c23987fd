/*
 * A free-hand drawing screen that saves the drawing as a JPEG and passes it on for upload. The
 * pencil, eraser, colour popup and brush-size spinner do not talk to the drawing view directly;
 * they write the static fields HandDraw.isEraserActive, HandDraw.brushColor and
 * HandDraw.brushSize. Clear replaces the HandDraw inside drawLayout with a new one. Done renders
 * drawLayout through its drawing cache, writes "IMG-….jpg" into a "Zoho Docs" folder on external
 * storage, and starts UploadActivity with the file URI and, when the intent carried "folderId", a
 * "pFid" extra.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.HandDraw;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class HandDrawingActivity extends MainActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    private ImageView pencil, eraser, drawClear, brushColor;

    private PopupWindow colorWindow;

    /**
     * Records whether the colour popup is visible. It is set true in showColorPopup and false when
     * a colour is picked or the popup is dismissed.
     */
    private boolean isColoWindowShowing;

    /**
     * The colour popup layout is inflated and wired once, then reused for every later popup.
     */
    private View colorView;

    private LinearLayout onBrushColor;

    private Toolbar toolbar;
    /**
     * Filled from the "folderId" extra in createImage just before UploadActivity is started.
     */
    String folderid =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so that setContentView inflates with it.
        ThemeDetail.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hand_drawing);

        setLayoutProperties();

    }

    /**
     * Used to Initialize the Components.
     */
    private void setLayoutProperties() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.menuName_handdraw));

        brushColor = (ImageView) findViewById(R.id.brushColor);

        onBrushColor = (LinearLayout) findViewById(R.id.on_brush_color);
        onBrushColor.setOnClickListener(this);

        eraser = (ImageView) findViewById(R.id.eraser);
        pencil = (ImageView) findViewById(R.id.pencil);

        drawClear = (ImageView) findViewById(R.id.drawClear);
        drawClear.setOnClickListener(this);
        eraser.setOnClickListener(this);
        pencil.setOnClickListener(this);

        Spinner spinner = (Spinner) findViewById(R.id.brushSizes);
        spinner.setOnItemSelectedListener(this);

        // Six brush drawables in size order. A spinner position 0–5 is turned into a pixel size by
        // setBrushSize, so the order here must match that mapping.
        Integer[] values = new Integer[]{R.drawable.brush_0,
                R.drawable.brush0, R.drawable.brush1, R.drawable.brush2,
                R.drawable.brush3, R.drawable.brush4,};
        SpinnerImgAdapter adapter = new SpinnerImgAdapter(this,
                R.layout.handdraw_widgets, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter); // Set the custom adapter to the spinner

        // HandDraw.brushColor is static and outlives earlier instances of this activity, so each
        // new screen starts again with black.
        HandDraw.brushColor = Color.parseColor("#000000");


    }

    /**
     * Click listener for set of views.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eraser) {
            // The eraser flag goes on; the eraser is highlighted and the pencil highlight is
            // removed. The pencil branch does the reverse.
            HandDraw.isEraserActive = true;

            v.setBackgroundColor(getResources().getColor(
                    R.color.lv_tab_color_pressed));

            pencil.setBackgroundColor(Color.TRANSPARENT);
        } else if (id == R.id.pencil) {
            HandDraw.isEraserActive = false;

            v.setBackgroundColor(getResources().getColor(
                    R.color.lv_tab_color_pressed));

            eraser.setBackgroundColor(Color.TRANSPARENT);

        } else if (id == R.id.drawClear) {
            // Clearing drops every child of drawLayout and adds a fresh HandDraw. createImage
            // later casts child 0 to HandDraw, so drawLayout must keep that view first.
            RelativeLayout relativeLayout = ((RelativeLayout) findViewById(R.id.drawLayout));
            relativeLayout.removeAllViews();
            relativeLayout.addView(new HandDraw(this, null));

        } else if (id == R.id.on_brush_color) {
            showColorPopup(v);
        }

    }

    /**
     * color_popup click listener for color change.
     * */
    private void createListeners(View v) {

        // Walks the popup's view tree recursively and gives every ImageView leaf a listener. The
        // leaf's content description must be a colour string that Color.parseColor accepts, such
        // as "#FF0000", or the click throws IllegalArgumentException.
        if (v instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) v;
            for (int i = 0; i < p.getChildCount(); i++) {
                createListeners(p.getChildAt(i));
            }

        } else if (v instanceof ImageView) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ImageView ii = (ImageView) v;
                    int color = Color.parseColor((String) ii
                            .getContentDescription());
                    brushColor.setBackgroundColor(color);
                    HandDraw.brushColor = color;
                    // Picking a colour closes the popup and resets the visibility flag.
                    if (colorWindow.isShowing()) {
                        colorWindow.dismiss();
                        isColoWindowShowing = false;
                    }

                }
            });
        }

    }

    /**
     * Create PopUp for color_popup change
     * */
    private PopupWindow createColorWindow(View view) {
        // Measuring with 0 specs means UNSPECIFIED, so the view reports its natural size. The
        // popup adds 20px each way, so a 300x120 layout gives a 320x140 window.
        view.measure(0,
                0);
        PopupWindow popupWindow;

        popupWindow = new PopupWindow(view,
                View.MeasureSpec.getSize(view
                        .getMeasuredWidth()) + 20,
                view.getMeasuredHeight() + 20, false);

        popupWindow.setTouchable(true);
        // The popup takes touches without focus, and a touch outside it dismisses it.
        // Outside-touch dismissal depends on a background drawable being set.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs on every dismissal, including outside touches, so the flag does not
                        // stay true.
                        isColoWindowShowing = false;
                    }

                });
        return popupWindow;
    }

    /**
     * Creates option menu
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // Cleared first so repeated menu creation does not stack Cancel and Done twice.
        menu.clear();
        inflater.inflate(R.menu.cancel_menu, menu);
        inflater.inflate(R.menu.done_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {

            // Up navigation rebuilds the parent task when required, otherwise returns to the
            // existing parent, and stops further handling.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
            return true;
        }
            // Done and Cancel are matched by title text rather than item id, so the menu titles
            // must equal these strings.
            if (menuItem.getTitle().toString()
                    .equals(getString(R.string.done_button_title))) {
                createImage();
            } else if (menuItem.getTitle().toString()
                    .equals(getString(R.string.cancel_button_title))) {
                finish();
            }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Creates our drawing as JPEG image and stores in ZohoDocs folder.
     */
    private void createImage() {
        // The name holds only day of month, hour, minute and second, without padding. For example,
        // the 14th at 09:05:07 gives "IMG-14-9-5-7.jpg".
        long currentTimeStamp = System.currentTimeMillis();

        Date date = new Date(currentTimeStamp);

        String imageName = "IMG-" + date.getDate() + "-" + date.getHours()
                + "-" + date.getMinutes() + "-" + date.getSeconds() + ".jpg";

        String folder = getZohoDocsFolderPath();

        File file = new File(folder, imageName);

        if (folder == null) {
            ZDocsUtil.INSTANCE.showToast(getString(R.string.download_dir_error));
            return;
        }

        ViewGroup drawLayout = (RelativeLayout) findViewById(R.id.drawLayout);
        // Child 0 is the current HandDraw. Nothing is saved unless it reports a drawing, in which
        // case only the "nothing drawn" toast is shown.
        HandDraw handDraw = (HandDraw) drawLayout.getChildAt(0);
        if (handDraw.isDrawn()) {
            try {
                // The drawing cache gives a bitmap of the whole layout, including the drawn
                // strokes, which is then copied at the layout's own size.
                drawLayout.setDrawingCacheEnabled(true);

                Bitmap scaled = scaleBitmap(drawLayout.getDrawingCache(), drawLayout.getWidth(), drawLayout.getHeight());

                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The stream is written as JPEG at quality 95 and closed by try-with-resources
                    // even if compress fails.
                    scaled.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }

                Intent i = new Intent();
                // UploadActivity receives the saved file's location as the intent data.
                i.setData(Uri
                        .parse("file:///" + file
                                .getPath()));

                String folderId;
                // A missing "folderId" becomes "". Only a non-empty id adds the "pFid" extra; in
                // both cases UploadActivity starts and this screen finishes.
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("folderId")) {
                    folderId = getIntent().getExtras().getString("folderId");
                } else {
                    folderId = "";
                }
                if (folderId != null && folderId.length() > 0) {
                    folderid = getIntent().getExtras().getString("folderId");
                    i.putExtra("pFid", folderid);
                    i.setClass(this,
                            UploadActivity.class);
                    startActivity(i);
                    finish();

                } else {
                    i.setClass(this,
                            UploadActivity.class);
                    startActivity(i);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ZDocsUtil.INSTANCE.showToast(getString(R.string.download_dir_error));
            }

        } else {

            ZDocsUtil.INSTANCE.showToast(getString(R.string.nothing_drawn));
        }

    }

    /**
     * Used to adjust the Bitmap size.
     */
    private static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        // Draws the source through a scale matrix anchored at the top-left. For example, a
        // 1080x1500 source scaled into 540x750 uses 0.5 on both axes. Called with the layout's own
        // size, the factors are 1 when the cache matches it.
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float scaleX = newWidth / (float) bitmapToScale.getWidth();
        float scaleY = newHeight / (float) bitmapToScale.getHeight();
        Matrix pivotMatrix = new Matrix();
        pivotMatrix.setScale(scaleX, scaleY, 0, 0);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(pivotMatrix);
        canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    /**
     * Used to show the PopUp Window for color selection
     */
    public void showColorPopup(View v) {
        // The view and the window are created lazily on first use and then reused.
        if (colorView == null) {
            colorView = getLayoutInflater().inflate(R.layout.color_popup,
                    null);
            createListeners(colorView);
        }
        if (colorWindow == null) {
            colorWindow = createColorWindow(colorView);
        }
        // Each tap on the colour button toggles the popup: it is dismissed if showing, otherwise
        // centred on the screen.
        colorWindow.update();
        if (isColoWindowShowing) {
            colorWindow.dismiss();
        } else {
            colorWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            isColoWindowShowing = true;
        }
    }

    /**
     * Used to select the Brush size.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int index,
                               long arg3) {

        setBrushSize(index);

    }

    /**
     * Used to set the Brush size.
     */
    public void setBrushSize(int index) {

        // Maps spinner positions 0–5 to brush sizes 1, 3, 5, 10, 15 and 20. Any other index leaves
        // HandDraw.brushSize as it was.
        if (index == 0) {
            HandDraw.brushSize = 1;

        } else if (index == 1) {
            HandDraw.brushSize = 3;

        } else if (index == 2) {
            HandDraw.brushSize = 5;

        } else if (index == 3) {
            HandDraw.brushSize = 10;

        } else if (index == 4) {
            HandDraw.brushSize = 15;

        } else if (index == 5) {
            HandDraw.brushSize = 20;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Adapter to set the spinner images.
     */
    public class SpinnerImgAdapter extends ArrayAdapter<Integer> {

        Context context;

        Integer[] names;

        public SpinnerImgAdapter(Context ctx, int txtViewResourceId,
                                 Integer[] objects) {

            // The txtViewResourceId argument is not used; the row layout is always
            // handdraw_widgets.
            super(ctx, R.layout.handdraw_widgets, objects);

            context = ctx;

            names = objects;

        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // The dropdown and the closed spinner both show only the brush image for that
            // position.
            return getImageView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getImageView(position, convertView, parent);
        }

        private View getImageView(int position, View convertView,
                                  ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            // A new row is inflated only when no recycled one is given; the ViewHolder in the
            // row's tag saves repeated findViewById calls.
            if (row == null) {
                LayoutInflater mInflater = (HandDrawingActivity.this)
                        .getLayoutInflater();
                row = mInflater.inflate(R.layout.handdraw_widgets, null, true);

                holder = new ViewHolder();

                holder.imageView = (ImageView) row.findViewById(R.id.image_view);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            Integer imageResId = names[position];

            holder.imageView.setImageResource(imageResId);

            return row;

        }

        class ViewHolder {

            ImageView imageView;

        }

    }

    private String getZohoDocsFolderPath() {
        // The folder is "Zoho Docs" directly under external storage. It is created if it is
        // missing, and the result of mkdirs is not checked.
        String dest = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + "Zoho Docs";

        File folder = new File(dest);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return folder.getAbsolutePath();
    }

}
