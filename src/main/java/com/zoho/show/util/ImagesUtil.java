/*
 * Runs an image picker panel with five grids: device photos read from MediaStore, a library list
 * requested through the web view, and three public searches fetched over HTTP. A search starts
 * from a field's Enter key or from scrolling a grid to its end. GetPublicImagesTask reads the
 * shared start index, posts the request, and either fills that search's static list or shows its
 * empty view. Library pages are asked for with a JavaScript call, and updateZohoImages appends
 * them when they arrive. A tapped image becomes a JSON object for imageOperation, which shows a
 * loader and calls image.add in the web view. The lists, indices, search texts and the loadPhotos
 * gate are static, so they outlive each instance until destroyParams resets them; setUpImages must
 * run first because it assigns every view field the other instance methods use.
 */
package com.zoho.show.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import androidx.loader.content.CursorLoader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.show.AndroidUtil;
import com.zoho.show.ImageAdapter;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.adapter.ShowArrayAdapter;
import com.zoho.show.shapeeditor.BBoxViewHandler;
import com.zoho.show.shapeeditor.CustomEditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesUtil {

    /**
     * Type keys shared by the adapters, scroll listeners, click listeners and the tasks. Each
     * branch compares a type to these keys with equals.
     */
    public static final String DEVICEIMAGES = "DeviceImages";
    public static final String ZOHOIMAGES = "ZohoImages";
    public static final String GOOGLEIMAGES = "GoogleImages";
    public static final String PICASAIMAGES = "PicasaImages";
    public static final String FLICKRIMAGES = "FlickrImages";

    private String photoServer = "https://images.example";

    /**
     * One-based paging cursors read when a request is built. The library and Picasa/Flickr cursors
     * move 20 per page, while the Google cursor moves 1 per page. Each Enter resets its search to
     * 1, and a result arriving at 1 replaces the list instead of appending to it.
     */
    private static int zohoStartIndex = 1;
    private static int googleStartIndex = 1;
    private static int picasaStartIndex = 1;
    private static int flickrStartIndex = 1;

    /**
     * TOTALCOUNT from the last library reply. The library scroll branch stops paging once the list
     * or the cursor reaches it; while it is 0, no library load-more can start.
     */
    private static int zohoImagesTotalCount = 0;

    /**
     * Static backing lists handed to the adapters. They are kept across instances so a rebuilt
     * panel shows what was already loaded, and only destroyParams or a first-page result empties
     * them.
     */
    private static ArrayList zohoImagesList = new ArrayList();
    private static ArrayList googleImagesList = new ArrayList();
    private static ArrayList picasaImagesList = new ArrayList();
    private static ArrayList flickrImagesList = new ArrayList();

    /**
     * Current text of each search. Each key event writes it, and updateImageData and setUpImages
     * copy it back into the fields; destroyParams sets each back to a default term.
     */
    public static String googleSearchText = "";
    public static String picasaSearchText = "";
    public static String flickrSearchText = "";

    /**
     * One gate shared by every grid. A scroll-triggered load, a Flickr search or a refetch of the
     * three searches clears it, and it is set again when a load's answer (with images or not) or
     * library data arrives. While it is false, no other grid can start a load-more.
     */
    private static boolean loadPhotos = true;
    /**
     * Set to true by imageOperation. No code here clears it again.
     */
    public static boolean imageAdded = false;

    private GridView deviceImageGrid, zohoImageGrid, googleImageGrid, picasaImageGrid, flickrImageGrid;
    /**
     * Four dots of the loading view that is currently animating. enableLoading points them at a
     * new indicator, so a second load replaces the first's dots, and onPostExecute stops whichever
     * set is current and nulls them.
     */
    private TextView loadMore_RoundView1, loadMore_RoundView2, loadMore_RoundView3, loadMore_RoundView4;
    private CustomEditText googleImgText, picasaImgText, flickrImgText;
    private TextView googleNoImagesView, picasaNoImagesView, flickrNoImagesView;

    private ImageAdapter deviceImagesAdap = null;

    private ShowArrayAdapter zohoImagesAdap = null;
    private ShowArrayAdapter googleImagesAdap = null;
    private ShowArrayAdapter picasaImagesAdap = null;
    private ShowArrayAdapter flickrImagesAdap = null;

    private View imageContainerView;

    /**
     * Field that was touched last, kept by EditTouchListener and cleared by destroyParams.
     */
    public static View lastEditText;

    /**
     * One scale-out and one scale-in animation for each dot. Only the scale-out ones carry
     * listeners, and AnimListener chains them into a loop.
     */
    private Animation scale_out1, scale_out2, scale_out3, scale_out4;
    private Animation scale_in1, scale_in2, scale_in3, scale_in4;

    /**
     * Set up the image Layout
     * @param v - View contains gridLayout
     * @param getImages - Indicates either to get or not the Images from server
     */
    public void setUpImages(View v, boolean getImages) {
        // Columns read from the external files table. The selection keeps only rows whose media
        // type is image, and the sort puts the newest first.
        final String[] projection = { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE };

        final String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

        Uri queryUri = MediaStore.Files.getContentUri("external");

        CursorLoader cursorLoader = new CursorLoader(AndroidUtil.sActivity, queryUri, projection, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

        // Runs the query on the calling thread right away, not through a loader callback. The
        // cursor goes straight into the device adapter.
        Cursor cursor = cursorLoader.loadInBackground();
        imageContainerView = v;

        final Context context = v.getContext();

        setAnimations(context);

        // When getImages is true, all three searches restart with their stored text and start
        // index, and library images are requested. A blank text yields an empty result and does
        // not reach the server.
        if (getImages) {
            new GetPublicImagesTask().execute(googleSearchText, GOOGLEIMAGES);
            new GetPublicImagesTask().execute(picasaSearchText, PICASAIMAGES);
            new GetPublicImagesTask().execute(flickrSearchText, FLICKRIMAGES);
            getZohoImages();
        }

        deviceImageGrid = (GridView) imageContainerView.findViewById(R.id.show_deviceimagegrid);

        // With no device images the grid is hidden. The adapter is still built on the empty
        // cursor.
        if (cursor.getCount() == 0) {
            deviceImageGrid.setVisibility(View.GONE);
        }

        // Each adapter is built once per instance and reused when the panel is set up again. Only
        // destroyListeners detaches them from their grids.
        if (deviceImagesAdap == null) {
            deviceImagesAdap = new ImageAdapter((ShowMainActivity) context, DEVICEIMAGES, cursor);
        }

        deviceImageGrid.setAdapter(deviceImagesAdap);

        googleNoImagesView = (TextView) imageContainerView.findViewById(R.id.googleimagesempty);
        picasaNoImagesView = (TextView) imageContainerView.findViewById(R.id.picasaimagesempty);
        flickrNoImagesView = (TextView) imageContainerView.findViewById(R.id.flickrimagesempty);

        googleImgText = (CustomEditText) imageContainerView.findViewById(R.id.googleSearchText);
        googleImgText.setText(googleSearchText);
        googleImgText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The text is saved on every key event, not only on Enter. This way the static
                // search text follows the field even when no search runs.
                googleSearchText = googleImgText.getText().toString();
                // Enter on key down restarts the search at page 1, so onPostExecute clears the old
                // Google results before adding new ones. Returning false lets the field go on
                // handling the key itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    googleStartIndex = 1;
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(googleImgText.getWindowToken(), 0);
                    enableLoading(R.id.googleLoadingImage);
                    new GetPublicImagesTask().execute(googleSearchText, GOOGLEIMAGES);
                    InsertPopupUtil.updateDialogPos(-1);
                }

                return false;
            }
        });
        // Touching a field records it in lastEditText and calls updateDialogPos(0). Enter in any
        // field calls updateDialogPos(-1).
        googleImgText.setOnTouchListener(new EditTouchListener());

        picasaImgText = (CustomEditText) imageContainerView.findViewById(R.id.picasaSearchText);
        picasaImgText.setText(picasaSearchText);
        picasaImgText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                picasaSearchText = picasaImgText.getText().toString();
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(picasaImgText.getWindowToken(), 0);
                    picasaStartIndex = 1;
                    enableLoading(R.id.picasaLoadingImage);
                    new GetPublicImagesTask().execute(picasaSearchText, PICASAIMAGES);
                    InsertPopupUtil.updateDialogPos(-1);
                }

                return false;
            }
        });
        picasaImgText.setOnTouchListener(new EditTouchListener());

        flickrImgText = (CustomEditText) imageContainerView.findViewById(R.id.flickrSearchText);
        flickrImgText.setText(flickrSearchText);
        flickrImgText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                flickrSearchText = flickrImgText.getText().toString();
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Only the Flickr search closes the shared gate on Enter. The Google and
                    // Picasa searches leave it as it is.
                    loadPhotos = false;
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(flickrImgText.getWindowToken(), 0);
                    flickrStartIndex = 1;
                    enableLoading(R.id.flickrLoadingImage);
                    new GetPublicImagesTask().execute(flickrSearchText, FLICKRIMAGES);
                    InsertPopupUtil.updateDialogPos(-1);
                }

                return false;
            }
        });
        flickrImgText.setOnTouchListener(new EditTouchListener());

        zohoImageGrid = (GridView) imageContainerView.findViewById(R.id.insertzohoimagegrid);

        if (zohoImagesAdap == null) {
            zohoImagesAdap = new ShowArrayAdapter(context, R.layout.show_layout, zohoImagesList, ZOHOIMAGES);
        }

        zohoImageGrid.setAdapter(zohoImagesAdap);
        // Each grid gets a listener built with its own type. The same two listener classes then
        // branch on that type for paging and insertion.
        zohoImageGrid.setOnScrollListener(new EndlessScrollListener(ZOHOIMAGES));
        zohoImageGrid.setOnItemClickListener(new InsertItemClickListener(ZOHOIMAGES));

        googleImageGrid = (GridView) imageContainerView.findViewById(R.id.googleimagegrid);

        if (googleImagesAdap == null) {
            googleImagesAdap = new ShowArrayAdapter(context, R.layout.show_layout, googleImagesList, GOOGLEIMAGES);
        }

        googleImageGrid.setAdapter(googleImagesAdap);

        googleImageGrid.setOnScrollListener(new EndlessScrollListener(GOOGLEIMAGES));
        googleImageGrid.setOnItemClickListener(new InsertItemClickListener(GOOGLEIMAGES));

        picasaImageGrid = (GridView) imageContainerView.findViewById(R.id.picasaimagegrid);

        if (picasaImagesAdap == null) {
            picasaImagesAdap = new ShowArrayAdapter(context, R.layout.show_layout, picasaImagesList, PICASAIMAGES);
        }

        picasaImageGrid.setAdapter(picasaImagesAdap);
        picasaImageGrid.setOnScrollListener(new EndlessScrollListener(PICASAIMAGES));
        picasaImageGrid.setOnItemClickListener(new InsertItemClickListener(PICASAIMAGES));

        flickrImageGrid = (GridView) imageContainerView.findViewById(R.id.flickrimagegrid);

        if (flickrImagesAdap == null) {
            flickrImagesAdap = new ShowArrayAdapter(context, R.layout.show_layout, flickrImagesList, FLICKRIMAGES);
        }

        flickrImageGrid.setAdapter(flickrImagesAdap);
        flickrImageGrid.setOnScrollListener(new EndlessScrollListener(FLICKRIMAGES));
        flickrImageGrid.setOnItemClickListener(new InsertItemClickListener(FLICKRIMAGES));

    }

    /**
     * Each dot needs its own Animation instance. AnimListener tells which step ended by comparing
     * identity with these four fields, so shared instances would merge the steps.
     */
    private void setAnimations(Context context) {
        scale_out1 = AnimationUtils.loadAnimation(context, R.anim.show_scaleoutformore);
        scale_out2 = AnimationUtils.loadAnimation(context, R.anim.show_scaleoutformore);
        scale_out3 = AnimationUtils.loadAnimation(context, R.anim.show_scaleoutformore);
        scale_out4 = AnimationUtils.loadAnimation(context, R.anim.show_scaleoutformore);

        scale_in1 = AnimationUtils.loadAnimation(context, R.anim.show_scaleinformore);
        scale_in2 = AnimationUtils.loadAnimation(context, R.anim.show_scaleinformore);
        scale_in3 = AnimationUtils.loadAnimation(context, R.anim.show_scaleinformore);
        scale_in4 = AnimationUtils.loadAnimation(context, R.anim.show_scaleinformore);

        scale_out1.setAnimationListener(new AnimListener());
        scale_out2.setAnimationListener(new AnimListener());
        scale_out3.setAnimationListener(new AnimListener());
        scale_out4.setAnimationListener(new AnimListener());
    }

    /**
     * Copies the static search texts back into the fields. Because only the Google field's
     * previous text is compared, a change to the Picasa or Flickr text alone does not trigger a
     * refetch.
     */
    public void updateImageData() {
        String oldText = googleImgText.getText().toString();

        googleImgText.setText(googleSearchText);
        picasaImgText.setText(picasaSearchText);
        flickrImgText.setText(flickrSearchText);

        // A non-empty old text that differs from the stored Google text restarts all three
        // searches at page 1 and closes the load-more gate until an answer arrives. An empty old
        // text never triggers a refetch here.
        if (oldText != null && oldText.length() > 0 && !oldText.equals(googleSearchText)) {
            loadPhotos = false;
            googleStartIndex = 1;
            picasaStartIndex = 1;
            flickrStartIndex = 1;
            new GetPublicImagesTask().execute(googleSearchText, GOOGLEIMAGES);
            new GetPublicImagesTask().execute(picasaSearchText, PICASAIMAGES);
            new GetPublicImagesTask().execute(flickrSearchText, FLICKRIMAGES);
        }

        // Selects all text in each field, so the next typed text replaces the old search instead
        // of adding to it.
        googleImgText.selectAll();
        picasaImgText.selectAll();
        flickrImgText.selectAll();
    }

    /**
     * Drives the four-dot loading loop. Each time a dot's scale-out ends, that dot scales back in
     * and the next dot scales out, and the fourth hands back to the first: 1, 2, 3, 4, 1 and so
     * on.
     */
    public class AnimListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The null checks end the loop. Once onPostExecute clears the animations and nulls the
            // dots, the next end event starts nothing new.
            if (animation == scale_out1) {
                if (loadMore_RoundView1 != null && loadMore_RoundView2 != null) {
                    loadMore_RoundView1.startAnimation(scale_in1);
                    loadMore_RoundView2.startAnimation(scale_out2);
                }
            }
            else if (animation == scale_out2) {
                if (loadMore_RoundView3 != null && loadMore_RoundView2 != null) {
                    loadMore_RoundView2.startAnimation(scale_in2);
                    loadMore_RoundView3.startAnimation(scale_out3);
                }
            }
            else if (animation == scale_out3) {
                if (loadMore_RoundView3 != null && loadMore_RoundView4 != null) {
                    loadMore_RoundView3.startAnimation(scale_in3);
                    loadMore_RoundView4.startAnimation(scale_out4);
                }
            }
            else if (animation == scale_out4) {
                if (loadMore_RoundView1 != null && loadMore_RoundView4 != null) {
                    loadMore_RoundView4.startAnimation(scale_in4);
                    loadMore_RoundView1.startAnimation(scale_out1);
                }
            }
        }
    }

    /**
     * Builds {imageId, imageOp} for an image in the library, which is found by its id.
     * Concatenating with an empty string stores the id as a JSON string even when it is numeric
     * text; a null id becomes the text "null".
     */
    public static void addImageByImageId(String imageId) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("imageId", "" + imageId);
            obj.put("imageOp", ZohoShowInterface.imageOperation);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        imageOperation(obj);
    }

    /**
     * Marks an image as added and shows a progress indicator. It then creates the bounding boxes,
     * passes the JSON to image.add in the web view and closes the popups, in that order. Any
     * exception along the way is printed, and the remaining steps are skipped.
     */
    public static void imageOperation(JSONObject obj) {
        try {
            imageAdded = true;
            showImageLoader();
            BBoxViewHandler.createBBoxes();
            // The JSON text is escaped before it goes inside the single-quoted JavaScript string
            // of the javascript: URL. This keeps a quote or newline in a name or URL from ending
            // the literal early.
            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.image.add('" + escapeJsString(obj.toString()) + "')");
            AndroidUtil.sActivity.closePopups();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Picks where the progress bar goes. An insert with pending empty placeholders centers it on
     * the placeholder, while changeImage, pictureFill and placeholder center it on the current
     * bounding box. Any other operation centers it on the web view.
     */
    public static void showImageLoader() {
        if (ZohoShowInterface.emptyPlaceholders.length() > 0 && ZohoShowInterface.imageOperation.equals("insert")) {
            showChangeImageLoader(true);
        }
        else {
            if (ZohoShowInterface.imageOperation.equals("changeImage") || ZohoShowInterface.imageOperation.equals("pictureFill") || ZohoShowInterface.imageOperation.equals("placeholder")) {
                showChangeImageLoader(false);
            }
            else {
                ProgressBar imgProgress = (ProgressBar) AndroidUtil.sActivity.findViewById(R.id.imageloadingprogressBar);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Puts the bar's top-left corner 20 dp left of and above the web view's center.
                // Example: a width of 1000 px at density 2 gives 500 - 40 = 460 px for the left
                // margin.
                int leftMargin = (int) (ShowMainActivity.myWebView.getWidth() / 2 - (20 * ShowMainActivity.deviceDencity));
                int topMargin = (int) (ShowMainActivity.myWebView.getHeight() / 2 - (20 * ShowMainActivity.deviceDencity));

                lp.setMargins(leftMargin, topMargin, 0, 0);
                imgProgress.setLayoutParams(lp);
                imgProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides each public-search grid whose static list is empty and shows its empty message. Unlike
     * the single-type version, it does not look at start indices or loading views.
     */
    public void handleNoImages() {
        if (googleImagesList.size() == 0) {
            googleImageGrid.setVisibility(View.GONE);
            googleNoImagesView.setVisibility(View.VISIBLE);
        }

        if (picasaImagesList.size() == 0) {
            picasaImageGrid.setVisibility(View.GONE);
            picasaNoImagesView.setVisibility(View.VISIBLE);
        }

        if (flickrImagesList.size() == 0) {
            flickrImageGrid.setVisibility(View.GONE);
            flickrNoImagesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when a single search returns nothing. It also hides that search's loading indicator.
     * A later page that returns nothing leaves the images already shown in place.
     */
    private void handleNoImages(String imgType) {
        // A start index of 1 means a first page came back empty, so the grid gives way to the
        // empty message. A later empty page only hides the loading view.
        if (imgType.equals(GOOGLEIMAGES)) {
            if (googleStartIndex == 1) {
                googleImageGrid.setVisibility(View.GONE);
                googleNoImagesView.setVisibility(View.VISIBLE);
            }
            View loadImage = imageContainerView.findViewById(R.id.googleLoadingImage);
            loadImage.setVisibility(View.GONE);
        }
        else if (imgType.equals(PICASAIMAGES)) {
            if (picasaStartIndex == 1) {
                picasaImageGrid.setVisibility(View.GONE);
                picasaNoImagesView.setVisibility(View.VISIBLE);
            }
            View loadImage = imageContainerView.findViewById(R.id.picasaLoadingImage);
            loadImage.setVisibility(View.GONE);
        }
        else if (imgType.equals(FLICKRIMAGES)) {
            if (flickrStartIndex == 1) {
                flickrImageGrid.setVisibility(View.GONE);
                flickrNoImagesView.setVisibility(View.VISIBLE);
            }
            View loadImage = imageContainerView.findViewById(R.id.flickrLoadingImage);
            loadImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given loading view and points the shared dot fields at its four dots. It then
     * starts the first scale-out, and AnimListener keeps the loop going from there; setAnimations
     * must already have run.
     */
    private void enableLoading(int loadingViewId) {
        View loadImage = imageContainerView.findViewById(loadingViewId);
        loadImage.setVisibility(View.VISIBLE);

        loadMore_RoundView1 = (TextView) loadImage.findViewById(R.id.show_textColor1);
        loadMore_RoundView2 = (TextView) loadImage.findViewById(R.id.show_textColor2);
        loadMore_RoundView3 = (TextView) loadImage.findViewById(R.id.show_textColor3);
        loadMore_RoundView4 = (TextView) loadImage.findViewById(R.id.show_textColor4);

        loadMore_RoundView1.startAnimation(scale_out1);
    }

    /**
     * Loads the next page once a grid is scrolled to its end. It clears the shared loadPhotos gate
     * first, so repeated scroll callbacks before the answer do not send duplicate requests.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        private String imageType;

        public EndlessScrollListener(String imgType) {
            imageType = imgType;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The last item is on screen when the first visible position plus the visible count
            // equals the total. Example: 10 + 8 with a total of 18 triggers a load, while 10 + 7
            // does not.
            int lastInScreen = firstVisibleItem + visibleItemCount;

            // A public grid with no items never pages, so an empty result cannot loop into new
            // requests. The library grid is handled in its own branch.
            if (!imageType.equals(ZOHOIMAGES) && totalItemCount != 0) {
                if ((lastInScreen == totalItemCount) && loadPhotos) {
                    loadPhotos = false;
                    if (imageType.equals(GOOGLEIMAGES)) {
                        // Google pages step by 1, while the Picasa and Flickr pages step by 20 to
                        // match the maxresult=20 sent in their URLs.
                        googleStartIndex++;
                        enableLoading(R.id.googleLoadingImage);
                        new GetPublicImagesTask().execute(googleSearchText, imageType);
                    }
                    else if (imageType.equals(PICASAIMAGES)) {
                        picasaStartIndex = picasaStartIndex + 20;
                        enableLoading(R.id.picasaLoadingImage);
                        new GetPublicImagesTask().execute(picasaSearchText, imageType);
                    }
                    else if (imageType.equals(FLICKRIMAGES)) {
                        enableLoading(R.id.flickrLoadingImage);
                        flickrStartIndex = flickrStartIndex + 20;
                        new GetPublicImagesTask().execute(flickrSearchText, imageType);
                    }
                }
            }
            else if (imageType.equals(ZOHOIMAGES)) {
                // Library paging goes on only while both the cursor and the list size stay below
                // TOTALCOUNT. Example with a total of 45: the start goes 1, 21, 41; after the list
                // reaches 45 the size check fails and paging stops.
                if (zohoStartIndex < zohoImagesTotalCount && zohoImagesList.size() < zohoImagesTotalCount && loadPhotos) {
                    if (lastInScreen == totalItemCount) {
                        loadPhotos = false;
                        zohoStartIndex = zohoStartIndex + 20;
                        getZohoImages();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }

    /**
     * Asks the web view for one library page of 20 from the current start index. The answer comes
     * back through updateZohoImages. The JSON holds only two numbers, so its text goes into the
     * string as is.
     */
    private void getZohoImages() {
        final JSONObject obj = new JSONObject();

        try {
            obj.put("start", zohoStartIndex);
            obj.put("limit", 20);
        }
        catch (Exception e) {

        }

        // The request object is built before posting, so it keeps the start index from the call.
        // loadUrl is then run on the UI thread, because the web view must be used from there.
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            public void run() {
                ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.image.getLibraryImages('" + obj.toString() + "')");
            }
        });
    }

    /**
     * Centers the progress bar on a shape: the placeholder's bounds when placeHolder is true,
     * otherwise the current bounding box. Example: left 100, width 200 and a bar 40 px wide give
     * 100 + 100 - 20 = 180 for the left margin.
     */
    public static void showChangeImageLoader(boolean placeHolder) {
        HashMap<String, Float> bboxParams = AndroidUtil.getBBoxParams();

        if (placeHolder) {
            bboxParams = AndroidUtil.getPlaceHolderParams();
        }

        float shapeLeft = bboxParams.get("left");
        float shapeTop = bboxParams.get("top");
        float shapeWidth = bboxParams.get("width");
        float shapeHeight = bboxParams.get("height");

        ProgressBar changeImageBar = (ProgressBar) AndroidUtil.sActivity.findViewById(R.id.imageloadingprogressBar);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int actualLeft = (int) (shapeLeft + (shapeWidth / 2) - (changeImageBar.getWidth() / 2));
        int actualTop = (int) (shapeTop + (shapeHeight / 2) - (changeImageBar.getHeight() / 2));
        lp.setMargins(actualLeft, actualTop, 0, 0);

        changeImageBar.setLayoutParams(lp);
        changeImageBar.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a library reply, stores TOTALCOUNT and appends each entry of IMAGES to the static list
     * that setUpImages hands to the library adapter. The gate reopens first, so a reply that fails
     * to parse still lets the next scroll ask again.
     */
    public static void updateZohoImages(JSONObject imageData) {
        try {
            loadPhotos = true;

            zohoImagesTotalCount = imageData.getInt("TOTALCOUNT");
            JSONArray zohoImgArray = imageData.getJSONArray("IMAGES");

            for (int i = 0; i < zohoImgArray.length(); i++) {
                zohoImagesList.add(zohoImgArray.get(i));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of a public search. Its parameters are the search text and the type key,
     * and its result is {first response line, type}. An empty array means a blank search, and a
     * null first element means the request failed.
     */
    public class GetPublicImagesTask extends AsyncTask<String, Integer, String[]> {

        @Override
        protected String[] doInBackground(String... texrArr) {
            try {
                // A blank search returns an empty array before any request is sent. onPostExecute
                // then returns early and leaves the grids and empty messages unchanged.
                String searchText = texrArr[0];
                if (searchText.length() > 0) {
                    searchText = URLEncoder.encode(searchText, "UTF-8");
                    String imageType = texrArr[1];

                    HttpClient httpClient = new DefaultHttpClient();
                    // The start index is read from the static field when the task runs, not when
                    // it was created. The Google URL is the default, and the Picasa or Flickr type
                    // replaces it.
                    String url = photoServer + "/zpublicphotos.do?mode=google&category=getPhotos&pn=PublicGoogle&startindex=" + googleStartIndex + "&search=" + searchText;
                    if (imageType.equals(PICASAIMAGES)) {
                        url = photoServer + "/zpublicphotos.do?mode=picasa&category=getNonUserPublicPhotos&pn=PublicPicasa&startindex=" + picasaStartIndex + "&maxresult=20&search=" + searchText;
                    }
                    else if (imageType.equals(FLICKRIMAGES)) {
                        url = photoServer + "/zpublicphotos.do?mode=flickr&category=getNonUserPublicPhotos&pn=PublicFlickr&startindex=" + flickrStartIndex + "&maxresult=20&search=" + searchText;
                    }

                    HttpPost httpPost = new HttpPost(url);
                    final HttpResponse response = httpClient.execute(httpPost);

                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    // Only the first line of the body is kept. The response is then parsed as a
                    // single JSON object.
                    String sResponse = reader.readLine();

                    return new String[]{sResponse, texrArr[1]};

                }
                else {
                    return new String[]{};
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // Keeps the search type, so the result ends its own loading indicator
                return new String[]{null, texrArr[1]};
            }
        }

        @Override
        protected void onPostExecute(String[] respArr) {
            try {
                // Runs on the UI thread. It first stops and forgets the current loading dots, then
                // either fills the grid for the returned type or falls back to handleNoImages.
                JSONArray images = new JSONArray();
                String imgType = "";
                // Any answer, a blank search, a failed request or one without images included,
                // lets the next scroll to the end ask again.
                loadPhotos = true;

                if (loadMore_RoundView1 != null) {
                    loadMore_RoundView1.clearAnimation();
                    loadMore_RoundView2.clearAnimation();
                    loadMore_RoundView3.clearAnimation();
                    loadMore_RoundView4.clearAnimation();
                    loadMore_RoundView1 = loadMore_RoundView2 = loadMore_RoundView3 = loadMore_RoundView4 = null;
                }

                if (respArr != null) {
                    if (respArr.length == 0) {
                        return;
                    }

                    String sResponse = respArr[0];
                    imgType = respArr[1];

                    if (sResponse != null) {
                        JSONObject JResponse = new JSONObject(sResponse);

                        if (JResponse.has("IMAGES")) {
                            images = JResponse.getJSONArray("IMAGES");
                        }
                    }
                }

                // A null array, a null body (also given for a failed request) or a reply without
                // IMAGES all end up here with an empty array. With imgType still "", handleNoImages
                // matches no branch.
                if (images.length() > 0) {
                    if (imgType.equals(GOOGLEIMAGES)) {
                        googleNoImagesView.setVisibility(View.GONE);
                        // A first page replaces the list and later pages append to it. The same
                        // list is then handed back to the adapter before it is told to redraw.
                        if (googleStartIndex == 1) {
                            googleImagesList.clear();
                        }

                        imageContainerView.findViewById(R.id.googleLoadingImage).setVisibility(View.GONE);

                        if (!googleImageGrid.isShown()) {
                            googleImageGrid.setVisibility(View.VISIBLE);
                        }

                        for (int i = 0; i < images.length(); i++) {
                            googleImagesList.add(images.get(i));
                        }

                        googleImagesAdap.updateData(googleImagesList);
                        googleImagesAdap.notifyDataSetChanged();

                    }
                    else if (imgType.equals(PICASAIMAGES)) {
                        picasaNoImagesView.setVisibility(View.GONE);
                        imageContainerView.findViewById(R.id.picasaLoadingImage).setVisibility(View.GONE);

                        if (picasaStartIndex == 1) {
                            picasaImagesList.clear();
                        }

                        if (!picasaImageGrid.isShown()) {
                            picasaImageGrid.setVisibility(View.VISIBLE);
                        }

                        for (int i = 0; i < images.length(); i++) {
                            picasaImagesList.add(images.get(i));
                        }

                        picasaImagesAdap.updateData(picasaImagesList);
                        picasaImagesAdap.notifyDataSetChanged();

                    }
                    else if (imgType.equals(FLICKRIMAGES)) {
                        flickrNoImagesView.setVisibility(View.GONE);

                        if (flickrStartIndex == 1) {
                            flickrImagesList.clear();
                        }

                        imageContainerView.findViewById(R.id.flickrLoadingImage).setVisibility(View.GONE);

                        if (!flickrImageGrid.isShown()) {
                            flickrImageGrid.setVisibility(View.VISIBLE);
                        }

                        for (int i = 0; i < images.length(); i++) {
                            flickrImagesList.add(images.get(i));
                        }

                        flickrImagesAdap.updateData(flickrImagesList);
                        flickrImagesAdap.notifyDataSetChanged();
                    }

                    // Reopens the gate again after a non-empty result. It was already set at the
                    // start of this method.
                    loadPhotos = true;
                }
                else {
                    handleNoImages(imgType);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Inserts a tapped image. Each grid row carries a ViewHolder tag whose dataStr holds the
     * library id for the library grid and the image URL for the search grids.
     */
    private class InsertItemClickListener implements AdapterView.OnItemClickListener {

        private String imageType;

        public InsertItemClickListener(String imgType) {
            imageType = imgType;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ShowArrayAdapter.ViewHolder viewHolder = (ShowArrayAdapter.ViewHolder) view.getTag();

            if (imageType.equals(ZOHOIMAGES)) {
                String imageId = viewHolder.dataStr;
                addImageByImageId(imageId);
            }
            else {
                String imageUrl = viewHolder.dataStr;

                // Search images are added by URL, with a fixed name and the current image
                // operation, through the same imageOperation path that library images take.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("IMAGE_URL", imageUrl);
                    obj.put("IMAGE_NAME", "android");
                    obj.put("imageOp", ZohoShowInterface.imageOperation);

                    imageOperation(obj);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Detaches listeners, adapters and animation callbacks from this instance's views. A null
     * Google field means setUpImages never ran, and all the other view fields are assigned
     * together with it. The static lists and adapters are kept.
     */
    public void destroyListeners() {
        if (googleImgText != null) {
            googleImgText.setOnKeyListener(null);
            picasaImgText.setOnKeyListener(null);
            flickrImgText.setOnKeyListener(null);

            SlideFormatUtil.removeTagAndListener(zohoImageGrid);
            SlideFormatUtil.removeTagAndListener(googleImageGrid);
            SlideFormatUtil.removeTagAndListener(picasaImageGrid);
            SlideFormatUtil.removeTagAndListener(flickrImageGrid);

            zohoImageGrid.setAdapter(null);
            zohoImageGrid.setOnScrollListener(null);
            zohoImageGrid.setOnItemClickListener(null);

            googleImageGrid.setAdapter(null);
            googleImageGrid.setOnScrollListener(null);
            googleImageGrid.setOnItemClickListener(null);

            picasaImageGrid.setAdapter(null);
            picasaImageGrid.setOnScrollListener(null);
            picasaImageGrid.setOnItemClickListener(null);

            flickrImageGrid.setAdapter(null);
            flickrImageGrid.setOnScrollListener(null);
            flickrImageGrid.setOnItemClickListener(null);

            scale_out1.setAnimationListener(null);
            scale_out2.setAnimationListener(null);
            scale_out3.setAnimationListener(null);
            scale_out4.setAnimationListener(null);
        }
    }

    /**
     * Resets every piece of static paging state, empties the four lists and sets all three
     * searches back to the default term. The next setUpImages with getImages set then fetches that
     * term from page 1. loadPhotos and imageAdded are left as they are.
     */
    public static void destroyParams() {
        zohoImagesTotalCount = 0;
        zohoStartIndex = 1;
        googleStartIndex = 1;
        picasaStartIndex = 1;
        flickrStartIndex = 1;

        zohoImagesList.clear();
        googleImagesList.clear();
        picasaImagesList.clear();
        flickrImagesList.clear();

        googleSearchText = "Presentation";
        picasaSearchText = "Presentation";
        flickrSearchText = "Presentation";
        lastEditText = null;
    }

    /**
     * Records which search field was touched and calls updateDialogPos(0). Returning false lets
     * the field still take focus and move the cursor.
     */
    private class EditTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            lastEditText = v;
            InsertPopupUtil.updateDialogPos(0);
            return false;
        }
    }

}
