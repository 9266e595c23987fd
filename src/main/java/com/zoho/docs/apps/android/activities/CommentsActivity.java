/*
 * Shows the comments of one document and lets the user add a new one, with the document id and
 * name taken from the launching intent's extras. Loader id 1 runs GetCommentsTask and hands the
 * list to CommentsAdapter, and a swipe-to-refresh restarts that same loader. Sending a comment
 * first fetches an OAuth token, then runs CommentsOperationsTask inside an AsyncFragment added by
 * tag. That task reports back through onPreExecute, onPostExecute and onError, which show and
 * dismiss a progress dialog, update the adapter and remove the fragment. A text watcher keeps a
 * 200-character counter and turns sending on or off.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.CommentsAdapter;
import com.zoho.docs.apps.android.asynctasks.AsyncFragment;
import com.zoho.docs.apps.android.asynctasks.CommentsOperationsTask;
import com.zoho.docs.apps.android.asynctasks.GetCommentsTask;
import com.zoho.docs.apps.android.asynctasks.ProgressDialogFragment;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.common.ActionBarSwipeRefreshLayout;
import com.zoho.docs.apps.android.zohoutils.datepicker.view.RobotoTextView;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.intefaces.AsyncFragmentCallbacks;
import com.zoho.docs.apps.android.models.Comment;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.DividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentsActivity extends MainActivity implements
        AsyncFragmentCallbacks, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Fragment tag for the add-comment AsyncFragment; onPostExecute passes it to cleanUp to remove
     * that fragment after a successful add.
     */
    private static final String ADD_COMMENT = "add_comment";
    /**
     * Fragment tag that onPostExecute passes to cleanUp after a request-type-2 (delete) result.
     */
    public static final String DELETE_COMMNET = "delete_comment";
    private Bundle bundle;
    private Toolbar toolbar;
    private View doneBtnLayout;
    private EditText addComment;
    private ImageView doneBtn;
    private RobotoTextView emptyView;
    private LinearLayout emptyViewLayout;
    private RecyclerView commentsListview;
    private ActionBarSwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    /**
     * Set from the DOCID extra in onCreate before initLayout runs, because initLayout passes it to
     * the adapter and the loader reads it.
     */
    private String docId;
    private CommentsAdapter commentsAdapter;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; onError looks the dialog up by its
     * fragment tag instead of using this field.
     */
    private ProgressDialogFragment progressDialog;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String docName;
        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check onCreate CommentsActivity-----");

        // getExtras returns null when the intent carries no extras, so the launching code must
        // supply DOCID and DOCNAME.
        bundle = getIntent().getExtras();
        docId = bundle.getString("DOCID");
        docName = bundle.getString("DOCNAME");

        setContentView(R.layout.comments_listview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.comments));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(docName);
        }

        // initLayout has to run first: the swipe setup, the loader callbacks and
        // addCommentOperations all use views and the adapter it assigns.
        initLayout(docName);
        setSwipeToRefreshProperties();
        // initLoader reuses an existing loader with id 1 when there is one, for example after a
        // rotation, so comments are not fetched again; onRefresh restarts this same id.
        getSupportLoaderManager().initLoader(1, null, new CommentsLoaderCallback());
        addCommentOperations(docId, docName);
        addTextWatcher();

        // On tablets the activity is shown as a window sized relative to the screen
        if(!ZDocsUtil.phone) {
            ThemeDetail.applyTheme(this,true);

            int commentsActivityWidth;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Worked example: a 1600 px wide landscape screen gives 1600 × 0.75 = 1200 px, and a
            // 1200 px portrait width gives 1200 × 0.9 = 1080 px. A screen 1920 px high gives a
            // window 1536 px high.
            final float widthPercentage = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0.9f : 0.75f;
            commentsActivityWidth = (int) (metrics.widthPixels * widthPercentage);

            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = commentsActivityWidth;
            attributes.height = (int) (((double) metrics.heightPixels) * 0.8);
            getWindow().setAttributes(attributes);
        }
    }

    private void initLayout(String docName) {
        doneBtnLayout = findViewById(R.id.comment_done_layout);
        doneBtn = (ImageView) findViewById(R.id.comment_done_btn);
        addComment = (EditText) findViewById(R.id.comment_box);
        commentsListview = (RecyclerView) findViewById(R.id.list);
        commentsListview.setLayoutManager(new LinearLayoutManager(this));
        commentsListview.addItemDecoration(new DividerItemDecoration(this.getResources().getDrawable(R.drawable.divider)));
        emptyViewLayout = (LinearLayout) findViewById(android.R.id.empty);
        emptyView = (RobotoTextView) findViewById(R.id.no_document);
        emptyView.setText(getString(R.string.no_comments_message));

        // The adapter starts with no list and gets its data from onLoadFinished through
        // swapAdapter.
        commentsAdapter = new CommentsAdapter(this, null, docId, docName);
        commentsListview.setAdapter(commentsAdapter);

        swipeRefreshLayout = (ActionBarSwipeRefreshLayout) findViewById(R.id.swiperefresh_listview);
        progressBar = (ProgressBar) findViewById(R.id.list_progress);

        // The token is fetched asynchronously. Only on success does the current user's thumbnail
        // load, and its request is authorised with that token. A failure goes to
        // NewLoginFragment.onIAMErrorCode with code 2, the same handling used when sending a
        // comment.
        IAMOAuth2SDK.getInstance(this).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {

            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                ImageView imageView = (ImageView) findViewById(R.id.commenting_user_thumbnail);
                String userThumbnail = APIUtil.INSTANCE.getUserThumbnailUrl(UserDetails.init(CommentsActivity.this).getZuId());
                ZDocsUtil.loadUserThumbnail(imageView,
                        userThumbnail,
                        R.drawable.ic_settings_user, null, false, APIUtil.INSTANCE.getOAuthToken(iamToken));
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                NewLoginFragment.onIAMErrorCode(CommentsActivity.this, iamErrorCodes, 2);
            }
        });

    }

    private void setSwipeToRefreshProperties() {
        ZDocsUtil.INSTANCE.setPullActionListener(swipeRefreshLayout, this.commentsListview);
        swipeRefreshLayout.setColorScheme(R.color.zoho_red, R.color.zoho_green, R.color.zoho_blue,
                R.color.zoho_yellow);
        commentsListview.setAdapter(commentsAdapter);
        // The activity itself implements OnRefreshListener, so a pull calls onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Loader callbacks for the comment list. They create GetCommentsTask for the current docId,
     * switch the progress views on and off, and hand each result to the adapter.
     */
    class CommentsLoaderCallback implements LoaderManager.LoaderCallbacks<ArrayList<Comment>> {
        @Override
        public Loader<ArrayList<Comment>> onCreateLoader(final int loaderId, final Bundle args) {
            // A swipe refresh already shows its own spinner, so the centre progress bar is used
            // only for the first load. Swiping is disabled until onLoadFinished so that a second
            // pull cannot start while a load is running.
            if (!swipeRefreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
                emptyViewLayout.setVisibility(View.GONE);
            }
            swipeRefreshLayout.setEnabled(false);
            return new GetCommentsTask(CommentsActivity.this, docId);
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<Comment>> loader,
                                   ArrayList<Comment> data) {
            progressBar.setVisibility(View.GONE);
            // This runs for every outcome (null, empty or filled), so swiping always becomes
            // available again and the spinner always stops.
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
            // A null result means the fetch failed and shows the error text. An empty list shows
            // the empty view with the no-comments text.
            if (data == null) {
                emptyViewLayout.setVisibility(View.VISIBLE);
                emptyView.setText(getString(R.string.error_get_comment));
            } else {
                emptyViewLayout.setVisibility(View.GONE);
                if (data.size() == 0) {
                    emptyViewLayout.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.no_comments_message));
                }
            }
            // The adapter receives the result as it is, a null list included.
            commentsAdapter.swapAdapter(data);
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<Comment>> arg0) {
            // Clears the adapter's list when the loader is reset, so it no longer shows data from
            // that loader.
            commentsAdapter.swapAdapter(null);
        }
    }


    @Override
    protected void onResume() {
        // Pairs with detachAll in onPause, so the TaskHelper singleton is handed this activity
        // only between resume and pause.
        TaskHelper.getInstance().attachAll(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        TaskHelper.getInstance().detachAll();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ZDocsUtil.manageSoftInputKeyboard(CommentsActivity.this,addComment, false);
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addCommentOperations(final String docId, final String docName) {
        doneBtnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Two checks run before any token request: network first, then text. Either
                // failure shows a toast and nothing is sent. For example, a box holding only
                // spaces trims to length 0 and is rejected.
                if (!ZDocsUtil.INSTANCE.isNetworkAvailable()) {
                    ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
                    return;
                }
                final String newComment = addComment.getText().toString().trim();
                if (newComment.length() == 0) {
                    ZDocsUtil.INSTANCE.showToast(getString(R.string.enter_comment_message));
                    return;
                }
                // newComment is captured before the asynchronous token fetch, so edits made while
                // the token is pending do not change the text that is sent.
                IAMOAuth2SDK iam = IAMOAuth2SDK.getInstance(getApplicationContext());
                iam.getToken(new IAMTokenCallback() {
                    @Override
                    public void onTokenFetchInitiated() {

                    }

                    @Override
                    public void onTokenFetchComplete(IAMToken iamToken) {
                        onAddCommentTask(docId, docName, newComment, APIUtil.INSTANCE.getOAuthToken(iamToken));
                    }

                    @Override
                    public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                        NewLoginFragment.onIAMErrorCode(CommentsActivity.this, iamErrorCodes, 2);
                    }
                });

            }
        });
    }

    /**
     * Packs the document id, name, text and OAuth token into a Bundle and runs
     * CommentsOperationsTask with request type 1 through an AsyncFragment added under the
     * ADD_COMMENT tag. commitAllowingStateLoss lets the add go through even if the token callback
     * arrives after the state was saved. The add is skipped when the activity is finishing.
     */
    private void onAddCommentTask(String docId, String docName, String newComment, String oAuthToken) {
        Bundle params = new Bundle();
        params.putString("DOCID", docId);
        params.putString("DOCNAME", docName);
        params.putString("COMMENT", newComment);

        params.putString("iam_oauth_token", oAuthToken);

        // 1: add comment operation
        CommentsOperationsTask task = new CommentsOperationsTask(this, 1);
        AsyncFragment asyncFragment = new AsyncFragment<>();
        asyncFragment.setTask(task);
        asyncFragment.setParams(new Bundle[]{params});
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().add(asyncFragment, ADD_COMMENT).commitAllowingStateLoss();
        }

    }

    private void addTextWatcher() {
        addComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limit is 200 trimmed characters. For example, 205 characters show -5 in red and
                // disable sending. 150 show 50 and enable it. An empty box (as after sending) shows
                // no count, as at the start, and only resets the colour, leaving the button as it was.
                int charsRead = 200;
                // Spaces at either end are not counted. For example, "  hi  " counts 2, which
                // leaves 198.
                int count = s.toString().trim().length();
                int charsLeft = charsRead - count;
                TextView chars = (TextView) findViewById(R.id.comment_chars_count);
                chars.setText(count == 0 ? "" : "" + charsLeft);
                if (charsLeft < 0) {
                    setCommentLayoutValues(chars, R.color.red_dark, R.drawable.ic_comment_send_disable, false);
                } else if (charsLeft < charsRead) {
                    setCommentLayoutValues(chars, R.color.property_heading_textcolor, R.drawable.ic_comment_send, true);
                } else if (charsLeft == charsRead) {
                    chars.setTextColor(getResources().getColor(R.color.property_textcolor));
                }
            }
        });
    }

    /**
     * Applies the counter colour and send icon, and enables or disables doneBtnLayout. That
     * layout, not doneBtn, holds the click listener, so disabling it is what blocks sending.
     */
    private void setCommentLayoutValues(TextView chars, int color, int drawable, boolean enabled) {
        chars.setTextColor(getResources().getColor(color));
        doneBtn.setImageResource(drawable);
        doneBtnLayout.setEnabled(enabled);
    }

    /**
     * The parameter is a fragment tag, ADD_COMMENT or DELETE_COMMNET, despite sharing the EditText
     * field's name. The fragment is removed only when the activity is not finishing.
     */
    private void cleanUp(String addComment) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(addComment);
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Shows a progress dialog that does not close on an outside touch and adds it under the tag
     * COMMENT_OPERATION. The message is set both on the builder and in the fragment arguments.
     */
    @Override
    public void onPreExecute(int requestType, Object... args) {
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        String message = ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_progress);
        Bundle updateMessage=new Bundle();
        updateMessage.putString("message", message);
        builder.setMessage(message).setCancelableOnTouchOutside(false);
        progressDialog = builder.build();
        progressDialog.setArguments(updateMessage);
        progressDialog.show(getSupportFragmentManager(),"COMMENT_OPERATION");
    }

    @Override
    public void onPostExecute(int requestType, Object... args) {
        // args[0] is the JSON response object; a null result goes to the server-error branch
        // below.
        if (args[0] != null) {
            JSONObject jsonObject = (JSONObject) args[0];
            String commentId = jsonObject.optString("REVIEW_ID");
            String responseMessage = jsonObject.optString("MESSAGE");
            String comment = jsonObject.optString("COMMENT");
            switch (requestType) {
                // add comment
                case 1:
                    // Only this exact MESSAGE value counts as a successful add. Otherwise no toast
                    // is shown, the typed text stays and the fragment is not removed, but the
                    // analytics event below is still logged.
                    if (responseMessage.equals("REVIEW_ADDED_SUCCESSFULLY")) {
                        emptyViewLayout.setVisibility(View.GONE);
                        ZDocsUtil.INSTANCE.showToast(getString(R.string.add_comment_success_response));

                        // Builds the new comment locally from the current user's details and the
                        // device clock, so the list updates without a reload. The comment is
                        // marked as deletable by this user.
                        Comment com = new Comment();
                        com.setCommenterName(UserDetails.init(this).getFullName());
                        com.setCommentTimeInMilliSeconds(System.currentTimeMillis());
                        com.setCommentId(commentId);
                        com.setComment(comment);
                        com.setCommenterId(UserDetails.init(this).getZuId());
                        com.setIsUserAllowedToDeleteComment("true");
                        commentsAdapter.addComment(com);

                        // Clearing the box fires afterTextChanged with a count of 0, which blanks
                        // the counter.
                        addComment.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(addComment.getWindowToken(), 0);
                        cleanUp(ADD_COMMENT);
                    }
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "add_new_comment");
                    break;
                // delete comment
                case 2:
                    // Unlike the add case, the delete case does not check MESSAGE. Any non-null
                    // response removes the comment with the returned REVIEW_ID.
                    ZDocsUtil.INSTANCE.showToast(getString(R.string.delete_comment_success_response));
                    commentsAdapter.removeComment(commentId);
                    cleanUp(DELETE_COMMNET);
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "delete_comment");
                    break;
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismissAllowingStateLoss();
                progressDialog.dismiss();
            }
            ZDocsUtil.INSTANCE.showServerErrorPopUp(getString(R.string.zohodocs_android_common_serverError),this);
        }
        // This dismissal runs after both branches, so it also covers the success paths, which do
        // not dismiss the dialog themselves.
        if(progressDialog!=null)
            progressDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onError(int requestType, Object... args) {
        // Finds the dialog by its COMMENT_OPERATION tag rather than through the field. args[0] is
        // expected to be the error text, which becomes the dialog title and is shown by
        // showErrorDialog.
        ProgressDialogFragment progressDialog= (ProgressDialogFragment)getSupportFragmentManager().findFragmentByTag("COMMENT_OPERATION");
        if(progressDialog!=null) {
            progressDialog.dismissAllowingStateLoss();
            if (progressDialog.getDialog() != null) {
                progressDialog.getDialog().setTitle((String)args[0]);
            }
        }

        showErrorDialog((String)args[0]);

    }

    @Override
    public void onRefresh() {
        // restartLoader discards the previous loader and calls onCreateLoader again; isRefreshing
        // is true at that point, so the centre progress bar stays hidden. When offline, the
        // spinner is stopped at once and a toast is shown.
        if (ZDocsDelegate.delegate.isNetAvailable()) {
            getSupportLoaderManager().restartLoader(1, null, new CommentsLoaderCallback());
        } else {
            swipeRefreshLayout.setRefreshing(false);
            ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkErrorTitle));
        }
    }

}
