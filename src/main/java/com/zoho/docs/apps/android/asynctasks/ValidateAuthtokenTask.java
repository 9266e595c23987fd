/*
 * Runs one HTTPS request off the main thread to check whether the current auth token is still
 * accepted, and reports a yes or no to a ValidateAuthtokenCallback. doInBackground opens the
 * connection, picks GET or POST from the constructor flag, and reads the whole response body as
 * text. When the server answers with an error status, it reads the error stream instead.
 * onPostExecute then runs on the main thread, parses that text as JSON and decides validity from
 * its ErrorCode and ErrorMsg fields. setListener must be called before the task finishes, because
 * onPostExecute reads the listener with no null check.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.os.AsyncTask;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.ValidateAuthtokenCallback;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 *  ValidateAuthtokenTask is implemented to validate the Authtoken
 *
 */

public class ValidateAuthtokenTask extends AsyncTask<Void, Integer, String> {

    private String httpResponseString = "";
    private StringBuffer stringBuffer;
    private String empty_string = "";
    private String line_separator = "line.separator";
    private BufferedReader bufferedReader;
    private HttpsURLConnection urlConnection = null;
    private boolean isHttpPost;
    private String url;
    private ValidateAuthtokenCallback authTokenListener;

    /**
     * <p> Constructor to the ValidateAuthtokenTask class</p>
     * @param isHttpPost -- the boolean value to check the request should be GET or POST
     * @param url -- request url
     */

    public ValidateAuthtokenTask(boolean isHttpPost, String url) {
        this.isHttpPost = isHttpPost;
        this.url = url;

    }


    /**
     * <p>To perform a request in background</p>
     * <p>Set the header, pass the url to the request,
     * parse the inputStream response to readable format</p>
     */

    @Override
    protected String doInBackground(Void... params) {
        try {

            urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            // The connection returned by initTls replaces the opened one, so all settings below
            // apply to the object it returns.
            urlConnection = ZDocsUtil.initTls(urlConnection);
            if (isHttpPost)
                urlConnection.setRequestMethod("POST");
            else
                urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("User-Agent", ZDocsDelegate.delegate.headerInfo);
            // Connect and read limits are each 30000 ms, which is 30 seconds.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            // Output is enabled only for POST, and no request body is written.
            urlConnection.setDoOutput(isHttpPost);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        } catch (FileNotFoundException e) {
            // For HTTP error statuses such as 404, getInputStream throws FileNotFoundException.
            // Reading the error stream keeps the server's error body, so onPostExecute can still
            // inspect its ErrorCode.
            InputStream inputStream = urlConnection.getErrorStream();
            if (inputStream != null)
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        stringBuffer = new StringBuffer(empty_string);
        String line;
        String newLine = System.getProperty(line_separator);
        try {
            // Each line is stored with the platform line separator appended. The loop stops early
            // on cancellation, so a cancelled task returns only the part of the body read so far.
            while ((line = bufferedReader.readLine()) != null && !isCancelled()) {
                stringBuffer.append(line + newLine);
            }
            bufferedReader.close();
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while reading is caught, so whatever text was collected before
            // it is still returned.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
        httpResponseString = stringBuffer.toString();
        return httpResponseString;
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        try {
            ZDocsUtil.INSTANCE.printLog(1, "----Check ValidateAuthtokenTask onPostExecute:", string);
            // An empty or non-JSON body makes this constructor throw. The catch below then
            // swallows it and the listener is never called.
            JSONObject jsonobj = new JSONObject(string);
            if (jsonobj.has("ErrorCode")) {
                // The token is invalid when ErrorCode is INVALID_TICKET, or failing that when
                // ErrorMsg matches "Invalid Ticket/Token" in any case. Any other error, or no
                // ErrorCode at all, counts as valid. If ErrorCode is present but ErrorMsg is
                // absent, getString throws and no callback is made.
                if (jsonobj.getString("ErrorCode").equalsIgnoreCase("INVALID_TICKET")) {
                    authTokenListener.isValidAuthtoken(false);
                } else if(jsonobj.getString("ErrorMsg").equalsIgnoreCase("Invalid Ticket/Token")){
                    authTokenListener.isValidAuthtoken(false);
                } else {
                    authTokenListener.isValidAuthtoken(true);
                }
            } else {
                authTokenListener.isValidAuthtoken(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ValidateAuthtokenCallback authTokenListener) {
        this.authTokenListener = authTokenListener;
    }
}
