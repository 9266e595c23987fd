/*
 * Renames the open document on the server in the background. doInBackground posts the URL-encoded
 * current name, together with the auth token and document id from shared activity state, and
 * returns the first line of the reply. onPostExecute parses that reply and, on the success
 * message, tags the details with listener type 2 before handing them to the activity's listener.
 */
package com.zoho.show.util;

import android.os.AsyncTask;

import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

//Async class for rename purpose
public class ShowRenameTask extends AsyncTask<String,String,String>{

	@Override
	protected String doInBackground(String... params) {

		String sResponse = null;

		HttpClient httpClient = new DefaultHttpClient();
		BufferedReader reader = null;
		try {

			// All values are sent as query parameters of the POST; only the document name is
			// URL-encoded.
			String url = ShowMainActivity.apiDocsServer + "files/v1/rename?authtoken=" + ShowMainActivity.showAuthToken + "&docid=" + ShowMainActivity.docId + "&docname=" + URLEncoder.encode(ZohoShowInterface.docName, "UTF-8");

			HttpPost httpPost = new HttpPost(url);
			HttpResponse response = null;
			response = httpClient.execute(httpPost); 
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			// Only the first line is read, so the JSON reply has to arrive on a single line.
			sResponse = reader.readLine();

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			// Running this in finally releases the reader and the connection whether or not the
			// request failed; on failure the method returns null.
			httpClient.getConnectionManager().shutdown();
		}
		return sResponse;
	}

	@Override
	protected void onPostExecute(String sResponse) {
		// A null result, from any failure in the background step, skips parsing without notifying
		// the listener.
		if(sResponse!=null) {
			try {
				JSONObject result = new JSONObject(sResponse);
				JSONObject response =result.getJSONObject("response").getJSONObject("result");
				JSONObject docDetail = response.getJSONObject("DocumentDetails").getJSONObject("DocumentDetail");
				if (docDetail.getString("message").equals("DOCUMENT_RENAMED_SUCCESSFULLY")) {
					docDetail.put("listenerType",2);
					if(ShowMainActivity.showListener != null)
						ShowMainActivity.showListener.onTaskComplete(docDetail);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
