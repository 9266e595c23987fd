/*
 * Lets the user pick a Google account on the device, get a cloud print token for it, list the
 * printers that account can reach and send one file to a chosen printer. The file path and type
 * arrive as intent extras. The account and token are kept in GoogleAuthPreferences, so a returning
 * user goes straight to the printer list. Three AsyncTasks do the network work: GetAuthToken feeds
 * doTasksAfterAuthentication, which starts GetPrinters, and a printer click starts PrintDocument
 * and closes the screen, leaving progress and outcome to a notification.
 */
package com.zoho.docs.apps.android.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.CloudPrintAdapter;
import com.zoho.docs.apps.android.utils.GoogleAuthPreferences;
import com.zoho.docs.apps.android.utils.NotificationUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.ListLinearLayout;

import de.fentelix.google.cloudprint.CloudPrintConnection;
import de.fentelix.google.cloudprint.Printer;
import de.fentelix.google.cloudprint.UploadListener;

import java.io.File;
import java.util.List;

public class CloudPrintActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener{


	private static final int REQUEST_AUTHORIZATION = 1000;
	private static final String SCOPE = "cloudprint";
	private static final String GOOGLE_TYPE = "com.google";
	public static final String FILE_NAME ="file_name";
	public static final String FILE_TYPE ="file_type";
	private GoogleAuthPreferences authPreferences;
	private String fileName,fileType;
	private Account userAccount;
	private AccountManager accountManager;
	private CloudPrintConnection connection;
	private Spinner chooseAccountSpinner;
	/**
	 * previousPosition is the spinner position to return to when getting a token fails or is
	 * cancelled. hashCode is the file name's hash, used as the id of the notification a print job
	 * updates.
	 */
	private int previousPosition,hashCode;
	private TextView notFoundView;
	private ListLinearLayout printerListView;
	private ProgressBar progressBar;
	protected Printer printer;
	private NotificationUtil notificationUtil = NotificationUtil.INSTANCE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZDocsUtil.INSTANCE.printLog(1,getClass().getName(),"-----Check onCreate CloudPrintActivity-----");

		fileName = getIntent().getStringExtra(FILE_NAME);
		fileType = getIntent().getStringExtra(FILE_TYPE);

		// Without both extras there is nothing to print, so the activity closes before any view is
		// set.
		if(fileName == null || fileType == null) {
			ZDocsUtil.INSTANCE.showToast(getString(R.string.file_name_empty));
			finish();
			return;
		}
		// The same file name gives the same notification id, so printing one file again updates
		// the existing notification instead of adding another.
		this.hashCode = fileName.hashCode();
		authPreferences = new GoogleAuthPreferences(this);
		String authPreferenceUser = authPreferences.getUser();
		String authPreferenceToken = authPreferences.getToken();
		accountManager = AccountManager.get(this);

		// This must be requested before setContentView. init must come after setContentView
		// because it looks up views in this layout, and authPreferences and accountManager must
		// already be set because chooseAccount uses both.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cloud_print_layout);

		init();

		// A stored user and token skip the account step and load printers at once.
		if(authPreferenceUser!=null&&authPreferenceToken!=null)
		{
			doTasksAfterAuthentication();
		}
		else
		{
			noAccountSelected();
		}

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        
        // The window width is a share of the screen width: 90% in portrait and 75% otherwise. A
        // 1080-pixel-wide portrait screen gives 972 pixels, and a 1920-pixel-wide landscape one
        // gives 1440; the height fills the screen.
        float scale = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0.9f: 0.75f;
        int width = (int)(displayMetrics.widthPixels * scale);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
	}

	private void init()
	{
		connection = new CloudPrintConnection();
		chooseAccountSpinner  = (Spinner)findViewById(R.id.choose_account);
		chooseAccount();

		printerListView = (ListLinearLayout)findViewById(R.id.cloud_print_printer_list);
		notFoundView = (TextView)findViewById(R.id.cloud_print_no_account_selected);
		progressBar = (ProgressBar)findViewById(R.id.list_progress);

		printerListView.setOnItemClickListener(new ListLinearLayout.OnItemClickListener() {

			@Override
			public void onItemClick(Adapter adapter, View v, int pos, long id) {

				printer = (Printer) adapter.getItem(pos);
				onPrintClick(printer);

			}
		});

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling restores the earlier account in the spinner and reloads with the stored
		// token; any other result asks for the token again.
		if(requestCode == REQUEST_AUTHORIZATION)
		{
			if(resultCode == RESULT_CANCELED)
			{
				chooseAccountSpinner.setSelection(previousPosition);
				doTasksAfterAuthentication();
			}
			else
			{
				new GetAuthToken().execute(userAccount);
			}
		}
	}

	private void chooseAccount()
	{
		final Account[] accounts = accountManager.getAccountsByType(GOOGLE_TYPE);
		// The array has one slot more than there are accounts, since position 0 holds the
		// choose-account prompt. With two accounts and a stored user matching the second, the
		// array has three entries and position 2 is selected.
		String[] accountNames = new String[accounts.length + 1];

		int selectedPosition = 0;
		accountNames[0] = getString(R.string.choose_account);
		for(int i=0;i<accounts.length;i++)
		{
			accountNames[i + 1] = accounts[i].name;
			if(authPreferences.getUser() != null && authPreferences.getUser().equalsIgnoreCase(accounts[i].name))
			{

				selectedPosition = i + 1;
			}
		}
		ArrayAdapter<String> accountSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.simple_text,android.R.id.text1, accountNames);
		chooseAccountSpinner.setAdapter(accountSpinnerAdapter);
		chooseAccountSpinner.setSelection(selectedPosition);
		chooseAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Spinner position p maps to accounts[p - 1]. Choosing the account already stored
				// does nothing; choosing another fetches a new token.
				if(position != 0)
				{
					userAccount = accounts[position-1];
					if(authPreferences.getUser() != null && authPreferences.getUser().equalsIgnoreCase(userAccount.name))
					{
					}
					else
					{
						new GetAuthToken().execute(userAccount);
					}
				}
				else
				{
					// Picking the prompt clears the stored account and token, so the next launch
					// starts with no account.
					authPreferences.setToken(null);
					authPreferences.setUser(null);
					noAccountSelected();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}


	private void noAccountSelected()
	{
		printerListView.setVisibility(View.GONE);
		notFoundView.setText(getString(R.string.no_account_selected));
		notFoundView.setVisibility(View.VISIBLE);
	}

	private void doTasksAfterAuthentication()
	{
		// Remembered so that a later failed or cancelled token request can put the spinner back
		// here.
		previousPosition = chooseAccountSpinner.getSelectedItemPosition();
		if(authPreferences.getUser() != null &&  authPreferences.getToken() != null)
		{
			printerListView.setVisibility(View.VISIBLE);
			notFoundView.setVisibility(View.GONE);
			fetchPrinterList();
		}
		else
		{
			noAccountSelected();
		}
	}

	private void fetchPrinterList()
	{
		new GetPrinters().execute(authPreferences.getToken());
	}

	/**
	 * VISIBLE hides the printer list while a request runs and GONE shows it again; any other value
	 * changes nothing.
	 */
	private void setDepencyVisibility(int visibility)
	{
		switch(visibility)
		{
		case View.VISIBLE :
			printerListView.setVisibility(View.GONE);
			break;
		case View.GONE :
			printerListView.setVisibility(View.VISIBLE);
			break;
		}
	}


	private void printerRefreshing(boolean loading)
	{
		if(loading)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
		}
	}


	@Override
	public void onRefresh() {
		fetchPrinterList();

	}


	private void onPrintClick(Printer printer) {
		// The activity closes right after starting the job; the task keeps running and reports
		// only through the notification keyed by hashCode.
		new PrintDocument().execute(printer);
		finish();
	}
	class PrintDocument extends AsyncTask<Printer, Integer, Boolean> {

		/**
		 * Starts at 0: a report of 3 is skipped, 6 is published and becomes the new mark, and the
		 * next report must exceed 11.
		 */
		int previousPercentage = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			notificationUtil.changeNotification(hashCode, getString(R.string.cloud_print_desc),
					getString(R.string.print_job_submit), null, R.drawable.ic_cloud_print,true,false);
		}

		@Override
		protected void onProgressUpdate(Integer... percentage) {
			notificationUtil.changeNotification(hashCode, getString(R.string.cloud_print_desc), getString(R.string.print_job_submit),
					null, R.drawable.ic_cloud_print,true,false,
					100, percentage[0], false);

		}

		@Override
		protected Boolean doInBackground(Printer... params) {
			try {
				// Any exception during the submit becomes false, which onPostExecute shows as a
				// submit error.
				return connection.submit(
						params[0],
						new File(fileName),
						fileType,
						"",
						new UploadListener() {
							@Override
							public void onChange(int percent) {
								// only publish once progress has advanced by more than 5 percent
								if (previousPercentage + 5 < percent) {
									previousPercentage = percent;
									publishProgress(percent);
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			String status = result?getString(R.string.print_job_submit_successful):getString(R.string.error_submit_print);
			notificationUtil.changeNotification(hashCode,getString(R.string.cloud_print_desc),status,null,R.drawable.ic_cloud_print);
		}
	}

	class GetAuthToken extends AsyncTask<Account,Void,String>
	{
		private String authTokenString = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setDepencyVisibility(View.VISIBLE);
		}

		/** The account's token for SCOPE from the framework's account manager; null when it gives none. */
		@Override
		protected String doInBackground(Account... accounts) {
			Account account = accounts[0];
			try {
				// Passing true lets the account manager post its own notification when the user
				// must approve access; the call blocks this background thread until a token or an
				// error comes back.
				authTokenString = accountManager.blockingGetAuthToken(account, SCOPE, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return authTokenString;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// A token is saved with the chosen account and then loads printers. No token shows an
			// error, moves the spinner back and reloads with whatever was stored before.
			if(result!=null)
			{
				authPreferences.setUser(userAccount.name);
				authPreferences.setToken(result);
				doTasksAfterAuthentication();
			}
			else
			{
				ZDocsUtil.INSTANCE.showToast(getString(R.string.cant_fetch_printer));
				chooseAccountSpinner.setSelection(previousPosition);
				doTasksAfterAuthentication();
			}

		}

	}

	class GetPrinters extends AsyncTask<String,Void,List<Printer>>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setDepencyVisibility(View.VISIBLE);
			printerRefreshing(true);
		}

		@Override
		protected List<Printer> doInBackground(String... params) {
			String authToken = params[0];
			connection.connect(authToken,null);
			List<Printer> printerList = null;
			try{
				// A search failure leaves printerList null, which onPostExecute shows as the
				// can't-fetch message.
				printerList = connection.search(null,"ALL");
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return printerList;
		}

		@Override
		protected void onPostExecute(List<Printer> printerlist) {
			printerRefreshing(false);
			super.onPostExecute(printerlist);
			setDepencyVisibility(View.GONE);
			// On success the list is shown with a fresh adapter; a null list hides it and shows
			// the can't-fetch text with its icons removed.
			if(printerlist!=null) {
				printerListView.setVisibility(View.VISIBLE);

				CloudPrintAdapter adapter = new CloudPrintAdapter(CloudPrintActivity.this, printerlist);
				printerListView.setAdapter(adapter);
			}
			else
			{
				printerListView.setVisibility(View.GONE);

				notFoundView.setText(getString(R.string.cant_fetch_printer));
				notFoundView.setCompoundDrawables(null,null,null,null);
				notFoundView.setVisibility(View.VISIBLE);
			}
		}

	}
}
