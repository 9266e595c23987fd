/*
 * Fetches each URL passed to execute on a background thread, decodes its content into a Drawable
 * and logs each result.
 */
package com.zoho.show;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class LoadImagesTask extends AsyncTask<String, Integer, Long> {

    @Override
    protected Long doInBackground(String... urls) {
        int cnt = urls.length;
        Log.v("LoadImagesTask",""+cnt);
        long totalSize = 0;
        for(int i=0; i<cnt; i++) {
            // A URL that fails to load or decode gives null, which is then logged as "null".
            Drawable image = loadImageFromUrl(urls[i]);
            Log.v("LoadImagesTask url",""+image);
        }
        return totalSize;
    }

    @Override
    protected void onProgressUpdate(Integer... i) {
    }

    @Override
    protected void onPostExecute(Long result) {
    }

    private Drawable loadImageFromUrl(String url){
        Drawable d  = null;
        try {
            // The cast expects getContent to return a stream; another content type, a malformed
            // URL or a network error lands in the catch below and yields null.
            InputStream is = (InputStream) new URL(url).getContent();
            try {
                d = Drawable.createFromStream(is, "src name");
            } finally {
                // Closing in finally releases the stream even when decoding throws.
                is.close();
            }
        }catch (Exception e) {
            d = null;
        }
        return d;
    }

}
