/*
 * Static helpers that drive the on-screen controls of a slideshow, for both the local player and
 * the remote control. init sizes everything for the screen class and forwards touches to the event
 * handler. showMenu builds a floating dialog menu on first use, holding pen, highlighter, laser,
 * eraser, slide-list and blackout controls. navigation sends slide commands into the page's
 * JavaScript. All state lives in shared static fields, so init must run before the menu methods,
 * and showMenu must build the dialog before showHideDrawWindow or updateDialogParams touch it.
 * destroyParams nulls the menu views, so the next showMenu rebuilds them, and it also unregisters
 * the connectivity receiver that the network helpers register at most once.
 */
package com.zoho.show.util;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowRemoteActivity;
import com.zoho.show.SlideShowActivity;
import com.zoho.show.SlideShowEventHandler;
import com.zoho.show.SlideShowInterface;
import com.zoho.show.adapter.ShowArrayAdapter;
import com.zoho.show.shapeeditor.CustomShapeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; one slideshow session's state is shared through these fields rather than
 * through instances.
 */
public class SlideShowUtil {
    public static final String PEN = "pen";
    public static final String HIGHLIGHTER = "highlighter";
    public static final String POINTER = "pointer";
    public static SlideShowEventHandler eventHandler;
    /**
     * Drawing canvas whose penEnabled, laserEnabled and penType flags the menu listeners read and
     * clear to switch draw modes on and off.
     */
    public static CustomShapeView freeDrawView;
    /**
     * Starts at 80; init lowers it to 20 on normal-screen devices whose density is above 1.
     */
    public static int notDrawWidth = 80;
    /**
     * Menu dialog width in dp; showMenu and updateDialogParams multiply it by deviceDensity to get
     * pixels.
     */
    public static int slideMenuWidth = 80;
    public static View view;
    public static SlideShowActivity slideShowActivity;
    public static ShowRemoteActivity showRemoteActivity;
    public static Dialog slideShowDialog;
    public static ListView slideNoList;

    /**
     * Chosen by setDeviceType from the configuration's size bits; init uses it to choose between
     * the large and normal dimension sets.
     */
    public static int deviceType = 1;
    public static final int NORMAL_SCREEN = 1;
    public static final int LARGE_SCREEN = 2;
    /**
     * Multiplier applied to every dp constant in this class; at 1.0, dp and pixel sizes coincide.
     */
    public static float deviceDensity = 1.0f;
    public static Display display = null;
    public static RelativeLayout slideshoweventhandler;
    public static RelativeLayout slideshowparent = null;
    public static RelativeLayout networkMessageContainer;
    public static LinearLayout hotspptErrorView;
    public static LinearLayout noNetworkView;
    public static RelativeLayout blackoutContainer;
    /**
     * Created afresh by init, registered at most once by registerNetworkListener, and unregistered
     * and nulled by destroyParams.
     */
    private static ShowNetworkChangeReceiver showNetworkChangeReceiver;
    public static boolean isRemote = false;
    /**
     * Set whenever a menu control is used; the 3-second auto-hide in showMenu leaves the dialog
     * open while this is true.
     */
    private static boolean menuClicked = false;
    /**
     * Toggled by the blackout button; while true, the pen/highlighter and navigation buttons
     * ignore clicks.
     */
    private static boolean slideShowBlackout = false;
    /**
     * Prevents registering the receiver twice, and prevents destroyParams from unregistering a
     * receiver that was never registered.
     */
    private static boolean isReceiverRegistered = false;
    /**
     * These dp sizes fit large screens; init only lowers them for normal screens, and nothing in
     * this class restores the large values.
     */
    private static int slideMenuHeight = 290;
    private static int slideListWidth = 200;
    private static int slideListHeight = 250;
    private static int slideNoElementHeight = 50;
    private static int slideListWindowLeft = 12;
    private static int slideListWindowTop = 72;
    private static int slideListArrowBottom = 80;
    private static int slideNoIconWidth = 62;
    private static int slideNoIconHeight = 60;
    /**
     * Pixel value derived in init from 75 dp.
     */
    public static int laserPosition = 0;
    /**
     * 0.6 by default; init raises it to 0.75 on normal screens.
     */
    public static double pinchScale = 0.6;
    /**
     * Last tool passed to setOperation ("pen", "highlighter" or "pointer"), or "" after init or
     * after the laser is toggled off; the eraser never changes it.
     */
    private static String choosenPenType;

    /**
     * The swatch currently drawn with the white ring; its tag holds its color int.
     */
    private static ImageView lastColorView = null;
    /**
     * Slide-list popup, built once and then reshown on later opens; destroyParams drops it so the
     * next session builds a new one.
     */
    public static PopupWindow slideNoWindow = null;
    /**
     * True while the slide list is open; it is cleared only 500 ms after dismissal, so a tap on
     * the navigation button that also dismisses the popup as an outside touch finds it still set
     * and only clears the highlight instead of reopening the list.
     */
    private static boolean slideNoWindowOpened = false;
    private static View slideShowMenuView;
    private static View slideshowDrawWindow;
    private static View slideshow_slidelist = null;

    /**
     * Prepares one session: a remote session only records the remote activity, while a local
     * session sets screen-dependent sizes, binds the drawing canvas and routes touches to the
     * event handler.
     */
    public static void init(View pView, Context pContext, int screenLayout, boolean remote) {
        showNetworkChangeReceiver = new ShowNetworkChangeReceiver("SlideShow");
        // For example, at density 2.0 this gives 150 pixels.
        laserPosition = (int) (75 * deviceDensity);
        menuClicked = false;
        slideShowBlackout = false;
        // Must run before the NORMAL_SCREEN check below, which reads the deviceType it sets.
        setDeviceType(screenLayout);
        isRemote = remote;
        // The remote branch leaves view, slideShowActivity and freeDrawView as they were, and
        // navigation later takes its remote path.
        if (isRemote) {
            showRemoteActivity = (ShowRemoteActivity) pContext;
        }
        else {
            // Normal screens get a smaller menu and slide list, e.g. a 270 dp menu height instead
            // of 290 and a 160 dp list width instead of 200.
            if (deviceType == NORMAL_SCREEN) {
                pinchScale = 0.75;
                slideMenuHeight = 270;
                slideListWidth = 160;
                slideNoElementHeight = 40;
                slideListHeight = 210;
                slideListWindowLeft = -18;
                slideListWindowTop = 65;
                slideListArrowBottom = 67;
                slideNoIconWidth = 52;
                slideNoIconHeight = 50;
                if (deviceDensity > 1) {
                    notDrawWidth = 20;
                }
            }
            // An empty tool name means the first tap on pen, highlighter or laser always takes the
            // select branch.
            choosenPenType = "";
            view = pView;
            slideNoWindowOpened = false;
            slideShowActivity = (SlideShowActivity) pContext;
            GradientDrawable graddrawable = new GradientDrawable();
            graddrawable.setColor(Color.RED);
            graddrawable.setShape(GradientDrawable.OVAL);
            graddrawable.setStroke(2, Color.WHITE);

            // A new handler is created per session, and the touch listener below forwards to it.
            eventHandler = new SlideShowEventHandler(pContext);
            freeDrawView = (CustomShapeView) slideShowActivity.findViewById(R.id.customshapeview);
            freeDrawView.init("slideshow");
            freeDrawView.setColor(Color.TRANSPARENT); //set initial canvas color

            slideshoweventhandler = (RelativeLayout) slideShowActivity.findViewById(R.id.slideshoweventhandler);

            // Returns true for every event, so this layout consumes all touches; exceptions from
            // the handler are printed and swallowed so one failing event does not abort the touch
            // sequence.
            slideshoweventhandler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        eventHandler.onTouchEvent(event);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Maps the configuration's screen size class to the two device types: large and xlarge become
     * LARGE_SCREEN, normal and small become NORMAL_SCREEN.
     */
    private static void setDeviceType(int screenLayout) {
        // The mask keeps the size bits of screenLayout. A size matching none of these four leaves
        // deviceType at its previous value (initially NORMAL_SCREEN).
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            deviceType = LARGE_SCREEN;
        }
        else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            deviceType = LARGE_SCREEN;
        }
        else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            deviceType = NORMAL_SCREEN;
        }
        else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            deviceType = NORMAL_SCREEN;
        }
    }

    /**
     * Does nothing until SlideShowActivity reports the slideshow as loaded; it builds the dialog
     * on the first call and on later calls only shows it again.
     */
    public static void showMenu() {
        if (SlideShowActivity.slideShowLoaded) {
            // The views are reused across calls, so only destroyParams, by nulling this field,
            // forces a rebuild.
            if (slideShowMenuView == null) {
                slideShowMenuView = slideShowActivity.getLayoutInflater().inflate(R.layout.slideshowmenu, null);
                // For example, 80 by 290 dp at density 2.0 gives a 160 by 580 pixel dialog.
                int dialogWidth = (int) (deviceDensity * slideMenuWidth);
                int dialogHeight = (int) (deviceDensity * slideMenuHeight);
                RelativeLayout slideNoIcon = (RelativeLayout) slideShowMenuView.findViewById(R.id.showSlideNoMenuIcon);
                // The icon's layout params are LinearLayout params, so the icon sits inside a
                // LinearLayout.
                LinearLayout.LayoutParams slideNoParams = (LinearLayout.LayoutParams) slideNoIcon.getLayoutParams();
                slideNoParams.height = (int) (slideNoIconHeight * deviceDensity);
                slideNoParams.width = (int) (slideNoIconWidth * deviceDensity);
                slideNoIcon.setLayoutParams(slideNoParams);

                slideShowDialog = new Dialog(slideShowActivity, R.style.ShowDialogBackgroundStyle);
                Window slideShowDialogWindow = slideShowDialog.getWindow();
                // Not-touch-modal lets touches outside the dialog fall through to the slideshow
                // underneath, so the slides stay usable while the menu is open.
                slideShowDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                slideShowDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                slideShowDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //to remove the dim effect.
                // Anchors the menu to the bottom-left corner of the screen.
                slideShowDialogWindow.getAttributes().gravity = Gravity.LEFT | Gravity.BOTTOM;
                slideShowDialogWindow.setContentView(slideShowMenuView);
                slideShowDialogWindow.setLayout(dialogWidth, dialogHeight);
                slideShowDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                slideShowDialogWindow.getAttributes().windowAnimations = R.style.SlideShowDialogAnimation;
                // bindMenuEvents looks its buttons up in slideShowMenuView, so it must run after
                // the inflate above.
                bindMenuEvents();

                GridLayout colorGrid = (GridLayout) slideShowMenuView.findViewById(R.id.slideshowcolors);
                addColors(colorGrid);
                slideshowDrawWindow = slideShowMenuView.findViewById(R.id.slideshowdrawwindow);
                TextView slideNoView = (TextView) slideShowMenuView.findViewById(R.id.showSlideNoText);
                // currentSlideNo is zero-based while the label is one-based, so slide index 0
                // shows as "1".
                int slideNo = SlideShowInterface.currentSlideNo + 1;
                slideNoView.setText("" + slideNo);
                // auto-hide the menu after a while unless it has been used
                Handler mHandler = new Handler();
                Runnable reloadRun = new Runnable() {
                    public void run() {
                        if (SlideShowActivity.activityStopped) {
                            destroyParams();
                        }
                        else if (slideShowDialog != null && slideShowDialog.isShowing() && !SlideShowActivity.activityStopped && !menuClicked) {
                            slideShowDialog.dismiss();
                        }
                    }
                };
                // The 3000 ms timer is posted only on the call that builds the menu, so menus
                // reopened later are never auto-hidden.
                mHandler.postDelayed(reloadRun, 3000);
            }
            // This check also covers the build path just above, so a stopped activity gets torn
            // down rather than shown.
            if (SlideShowActivity.activityStopped) {
                destroyParams();
            }
            else if (!SlideShowActivity.activityStopped && !slideShowDialog.isShowing()) {
                slideShowDialog.show();
                // If a pen or the laser is still active, the draw window reopens with the menu;
                // otherwise the pen/highlighter button loses its highlight.
                if (freeDrawView.penEnabled || freeDrawView.laserEnabled) {
                    showHideDrawWindow(true);
                }
                else {
                    slideShowMenuView.findViewById(R.id.penandhighlighter).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Does nothing before showMenu has built the menu; otherwise it writes the one-based slide
     * number into the label.
     */
    public static void updateSlideNo() {
        if (slideShowMenuView != null) {
            TextView slideNoView = (TextView) slideShowMenuView.findViewById(R.id.showSlideNoText);
            int slideNo = SlideShowInterface.currentSlideNo + 1;
            slideNoView.setText("" + slideNo);
        }
    }

    /**
     * Passing false leaves the draw window's visibility and the dialog width as they are, so the
     * same layout returns on the next show.
     */
    public static void hideSlideShowMenu(boolean hideDrawWindow) {
        if (slideShowDialog != null && slideShowDialog.isShowing()) {
            if (hideDrawWindow) {
                showHideDrawWindow(false);
            }
            View slideshownavig = slideShowMenuView.findViewById(R.id.slideshownavig);
            slideshownavig.setBackgroundColor(Color.TRANSPARENT);
            slideShowDialog.dismiss();
        }
    }

    /**
     * Wires every menu button. The tool buttons share a pattern: disableDrawTools clears all tool
     * highlights, setOperation activates the chosen tool on the canvas, and quitDrawMode turns
     * every draw mode off.
     */
    private static void bindMenuEvents() {

        final View penandhighlighter = slideShowMenuView.findViewById(R.id.penandhighlighter);
        final View slideshowblackout = slideShowMenuView.findViewById(R.id.slideshowblackout);
        final View slideshowPen = slideShowMenuView.findViewById(R.id.slideshowpen);
        final View slideshowhighlighter = slideShowMenuView.findViewById(R.id.slideshowhighlighter);
        final View slideshowlaser = slideShowMenuView.findViewById(R.id.slideshowlaser);
        final View slideshownavig = slideShowMenuView.findViewById(R.id.slideshownavig);
        final View slideshoweraser = slideShowMenuView.findViewById(R.id.slideshoweraser);
        final View showSlideNoMenuIcon = slideShowMenuView.findViewById(R.id.showSlideNoMenuIcon);

        slideshowhighlighter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the active highlighter turns it off; once penType has been
                // cleared elsewhere, a tap selects it again instead.
                if (choosenPenType == HIGHLIGHTER && freeDrawView.penType != null) {
                    slideshowhighlighter.setBackgroundColor(Color.TRANSPARENT);
                    quitDrawMode();
                }
                else {
                    disableDrawTools();
                    slideshowhighlighter.setBackgroundResource(R.drawable.selected_menu_right);
                    setOperation(HIGHLIGHTER, R.drawable.highlighter);
                }
            }
        });


        slideshowPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choosenPenType == PEN && freeDrawView.penType != null) {
                    slideshowPen.setBackgroundColor(Color.TRANSPARENT);
                    quitDrawMode();
                }
                else {
                    disableDrawTools();
                    slideshowPen.setBackgroundResource(R.drawable.selected_menu_left);
                    setOperation(PEN, R.drawable.pen);
                }
            }
        });


        slideshowlaser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the laser marks the menu as used and hides the dialog while keeping
                // the draw window; tapping it again while active turns it off and resets
                // choosenPenType.
                if (choosenPenType != POINTER || !freeDrawView.laserEnabled) {
                    menuClicked = true;
                    disableDrawTools();
                    slideshowlaser.setBackgroundResource(R.drawable.slideshow_menuitem_bottom_selector);
                    setOperation(POINTER, R.drawable.laser);
                    hideSlideShowMenu(false);
                }
                else {
                    slideshowlaser.setBackgroundColor(Color.TRANSPARENT);
                    choosenPenType = "";
                    quitDrawMode();
                }
            }
        });

        // Uses a touch listener, not a click listener: ACTION_DOWN shows the pressed background
        // and returns true so that ACTION_UP is delivered. ACTION_UP clears the canvas, hides the
        // draw window and leaves every draw mode. Other actions return false.
        slideshoweraser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Boolean bRet = false;
                // This is set on every touch event, so even a touch that is cancelled keeps the
                // auto-hide timer from closing the menu.
                menuClicked = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.drawable.toolbar_button_selector);
                        bRet = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        setOperation("eraseShape", -1);
                        v.setBackgroundColor(Color.TRANSPARENT);
                        penandhighlighter.setBackgroundColor(Color.TRANSPARENT);
                        showHideDrawWindow(false);
                        freeDrawView.laserEnabled = false;
                        disableDrawTools();
                        quitDrawMode();
                        bRet = true;
                        break;
                }
                return bRet;
            }

        });

        // Toggles the draw window: closing it also clears the tool highlights and every draw mode,
        // while opening it only shows the tools and highlights this button.
        penandhighlighter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!slideShowBlackout) {
                    menuClicked = true;
                    slideshownavig.setBackgroundColor(Color.TRANSPARENT);
                    int visibility = slideshowDrawWindow.getVisibility();
                    if (visibility == View.VISIBLE) {
                        disableDrawTools();
                        quitDrawMode();
                        showHideDrawWindow(false);
                        penandhighlighter.setBackgroundColor(Color.TRANSPARENT);
                    }
                    else {
                        showHideDrawWindow(true);
                        penandhighlighter.setBackgroundResource(R.drawable.toolbar_button_top_selector);
                    }
                }
            }
        });

        // Any draw mode is turned off before the slide list opens, so a tap on the list is not
        // taken as drawing.
        slideshownavig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!slideShowBlackout) {
                    menuClicked = true;
                    disableDrawTools();
                    quitDrawMode();
                    if (!slideNoWindowOpened) {
                        penandhighlighter.setBackgroundColor(Color.TRANSPARENT);
                        slideshownavig.setBackgroundResource(R.drawable.toolbar_button_selector);
                        showHideDrawWindow(false);
                        showSlideShowNoPopup(v);
                    }
                    else {
                        slideshownavig.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        // Turning blackout on dims the pen and slide-number icons to 0.2 alpha, shows
        // blackoutContainer and hides the menu together with the draw window. The blackout button
        // itself stays fully opaque, and a second tap restores everything.
        slideshowblackout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClicked = true;
                slideshownavig.setBackgroundColor(Color.TRANSPARENT);
                if (!slideShowBlackout) {
                    slideshowblackout.setBackgroundResource(R.drawable.toolbar_button_bottom_selector);
                    disableDrawTools();
                    quitDrawMode();
                    penandhighlighter.setAlpha((float) 0.2);
                    showSlideNoMenuIcon.setAlpha((float) 0.2);
                    blackoutContainer.setVisibility(View.VISIBLE);
                    slideShowBlackout = true;
                    hideSlideShowMenu(true);
                }
                else {
                    slideshowblackout.setBackgroundColor(Color.TRANSPARENT);
                    penandhighlighter.setAlpha(1.0f);
                    showSlideNoMenuIcon.setAlpha(1.0f);
                    blackoutContainer.setVisibility(View.GONE);
                    slideShowBlackout = false;
                }
            }
        });
    }

    /**
     * Also resizes the dialog through updateDialogParams, which widens it to 300 dp when the
     * window is shown; it needs showMenu to have created slideshowDrawWindow and the dialog.
     */
    public static void showHideDrawWindow(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        slideshowDrawWindow.setVisibility(visibility);
        updateDialogParams(show);
    }

    /**
     * Clears only the canvas's draw flags; button highlights are left to disableDrawTools.
     */
    private static void quitDrawMode() {
        freeDrawView.laserEnabled = false;
        freeDrawView.penType = null;
        freeDrawView.penEnabled = false;
    }

    /**
     * Clears only the backgrounds of the three tool buttons; the canvas's draw state is left
     * untouched.
     */
    private static void disableDrawTools() {
        final View slideshowPen = slideShowMenuView.findViewById(R.id.slideshowpen);
        final View slideshowhighlighter = slideShowMenuView.findViewById(R.id.slideshowhighlighter);
        final View slideshowlaser = slideShowMenuView.findViewById(R.id.slideshowlaser);
        slideshowhighlighter.setBackgroundColor(Color.TRANSPARENT);
        slideshowPen.setBackgroundColor(Color.TRANSPARENT);
        slideshowlaser.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * "eraseShape" clears the canvas without replacing the remembered tool; e.g. a PEN call stores
     * "pen" and passes "pen" to setPenType.
     */
    private static void setOperation(String operation, int resId) {
        if (!operation.equals("eraseShape")) {
            choosenPenType = operation;
        }
        if (operation.equals(PEN) || operation.equals(HIGHLIGHTER)) {
            freeDrawView.setPenType(operation);
        }
        else if (operation.equals(POINTER)) {
            freeDrawView.setLaser(operation);
        }
        else if (operation.equals("eraseShape")) {
            freeDrawView.clearSlideShowCanvas();
        }
    }

    /**
     * Assigns the eight colors by child index, so the grid must have at most eight children; the
     * first child is drawn with the ring and becomes lastColorView.
     */
    private static void addColors(GridLayout colorGrid) {
        int[] colorsArr = new int[8];
        colorsArr[0] = Color.parseColor("#ff0000");
        colorsArr[1] = Color.parseColor("#008000");
        colorsArr[2] = Color.BLUE;
        colorsArr[3] = Color.parseColor("#800080");
        colorsArr[4] = Color.parseColor("#FFA500");
        colorsArr[5] = Color.BLACK;
        colorsArr[6] = Color.GRAY;
        colorsArr[7] = Color.WHITE;
        for (int i = 0; i < colorGrid.getChildCount(); i++) {
            ImageView imgView = (ImageView) colorGrid.getChildAt(i);
            boolean stroke = i == 0;
            if (stroke) {
                lastColorView = imgView;
            }
            drawColor(imgView, colorsArr[i], stroke);
            // The color is stored in the tag as a boxed Integer, so the click handler can recover
            // it with an (int) cast when redrawing a swatch.
            imgView.setTag(colorsArr[i]);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous swatch is redrawn without its ring before the new one gets a
                    // ring, keeping exactly one ringed swatch.
                    if (lastColorView != null) {
                        int color = (int) lastColorView.getTag();
                        lastColorView.setImageDrawable(null);
                        drawColor(lastColorView, color, false);
                    }
                    ImageView iv = (ImageView) v;
                    int color = (int) v.getTag();
                    iv.setImageDrawable(null);
                    drawColor(iv, color, true);
                    freeDrawView.setColor(color);
                    // Choosing a color with no pen active selects the pen: performClick runs the
                    // pen listener, which takes its select branch because penType is null. With a
                    // tool already active, the menu hides and the draw window is kept.
                    if (freeDrawView.penType == null) {
                        View slideshowpen = SlideShowUtil.slideShowMenuView.findViewById(R.id.slideshowpen);
                        slideshowpen.performClick();
                    }
                    else {
                        hideSlideShowMenu(false);
                    }
                    lastColorView = iv;
                }
            });
        }
    }

    /**
     * Draws a 35 dp colored circle, ringed with a 3 px white stroke when selected; at density 2.0
     * the circle is 70 by 70 pixels.
     */
    private static void drawColor(ImageView iv, int color, boolean stroke) {
        GradientDrawable graddrawable = new GradientDrawable();
        graddrawable.setColor(color);
        graddrawable.setShape(GradientDrawable.OVAL);
        if (stroke) {
            graddrawable.setStroke(3, Color.WHITE);
        }
        int colorSize = (int) (35 * SlideShowUtil.deviceDensity);
        graddrawable.setSize(colorSize, colorSize);
        iv.setImageDrawable(graddrawable);
    }

    /**
     * Closes any open slide list, widens the dialog to make room for it and builds the popup on
     * the first call. Later calls reuse the popup, so its size stays the one computed for the
     * slide count at build time.
     */
    public static void showSlideShowNoPopup(View mItem) {
        closePopups();
        updateDialogParams(true);
        final int count = SlideShowInterface.slidesCount;
        if (slideNoWindow == null) {
            slideshow_slidelist = slideShowActivity.getLayoutInflater().inflate(R.layout.slideshow_slidelist, null, false);
            slideNoList = (ListView) slideshow_slidelist.findViewById(R.id.slidenolist);
            slideNoList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            ShowArrayAdapter slideAdapter = new ShowArrayAdapter(slideShowActivity, R.layout.show_layout, SlideShowInterface.slideTitleArr, "slideshowNoList");
            slideNoList.setAdapter(slideAdapter);

            // One row per slide plus a title row. With a 50 dp row and density 2.0, 2 slides give
            // 3*51*2 = 306 px, while 5 slides give 6*50*2 = 600 px, which is then capped at 250*2
            // = 500 px.
            int height = (int) ((count + 1) * (slideNoElementHeight + 1) * deviceDensity);
            if (count > 2) {
                height = (int) ((count + 1) * slideNoElementHeight * deviceDensity);
            }
            int maxHgtVal = (int) (slideListHeight * deviceDensity);
            if (height > maxHgtVal) {
                height = maxHgtVal;
            }
            int width = (int) (slideListWidth * deviceDensity);
            slideNoWindow = new PopupWindow(slideshow_slidelist, width, height);
            slideNoWindow.setOutsideTouchable(true);
            // The background is color 0, which is fully transparent.
            slideNoWindow.setBackgroundDrawable(new ColorDrawable(0));
            // On dismissal, the navigation highlight is cleared and the dialog narrows back, and
            // the open flag drops only after 500 ms (see slideNoWindowOpened).
            slideNoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    View slideshownavig = slideShowMenuView.findViewById(R.id.slideshownavig);
                    slideshownavig.setBackgroundColor(Color.TRANSPARENT);
                    updateDialogParams(false);
                    Handler mHandler = new Handler();
                    Runnable reloadRun = new Runnable() {
                        public void run() {
                            slideNoWindowOpened = false;
                        }
                    };
                    mHandler.postDelayed(reloadRun, 500);
                }
            });
        }
        int topSpace = (int) (slideListWindowTop * deviceDensity);
        // Lists of more than two slides get a repositioned arrow and a 12 dp top offset instead of
        // the default, and they scroll so the current slide is visible.
        if (count > 2) {
            View leftArrow = slideshow_slidelist.findViewWithTag("left_arrow");
            int bottomVal = (int) (slideListArrowBottom * deviceDensity);
            int rightVal = (int) (-2 * deviceDensity);
            LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) leftArrow.getLayoutParams();
            par.setMargins(0, 0, rightVal, bottomVal);
            leftArrow.setLayoutParams(par);
            topSpace = (int) (12 * deviceDensity);
            slideNoList.smoothScrollToPosition(SlideShowInterface.currentSlideNo);
        }
        int curSlideNo = SlideShowInterface.currentSlideNo + 1;
        // For example, current index 2 of 10 slides gives "3/10".
        String slideTitleText = "" + curSlideNo + "/" + count;
        TextView menuTitle = (TextView) slideshow_slidelist.findViewById(R.id.slideshowmenutitle);
        menuTitle.setText(slideTitleText);
        // With single-choice mode, checking this row marks the current slide in the list.
        slideNoList.setItemChecked(SlideShowInterface.currentSlideNo, true);
        int leftSpace = (int) (slideListWindowLeft * deviceDensity);
        // With Gravity.BOTTOM, the offsets are measured from the bottom-centre of the window that
        // holds mItem.
        slideNoWindow.showAtLocation(mItem, Gravity.BOTTOM, leftSpace, topSpace);
        slideNoWindowOpened = true;
    }

    /**
     * slideNo is a zero-based index. When jumping away from the last slide or the first slide, the
     * start/end flags are reset and slideshowparent's left edge is moved back to 0 before the jump
     * is sent.
     */
    public static void selectSlideNo(int slideNo) {
        View slideshownavig = slideShowMenuView.findViewById(R.id.slideshownavig);
        slideshownavig.setBackgroundColor(Color.TRANSPARENT);
        // For example, with 10 slides and the end flag set, choosing index 0 passes 0 < 9 and
        // clears the end flag, while the start check below fails because 0 is not above 0.
        if(slideNo < SlideShowInterface.slidesCount - 1) {
            if (SlideShowInterface.slideShowEnd) {
                updateSlideLeft();
                SlideShowInterface.slideShowEnd = false;
            }
        }
        if(slideNo > 0) {
            if (SlideShowInterface.slideShowStart) {
                updateSlideLeft();
                SlideShowInterface.slideShowStart = false;
            }
        }
        // The slide number is not blank, so navigation keeps the menu open but still dismisses the
        // slide list.
        navigation("customSlide", "" + slideNo);
    }

    /**
     * The height is always the menu height; only the width changes, between slideMenuWidth and 300
     * dp. The dialog must already exist.
     */
    private static void updateDialogParams(boolean openSlideNoMenu) {
        Window slideShowDialogWindow = slideShowDialog.getWindow();
        int dialogWidth = (int) (deviceDensity * slideMenuWidth);
        int dialogHeight = (int) (deviceDensity * slideMenuHeight);
        if (openSlideNoMenu) {
            dialogWidth = (int) (deviceDensity * 300);
        }
        slideShowDialogWindow.setLayout(dialogWidth, dialogHeight);
    }

    public static void closePopups() {
        if (slideNoWindow != null) {
            slideNoWindow.dismiss();
        }
    }

    /**
     * Locally, the command is ignored while a pen or the laser is active. A blank slide number, as
     * in plain next/previous, also hides the menu and draw window. For example, ("customSlide",
     * "4") calls navigate('{"action":"customSlide","slide":"4"}'). In remote mode only "next" and
     * "previous" have an effect, and slideNo is ignored.
     */
    public static void navigation(String action, String slideNo) {
        if (!isRemote) {
            if (!freeDrawView.penEnabled && !freeDrawView.laserEnabled) {
                if (slideNo.trim().length() == 0) {
                    hideSlideShowMenu(true);
                }
                if (slideNoWindow != null) {
                    slideNoWindow.dismiss();
                }
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("action", action);
                    jsonObj.put("slide", slideNo);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                SlideShowActivity.myWebView.loadUrl("javascript:$.ShowAPISlideShow.navigate('" + jsonObj.toString() + "')");
            }
        }
        else {
            if (action == "next") {
                ShowRemoteActivity.myWebView.loadUrl("javascript:$.RemoteSlideShow.r_next()");
            }
            else if (action == "previous") {
                ShowRemoteActivity.myWebView.loadUrl("javascript:$.RemoteSlideShow.r_previous()");
            }
        }
    }

    /**
     * Requires slideshowparent to have been set, since it starts out null.
     */
    private static void updateSlideLeft() {
        slideshowparent.setLeft(0);
    }

    /**
     * Multiplies by deviceDensity: 10 becomes 20 at density 2.0; dpToPx below divides instead, as
     * its inverse.
     */
    public static float pxToDp(float px) {
        return px * deviceDensity;
    }

    public static float dpToPx(float dp) {
        return dp / deviceDensity;
    }

    /**
     * Coordinates are truncated to whole pixels before any scaling; e.g. x = 101.7 at density 2.0
     * becomes 101 and then 50.5 when convertToPx is true. The result has the form {"left": x,
     * "top": y}.
     */
    public static JSONObject getEventXY(MotionEvent event, int index, boolean convertToPx) {
        float X = (int) event.getX(index);
        float Y = (int) event.getY(index);
        if (convertToPx) {
            X = dpToPx(X);
            Y = dpToPx(Y);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("left", X);
            obj.put("top", Y);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Ends a session: it dismisses the dialog and drops every cached menu view, so the next
     * showMenu rebuilds them. It also unregisters the receiver only if it was registered, then
     * nulls it, so init must run again before registerNetworkListener.
     */
    public static void destroyParams() {
        if (slideShowDialog != null && slideShowDialog.isShowing()) {
            slideShowDialog.dismiss();
        }
        slideShowMenuView = null;
        slideShowDialog = null;
        slideNoWindow = null;
        slideshowDrawWindow = null;
        slideshow_slidelist = null;
        lastColorView = null;
        if (isReceiverRegistered && slideShowActivity != null && showNetworkChangeReceiver != null) {
            slideShowActivity.unregisterReceiver(showNetworkChangeReceiver);
        }
        isReceiverRegistered = false;
        showNetworkChangeReceiver = null;
    }

    /**
     * Replaces the slideshow with a full-screen hotspot or no-network message, then starts
     * listening for connectivity changes.
     */
    public static void handleNetworkError(boolean hotspot) {
        slideShowActivity.helpViewcontainer.setVisibility(View.GONE);
        slideShowActivity.loaderViewcontainer.setVisibility(View.GONE);
        SlideShowActivity.myWebView.setVisibility(View.GONE);
        if (hotspot) {
            hotspptErrorView.setVisibility(View.VISIBLE);
        }
        else {
            noNetworkView.setVisibility(View.VISIBLE);
        }
        registerNetworkListener();
    }

    /**
     * Registers at most once per registration cycle; destroyParams resets the flag.
     */
    public static void registerNetworkListener() {
        if (!isReceiverRegistered) {
            slideShowActivity.registerReceiver(showNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            isReceiverRegistered = true;
        }
    }

    /**
     * When connected, a visible banner is simply hidden; otherwise the error views are hidden and
     * the page is cleared and reloaded from slideShowUrl. When disconnected, the banner appears
     * only if neither full-screen error view is already showing.
     */
    public static void updateNetworkStatus() {
        if (AndroidUtil.isNetworkConnected(slideShowActivity)) {
            int messageVisibility = networkMessageContainer.getVisibility();
            if (messageVisibility == View.VISIBLE) {
                networkMessageContainer.setVisibility(View.GONE);
            }
            else {
                slideShowActivity.loaderViewcontainer.setVisibility(View.VISIBLE);
                SlideShowActivity.myWebView.setVisibility(View.VISIBLE);
                hotspptErrorView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.GONE);
                SlideShowActivity.myWebView.clearView();
                SlideShowActivity.myWebView.loadUrl(SlideShowActivity.slideShowUrl);
            }
        }
        else {
            if (hotspptErrorView.getVisibility() == View.GONE && noNetworkView.getVisibility() == View.GONE) {
                networkMessageContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
