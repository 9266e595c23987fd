/*
 * Shows a swipeable gallery of document images, one page per document id, with a properties drawer
 * on the end edge. onCreate reads the id list and starting id from the intent and finds the
 * starting index. It then builds an ImagePageAdapter, which queries the documents content provider
 * for each page and loads the image through Glide, either from a local file or from a download URL
 * sent with an OAuth Authorization header. Every page change goes through updateView, which keeps
 * the action bar title, itemPosition and currentDid in step. A single tap toggles the toolbar, and
 * a Handler hides it again five seconds after each time it is shown.
 */
package com.zoho.docs.apps.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.CustomImageView;
import com.zoho.docs.apps.android.common.ScrollChildViewPager;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.fragments.PropertiesPageFragment;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;

public class ShowImageActivity extends PropertyActivity implements PropertiesPageFragment.RenameInterface {
    /**
     * Intent extra keys; onCreate reads only DOCUMENT_LIST, CURRENT_DOC_ID and CURRENT_DOC_NAME.
     */
    public static final String DOCUMENT_LIST = "document_list";
    public static final String CURRENT_DOC_ID = "doc_id";
    public static final String ORDER_BY = "order_by";
    public static final String SELECTION = "selection";
    public static final String SELECTION_ARGS = "selection_args";
    public static final String CURRENT_DOC_NAME = "document_name";
    public static final String SLIDE_SHOW_TIMEOUT = "slide_show_timeout";
    public static final String DEFAULT_SLIDE_SHOW = "default_slide_show";
    /**
     * Every drawer lock, open, close and visibility check in this class uses this end-edge
     * gravity, so the properties drawer always sits on the end side.
     */
    private static final int GRAVITY_INT = Gravity.END;
    private static final String ACTION_TITLE = "action_title";
    /**
     * Milliseconds autoHideRunnable waits before hiding the toolbar.
     */
    private final static long TIME_DELAY = 5000;
    private ArrayList<String> documentList;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private ImagePageAdapter myPageAdapter;
    private ScrollChildViewPager imageViewPager;
    /**
     * docId is the id the activity was started with; currentDid follows the page on screen, is set
     * by updateView and is sent to the properties fragment as DOCID.
     */
    private String docId, currentDid;
    private DrawerLayout drawerLayout;
    private GestureDetector tapGestureDetector;
    /**
     * True while the toolbar is hidden; the tap listener flips it by calling setScreenMode with
     * its negation.
     */
    private boolean fullScreen;


    private Runnable autoHideRunnable;
    private Handler handler;
    private String documentName;
    /**
     * Stays -1 until onCreate finds docId in documentList.
     */
    private int itemPosition = -1;

    /**
     * Read from the "should_load_local" extra; when true, every page loads from its stored file
     * path and network state is not checked.
     */
    private boolean shouldLoadLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check onCreate ShowImageActivity-----");
        setContentView(R.layout.image_activity);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so the user cannot swipe the drawer open; onPropertyMenuOpen opens it, and
        // DrawerToggle unlocks it while open and locks it again on close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GRAVITY_INT);
        DrawerToggle drawerToggle = new DrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.zohodocs_android_dashboard_allfiles, R.string.zohodocs_android_dashboard_allfiles);
        drawerLayout.setDrawerListener(drawerToggle);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Must run before getSupportActionBar below, otherwise actionBar would not refer to this
        // toolbar.
        setSupportActionBar(toolbar);

        tapGestureDetector = new GestureDetector(this, new TapGestureListener());
        actionBar = getSupportActionBar();
        autoHideRunnable = new Runnable() {
            @Override
            public void run() {
                setScreenMode(true);
            }
        };
        handler = new Handler();
        // setScreenMode(false) on the next line removes this callback and posts it again, so only
        // one hide is pending after onCreate.
        handler.postDelayed(autoHideRunnable, TIME_DELAY);
        setScreenMode(false);

        Intent intent = getIntent();
        docId = intent.getStringExtra(CURRENT_DOC_ID);
        documentList = intent.getStringArrayListExtra(DOCUMENT_LIST);
        documentName = intent.getStringExtra(CURRENT_DOC_NAME);

        shouldLoadLocal = intent.getBooleanExtra("should_load_local", false);
        // With no list in the intent, the gallery holds only the starting document, so the scan
        // below sets itemPosition to 0.
        if(documentList == null) {
            documentList = new ArrayList<>();
            documentList.add(docId);
        }
        // Linear scan that stops at the first match; if the id appears twice, the earlier index
        // wins.
        for (int i = 0; i < documentList.size(); i++) {
            if (documentList.get(i).equals(docId)) {
                itemPosition = i;
                break;
            }
        }
        // initFragment must run before updateView, because updateView reads the pager's adapter
        // and the adapter needs itemPosition.
        initFragment();
        updateView(itemPosition, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static field is set on resume and cleared on pause, so PropertiesPageFragment sends
        // rename callbacks only to this activity while it is in the foreground.
        PropertiesPageFragment.renameInterface = ShowImageActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PropertiesPageFragment.renameInterface = null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The status bar uses the theme's dark primary color while the drawer is visible and black
        // otherwise, the same rule DrawerToggle applies on open and close.
        if (drawerLayout.isDrawerVisible(GRAVITY_INT)) {
            setStatusBarColor(ThemeDetail.getPrimaryColorDark());
        }else {
            setStatusBarColor(getResources().getColor(android.R.color.black));
        }
    }
    @Override
    protected void setStatusBarColor(int color) {
        // The status bar color is changed only when ZDocsUtil.isAndroidL accepts the running SDK
        // level; otherwise the call does nothing.
        if (ZDocsUtil.isAndroidL(Build.VERSION.SDK_INT)) {
            getWindow().setStatusBarColor(color);
        }
    }
    private void initFragment() {
        // Seeding the adapter with documentName at itemPosition gives updateView a title for the
        // first page before that page's cursor query has filled it in.
        myPageAdapter = new ImagePageAdapter(ShowImageActivity.this, documentList, itemPosition, documentName, shouldLoadLocal);
        imageViewPager = (ScrollChildViewPager) findViewById(R.id.image_view_viewpager);
        imageViewPager.setAdapter(myPageAdapter);

        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateView(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The callback feeds every touch to the tap detector and returns false, so the pager still
        // receives the event and swiping keeps working.
        imageViewPager.setOnTouchCallback(new ScrollChildViewPager.OnTouchCallback() {
            @Override
            public boolean onTouchCallback(MotionEvent event) {
                tapGestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // On phones in portrait the properties frame is as wide as the display, for example 1080
        // px on a 1080-px-wide screen. In landscape, and on other devices, the frame keeps its
        // layout width.
        if(ZDocsUtil.phone) {
            int orientation = getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(getResources()
                        .getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = GRAVITY_INT;
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.property_frame);
                frameLayout.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the properties drawer first; only when the drawer is closed does it leave
        // the activity.
        if(isPropertyMenuShowing()) {
            closePropertyMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The title comes from the adapter's mTitle array, whose entry for a position is null until
     * instantiateItem has run for that position, apart from the seeded starting entry.
     */
    protected void updateView(int position, boolean animate) {
        PagerAdapter pager = imageViewPager.getAdapter();
        actionBar.setTitle(pager.getPageTitle(position));
        itemPosition = position;
        imageViewPager.setCurrentItem(position, animate);
        currentDid = documentList.get(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The title is saved here so onRestoreInstanceState can put it back after recreation, when
        // the seeded adapter title may not match the shown page.
        outState.putString(ACTION_TITLE, (String) actionBar.getTitle());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        actionBar.setTitle(savedInstanceState.getString(ACTION_TITLE));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.properties_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.properties_document: {
                // Cancelling the pending hide keeps the toolbar visible while the properties
                // drawer is open.
                handler.removeCallbacks(autoHideRunnable);
                Fragment fragment = new PropertiesPageFragment();
                Bundle args = new Bundle();
                // The fragment receives the id of the page on screen, not the id the activity was
                // started with.
                args.putString("DOCID", currentDid);
                args.putBoolean("IsFromActivity", true);
                args.putInt("mode", 0);
                fragment.setArguments(args);
                onPropertyMenuOpen(fragment);
                break;
            }
            case android.R.id.home:
                // Up navigation rebuilds the parent task stack when NavUtils says the task must be
                // recreated; otherwise it returns to the existing parent.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public static GlideUrl getGlideURL(String url, String token) {
        if (url != null&&url.endsWith("?")) {
            url=url.substring(0,url.length()-1);

        }
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Authorization", token)
                .build());
    }
    /**
     * Pages are the inflated View objects themselves; mTitle is a parallel array with one slot per
     * document id, filled in as pages are instantiated.
     */
    static class ImagePageAdapter extends PagerAdapter {
        private Context mContext;
        private ArrayList<String> mDocumentList;
        private String[] mTitle;
        private boolean shouldLoadLocal;

        /**
         * Same as the five-argument form with shouldLoadLocal false, so these pages follow the
         * network-first rule in instantiateItem.
         */
        public ImagePageAdapter(Context context, ArrayList<String> documentList, int itemPosition, String documentName) {
            this(context, documentList, itemPosition, documentName, false);
        }

        public ImagePageAdapter(Context context, ArrayList<String> documentList, int itemPosition, String documentName, boolean shouldLoadLocal) {
            mContext = context;
            mDocumentList = documentList;
            // The array is sized once from the list, so the list must be non-null here and
            // itemPosition must lie between 0 and size minus 1.
            mTitle = new String[mDocumentList.size()];
            mTitle[itemPosition] = documentName;
            this.shouldLoadLocal = shouldLoadLocal;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // After the base call, the pager's view field is pointed at the image view of the
            // current primary page, so it always tracks the page being shown.
            super.setPrimaryItem(container, position, object);
            ((ScrollChildViewPager)container).view = ((View)object).findViewById(R.id.show_image_name);
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager.
            return mDocumentList == null ? 0 : mDocumentList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as its key, so identity comparison is
            // enough.
            return view == (View) object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String docId = mDocumentList.get(position);
            // Looks up the document row by doc_id; only the first row is used.
            Cursor cursor = mContext.getContentResolver().query(ZDocsContract.Documents.CONTENT_URI, null, "doc_id = ?", new String[]{docId}, null);
            boolean moveToFirst = cursor.moveToFirst();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View imageView = inflater.inflate(R.layout.show_image, null);

            final CustomImageView showImageView = (CustomImageView) imageView.findViewById(R.id.show_image_name);
            final ProgressBar progressBar = (ProgressBar) imageView.findViewById(R.id.img_progress);
            // With no matching row, the page shows the generic picture icon and is flagged as an
            // error image instead of being loaded.
            if (moveToFirst) {
                boolean isNetAvailable = ((ZDocsDelegate) mContext.getApplicationContext()).isNetAvailable();
                Bundle args = ZDocsUtil.INSTANCE.loadBundleFromCursor(cursor, false);
                String did = args.getString("did");
                String imgPreviewUrl = APIUtil.INSTANCE.generateDownloadURL(did);
                // The page title is refreshed from the row's "dn" value; the action bar changes
                // only when updateView next reads it.
                mTitle[position] = args.getString("dn");
                String path = args.getString("path");
                if(shouldLoadLocal) {
                    loadLocalImages("file://" + path, showImageView, progressBar);
                }else {
                    if (isNetAvailable) {
                        loadImage(imgPreviewUrl, showImageView, progressBar);
                    } else {
                        if (path != null) {
                            loadLocalImages("file://" + path, showImageView, progressBar);
                        } else {
                            loadImage(imgPreviewUrl, showImageView, progressBar);
                        }
                    }
                }
            } else {
                showImageView.setImageResource(R.drawable.ic_listview_pictures);
                showImageView.setErrorPic(true);
            }
            // The cursor is closed only after every needed value has been copied into args, so
            // later loads do not touch it.
            cursor.close();
            ((ViewPager) container).addView(imageView);
            return imageView;
        }

        private void loadLocalImages(final String url,
                                     final ImageView imageView,
                                     final ProgressBar progressBar){
            // The request is tied to the application-wide ZDocsDelegate.delegate rather than to
            // mContext. Both listener callbacks hide the progress bar and show the image view, and
            // return false so Glide still sets the loaded image or the error icon.
            Glide.with(ZDocsDelegate.delegate)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ic_listview_pictures)
                    .error(R.drawable.ic_listview_pictures)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check ShowImageActivity loadLocalImages onLoadFailed:"+url);
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, this.getClass().toString(), "-----Check ShowImageActivity loadLocalImages onResourceReady:"+url);
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(imageView);
        }
        /**
         * Fetches an OAuth token asynchronously and only then starts the Glide request, so the
         * Authorization header always carries a freshly obtained token. If the fetch fails and the
         * context is an Activity, the error code goes to NewLoginFragment.onIAMErrorCode.
         */
        public void loadImage(final String url,
                              final ImageView imageView,
                              final ProgressBar progressBar) {
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG,  this.getClass().toString(), "-----Check ShowImageActivity loadImage imgPreviewUrl :  "+url);
            IAMOAuth2SDK.getInstance(mContext).getToken(new IAMTokenCallback(){
                @Override
                public void onTokenFetchComplete( IAMToken iamToken) {
                    // If ZDocsUtil.isValidContextForGlide rejects the context, no request is made,
                    // and the progress bar stays as it is.
                    if(ZDocsUtil.isValidContextForGlide(mContext)){
                        Glide.with(mContext)
                                .load(getGlideURL(url,APIUtil.INSTANCE.getOAuthToken(iamToken)))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(R.drawable.ic_listview_pictures)
                                .error(R.drawable.ic_listview_pictures)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        progressBar.setVisibility(View.GONE);
                                        imageView.setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        progressBar.setVisibility(View.GONE);
                                        imageView.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .into(imageView);
                    }
                }

                @Override
                public void onTokenFetchFailed( IAMErrorCodes iamErrorCodes) {
                    if ((mContext != null) && (mContext instanceof Activity)) {
                        NewLoginFragment.onIAMErrorCode((Activity) mContext, iamErrorCodes, 2);
                    }
                }

                @Override
                public void onTokenFetchInitiated() {

                }
            });
        }
        /**
         * Removes exactly the View returned by instantiateItem, which is also the key object.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Locks the drawer when it closes and unlocks it when it opens, switching the status bar color
     * to match each state.
     */
    class DrawerToggle extends ActionBarDrawerToggle {
        public DrawerToggle(Activity mActivity, DrawerLayout mDrawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(mActivity, mDrawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GRAVITY_INT);
            }
            setStatusBarColor(getResources().getColor(android.R.color.black));
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GRAVITY_INT);
            }
            setStatusBarColor(ThemeDetail.getPrimaryColorDark());
        }
    }

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Each confirmed single tap inverts the current toolbar state; double taps do not
            // count.
            setScreenMode(!fullScreen);
            return true;
        }
    }

    /**
     * Hiding makes the toolbar INVISIBLE and dims the system bars. Showing restores both and
     * restarts the five-second timer, removing any pending hide first, so each show gives a full
     * delay before the next auto-hide.
     */
    private void setScreenMode(boolean fullScreen) {
        if (fullScreen) {
            this.fullScreen = true;
            toolbar.setVisibility(View.INVISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        } else {
            this.fullScreen = false;
            toolbar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            handler.removeCallbacks(autoHideRunnable);
            handler.postDelayed(autoHideRunnable, TIME_DELAY);
        }
    }

    @Override
    public void closeRightDrawer(Fragment fragment) {
        // This has the same effect as onPropertyMenuClose.
        onPropertyMenuClose(fragment);
    }
    @Override
    public void onPropertyMenuClose(Fragment fragment) {
        // The drawer is closed only if open, and the soft keyboard is closed in either case.
        if(drawerLayout.isDrawerOpen(GRAVITY_INT)) {
            drawerLayout.closeDrawer(GRAVITY_INT);
        }
        closeInputMethod();
    }

    @Override
    public void onPropertyMenuOpen(Fragment fragment) {
        // The fragment swap is skipped once the activity is finishing, and it is allowed after the
        // state has been saved. The drawer still opens whenever drawerLayout exists.
        if(!isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.property_frame, fragment, "EndFragment").commitAllowingStateLoss();
        }
        if(drawerLayout != null) {
            drawerLayout.openDrawer(GRAVITY_INT);
        }
    }

    @Override
    public boolean isPropertyMenuShowing() {
        return drawerLayout.isDrawerOpen(GRAVITY_INT);
    }

    @Override
    public void closePropertyMenu() {
        // The fragment currently in the property frame is passed on to onPropertyMenuClose.
        onPropertyMenuClose(getSupportFragmentManager().findFragmentById(R.id.property_frame));
    }

    @Override
    public void onRenameExecuted(String name) {
        // The action bar title and the adapter's title for the current page change here.
        if(myPageAdapter != null && itemPosition >= 0) {
            // Writing the adapter's array directly means a later getPageTitle for this page
            // returns the new name too.
            myPageAdapter.mTitle[itemPosition] = name;
        }
        if(actionBar != null) {
            actionBar.setTitle(name);
        }
    }
}
