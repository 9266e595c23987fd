/*
 * Wraps an Android TextToSpeech engine bound to the editor activity. The engine starts when the
 * object is constructed and reports to onInit, which sets the default locale and shows a message
 * on failure. speakOut reads the selection, or the whole content when nothing is selected, and
 * speaks it under the id "TTS_ID". When that utterance completes, the popup's status label is
 * reset on the UI thread.
 */
package com.zoho.writer.android.util;

import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.widget.TextView;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.EditorEventHandler;
import com.zoho.writer.android.model.DocUtil;

import java.util.HashMap;
import java.util.Locale;

public class TTSUtil implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener
{
	/**
	 * Built during construction, so EditorActivity.getActivity() must be ready before new
	 * TTSUtil(); speaking works only after onInit succeeds.
	 */
	private TextToSpeech tts = new TextToSpeech(EditorActivity.getActivity(), this);
	public void shutdown()
	{
		tts.shutdown();
	}

	public void onDestroy()
	{
		if (tts != null) 
		{
			tts.stop();
			tts.shutdown();
		}
	}
	
	public void onInit(int status)
	{
		if(status == TextToSpeech.SUCCESS)
		{
			//Set the utterance completed listener
			tts.setOnUtteranceCompletedListener(this);
			
			Locale defaultLocale = Locale.getDefault();
			int result = tts.setLanguage(defaultLocale);
			
			// An unsupported or missing language only shows a message; the engine stays active.
			if (result == TextToSpeech.LANG_MISSING_DATA	|| result == TextToSpeech.LANG_NOT_SUPPORTED)
				CommonUtils.showMessage(EditorActivity.getActivity(), EditorActivity.getActivity().getResources().getString(R.string.langnotsupported), Gravity.TOP);
		}
		else 
		{
			//Initialization failed.
			CommonUtils.showMessage(EditorActivity.getActivity(), EditorActivity.getActivity().getResources().getString(R.string.ttsinitprob), Gravity.TOP);
		}
	}

	@Override
	public void onUtteranceCompleted(final String uttId)
	{
		// Engine callbacks are not guaranteed to run on the main thread, so the view update is
		// posted to the UI thread.
		EditorActivity.getActivity().runOnUiThread(new Runnable() {
			public void run()
			{
				if(uttId.equalsIgnoreCase("TTS_ID"))
				{
					if(EditorEventHandler.menupopup != null)
					{
						TextView ttsStatus = (TextView)EditorEventHandler.menupopup.getContentView().findViewById(R.id.ttsStatus);
						
						if(ttsStatus != null)
							ttsStatus.setText(R.string.ttsstop);
					}
				}
			}
		});
	}
	
	public void stop()
	{
		tts.stop();
	}
	
	public void speakOut() 
	{
		String text = null;

		try
		{
			// Equal cursor positions mean no selection, so the whole content is read.
			if(AndroidGlobalVariables.getCursorStart() == AndroidGlobalVariables.getCursorEnd())
				text = DocUtil.getContentString().toString();
			else
				text = DocUtil.getContent(AndroidGlobalVariables.getCursorStart(), AndroidGlobalVariables.getCursorEnd());
		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// This id is what onUtteranceCompleted matches to reset the status label.
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTS_ID");

		tts.speak(text,
		TextToSpeech.QUEUE_FLUSH,  // Drop all pending entries in the playback queue.
		params);
	}
}
