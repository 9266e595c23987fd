/*
 * Runs one background job and passes its result text to onPostExecute: either SyncManager.doAction
 * rendered as a string, or an HTTP call through NetworkCall. The constructor used decides which
 * fields are filled. doInBackground picks the job in a fixed order: no URL with a SyncManager
 * first, then a JSON body, then a file upload, then a plain call.
 */
package com.zoho.janalytics;

import android.os.AsyncTask;

import java.io.File;

class HelperAsyncTask extends AsyncTask<Void,Void,String> {
    File fileUri;
    boolean isHttpPost;
    String jsonBody;
    String url;
    SyncManager object;
    String className = "";

    public HelperAsyncTask(SyncManager obj){
        object = obj;
    }

    public HelperAsyncTask(File uri, String requestUrl) {
        fileUri = uri;
        url = requestUrl;
    }

    public HelperAsyncTask(boolean ispost, String requestUrl){
        isHttpPost = ispost;
        url = requestUrl;
    }

    public HelperAsyncTask(boolean ispost, String requestUrl, String json){
        isHttpPost = ispost;
        url = requestUrl;
        jsonBody = json;
    }

    protected void setClassName(String ClassName){
        className = ClassName;
    }

    @Override
    protected String doInBackground(Void... params) {
         String result = null;
        // The SyncManager route applies only when no URL was given; a task with neither a URL nor
        // a SyncManager returns null.
        if (url == null && object != null) {
            result = "" + object.doAction();
        } else if (url != null) {
            NetworkCall networkCall = new NetworkCall();
            // A JSON body takes precedence over a file.
            if (jsonBody != null) {
                CommonUtils.printLog("with JSON");
                result = networkCall.makeServiceCallWithJSONBody(url, jsonBody);
                if (result != null) {
                    CommonUtils.printLog("result" + result);
                } else {
                    CommonUtils.printLog("result null");
                }
            } else if(fileUri != null){
                CommonUtils.printLog("with FileBody");
                CommonUtils.printLog(fileUri.toString());
                CommonUtils.printLog(fileUri.getName());
                // Passes the file's path, the fixed label "bug" and the file's own name, along
                // with the URL.
                result = networkCall.makeServiceCallWithFileBody(fileUri.toString(), "bug", fileUri.getName(), url);
            } else {
                CommonUtils.printLog("without JSOn");
                result = networkCall.makeServiceCall(url,2);
            }
        }



        return result;
    }
}
