/*
 * Collects feedback text from the user and sends it to the server on a background task. Choosing
 * the done menu item runs onSend, which checks connectivity and non-empty trimmed text, registers
 * a FeedbackTask with TaskHelper under "FEEDBACK" and starts it with the text. The task shows a
 * progress dialog through the activity it is attached to and sends a subject, the user's email and
 * the text. On a 200 status it clears the field, shows a success toast and finishes the hosting
 * activity. The fragment also answers the container interface with fixed values and a title read
 * from its arguments.
 */
package com.zoho.docs.apps.android.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.asynctasks.AbstractTask;
import com.zoho.docs.apps.android.asynctasks.ProgressDialogFragment;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.net.HttpURLConnection;
import java.text.MessageFormat;

public class FeedbackFragment extends BaseFragment {
    /**
     * The root view is cached across onCreateView calls, so the layout is inflated and set up only
     * once and the typed text survives the view being requested again.
     */
    private View view;
    private EditText feedbackEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the first call inflates; later calls return the same view, so setLayoutProperties
        // and setHasOptionsMenu run once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.feedback_new, container, false);
            setLayoutProperties();
            setHasOptionsMenu(true);
        }

        return view;
    }

    private void setLayoutProperties() {
        feedbackEdit = (EditText) view.findViewById(R.id.feedback_edit);
        feedbackEdit.setTypeface(ZDocsUtil.getTypeFace(getActivity(), "fonts/Roboto-Medium.ttf"));
    }

    @Override
    public void onResume() {
        // Keyboard handling for the feedback field is called with true here and false in onPause,
        // tying it to the period the fragment is resumed; the activity check skips it when the
        // fragment is detached.
        if (getActivity() != null)
            ZDocsUtil.manageSoftInputKeyboard(getActivity(), feedbackEdit, true, 200L);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (getActivity() != null)
            ZDocsUtil.manageSoftInputKeyboard(getActivity(), feedbackEdit, false);
        super.onPause();
    }

    private void onSend() {
        if (getActivity() != null) {
            // Connectivity is read from the application object, which must be a ZDocsDelegate for
            // this cast to succeed.
            if (((ZDocsDelegate) getActivity().getApplicationContext()).isNetAvailable()) {
                // Trimming means a message of only spaces counts as empty and gets the warning
                // toast instead of being sent.
                String feedback = feedbackEdit.getText().toString().trim();
                if (feedback == null || feedback.length() == 0) {
                    ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_feedback_warning_message));
                } else {
                    FeedbackTask feedbackTask = new FeedbackTask(getActivity());
                    // The task is registered under the key "FEEDBACK" together with the hosting
                    // activity before it starts; the text is passed as the single task parameter.
                    TaskHelper.getInstance().addTask("FEEDBACK", feedbackTask, (AppCompatActivity) getActivity());
                    feedbackTask.executingTask(new String[]{feedback});
                }
            } else {
                ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
            }
        }
    }

    private String getMessage(String message, String email) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String displayVersion = Build.DISPLAY;
        int sdkVersion = Build.VERSION.SDK_INT;
        StringBuilder sb = new StringBuilder(message);
        sb.append("<br/><br/><br/>").append("<b><u>" + getString(R.string.zohodocs_android_feedback_userdetails_title) + "</u></b><br/>");
        sb.append("<br/>" + getString(R.string.zohodocs_android_feedback_userdetails_user) + " " + email + "<br/>");

        sb.append("<br/>").append("<b><u> " + getString(R.string.zohodocs_android_feedback_devicedetails_title) + " </u></b><br/>");
        sb.append("<br/>" + getString(R.string.zohodocs_android_feedback_devicedetails_manufacturer) + " " + manufacturer + "<br/>");
        sb.append("<br/>" + getString(R.string.zohodocs_android_feedback_devicedetails_devicemodel) + " " + model + "<br/>");
        sb.append("<br/>" + getString(R.string.zohodocs_android_feedback_devicedetails_androidversion) + " " + androidVersion + " " + displayVersion + "<br/>");
        sb.append("<br/>" + getString(R.string.zohodocs_android_feedback_applicationdetails_zohodocs_api_version) + " " + sdkVersion + "<br/>");

        sb.append("<br/>").append("<b><u>" + getString(R.string.zohodocs_android_feedback_applicationdetails_title) + "</u></b><br/>");
        String versionName = ZDocsUtil.getVersionName(getActivity());
        sb.append("<br/>" + getString(R.string.zohodocs_android_feedback_applicationdetails_zohodocs_version) + " " + versionName + "<br/>");
        return sb.toString();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.done_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item triggers sending, and every item still falls through to the superclass,
        // whose return value is used.
        if (item.getItemId() == R.id.done_menu) {
            onSend();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the subject by formatting the localized subject pattern with the app version name as
     * argument 0.
     */
    private String getFeedbackSubject(Context context) {
        String versionName = ZDocsUtil.getVersionName(context);
        return new MessageFormat(context.getString(R.string.zohodocs_android_feedback_usersubject_zoho)).format(new Object[]{versionName});
    }

    /**
     * Background task that sends one feedback message. attach and detach set and clear the
     * activity used to show and dismiss the progress dialog, and responseFailure carries a server
     * error message from doInBackground to onPostExecute.
     */
    class FeedbackTask extends AbstractTask<String, Void, Integer> {
        Context context = null;
        private FragmentActivity activity;
        String responseFailure = null;

        public FeedbackTask(Context context) {
            this.context = context;
        }

        private ProgressDialogFragment progressDialog;

        /**
         * Shows the progress dialog while the feedback is sent.
         */
        @Override
        protected void onPreExecute() {
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            Bundle bundle = new Bundle();
            String message = ZDocsDelegate.delegate.getString(R.string.zohodocs_android_feedback_dialog_message);
            bundle.putString("message", message);
            builder.setMessage(message).setCancelableOnTouchOutside(false);
            progressDialog = builder.build();
            progressDialog.setArguments(bundle);
            // With no attached activity the dialog is built but not shown.
            if (activity != null) {
                progressDialog.show(activity.getSupportFragmentManager(), "TRASH_DOCUMENT");
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs off the main thread: the sender email comes from UserDetails for the stored
            // context, and only params[0] is read.
            UserDetails details = UserDetails.init(context);
            String emailId = details.getEmailId();
            String feedback = params[0];
            // The subject is built from the task's stored context.
            String feedBackSubject = getFeedbackSubject(context);
            try {
                return APIUtil.INSTANCE.sendFeedback(feedBackSubject, emailId, feedback);
            } catch (ResponseFailureException e) {
                responseFailure = e.getMessage();
            }
            return null;
        }

        /**
         * After the asynchronous process has been completed, update the UI.
         *
         * @param statusCode - the server status code, or null if the request failed; 200 means success
         */
        @Override
        protected void onPostExecute(Integer statusCode) {
            // The dialog is dismissed through the attached activity's fragment manager when one is
            // present; otherwise it is dismissed with state loss allowed.
            if (activity != null && progressDialog != null) {
                progressDialog.dismiss(activity.getSupportFragmentManager());
            } else {
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }
            }
            if (statusCode == null) {
                statusCode = -1;
            }
            // Example: a failure message with status -1 shows the server error popup. Status 200
            // clears the field, shows the toast and finishes the activity if the fragment is still
            // added. Any other code without a failure message changes nothing on screen.
            if (responseFailure != null && statusCode != HttpURLConnection.HTTP_OK) {
                ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure, FeedbackFragment.this.getActivity());
            } else if (statusCode == HttpURLConnection.HTTP_OK) {
                feedbackEdit.setText(null);
                String message = ZDocsDelegate.delegate.getString(R.string.zohodocs_android_feedback_success_message);
                ZDocsUtil.INSTANCE.showToast(message);
                if (FeedbackFragment.this.isAdded())
                    FeedbackFragment.this.getActivity().finish();
            }
        }

        @Override
        public void attach(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void detach() {
            activity = null;
        }
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean getFocused() {
        return false;
    }

    @Override
    public void setTitle(CharSequence arg0) {
    }

    /**
     * Returns a fixed type value of 2, the same one InfoHandlerFragment returns.
     */
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getDefaultNavigationLockMode() {
        return 0;
    }

    /**
     * Returns the "title" argument, which FragmentFactory sets to the menu item name for this
     * fragment; returns null when the fragment was created without arguments.
     */
    @Override
    public String getTitle() {
        if (getArguments() != null)
            return getArguments().getString("title");
        return null;
    }

}
