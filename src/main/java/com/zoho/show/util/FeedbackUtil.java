/*
 * Wires up the feedback popup: a text box that shows gray prompt text until the user types, five
 * rating images, and a send button that posts the feedback to the web page. setPopup finds each
 * child view by tag, attaches the listeners and keeps the popup view in static state. updateRating
 * and the send handler also use that view, and destroyListeners detaches everything and drops it.
 * The static flags textChanged and defaultTextChange tell the watcher, focus, touch and click
 * handlers whether the box holds the prompt or real text.
 */
package com.zoho.show.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.Toaster;

import java.net.URLEncoder;

import org.json.JSONObject;

/*
 * Displays the feedback window and handles the events inside it
 */
public class FeedbackUtil {
	/**
	 * Set by setPopup; it is null after destroyListeners, and a later destroyListeners call then
	 * does nothing.
	 */
	private static View feedbackView;
	private static TextWatcher feedbackWatcher;
	/**
	 * False while the box shows the prompt, true once the user has typed.
	 */
	private static boolean textChanged = false;
	/**
	 * Set after the prompt is stripped and cleared by the next change that inserts characters;
	 * while it is set, an empty box is not refilled with the prompt.
	 */
	private static boolean defaultTextChange = false;

	/**
	 * Tags of the rating images, also parsed as rating indices 0 to 4.
	 */
	private static String ratingTags[] = {"0","1","2","3","4"};
	/**
	 * Holds 1 to 5 after a rating tap, and 0 after a send resets it through updateRating("-1").
	 */
	public static int userRating = 0;
	public static void setPopup(View fView, Context appContext)
	{
		feedbackView =  fView;

		final EditText feedbackEdit = (EditText) fView.findViewWithTag("showfeedback");
		final String defaultStr = appContext.getString(R.string.writeyourfeedback);

		feedbackWatcher = new TextWatcher(){
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

				
				if(defaultTextChange){
					if(count != 0){
						defaultTextChange = false;
					}
				}
				String cs = feedbackEdit.getText().toString();
				int len = cs.length();
				if(textChanged == false){
					textChanged = true;
					// The cursor is kept at position 0, so the first keystroke lands before the
					// prompt: "a" followed by the prompt gives pos 1, and only "a" is kept. The
					// setText call re-enters this watcher, which does nothing then because the
					// text is non-empty.
					int pos = cs.indexOf(defaultStr);
					if(pos != -1){
						String newStr = cs.substring(0,pos);
						newStr = ""+newStr;
						feedbackEdit.setText(newStr);
						feedbackEdit.setTextColor(Color.BLACK);
						feedbackEdit.setSelection(newStr.length());
						defaultTextChange = true;
					}
				}else if(defaultTextChange == false && textChanged == true && len == 0){
					feedbackEdit.setText(defaultStr);
					textChanged = false;
					feedbackEdit.setTextColor(Color.GRAY);
				}
			}

		};
		feedbackEdit.addTextChangedListener(feedbackWatcher);


		Button feedbackSend;

		feedbackSend = (Button) feedbackView.findViewWithTag("feedbackSend");
		feedbackSend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String userFeedback = feedbackEdit.getText().toString();
				// Sending needs typed text that is more than whitespace; otherwise an alert asks
				// the user to write feedback first.
				if(textChanged == true && userFeedback.trim().length() != 0 ){

					userFeedback = "User feedback : "+userFeedback;
					try {
						// If encoding throws, the text is sent unencoded.
						userFeedback = URLEncoder.encode(userFeedback, "UTF-8");
					} catch (Exception e1) {
						e1.printStackTrace();

					}

					JSONObject obj = new JSONObject();

					try{
						obj.put("subject", "Android Feedback");
						obj.put("feedback", userFeedback);
						obj.put("userRating", ""+userRating);

						// Device details go in URL-encoded; a failed put is only logged, and the
						// object is sent with whatever fields were set.
						String lData = getLogData();
						{
							obj.put("logData", URLEncoder.encode(lData,"UTF-8"));
						} 
					}catch(Exception e){
						e.printStackTrace();
					}


					// loadUrl percent-decodes the URL, so each encoded quote is escaped for the string.
					ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.sendFeedback('"+obj.toString().replace("%27", "%5C%27")+"')");
					// "-1" turns all five images off and sets userRating to 0 for the next
					// feedback.
					updateRating("-1");
					AndroidUtil.sActivity.closeFeedback();

					// setText runs the watcher, which keeps the prompt because its length is
					// non-zero; textChanged is reset afterwards so the next keystroke strips the
					// prompt again.
					feedbackEdit.setText(defaultStr);

					String toastText = AndroidUtil.sActivity.getString(R.string.thankyouforfeedback);
					Toaster.showFeedbackToast(toastText);
					textChanged = false;
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(AndroidUtil.sActivity);
					builder.setMessage(R.string.writeyourfeedbackbefsending);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) 
					    {
					        dialog.dismiss();
					    }
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}
		});

		feedbackEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the prompt shows, the cursor goes to the start so typed text lands before
				// the prompt and the watcher can cut the prompt off.
				if(hasFocus && !(textChanged))
				{
					feedbackEdit.setSelection(0);
				}
			}
		});

		feedbackEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the prompt shows, the touch is consumed: the cursor is forced to 0 and the
				// keyboard is requested, so the cursor cannot be placed inside the prompt.
				if(!textChanged)
				{
					feedbackEdit.setSelection(0);
					InputMethodManager imm = (InputMethodManager)AndroidUtil.sActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(feedbackEdit, InputMethodManager.SHOW_IMPLICIT);
					return true;
				}
				else
				{
					return false;
				}
			}
		});

		// Every rating image shares the same behaviour; its tag tells updateRating which rating
		// was tapped.
		for(int i=0 ; i<ratingTags.length ;i++)
		{
			View but = feedbackView.findViewWithTag(ratingTags[i]);
			but.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String tagName = (String) v.getTag();
					updateRating(tagName);

				}
			});
		}

	}


	/**
	 * Update the feedback rating
	 * @param tagName
	 */
	private static void updateRating(String tagName)
	{
		// Tag n highlights images 0 through n; for example, "2" lights the first three and sets
		// userRating to 3, and "-1" lights none. A tag that is not a number throws
		// NumberFormatException.
		int tag = Integer.parseInt(tagName);
		for(int i=0 ;i<ratingTags.length; i++){
			ImageView but = (ImageView) feedbackView.findViewWithTag(ratingTags[i]);
			String tagStr = (String) but.getTag();
			int tagNo = Integer.parseInt(tagStr);
			if(tagNo<=tag){
				but.setImageResource(R.drawable.rating_important);
			}else{
				but.setImageResource(R.drawable.rating_not_important);
			}
		}
		userRating = tag + 1;
	}

	/**
	 * Get all the debug info to send it along with feedback
	 */
	private static String getLogData(){
		// Collects the SDK level, release name, brand and model; the first two carry the same
		// label.
		StringBuilder log = new StringBuilder();
		try {
			log.append(" DEVICE Version : "+ Build.VERSION.SDK_INT +"    ");
			log.append(" DEVICE Version : "+ Build.VERSION.RELEASE +"    ");
			log.append("DEVICE BRAND "+ Build.BRAND +"   ");
			log.append("MODEL "+ Build.MODEL+"  ");

		}catch(Exception e){}
		return log.toString();
	}

	//To destroy the feedback listeners
	public static void destroyListeners()
	{
		// Does nothing if setPopup never ran or the listeners were already removed.
		if(feedbackView!=null)
		{
			for(int i=0 ; i<ratingTags.length ;i++)
			{
				View but = feedbackView.findViewWithTag(ratingTags[i]);
				but.setOnClickListener(null);
			}
			final EditText feedbackEdit = (EditText) feedbackView.findViewWithTag("showfeedback");
			feedbackEdit.removeTextChangedListener(feedbackWatcher);
			feedbackWatcher = null;
			feedbackEdit.setOnFocusChangeListener(null);
			feedbackEdit.setOnTouchListener(null);
			Button feedbackSend;

			feedbackSend = (Button) feedbackView.findViewWithTag("feedbackSend");
			feedbackSend.setOnClickListener(null);
			feedbackView = null;
		}
	}
}
