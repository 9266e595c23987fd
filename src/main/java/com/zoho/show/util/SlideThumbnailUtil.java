/*
 * Runs the slide thumbnail strip beside the editor. It builds one draggable thumbnail view per
 * record in the static thumbSlidesData list and mirrors add, remove and reorder events arriving
 * from the web view. User actions such as select, cut, copy, paste, delete and lock go to the web
 * page as javascript: URLs. setUpData must run first, because it stores the activity, drag layout
 * and scroll view in static fields that the other methods dereference. A slide's position is held
 * three ways that must agree: its index in thumbSlidesData, its child index in the drag layout,
 * and the integer tag on its view, which updateThumbTags renumbers after structural changes.
 */
package com.zoho.show.util;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import androidx.core.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zoho.show.AndroidUtil;
import com.zoho.show.DragLinearLayout;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.Toaster;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.constants.AppConstants;
import com.zoho.show.listeners.DialogListener;
import com.zoho.show.menu.ClipBoardMenu;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideThumbnailUtil {

    /**
     * Parsed thumbnail records, one JSONObject per slide in deck order, read by index. Readers
     * expect keys such as slideId, slideKey and boolean animation, transition and slideLock.
     * refreshThumbData replaces the list wholesale and destroyParams sets it to null.
     */
    public static ArrayList thumbSlidesData = new ArrayList<>();
    public static boolean slideRemoved = false;
    /**
     * Set when a paste is requested, so that the add event that follows selects the pasted slide
     * and shifts the current number; updateThumbnail clears it after handling the add.
     */
    public static boolean slideAdded = false;
    public static int slideThumbHeight;
    /**
     * Starts at 120 but setUpData rescales it to pixels; used as the scroll margin in
     * scrollToSlide and for the vertical offset of the slide menu.
     */
    public static int thumbHeight = 120;
    /**
     * Id of the slide named by the latest add or remove event; updateThumbnail uses it to find the
     * thumbnail index before the data list is replaced.
     */
    public static String addedOrRemovedSlideId = "";
    private static ShowMainActivity sActivity;
    private static ScrollView thumbsLayoutScroll;
    /**
     * Pixel width of the thumbnail panel, read once in setUpData and used as the x offset of both
     * popups; getWidth() gives 0 if the panel had not been laid out yet.
     */
    public static int thumbViewWidth = 0;
    public static int currentVisiblePos = 0;
    /**
     * Holds "SLIDE" after a slide copy; showSlideMenu enables the Paste entry only in that case.
     */
    public static String copyType = "";
    /**
     * The thumbnail currently marked selected; its selected state is cleared before another view
     * takes its place.
     */
    private static View selectedThumb;
    public static DragLinearLayout thumbsLayout;
    /**
     * The thumbnail that last received a touch, set by each thumbnail's touch listener; the tap
     * handler and selectSlide treat it as the chosen view.
     */
    public static View dragThumb;
    public static boolean slideRendered = true;
    /**
     * Set on every thumbnail touch and cleared after every confirmed single tap; the tap handler
     * acts only while it is set.
     */
    private boolean thumbClick = false;
    private int dragSlideNo;
    /**
     * After a thumbnail tap this holds the thumbnail's top edge relative to the visible scroll
     * area, not the raw touch Y it is first given.
     */
    public static int tapUpPos;
    public static PopupWindow slideMenu = null;
    public static boolean slideMenuOpened = false;
    private View slideMenuView;
    private GestureDetectorCompat mGestureDetector;
    private static PopupWindow slidePasteMenu = null;
    private int dropFromNo;
    /**
     * Created lazily by showPasteDialog and kept for reuse.
     */
    public static Dialog pasteDialog = null;
    /**
     * Base sizes in dp, multiplied by density in place the first time the dialog is built; the
     * null check on pasteDialog keeps them from being scaled twice.
     */
    private int pasteDialogWidth = 100;
    private int pasteDialogHeight = 40;

    public void setUpData(View v) {
        // 120 dp in pixels, e.g. a density of 2.0 gives 240.
        thumbHeight = (int) (120 * ShowMainActivity.deviceDencity);
        // The view's context must be the main activity, otherwise this cast throws.
        sActivity = (ShowMainActivity) v.getContext();
        final View slideThumbsView = sActivity.findViewById(R.id.slideThumbsView);
        thumbsLayout = (DragLinearLayout) slideThumbsView.findViewById(R.id.show_thumbsLayout);
        thumbsLayout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int endIndex, View secondView, int startIndex) {
                // Only a real move reaches sortSlides, so dropping a thumbnail back on its origin
                // sends nothing to the web page. The listener receives the end index before the
                // start index, and they are passed on as from, to.
                if (startIndex != endIndex) {
                    sortSlides(startIndex, endIndex);
                }
            }
        });

        thumbsLayoutScroll = (ScrollView) slideThumbsView.findViewById(R.id.show_thumbnailsScroll);
        ThumbnailGestureListener thumbGestureListener = new ThumbnailGestureListener();
        final GestureDetectorCompat thumbGestureDetector = new GestureDetectorCompat(AndroidUtil.sActivity, thumbGestureListener);
        // Touches on the scroll view go to ThumbnailGestureListener. Returning the detector's
        // result, which is false for these handlers, lets the scroll view still scroll.
        thumbsLayoutScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return thumbGestureDetector.onTouchEvent(event);
            }
        });
        thumbsLayoutScroll.setSmoothScrollingEnabled(true);

        thumbsLayout.setContainerScrollView(thumbsLayoutScroll);

        // Clears thumbnails from an earlier setup so that running this again does not duplicate
        // them.
        if (thumbsLayout.getChildCount() > 0) {
            thumbsLayout.removeAllDragViews();
        }

        // Builds the views from the current thumbSlidesData, so the data must be loaded before
        // this call.
        addThumbs(slideThumbsView);
        thumbViewWidth = slideThumbsView.getWidth();

        ShowGestureListener showGestureListener = new ShowGestureListener();
        // Must exist before any thumbnail touch, since each thumbnail's touch listener forwards to
        // this detector.
        mGestureDetector = new GestureDetectorCompat(sActivity, showGestureListener);
    }

    /**
     * Handles gestures on the scroll view itself: a confirmed single tap opens the small paste
     * popup at the tap's height, and double taps are ignored.
     */
    private final class ThumbnailGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            showSlidePasteMenu(e);
            return false;
        }
    }

    /**
     * Shows the per-slide menu next to the given thumbnail. The popup and its click wiring are
     * built only once; every call re-evaluates the Paste entry, reattaches the dismiss listener
     * and repositions the menu.
     */
    private void showSlideMenu(View mItem) {
        // Hides the clipboard menu so that two menus are never open together.
        ClipBoardMenu.hide();
        if (slideMenuView == null) {
            slideMenuView = sActivity.getLayoutInflater().inflate(R.layout.slidethumbnailmenu, null, false);

            // Fixed 750 x 40 dp size, scaled to pixels.
            int menuWidth = (int) (750 * ShowMainActivity.deviceDencity);
            int menuHeight = (int) (40 * ShowMainActivity.deviceDencity);
            slideMenu = new PopupWindow(slideMenuView, menuWidth, menuHeight);
            slideMenu.setTouchable(true);
            slideMenu.setFocusable(true);
            slideMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            slideMenuOpened = true;

            slideMenu.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside the menu closes it and is consumed; any other touch goes on
                    // to the menu's views.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        slideMenu.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            slideMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    slideMenuOpened = false;
                }
            });

            // Each entry is found by its view tag, and the same string is given to ClickListener,
            // which dispatches on it.
            View slideCut = slideMenuView.findViewWithTag("slideCut");
            slideCut.setOnClickListener(new ClickListener("slideCut"));

            View slideCopy = slideMenuView.findViewWithTag("slideCopy");
            slideCopy.setOnClickListener(new ClickListener("slideCopy"));

            View slideLock = slideMenuView.findViewWithTag("slideLock");
            slideLock.setOnClickListener(new ClickListener("slideLock"));

            View slidePaste = slideMenuView.findViewWithTag("slidePaste");
            slidePaste.setOnClickListener(new ClickListener("slidePaste"));

            View slideDelete = slideMenuView.findViewWithTag("slideDelete");
            slideDelete.setOnClickListener(new ClickListener("slideDelete"));

            View slideBg = slideMenuView.findViewWithTag("formatbackground");
            slideBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideMenu.dismiss();
                    AndroidUtil.sActivity.showSlideFormatPopup();
                }
            });

            View changeLayout = slideMenuView.findViewWithTag("changeLayout");
            changeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideMenu.dismiss();
                    AndroidUtil.sActivity.changeSlideTypes();
                }
            });
        }
        // On every show the dismiss listener is the shared tracker for "SLIDE_MENU", which pairs
        // with the onDialogOpen call after showing.
        slideMenu.setOnDismissListener(new DialogListener.PopupWindowDismissListener("SLIDE_MENU"));
        // The x offset is the panel width less a 10 dp arrow, and the menu rises two-thirds of a
        // thumbnail above the anchor's bottom. At density 2 with a 300 px panel: arrow 20, x
        // offset 280, thumbHeight 240, y offset -160.
        int leftArrowSize = (int) (10 * ShowMainActivity.deviceDencity);
        int thumbWidth = thumbViewWidth - leftArrowSize;
        int menuTopPos = thumbHeight * 2 / 3;

        TextView slidePasteView = (TextView) slideMenuView.findViewWithTag("slidePaste");
        // Paste is clickable and white only after a slide copy; otherwise it is disabled and shown
        // grey.
        if (copyType.equals("SLIDE")) {
            slidePasteView.setClickable(true);
            slidePasteView.setTextColor(Color.WHITE);
        } else {
            slidePasteView.setClickable(false);
            slidePasteView.setTextColor(Color.parseColor("#6f6f6f"));
        }

        slideMenu.showAsDropDown(mItem, thumbWidth, -menuTopPos);
        DialogListener.onDialogOpen("SLIDE_MENU");
    }

    /**
     * Sends slide menu and paste popup actions to the web page's slide API. The cut branch tests
     * the string given to the constructor, while the other branches test the clicked view's tag,
     * cast to String.
     */
    public static class ClickListener implements View.OnClickListener {

        private String type;

        public ClickListener(String viewType) {
            this.type = viewType;
        }

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if (type.equals("slideCut")) {
                slideMenu.dismiss();
                // Cut and delete are refused with a toast when only one slide remains, so the deck
                // never becomes empty from here.
                if (ShowDocumentUtil.slidesCount > 1) {
                    ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.slide.cut()");
                    slideRemoved = true;
                } else {
                    Toaster.showSlideToast(R.string.cannotcutslide);
                }

            } else if (tag.equals("slideCopy")) {
                ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.slide.copy()");
                // Marks the clipboard as holding a slide, which enables Paste in later menus.
                copyType = "SLIDE";
                slideMenu.dismiss();

            } else if (tag.equals("slideLock")) {
                // Locks the current slide in the web page and dims the last-touched thumbnail to
                // half opacity right away, without waiting for an event.
                ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.slide.lockOrUnlockSlide('true')");
                ImageView thumbImage = (ImageView) dragThumb.findViewWithTag("thumbNail");
                thumbImage.setAlpha(0.5f);
                slideMenu.dismiss();

            } else if (tag.equals("slidePaste")) {
                // Pastes right after the current slide: with currentSlideNo 2 the call is
                // paste('3'). slideAdded makes the resulting add event select the pasted slide.
                // Either popup may be the source, so each one that exists is dismissed.
                int pasteNo = ShowDocumentUtil.currentSlideNo + 1;
                ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.slide.paste('" + pasteNo + "')");
                slideAdded = true;
                if (slideMenu != null) {
                    slideMenu.dismiss();
                }
                if (slidePasteMenu != null) {
                    slidePasteMenu.dismiss();
                }
            } else if (tag.equals("slideDelete")) {
                slideMenu.dismiss();
                if (ShowDocumentUtil.slidesCount > 1) {
                    ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.slide.remove()");
                    slideRemoved = true;
                } else {
                    Toaster.showSlideToast(R.string.cannotdeleteslide);
                }
            }

        }
    }

    /**
     * Shows a 100 x 40 dp popup with a single paste action. It is built once; when it already
     * exists it is dismissed first, so that showAtLocation moves it instead of leaving it where it
     * is.
     */
    private void showSlidePasteMenu(MotionEvent e) {

        if (slidePasteMenu == null) {

            final View slidePasteMenuView = sActivity.getLayoutInflater().inflate(R.layout.slidepastemenu, null, false);

            int menuWidth = (int) (100 * ShowMainActivity.deviceDencity);
            int menuHeight = (int) (40 * ShowMainActivity.deviceDencity);
            slidePasteMenu = new PopupWindow(slidePasteMenuView, menuWidth, menuHeight);
            slidePasteMenu.setTouchable(true);
            slidePasteMenu.setFocusable(true);
            slidePasteMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            slidePasteMenuView.setOnClickListener(new ClickListener("slidePaste"));

            slidePasteMenu.setOnDismissListener(new DialogListener.PopupWindowDismissListener("SLIDE_MENU"));
        } else {
            slidePasteMenu.dismiss();
        }
        // Anchored at the panel's right edge. The y value is the tap's Y inside the scroll view
        // plus the action bar height, to convert it to window coordinates; gravity 0 places the
        // popup by its top-left corner.
        slidePasteMenu.showAtLocation(thumbsLayoutScroll, 0, thumbViewWidth, (int) (e.getY() + sActivity.getSupportActionBar().getHeight()));
        DialogListener.onDialogOpen("SLIDE_MENU");
    }

    /**
     * Gesture handling for touches on individual thumbnails; the touched view has already been
     * stored in dragThumb by its touch listener.
     */
    private final class ShowGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!AnimNumberHandler.animMode) {
                if (!ZohoShowInterface.readOnly) {
                    if (thumbSlidesData.size() > 1) {
                    }
                }
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // First holds the raw screen Y and is replaced below by the thumbnail's top relative
            // to the scroll position, e.g. top 900 with scrollY 600 gives 300.
            tapUpPos = (int) e.getRawY();
            if (dragThumb != null) {
                // Taps on thumbnails are ignored while pen drawing is enabled.
                if (!AndroidUtil.sActivity.freeDrawView.penEnabled) {

                    slideThumbHeight = dragThumb.getHeight();
                    int scrollY = thumbsLayoutScroll.getScrollY();
                    int selectedThumbTop = dragThumb.getTop();
                    int actualTop = selectedThumbTop - scrollY;
                    tapUpPos = actualTop;

                    // The tag is the thumbnail's index, kept current by updateThumbTags.
                    int slideNo = (int) dragThumb.getTag();

                    // The menu branch is reached only when the tapped slide is the current one, so
                    // checking the current slide's lock is checking the tapped slide's lock.
                    boolean slideLockStatus = getSlideLockStatus(ShowDocumentUtil.currentSlideNo);

                    if (thumbClick) {
                        // A tap on another slide selects it. A tap on the current slide opens the
                        // transition dialog in animation mode. Otherwise it opens the slide menu
                        // unless the document is read-only, the slide is locked or the notes
                        // dialog is showing.
                        if (ShowDocumentUtil.currentSlideNo != slideNo) {
                            selectSlide(slideNo, false);
                        } else if (AnimNumberHandler.animMode) {
                            // When the flag is already set, this tap only clears it; the next tap
                            // on the slide opens the dialog.
                            if (!TransitionUtil.transDialogOpened) {
                                sActivity.showTransitionDialog(null);
                            }
                            TransitionUtil.transDialogOpened = false;
                        } else if (!ZohoShowInterface.readOnly && !slideLockStatus && (AndroidUtil.sActivity.notesDialog == null || (AndroidUtil.sActivity.notesDialog != null && !AndroidUtil.sActivity.notesDialog.isShowing()))) {
                            showSlideMenu(selectedThumb);
                        }
                    }
                }
            }
            thumbClick = false;
            return false;
        }
    }

    /**
     * Applies an add or remove event from the web page. It reads the index, operation, slide id
     * and action, refreshes the data list, then inserts, or animates out and removes, the matching
     * thumbnail while keeping the current slide number and selection in step. A missing key prints
     * the exception and leaves the later fields at their defaults; an empty operation changes
     * nothing beyond the data refresh.
     */
    public void updateThumbnail(JSONObject slidesInfo) {
        int slideIndex = -1;
        String slideOperation = "";
        boolean undoRedo = false;
        try {
            slideIndex = slidesInfo.getInt("slideIndex");
            slideOperation = slidesInfo.getString("slideOp");
            addedOrRemovedSlideId = slidesInfo.getString("slideId");
            String action = slidesInfo.getString("action");
            if ((slideOperation.equals("add")) && (action.equals("undo") || action.equals("redo"))) {
                undoRedo = true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The position is looked up before the refresh, against the old list, because a removed
        // slide's id is gone from the new data.
        int removeNo = getSlidePosition(addedOrRemovedSlideId);

        refreshThumbData(slidesInfo, false);

        if (slideOperation.equals("remove")) {

            if (removeNo >= 0) {
                // Captured before any step-back. If the current slide was slide 3 and slide 3 is
                // removed, the refresh cannot find its id, the number drops to 2, and the delayed
                // task sees 3 == 3 and renders slide 2. Removing slide 1 instead makes the refresh
                // set the number to 2, and no re-render follows.
                final int currentlyRendered = ShowDocumentUtil.currentSlideNo;
                // When the slide on screen was removed, the current number steps back by one but
                // never below 0. Other removes were already resynced by refreshThumbData.
                if (getSlidePosition(ShowDocumentUtil.currentSlideId) == -1 && ShowDocumentUtil.currentSlideNo > 0) {
                    ShowDocumentUtil.currentSlideNo--;
                }
                final int finalRemoveNo = removeNo;
                final View removeView = thumbsLayout.getChildAt(removeNo);
                // The zoom-out runs 500 ms and hides the view at its end; the view leaves the
                // layout 100 ms later, after the animation has finished. If no child exists at
                // that index, nothing is animated or removed, but the flags below are still
                // cleared.
                int timeOut = 500;
                if (removeView != null) {
                    Animation zoomOut = AnimationUtils.loadAnimation(sActivity.getBaseContext(), R.anim.thumbzoomout);
                    zoomOut.setDuration(timeOut);
                    zoomOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            removeView.setVisibility(View.GONE);
                        }
                    });
                    removeView.startAnimation(zoomOut);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            thumbsLayout.removeDragView(finalRemoveNo);
                            if (currentlyRendered == finalRemoveNo) {
                                showSlideForNo(ShowDocumentUtil.currentSlideNo, true);
                                // After the removal, the child at the current number is the
                                // thumbnail that now holds the on-screen slide.
                                View currView = thumbsLayout.getChildAt(ShowDocumentUtil.currentSlideNo);
                                selectedThumb = currView;
                                scrollToSlide(selectedThumb);
                                currView.setSelected(true);
                            }
                            // Removal shifts later children up one place, so their tags and number
                            // labels are rebuilt.
                            updateThumbTags();
                        }
                    }, timeOut + 100);
                }
                // The flags are cleared at once, not when the delayed removal runs.
                slideRemoved = false;
                addedOrRemovedSlideId = "";
            }
        } else if (slideOperation.equals("add")) {
            // Undo or redo of an add selects the restored slide at its own index. Otherwise the
            // current number moves down by one when a paste inserted the slide. A slide added
            // before it was already accounted for by refreshThumbData.
            if (undoRedo) {
                ShowDocumentUtil.currentSlideNo = slideIndex;
            } else if (slideAdded) {
                ShowDocumentUtil.currentSlideNo++;
            }

            // A paste inserts at the new current number, one past the old current, which matches
            // paste(currentSlideNo + 1). Other adds insert at the index the event reports. E.g.
            // current 2 plus a paste gives currentSlideNo 3 and a thumbnail at child 3. The record
            // at that position already exists because the list was refreshed above.
            int slideAddPos = slideAdded ? ShowDocumentUtil.currentSlideNo : slideIndex;
            // Only a paste or an undo or redo moves the selection to the new thumbnail; other adds
            // leave it where it was.
            boolean select = slideAdded || undoRedo ? true : false;
            addSlideThumbView(slideAddPos, select, true, false);

            if (slideAdded || undoRedo) {
                showSlideForNo(ShowDocumentUtil.currentSlideNo, true);
            }
            // The insert shifts later children down one place, so their tags and labels are
            // renumbered.
            updateThumbTags();
            slideAdded = false;
            if (select) {
                // Scrolling waits 200 ms so that the new view gets a layout pass; before layout
                // its getTop() is 0.
                Handler mHandler = new Handler();
                final Runnable reloadRun = new Runnable() {
                    @Override
                    public void run() {
                        scrollToSlide(selectedThumb);
                    }
                };
                mHandler.postDelayed(reloadRun, 200);
            }

        }
    }

    /**
     * Without a thumbnailData key nothing changes. Otherwise the list is replaced by a new
     * ArrayList, so the old list object is no longer updated; a parse error midway leaves the new
     * list partly filled.
     */
    public void refreshThumbData(JSONObject slidesInfo, boolean referToExisting) {
        if (slidesInfo.has("thumbnailData")) {
            JSONArray slideShapesTextArr;
            try {
                slideShapesTextArr = slidesInfo.getJSONArray("thumbnailData");
                thumbSlidesData = new ArrayList<>();
                for (int i = 0; i < slideShapesTextArr.length(); i++) {
                    thumbSlidesData.add(slideShapesTextArr.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Resyncs the current number by slide id. If the id is no longer present, as when the
            // current slide was removed, the old number stays and the caller adjusts it.
            int curSlidePos = getSlidePosition(ShowDocumentUtil.currentSlideId);
            if(curSlidePos != -1){
                ShowDocumentUtil.currentSlideNo = curSlidePos;
            }

            // When requested, reapplies the transition and lock icons on every thumbnail on the UI
            // thread, since this method may be reached from another thread.
            if (referToExisting) {
                AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap<String, Boolean> valuesMap = new HashMap<>();
                            valuesMap.put("transition", true);
                            valuesMap.put("slideLock", true);
                            updateThumbIconForAll(valuesMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets each thumbnail's tag to its 0-based child index, which the tap and lock handlers read
     * as the slide number, and its label to the 1-based number, e.g. child 0 shows "1".
     */
    public void updateThumbTags() {
        int childCount = thumbsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int slidePos = i + 1;
            View thumb = thumbsLayout.getChildAt(i);
            thumb.setTag(i);
            TextView slideNoView = (TextView) thumb.findViewWithTag("slideNo");
            slideNoView.setText(slidePos + "");
        }
    }

    /**
     * Linear scan that returns the index of the first record with this slideId, or -1 when none
     * matches. Records without a slideId print the exception and are skipped.
     */
    private static int getSlidePosition(String slideId) {
        int slidePos = -1;
        for (int i = 0; i < thumbSlidesData.size(); i++) {
            JSONObject object = (JSONObject) thumbSlidesData.get(i);
            try {
                String thumbSlideId = object.getString("slideId");
                if (thumbSlideId.equals(slideId)) {
                    slidePos = i;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return slidePos;
    }

    /**
     * Shows a small paste dialog near a point, building it on first use. A touch-up anywhere on
     * the dialog dismisses it, and tapping its content view runs the paste action.
     */
    private void showPasteDialog(int x, int y) {
        if (pasteDialog == null) {
            pasteDialogWidth = (int) (pasteDialogWidth * ShowMainActivity.deviceDencity);
            pasteDialogHeight = (int) (pasteDialogHeight * ShowMainActivity.deviceDencity);
            View pasteView = sActivity.getLayoutInflater().inflate(R.layout.pasteview, null);
            pasteDialog = new Dialog(sActivity, R.style.ShowDialogBackgroundStyle) {
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        pasteDialog.dismiss();
                        return true;
                    }
                    return false;
                }
            };

            Window pasteDialogWindow = pasteDialog.getWindow();
            pasteDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            pasteDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            pasteDialogWindow.setContentView(pasteView);
            pasteDialog.setCanceledOnTouchOutside(true);

            pasteView.setOnClickListener(new ClickListener("slidePaste"));
        }
        Window pasteDialogWindow = pasteDialog.getWindow();
        WindowManager.LayoutParams params = pasteDialogWindow.getAttributes();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        // Centres the dialog vertically on y after converting to window coordinates, e.g. y 300,
        // action bar 112 and height 80 give 300 + 112 - 40 = 372.
        params.y = y + sActivity.getSupportActionBar().getHeight() - (pasteDialogHeight / 2);
        pasteDialogWindow.setLayout(pasteDialogWidth, pasteDialogHeight);
        pasteDialogWindow.setAttributes(params);
        pasteDialog.show();

        DialogListener.onDialogOpen("PASTE_DIALOG");
    }

    /**
     * Detaches touch, drag and click listeners and resets the static state. The first block runs
     * only if setUpData has run. thumbSlidesData becomes null, so methods that index it must not
     * run until data is loaded again.
     */
    public static void destroyParams() {
        if (thumbsLayoutScroll != null) {
            thumbsLayoutScroll.setOnTouchListener(null);
            thumbsLayout.setOnDragListener(null);
            SlideFormatUtil.removeTagAndListener(thumbsLayout);
            for (int i = 0; i < thumbsLayout.getChildCount(); i++) {
                View v = thumbsLayout.getChildAt(i);
                v.setOnTouchListener(null);
            }

            sActivity = null;
            thumbSlidesData = null;
            slideRemoved = false;
            slideAdded = false;
            addedOrRemovedSlideId = "";
            thumbViewWidth = 0;
            currentVisiblePos = 0;
            copyType = "";
            slidePasteMenu = null;
        }
        // The menu's own listeners are detached separately, because the menu exists only once it
        // has been shown.
        if (slideMenu != null) {
            slideMenu.setTouchInterceptor(null);
            slideMenu.setOnDismissListener(null);
            View slideCut = slideMenu.getContentView().findViewWithTag("slideCut");
            slideCut.setOnClickListener(null);

            View menuView = slideMenu.getContentView();
            View slideCopy = menuView.findViewWithTag("slideCopy");
            slideCopy.setOnClickListener(null);

            View slideLock = menuView.findViewWithTag("slideLock");
            slideLock.setOnClickListener(null);

            View slidePaste = menuView.findViewWithTag("slidePaste");
            slidePaste.setOnClickListener(new ClickListener("slidePaste"));

            View slideBg = menuView.findViewWithTag("formatbackground");
            slideBg.setOnClickListener(null);

            View changeLayout = menuView.findViewWithTag("changeLayout");
            changeLayout.setOnClickListener(null);
        }
    }

    /**
     * Returns the thumbnail size in pixels. The width is fixed at 140 dp and the height follows
     * the slide's aspect ratio. Integer division truncates at each step, and missing setup keys
     * throw JSONException to the caller.
     */
    public static PointF getThumbnailSize() throws JSONException {
        String orient;
        String screenType;
        int slideWidthinXml = 140;

        orient = ZohoShowInterface.slideSetup.getString("orient");
        screenType = ZohoShowInterface.slideSetup.getString("screenType");

        int origWidth = 164;
        int origHgt = 123;

        // For a custom size, the longer side keeps its base value (164 wide or 123 tall) and the
        // other side is scaled. For 1920 x 1080, origHgt = 1080 * 164 / 1920 = 92; at density 2
        // the width is 280 and the height is 92 * 280 / 164 = 157.
        if (screenType.equals("CUSTOM")) {
            JSONObject size = ZohoShowInterface.slideSetup.getJSONObject("size");
            int screenHgt = size.getInt("height");
            int screenWidth = size.getInt("width");
            if (screenWidth > screenHgt) {
                origHgt = (screenHgt * origWidth) / screenWidth;
            } else {
                origWidth = (screenWidth * origHgt) / screenHgt;
            }
        } else {
            // Preset sizes come from a table keyed by orientation and then screen type, as a
            // "width_height" string split on the underscore.
            JSONObject sizeObj = AppConstants.slideImageSize.getJSONObject(orient);
            String[] parts = sizeObj.getString(ZohoShowInterface.slideSetup.getString("screenType")).split("_");
            origWidth = Integer.parseInt(parts[0]);
            origHgt = Integer.parseInt(parts[1]);
        }

        int width = (int) (ShowMainActivity.deviceDencity * slideWidthinXml);
        int height = (origHgt * width) / origWidth;
        return new PointF(width, height);
    }

    /**
     * Builds one thumbnail per record in order. Only the first is selected; none are animated, and
     * all load their images.
     */
    private void addThumbs(View slideThumbsView) {

        for (int i = 0; i < thumbSlidesData.size(); i++) {
            addSlideThumbView(i, i == 0 ? true : false, false, true);
        }
    }

    /**
     * Marks the current slide's record as having notes when its entry in the notes map is
     * non-empty. The same object is written back, so set() only reaffirms the slot.
     */
    public static void updateCurrentSlideNotes() {
        try {
            JSONObject thumbData = (JSONObject) thumbSlidesData.get(ShowDocumentUtil.currentSlideNo);
            String currentSlideNote = "";
            if (ZohoShowInterface.slideNotesMap.has(ShowDocumentUtil.currentSlideId)) {
                currentSlideNote = ZohoShowInterface.slideNotesMap.getString(ShowDocumentUtil.currentSlideId);
            }
            if (currentSlideNote.length() > 0) {
                thumbData.put("hasNotes", true);
            } else {
                thumbData.put("hasNotes", false);
            }

            thumbSlidesData.set(ShowDocumentUtil.currentSlideNo, thumbData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With show true, each notes icon is visible only when its record's hasNotes is true; with
     * show false, every icon is hidden. A record lacking hasNotes throws, and the shared catch
     * stops the loop at that point.
     */
    public static void updateNotesIconForAll(boolean show) {
        try {
            for (int i = 0; i < thumbsLayout.getChildCount(); i++) {
                ImageView imgView = (ImageView) thumbsLayout.getChildAt(i).findViewWithTag("notes");
                if (show) {
                    boolean hasNotes = ((JSONObject) thumbSlidesData.get(i)).getBoolean("hasNotes");
                    int i1 = hasNotes ? View.VISIBLE : View.GONE;
                    if (hasNotes) {
                        imgView.setVisibility(i1);
                    } else {
                        imgView.setVisibility(View.GONE);
                    }
                } else {
                    imgView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the selected thumbnail. The icon shows when the transition has an anim object
     * whose type is anything other than "NONE".
     */
    public void updateTransIcon(JSONObject transitionObj) {
        try {
            ImageView transView = (ImageView) selectedThumb.findViewWithTag("transition");
            JSONObject transition = transitionObj.getJSONObject("transition");
            if (transition.has("anim") && !transition.getJSONObject("anim").getString("type").equals("NONE")) {
                transView.setVisibility(View.VISIBLE);
            } else {
                transView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each of the three keys present in the map, walks all records: a true value makes each
     * icon follow its record's flag, and false hides every icon. Records and children must match
     * in count and order, because a shortfall throws and ends all updates.
     */
    public static void updateThumbIconForAll(HashMap<String, Boolean> updateData) {
        try {

            String[] updateValues = {"transition", "animation", "slideLock"};
            for (int k = 0; k < updateValues.length; k++) {
                String updateVal = updateValues[k];
                if(updateData.containsKey(updateVal)){
                    for (int i = 0; i < thumbSlidesData.size(); i++) {
                        JSONObject thumbData = (JSONObject) thumbSlidesData.get(i);
                        boolean hasTrans = thumbData.getBoolean(updateVal);
                        int visibility = View.GONE;
                        if (updateData.get(updateVal)) {
                            visibility = hasTrans?View.VISIBLE: View.GONE;
                        }
                        View thumbView = thumbsLayout.getChildAt(i);
                        ImageView imgView = (ImageView) thumbView.findViewWithTag(updateVal);
                        imgView.setVisibility(visibility);
                        // Locked thumbnails are dimmed to 0.3 and unlocked ones restored to 1.0.
                        // For the current slide, the editing buttons are told whether it is
                        // unlocked. A false value in the map therefore also un-dims every
                        // thumbnail and reports the current slide as unlocked.
                        if(updateVal.equals("slideLock")){
                            ImageView thumbImage = (ImageView) thumbView.findViewWithTag("thumbNail");
                            float alpha = visibility == View.GONE?1.0f:0.3f;
                            thumbImage.setAlpha(alpha);
                            if(i == ShowDocumentUtil.currentSlideNo){
                                ShowDocumentUtil.updateButtonsForLock(visibility == View.GONE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With show false every transition icon is hidden; with true each icon follows its record's
     * transition flag.
     */
    public static void updateTransIconForAll(boolean show) {
        try {
            for (int i = 0; i < thumbSlidesData.size(); i++) {
                boolean hasTrans = ((JSONObject) thumbSlidesData.get(i)).getBoolean("transition");
                int visibility = View.GONE;
                if (show) {
                    visibility = hasTrans?View.VISIBLE: View.GONE;
                }
                ImageView imgView = (ImageView) thumbsLayout.getChildAt(i).findViewWithTag("transition");
                imgView.setVisibility(visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as the transition pass, driven by each record's animation flag.
     */
    public static void updateAnimIconForAll(boolean show) {
        try {
            for (int i = 0; i < thumbSlidesData.size(); i++) {
                boolean hasTrans = ((JSONObject) thumbSlidesData.get(i)).getBoolean("animation");
                int visibility = View.GONE;
                if (show) {
                    visibility = hasTrans?View.VISIBLE: View.GONE;
                }
                ImageView imgView = (ImageView) thumbsLayout.getChildAt(i).findViewWithTag("animation");
                imgView.setVisibility(visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only to the selected thumbnail.
     */
    public void updateAnimIcon(boolean hasAnim) {
        int i = hasAnim ? View.VISIBLE : View.GONE;
        ImageView transView = (ImageView) selectedThumb.findViewWithTag("animation");
        transView.setVisibility(i);
    }

    /**
     * Recomputes only the image heights from getThumbnailSize, e.g. after a change of slide setup.
     * If the size cannot be computed, the thumbnails keep their current size.
     */
    public void updateThumbSize() {
        PointF dim = null;
        try {
            dim = getThumbnailSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dim != null) {
            int childCount = thumbsLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ImageView imgView = (ImageView) thumbsLayout.getChildAt(i).findViewWithTag("thumbNail");
                ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
                layoutParams.height = (int) dim.y;
                imgView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Inflates a thumbnail for the record at pos, sets its icons, number and image, and inserts it
     * at child index pos. Touches on it go to the shared gesture detector. It may also become the
     * selection. pos must be a valid index in the already refreshed thumbSlidesData.
     */
    private void addSlideThumbView(final int pos, boolean select, boolean anim1, boolean dispImage) {
        LayoutInflater inflater = sActivity.getLayoutInflater();
        final View thumbView = inflater.inflate(R.layout.slidethumbnail, null);

        final ImageView imgView = (ImageView) thumbView.findViewWithTag("thumbNail");
        try {
            JSONObject thumbData = (JSONObject) thumbSlidesData.get(pos);
            boolean hasAnim = thumbData.getBoolean("animation");
            boolean hasTrans = thumbData.getBoolean("transition");
            boolean slideLock = thumbData.getBoolean("slideLock");

            int animType = hasAnim ? View.VISIBLE : View.GONE;
            ImageView animView = (ImageView) thumbView.findViewWithTag("animation");
            animView.setVisibility(animType);

            int transType = hasTrans ? View.VISIBLE : View.GONE;
            ImageView transView = (ImageView) thumbView.findViewWithTag("transition");
            transView.setVisibility(transType);

            int lockType = slideLock ? View.VISIBLE : View.GONE;
            final ImageButton lockView = (ImageButton) thumbView.findViewWithTag("slideLock");
            lockView.setVisibility(lockType);
            boolean unlockPermission = false;
            try {
                if (thumbData.has("unlockPermission")) {
                    unlockPermission = thumbData.getBoolean("unlockPermission");
                } else {
                    unlockPermission = false;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // A locked slide is dimmed to half opacity, and its lock button stays enabled only
            // when the record grants unlockPermission.
            if (lockType == View.VISIBLE) {
                imgView.setAlpha(0.5f);
                if (!unlockPermission) {
                    lockView.setEnabled(false);
                }
            }

            lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the tag at click time, so a renumbered thumbnail reports its current
                    // index. On the current slide with permission, it sends the unlock and
                    // restores full opacity; on any other slide, the click only selects that
                    // slide.
                    int curSlideNo = (int) thumbView.getTag();
                    if (curSlideNo == ShowDocumentUtil.currentSlideNo) {
                        JSONObject thumbData = (JSONObject) thumbSlidesData.get(ShowDocumentUtil.currentSlideNo);
                        boolean unlockPermission = false;
                        try {
                            unlockPermission = thumbData.getBoolean("unlockPermission");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (unlockPermission) {
                            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.slide.lockOrUnlockSlide('false')");
                            imgView.setAlpha(1.0f);
                        }
                    } else {
                        selectSlide(curSlideNo, false);
                    }
                }
            });

            int slidePos = pos + 1;
            TextView slideNoView = (TextView) thumbView.findViewWithTag("slideNo");
            slideNoView.setText(slidePos + "");

            // The placeholder drawable is resolved by name, "image_" plus the lower-cased screen
            // type. It is shown when image loading is off or fails; getIdentifier returns 0 when
            // no drawable has that name.
            String slideKey = thumbData.getString("slideKey");
            String screenType = ZohoShowInterface.slideSetup.getString("screenType");
            String imgName = "image_" + screenType.toLowerCase();
            final int res = sActivity.getResources().getIdentifier(imgName, "drawable", sActivity.getPackageName());

            PointF dim = getThumbnailSize();
            imgView.getLayoutParams().height = (int) dim.y;

            // Thumbnails added through updateThumbnail pass dispImage false, so they show the
            // placeholder instead of loading an image.
            if (slideKey != null && dispImage) {
                // The request URL carries the document id, the slide key and the session auth
                // token, and asks for the THUMB1 type. The image loader fills imgView
                // asynchronously.
                String url = ShowMainActivity.docsServer + "show/tabletimage.do?rid=" + ShowMainActivity.docId +
                        "&sd_id=" + slideKey;
                url = url + "&authtoken=" + ShowMainActivity.showAuthToken;
                url = url + "&a_t=SLIDE_IMAGE_VIEW_INTERNAL&type=THUMB1";
                ImageLoader.getInstance().displayImage(url, imgView, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        imgView.setImageResource(res);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                imgView.setImageResource(res);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The tag equals pos at insertion; later children keep their old tags until
        // updateThumbTags runs.
        thumbView.setTag(pos);
        thumbsLayout.addDragView(thumbView, thumbView, pos);

        // Each touch records this view as dragThumb and sets thumbClick before the detector runs,
        // so the tap handler knows which thumbnail was tapped.
        thumbView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                thumbClick = true;
                dragThumb = v;
                return mGestureDetector.onTouchEvent(event);
            }
        });

        // Selection is exclusive: the previous thumbnail is deselected before this one is marked.
        if (select) {
            if (selectedThumb != null) {
                selectedThumb.setSelected(false);
            }
            selectedThumb = thumbView;
            selectedThumb.setSelected(true);
        }

        // Inserted thumbnails zoom in over 300 ms. During the initial build, slide 0 becomes
        // dragThumb so that selectSlide has a view before any touch.
        if (anim1) {
            Animation zoomIn = AnimationUtils.loadAnimation(sActivity.getBaseContext(), R.anim.thumbzoomin);
            zoomIn.setDuration(300);
            thumbView.startAnimation(zoomIn);
        } else {
            if (pos == 0) {
                dragThumb = thumbView;
            }
        }
    }

    /**
     * A record without slideLock counts as unlocked. The list lookup sits outside the try, so an
     * out-of-range number throws to the caller.
     */
    public static boolean getSlideLockStatus(int slideNo) {
        JSONObject thumbData = (JSONObject) thumbSlidesData.get(slideNo);
        boolean slideLock = false;
        try {
            slideLock = thumbData.getBoolean("slideLock");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slideLock;
    }

    /**
     * scrollDiff is the thumbnail's top relative to the visible area. Below the last full
     * thumbnail slot it scrolls the thumbnail to the top; above the view it scrolls to one
     * thumbnail height before it. E.g. scrollY 1000, view height 800, thumbHeight 240: a top of
     * 1900 gives 900 > 560 and scrolls to 1900, while a top of 700 gives -300 and scrolls to 460.
     */
    private static void scrollToSlide(View slideThumb) {
        int scrollY = thumbsLayoutScroll.getScrollY();
        int selectedThumbTop = slideThumb.getTop();
        int scrollDiff = selectedThumbTop - scrollY;
        int scrollViewHgt = thumbsLayoutScroll.getHeight();
        if (scrollDiff > 0 && scrollDiff > scrollViewHgt - thumbHeight) {
            thumbsLayoutScroll.smoothScrollTo(0, selectedThumbTop);
        } else if (scrollDiff < 0) {
            thumbsLayoutScroll.smoothScrollTo(0, selectedThumbTop - thumbHeight);
        }
    }

    /**
     * Hides the image-loading spinner, sets the current number, closes popups and asks the web
     * page to render that slide.
     */
    public static void showSlideForNo(int slideNo, boolean scrollThumb) {
        ProgressBar imgLoadProgress = (ProgressBar) sActivity.findViewById(R.id.imageloadingprogressBar);
        imgLoadProgress.setVisibility(View.GONE);
        ShowDocumentUtil.currentSlideNo = slideNo;
        AndroidUtil.sActivity.closePopups();
        ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.slide.render('" + slideNo + "')");
    }

    /**
     * The drag layout has already moved the view, so tags are renumbered before the sort is
     * reported. The current index follows the slide on screen to its new position.
     */
    private void sortSlides(int dropFromNo, int dropToNum) {
        updateThumbTags();
        // E.g. with the current slide at 3, a move from 1 to 4 shifts it to 2, a move from 5 to 2
        // shifts it to 4, and a move of slide 3 itself sets it to the drop index.
        int curNo = ShowDocumentUtil.currentSlideNo;
        if (curNo == dropFromNo) {
            ShowDocumentUtil.currentSlideNo = dropToNum;
        } else if (dropFromNo < curNo && dropToNum >= curNo) {
            ShowDocumentUtil.currentSlideNo = curNo - 1;
        } else if (dropFromNo > curNo && dropToNum <= curNo) {
            ShowDocumentUtil.currentSlideNo = curNo + 1;
        }

        JSONObject sortObj = new JSONObject();

        try {
            sortObj.put("from", dropFromNo);
            sortObj.put("to", dropToNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // from and to are sent as JSON text inside a single-quoted JavaScript string argument.
        ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.slide.sort('" + sortObj.toString() + "')");
    }

    /**
     * An unknown id is ignored.
     */
    public static void selectSlideBySlideId(String slideId) {
        int slideNo = getSlidePosition(slideId);
        if (slideNo != -1) {
            SlideThumbnailUtil.selectSlide(slideNo, false);
        }
    }

    /**
     * Switches the editor to a slide. The current slide's notes are saved first, while
     * currentSlideId still names the old slide. If the notes dialog is open, it is loaded with the
     * new slide's note. Re-selecting the current slide only clears the transition-dialog flag.
     */
    public static void selectSlide(int slideNo, boolean scrollToThumb) {
        ZohoShowInterface.renderedSlideKey = "";
        sActivity.saveNotes(ShowDocumentUtil.currentSlideId);
        if (ShowDocumentUtil.currentSlideNo != slideNo) {
            try {
                if (sActivity.notesDialog != null && sActivity.notesDialog.isShowing()) {
                    String thumbSlideId = ((JSONObject) thumbSlidesData.get(slideNo)).getString("slideId");
                    String s = ZohoShowInterface.slideNotesMap.has(thumbSlideId) ? ZohoShowInterface.slideNotesMap.getString(thumbSlideId) : "";
                    sActivity.setNotesText(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showSlideForNo(slideNo, false);
            updateRenderedSlide(slideNo);
            if (scrollToThumb) {
                scrollToSlide(dragThumb);
            }
        } else {
            TransitionUtil.transDialogOpened = false;
        }
        slideRendered = false;
        // Assumes dragThumb is the chosen view; updateRenderedSlide sets it to the child at
        // slideNo, so after a switch this selects the right thumbnail.
        selectedThumb = dragThumb;
    }

    /**
     * Moves the selected state to the child at slideNo and makes it dragThumb. In animation mode
     * it also refreshes the animation preview controls.
     */
    public static void updateRenderedSlide(int slideNo) {
        ShowDocumentUtil.currentSlideNo = slideNo;
        selectedThumb.setSelected(false);
        View item = thumbsLayout.getChildAt(ShowDocumentUtil.currentSlideNo);
        item.setSelected(true);
        dragThumb = item;
        if (AnimNumberHandler.animMode) {
            AnimationUtil.disableEnablePreview();
        }
    }
}
