package com.zoho.docs.apps.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.retainfragment.HandleAsyncTask;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

/**
 * Shows the download progress of a file being opened
 */
public class FileOpeningDialogFragment extends CustomDialogFragment implements HandleAsyncTask.Callbacks {

	private static final String TAG = "HANDLE_ASYNC_TASK";
	private static final int REQUEST_CODE = 201;
	private HandleAsyncTask retainFragment;
	private ProgressBar progressBar;
	private TextView textView;
	private Bundle bundle;
	private FileOpeningDialogFragment.Callbacks successCallbacks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.file_opening_layout, null);
		progressBar = (ProgressBar) view.findViewById(R.id.file_open_progress);
		textView = (TextView) view.findViewById(R.id.file_open_text);
		setCustomView(view);
		bundle = getArguments();
		FragmentManager fm = getFragmentManager();
		// A task fragment already registered under TAG is reused rather than adding a second one.
		retainFragment = (HandleAsyncTask) fm.findFragmentByTag(TAG);
		// A new task fragment is added only when arguments exist. Without them, no download is
		// requested.
		if (retainFragment == null && bundle != null) {
			retainFragment = new HandleAsyncTask();
			retainFragment.setTargetFragment(this, REQUEST_CODE);
			fm.beginTransaction().add(retainFragment, TAG).commitAllowingStateLoss();
		} else if (retainFragment != null) {
			retainFragment.setCallbacks(this);
		}
		super.onCreate(savedInstanceState);
	}

	public void setSuccessCallback(Callbacks callback){
		successCallbacks = callback;
	}
	public void removeSuccessCallback(){
		successCallbacks = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The download is requested only on first creation, so recreation does not start it again.
		// When the arguments are set, retainFragment is not null here.
		if (savedInstanceState == null) {
			if (bundle != null) {
				retainFragment.setDownloadRequest(bundle, this);
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (retainFragment != null) {
			// Clears the target so the task does not call back into this destroyed fragment, and
			// stops a running download unless the activity is being recreated.
			retainFragment.setTargetFragment(null, REQUEST_CODE);
			boolean recreating = getActivity() != null && getActivity().isChangingConfigurations();
			if (!recreating && retainFragment.isDownloadRunning()) {
				retainFragment.cancelTask(true);
			}
		}
		removeSuccessCallback();
		super.onDestroy();
	}

	/**
	 * Shows the progress, or an indeterminate bar when the total is unknown (-1)
	 * @param progress
	 * @param total
     */
	@Override
	public void onProgressUpdate(float progress, float total) {
		if (total != -1) {
			// Percentage of the total: 512 of 2048 gives 25. The text shows both sizes in readable
			// form.
			progressBar.setProgress((int) (100 * progress / total));
			String prog = ZDocsUtil.userReadableSize(progress);
			String tot = ZDocsUtil.userReadableSize(total);
			textView.setText(prog + " / " + tot);
		} else {
			progressBar.setIndeterminate(true);
		}
	}

	/**
	 * Callback passed by target fragment is called in this method
	 * @param fileName
	 * @param fileId
	 * @param fileMimeType
	 * @param cachedType
	 * @param isCached
     * @param currentVersion
     */
	@Override
	public void onPostExecute(String fileName, String fileId, String fileMimeType, String cachedType, boolean isCached, float currentVersion) {
		// A Callbacks target fragment is notified first, then successCallbacks. The dialog is
		// closed after both.
		Fragment fragment = getTargetFragment();
		if (fragment instanceof Callbacks)
			((Callbacks) fragment).onSuccess(fileName, fileId, fileMimeType, cachedType, currentVersion, getObjectsToBeReturned());

		if (successCallbacks!=null){
			successCallbacks.onSuccess(fileName, fileId, fileMimeType, cachedType, currentVersion, getObjectsToBeReturned());
		}
		dismissAllowingStateLoss();
	}

	@Override
	public void onCancelled() {

	}

	/**
	 * Dismisses the dialog, shows the message and notifies the success callback of the failure
	 * @param message
     */
	@Override
	public void onError(String message) {
		// On failure, only successCallbacks is notified. The target fragment gets no callback.
		dismissAllowingStateLoss();
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		if (successCallbacks!=null){
			successCallbacks.onFailure(message);
		}
	}

	/***
	 * Target fragment which calls this fragment should implement this interface
	 */
	public interface Callbacks {
		void onSuccess(String fileName, String fileId, String fileMimeType, String cachedType, float currentVersion, Object... objects);
		void onFailure(String message);
	}
}
