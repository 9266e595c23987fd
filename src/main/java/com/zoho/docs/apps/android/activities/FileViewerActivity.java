/*
 * Plays a media file from a local path with ExoPlayer inside a property-drawer activity. onCreate
 * reads the document id, type, name and path from the intent extras and restores the saved resume
 * point and fullscreen flag. onResume asks the OAuth SDK for a token when a path is set, and the
 * callbacks then build the player or show the error layout. The init methods build a MediaSource
 * once per player view, and prepareExoPlayer creates a new player, seeks to the saved point and
 * starts it. onPause releases the player and records where it stopped, while a fullscreen Dialog
 * can host the player view, which is moved between it and the main frame.
 */
package com.zoho.docs.apps.android.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.fragments.PropertiesPageFragment;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;

public class FileViewerActivity extends PropertyActivity implements View.OnClickListener {

    /**
     * Filled from the extras "did", "dn" and "path". A non-empty mLocalFilePath is the only thing
     * that makes onResume start playback, and the token callbacks also require mDocumentID to be
     * set.
     */
    private String mDocumentID, mDocumentName, mLocalFilePath;
    /**
     * Holds the launching intent's extras. It stays null when there are none, so every read below
     * checks it first.
     */
    private Bundle bundle;

    /**
     * Found by id in exoPlayerErrorLayout and both init methods. They must be assigned before
     * showHotspotConnectionError dereferences them.
     */
    public LinearLayout connectionErrorLayout, noNetworkLayout = null;

    /**
     * Built by the init methods only while mExoPlayerView is still null. Later resumes skip that
     * setup, so prepareExoPlayer hands the same source to each new player.
     */
    private MediaSource mMediaSource = null;
    /**
     * Replaced by a new instance on every prepareExoPlayer call. The listener's playWhenReady
     * callback always writes to the newest one.
     */
    private ExoPlayer mSimpleExoPlayer = null;
    /**
     * A non-null value marks that the dialog, fullscreen button and media source were already set
     * up. The init methods skip that work on later calls.
     */
    private PlayerView mExoPlayerView = null;

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate for the resume point and fullscreen
     * flag.
     */
    private static final String STATE_RESUME_WINDOW = "resumeWindow";
    private static final String STATE_RESUME_POSITION = "resumePosition";
    private static final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";

    /**
     * Captured by releasePlayer and restored in onCreate. Both start at 0 for a fresh activity,
     * which is not C.INDEX_UNSET, so the first prepare seeks to window 0, position 0.
     */
    private int mResumeWindow;
    private long mResumePosition;
    /**
     * True while the player view sits inside mFullScreenDialog. It is saved and restored so that
     * the next init puts the view back into the dialog.
     */
    private boolean mExoPlayerFullscreen = false;
    private Dialog mFullScreenDialog;
    private ImageView mFullScreenIcon;

    /**
     * Read from the "ft" extra. initExoPlayer compares it case-insensitively with "video" to
     * choose DASH streaming over progressive loading.
     */
    private String documentType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras may return null, which leaves bundle null and every field below unset.
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null && bundle.containsKey("did")) {
            // The value is read as a CharSequence and cast, so the extra has to be stored as a
            // String.
            mDocumentID = (String) bundle.getCharSequence("did");
        }
        if (bundle != null && bundle.containsKey("ft")) {
            documentType = bundle.getString("ft");
        }
        if (bundle != null && bundle.containsKey("dn")) {
            mDocumentName = bundle.getString("dn");
        }
		
		if (bundle != null && bundle.containsKey("path")) {
            mLocalFilePath = bundle.getString("path");
        }

        // Inflates the document layout into the container provided by the superclass. The player,
        // error and web views looked up later by id come from this layout.
        getLayoutInflater().inflate(R.layout.showdocuments, mainContent);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // If "dn" was absent, mDocumentName is null here.
            actionBar.setTitle(mDocumentName);
        }

        // Restore instance state
        if (savedInstanceState != null) {
            // Restores the values written by onSaveInstanceState. Missing keys read back as 0 and
            // false.
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }
    }

    // Save the state
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These hold whatever the most recent releasePlayer call captured, or the values restored
        // in onCreate if no player was released since.
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The player is not built here: getOAuthToken is asynchronous, and playback starts in its
        // callback.
        if(mLocalFilePath != null && mLocalFilePath.length() > 0) {

            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onResume------");

            getOAuthToken();
        }
        else
        {
            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onResume NULL------");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releasing on every pause also stores the resume point, so the next onResume continues
        // from the same spot.
        releasePlayer();
    }

    /**
     * Releases the player.
     */
    void releasePlayer() {
        // Reads the window and position before release, because they are no longer meaningful
        // afterwards. Math.max clamps a negative position to 0. Dismissing the dialog leaves
        // mExoPlayerFullscreen unchanged, so the next init shows fullscreen again.
        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity releasePlayer------");

        // The view's player is the instance attached by prepareExoPlayer. Nothing is captured if
        // no player was ever set.
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
            mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();
            mResumePosition = Math.max(0, mExoPlayerView.getPlayer().getContentPosition());

            mExoPlayerView.getPlayer().release();
        }

        if(mFullScreenDialog != null) {
            mFullScreenDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * To get the Oauth token details
     */

    private void getOAuthToken() {
        // The token value itself is not used. Whether the fetch succeeds or fails, the local file
        // is played when a document id and path exist, and otherwise the error layout appears.
        IAMOAuth2SDK.getInstance(this).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check FileViewerActivity getOAuthToken Exo Player onTokenFetchInitiated------");
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {

                // With a document id but an empty path, neither the player nor the error layout is
                // shown. onResume only gets here with a non-empty path, though.
                if(mDocumentID != null) {

                    if(mLocalFilePath != null && mLocalFilePath.length() > 0)
                    {
                        initLocalExoPlayer(mLocalFilePath);
                    }
                }
                else {
                    /* METHOD TO SHOW ERROR LAYOUT */
                    exoPlayerErrorLayout();
                }
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes errorCode) {
                ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check FileViewerActivity getOAuthToken Exo Player onTokenFetchFailed:" + errorCode.name());

                // The failure path checks the same conditions as the success path in a single
                // test, so a failed token fetch still plays the local file.
                if(mDocumentID != null && mLocalFilePath != null && mLocalFilePath.length() > 0) {
                    initLocalExoPlayer(mLocalFilePath);
                }
                else {
                    exoPlayerErrorLayout();
                }
            }
        });
    }

    /**
     * The layouts are looked up first because this can run before any init method has assigned
     * them. Error code 1 marks this path in the log.
     */
    private void exoPlayerErrorLayout() {

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        connectionErrorLayout = (LinearLayout) findViewById(R.id.connection_error_layout);
        showHotspotConnectionError(getString(R.string.error_in_loading), 1);
    }

    /*
    this method shows the error layout with the given errorCode message.
     */
    private void showHotspotConnectionError(String message, int errorCode) {

        // errorCode only appears in the log. The user always sees the given message, and this file
        // uses codes 1 and 8 to 11.
        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "----Check FileViewerActivity showHotspotConnectionError:" + errorCode);

        connectionErrorLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        TextView connectionErrorTxt = (TextView) findViewById(R.id.connection_error);
        connectionErrorTxt.setText(message);
    }

    /** ExoPlayer Integration Methods **/

    // Initializing ExoPlayer
    private void initExoPlayer(String previewURLStr, String iamOAuthToken, String localFilePath) {

        // Hides the web view so the player view takes its place. Unlike initLocalExoPlayer, this
        // method can stream a remote URL with the OAuth token as headers.
        findViewById(R.id.showdocument_webview).setVisibility(View.GONE);

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        connectionErrorLayout = (LinearLayout) findViewById(R.id.connection_error_layout);

        if (mExoPlayerView == null) {

            mExoPlayerView = findViewById(R.id.simple_exo_player_view);
            mExoPlayerView.setVisibility(View.VISIBLE);

            // Initialize the fullscreen dialog
            initFullscreenDialog();
            // Initialize the fullscreen button
            initFullscreenButton();

            // The user agent is applied twice: through setUserAgent and again as an explicit
            // User-Agent request property.
            String userAgent = Util.getUserAgent(this, ZDocsDelegate.delegate.headerInfo);
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
            java.util.Map<String, String> requestProperties = new java.util.HashMap<>();
            requestProperties.put("Authorization", iamOAuthToken);
            requestProperties.put("User-Agent", ZDocsDelegate.delegate.headerInfo);
            httpDataSourceFactory.setDefaultRequestProperties(requestProperties);

            // The remote branch runs only when the network is available and no local path was
            // given. Every other case goes to the local-file branch, which builds a File from
            // localFilePath.
            if(ZDocsDelegate.delegate.isNetAvailable() && localFilePath == null) {

                // Videos are streamed as DASH, other media through the extractor source
                if(documentType.equalsIgnoreCase("video"))
                {
                    // Video requests also carry the scope and service headers. The map is passed
                    // to the factory again after these two entries are added.
                    requestProperties.put("oauth-scope", "files");
                    requestProperties.put("oauth-service", "docs");
                    httpDataSourceFactory.setDefaultRequestProperties(requestProperties);

                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity Bundle documentType 1:" + documentType + ":" + previewURLStr);

                    // The chunk source and the manifest loader share the same header-carrying HTTP
                    // factory, so both manifest and segment requests are authenticated.
                    mMediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(httpDataSourceFactory), httpDataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(previewURLStr));


                } else {

                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity Bundle documentType 2:" + documentType + ":" + previewURLStr);

                    // Any documentType other than "video" is loaded as a single progressive
                    // stream, with the container format detected by the default extractors.
                    mMediaSource = new ProgressiveMediaSource.Factory(httpDataSourceFactory, new DefaultExtractorsFactory())
                            .createMediaSource(MediaItem.fromUri(previewURLStr));

                }
            }
            else
            {
                //LOAD FROM LOCAL FILE

                File file = new File(localFilePath);
                // If the file is missing, only a log line is written and mMediaSource keeps its
                // previous value.
                if(file.exists())
                {
                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity initExoPlayer Load Local File:" + localFilePath);

                    Uri mp4VideoUri = Uri.fromFile(file);
                    DataSpec dataSpec = new DataSpec(mp4VideoUri);
                    // One FileDataSource is opened here, and the factory below returns this same
                    // instance on every createDataSource call. A failure to open is only logged.
                    final FileDataSource fileDataSource = new FileDataSource();
                    try {
                        fileDataSource.open(dataSpec);
                    } catch (FileDataSource.FileDataSourceException e) {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity FileDataSourceException:" + e.toString());
                    }

                    DataSource.Factory fileSourceFactory =
                            new DataSource.Factory() {
                                @Override
                                public DataSource createDataSource() {
                                    return fileDataSource;
                                }
                            };

                    // The media item takes its URI from the opened source rather than from
                    // mp4VideoUri.
                    mMediaSource = new ProgressiveMediaSource.Factory(fileSourceFactory, new DefaultExtractorsFactory())
                            .createMediaSource(MediaItem.fromUri(fileDataSource.getUri()));

                }
                else
                {
                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity initExoPlayer Load Local File Not Found:" + localFilePath);

                }
            }
        }

        // Runs on every call, including those that skipped setup because mExoPlayerView already
        // existed. Those calls reuse the earlier mMediaSource.
        prepareExoPlayer();

        // Restores fullscreen after a pause or recreation. The view is detached from its current
        // parent first, because a View can only have one parent when it is added to the dialog.
        if(mExoPlayerFullscreen) {

            if(mExoPlayerView == null) {
                mExoPlayerView = findViewById(R.id.simple_exo_player_view);
            }
            ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
            if(mFullScreenDialog != null)
            {
                mFullScreenDialog.addContentView(mExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            if(mFullScreenIcon != null) {
                mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(FileViewerActivity.this, R.drawable.ic_fullscreen_skrink));
            }
            if(mFullScreenDialog != null) {
                mFullScreenDialog.show();
            }
        }
    }


    /**
     * The local-only counterpart of initExoPlayer, used by both token callbacks. It builds a
     * file-backed progressive source and, unlike initExoPlayer, shows the error layout instead of
     * preparing when no source exists.
     */
    private void initLocalExoPlayer(String localFilePath) {

        findViewById(R.id.showdocument_webview).setVisibility(View.GONE);

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        connectionErrorLayout = (LinearLayout) findViewById(R.id.connection_error_layout);

        if (mExoPlayerView == null) {

            mExoPlayerView = findViewById(R.id.simple_exo_player_view);
            mExoPlayerView.setVisibility(View.VISIBLE);

            // Initialize the fullscreen dialog
            initFullscreenDialog();
            // Initialize the fullscreen button
            initFullscreenButton();


                //LOAD FROM LOCAL FILE

                File file = new File(localFilePath);
                if(file.exists())
                {
                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity initLocalExoPlayer Load Local File:" + localFilePath);

                    Uri mp4VideoUri = Uri.fromFile(file);
                    DataSpec dataSpec = new DataSpec(mp4VideoUri);
                    final FileDataSource fileDataSource = new FileDataSource();
                    try {
                        // Opening and then closing at once only checks that the file can be read.
                        // The player opens its own sources through the factory below, and a
                        // failure here is only logged.
                        fileDataSource.open(dataSpec);
                        fileDataSource.close();
                    } catch (FileDataSource.FileDataSourceException e) {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity initLocalExoPlayer FileDataSourceException:" + e.toString());
                    }

                    DataSource.Factory fileSourceFactory =
                            new DataSource.Factory() {
                                @Override
                                public DataSource createDataSource() {
                                    // A new FileDataSource on each call lets the player open and
                                    // close every load on its own instance.
                                    return new FileDataSource();
                                }
                            };

                    mMediaSource = new ProgressiveMediaSource.Factory(fileSourceFactory, new DefaultExtractorsFactory())
                            .createMediaSource(MediaItem.fromUri(mp4VideoUri));

                }
                else
                {
                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity initLocalExoPlayer Load Local File Not Found:" + localFilePath);

                }
            }

        // Null only when the file was missing during the first setup. Later calls skip setup and
        // keep whatever source was built before.
        if (mMediaSource == null) {
            exoPlayerErrorLayout();
            return;
        }

        prepareExoPlayer();

        // Same fullscreen restore as in initExoPlayer: detach the view, add it to the dialog,
        // switch to the shrink icon and show the dialog.
        if(mExoPlayerFullscreen) {

            if(mExoPlayerView == null) {
                mExoPlayerView = findViewById(R.id.simple_exo_player_view);
            }
            ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
            if(mFullScreenDialog != null)
            {
                mFullScreenDialog.addContentView(mExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            if(mFullScreenIcon != null) {
                mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(FileViewerActivity.this, R.drawable.ic_fullscreen_skrink));
            }
            if(mFullScreenDialog != null) {
                mFullScreenDialog.show();
            }
        }
    }

    // Preparing ExoPlayer
    private void prepareExoPlayer() {

        // Builds a new player each time with adaptive track selection, the default load control
        // and a bandwidth meter, then attaches it to the view.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultRenderersFactory defaultRendererFactory = new DefaultRenderersFactory(this);

        mSimpleExoPlayer = new ExoPlayer.Builder(this, defaultRendererFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();

        mExoPlayerView.setPlayer(mSimpleExoPlayer);


        // Example: a fresh activity has window 0 and position 0, so playback seeks to the start.
        // After a pause 42 seconds into window 0, it seeks to (0, 42000) ms. The seek comes before
        // prepare so loading begins at that point.
        boolean haveResumePosition = mResumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {

            mExoPlayerView.getPlayer().seekTo(mResumeWindow, mResumePosition);
        }

        // Prepare the player with the media source
        mSimpleExoPlayer.prepare(mMediaSource);

        // Start playing
        mExoPlayerView.getPlayer().setPlayWhenReady(true);

        // Each new player gets its own listener. The listener is added after playback was
        // requested.
        mSimpleExoPlayer.addListener(new PlayerEventListener());
    }

    /**
     * Mostly logs player events. State changes feed playWhenReady back to the current player, and
     * errors switch the screen to the connection-error layout.
     */
    public class PlayerEventListener implements Player.Listener {

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onTimelineChanged-----");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onLoadingChanged:" + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onPlayerStateChanged:" + playWhenReady + ":" + playbackState);

            if(mSimpleExoPlayer != null) {
                // Writes to mSimpleExoPlayer, which is the player most recently built by
                // prepareExoPlayer.
                mSimpleExoPlayer.setPlayWhenReady(playWhenReady);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onRepeatModeChanged:" + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onShuffleModeEnabledChanged:" + shuffleModeEnabled);
        }

        @Override
        public void onPlayerError(PlaybackException playbackException) {
            // The cast relies on the player reporting an ExoPlaybackException, so that its type
            // field can choose the branch below.
            ExoPlaybackException error = (ExoPlaybackException) playbackException;

            // Every branch shows the same message to the user. Only the logged cause and the error
            // code (8 source, 9 renderer, 10 unexpected, 11 other) differ.
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onPlayerError TYPE_SOURCE:" + error.getSourceException().getMessage());
                    showHotspotConnectionError(getString(R.string.error_in_loading), 8);
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onPlayerError TYPE_RENDERER:" + error.getRendererException().getMessage());
                    showHotspotConnectionError(getString(R.string.error_in_loading), 9);
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onPlayerError TYPE_UNEXPECTED:" + error.getUnexpectedException().getMessage());
                    showHotspotConnectionError(getString(R.string.error_in_loading), 10);
                    break;
                default:
                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onPlayerError default:" + error.toString());
                    showHotspotConnectionError(getString(R.string.error_in_loading), 11);
                    break;
            }

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onPositionDiscontinuity:" + reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity onPlaybackParametersChanged-----");
        }
    }

    private void initFullscreenDialog() {

        // A full-screen, title-less dialog that hosts the player view while mExoPlayerFullscreen
        // is true.
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                // Moves the view back to the main frame before the dialog's default back handling
                // runs.
                if (mExoPlayerFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }

    /**
     * Moves the player view out of its current parent into the dialog and then shows it.
     * mFullScreenIcon must already have been set by initFullscreenButton.
     */
    private void openFullscreenDialog() {

        if(mExoPlayerView == null)
        {
            mExoPlayerView = findViewById(R.id.simple_exo_player_view);
        }

        ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);

        if(mFullScreenDialog != null)
        {
            mFullScreenDialog.addContentView(mExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(FileViewerActivity.this, R.drawable.ic_fullscreen_skrink));
        mExoPlayerFullscreen = true;

        if(mFullScreenDialog != null)
        {
            mFullScreenDialog.show();
        }

    }

    /**
     * Moves the player view back into the main_media_frame FrameLayout, adding it as that frame's
     * last child, then clears the flag, dismisses the dialog and restores the expand icon.
     */
    private void closeFullscreenDialog() {

        if(mExoPlayerView == null)
        {
            mExoPlayerView = findViewById(R.id.simple_exo_player_view);
        }

        ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);

        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(mExoPlayerView);

        mExoPlayerFullscreen = false;

        if(mFullScreenDialog != null)
        {
            mFullScreenDialog.dismiss();
        }

        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(FileViewerActivity.this, R.drawable.ic_fullscreen_expand));
    }

    /**
     * Wires the fullscreen button found inside the player view's controller. If no controller is
     * found, neither the icon nor the click handler is set.
     */
    private void initFullscreenButton() {

        if(mExoPlayerView == null)
        {
            mExoPlayerView = findViewById(R.id.simple_exo_player_view);
        }

        PlayerControlView controlView = mExoPlayerView.findViewById(R.id.exo_controller);
        if(controlView != null) {
            mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
            FrameLayout mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
            mFullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button toggles on mExoPlayerFullscreen: it opens fullscreen when the
                    // flag is false and closes it when true.
                    if (!mExoPlayerFullscreen)
                        openFullscreenDialog();
                    else
                        closeFullscreenDialog();
                }
            });
        }
    }

    /**
     * Closing the right drawer hands the fragment to the superclass's property-menu close
     * handling.
     */
    @Override
    public void closeRightDrawer(Fragment fragment) {
        onPropertyMenuClose(fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items already in the menu from being shown twice next to the
        // properties menu.
        menu.clear();
        getMenuInflater().inflate(R.menu.properties_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // When the parent is not in the current task, a new back stack is built for it.
                // Otherwise the app navigates up within the existing task.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;

            // Opens the properties fragment for this document in the drawer. The case does not
            // return, so the result comes from the superclass handler.
            case R.id.properties_document:
                Fragment fragment = new PropertiesPageFragment();
                // This local bundle shadows the field of the same name and only carries the
                // fragment's arguments.
                Bundle bundle = new Bundle();
                bundle.putString("DOCID", mDocumentID);
                bundle.putBoolean("IsFromActivity", true);
                bundle.putInt("mode", 0);
                fragment.setArguments(bundle);
                onPropertyMenuOpen(fragment);
        }
        return super.onOptionsItemSelected(item);
    }


    /** File Preview API Call for giving URL to Exo Player **/

    class FilePreviewAPI extends AsyncTask<String, String, String> {

        String previewURL, iamOAuthToken, localFilePath = null;

        /**
         * Stores the preview endpoint, the token and the local path, and passes all three on to
         * initExoPlayer once the URL is resolved.
         */
        public FilePreviewAPI(String previewURL, String iamOAuthToken, String localFilePath) {
            this.previewURL = previewURL;
            this.iamOAuthToken = iamOAuthToken;
            this.localFilePath = localFilePath;
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // Runs off the main thread and resolves the playable URL with the token. A
                // ResponseFailureException is only logged, and null is returned.
                return APIUtil.INSTANCE.getFilePreviewUrl(previewURL, iamOAuthToken);
            } catch (ResponseFailureException e) {
                ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity FilePreviewAPI doInBackground ResponseFailureException:" + e.toString());
            }

            return null;
        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String previewURLStr) {
            // Runs on the main thread and passes the resolved URL, which may be null, to
            // initExoPlayer together with the stored token and path.
            super.onPostExecute(previewURLStr);

            ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check FileViewerActivity FilePreviewAPI onPostExecute:" + previewURLStr);

            initExoPlayer(previewURLStr, iamOAuthToken, localFilePath);
        }
    }
}
