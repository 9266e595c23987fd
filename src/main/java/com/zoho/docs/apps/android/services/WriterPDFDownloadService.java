/*
 * Downloads one file over HTTPS into a folder named by the starting intent and reports where it
 * was saved. onHandleIntent reads the URL, file name and target folder from extras, then opens an
 * authorized GET. It checks that the target stays inside the folder, streams the body to disk, and
 * calls sendBroadcastToActivity with the path, or with null on any failure. Intents run one at a
 * time on the IntentService worker thread, so the fields hold only the current request.
 */
package com.zoho.docs.apps.android.services;

import android.app.IntentService;
import android.content.Intent;

import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class WriterPDFDownloadService extends IntentService {
	
	public static final String PDF_DOWNLOAD_SERVICE_NAME = "com.zoho.docs.apps.android.services.WriterPDFDownloadService";

	private String pdfURL, fileName, filePath, docid;
	
	public WriterPDFDownloadService(String name) {
		super(name);
		// With redelivery on, if the process is killed before onHandleIntent returns, the system
		// restarts the service and delivers the same intent again.
		setIntentRedelivery(true);
	}
	
	public WriterPDFDownloadService() {
		super("AttachmentDownloader");
		setIntentRedelivery(true);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		pdfURL = intent.getStringExtra("source");
		fileName = intent.getStringExtra("dn");
		docid = intent.getStringExtra("did");
		filePath = intent.getStringExtra("target");
		HttpsURLConnection urlConnection = null;
		FileOutputStream fileOutput = null;
		InputStream inputStream = null;
		File file = null;

		try {

            urlConnection = ZDocsUtil.initTls((HttpsURLConnection) new URL(pdfURL).openConnection());

            urlConnection.setRequestMethod("GET");
            // 0x7530 is 30000 ms, so connecting and reading each give up after 30 seconds.
            urlConnection.setConnectTimeout(0x7530);
            urlConnection.setReadTimeout(0x7530);
            urlConnection.addRequestProperty("Authorization", APIUtil.INSTANCE.getOAuthToken());
            urlConnection.connect();

			File folder = new File(filePath);
			folder.mkdirs();

			file = new File(filePath, fileName);

			// The separator is appended so a sibling such as /x/docs2 cannot pass as a child of
			// /x/docs. A name like ../a.pdf resolves outside the folder and is rejected before
			// anything is written.
			String basePath = folder.getCanonicalPath();
			if (!basePath.endsWith(File.separator))
				basePath += File.separator;
			if (!file.getCanonicalPath().startsWith(basePath))
				throw new IOException("Invalid file name: " + fileName);

			if (file.exists())
				file.delete();

			ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "----Check WriterPDFDownloadService onHandleIntent url:" + urlConnection.getURL());

			fileOutput = new FileOutputStream(file);

			inputStream = urlConnection.getInputStream();
			byte[] buffer = new byte[0x400];
			int bufferLength = 0;
			// read returns -1 at end of stream, and each pass copies up to 1024 bytes.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0x0, bufferLength);
			}
			fileOutput.close();
			sendBroadcastToActivity(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			sendBroadcastToActivity(null);
		} finally {
			try {
				if (fileOutput != null)
					fileOutput.close();
			} catch (Exception e) {
				// A failure while closing the output also reports null to receivers.
				sendBroadcastToActivity(null);
				e.printStackTrace();
			}
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (urlConnection != null)
				urlConnection.disconnect();
		}
	}

	public void sendBroadcastToActivity(String path) {
		// Receivers register for this action and read pdf_file_path, where null means the download
		// failed.
		Intent intent = new Intent(PDF_DOWNLOAD_SERVICE_NAME);
		intent.putExtra("pdf_file_path", path);
		sendBroadcast(intent);
	}
}
