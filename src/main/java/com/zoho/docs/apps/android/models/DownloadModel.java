/*
 * Downloads one URL over HTTPS into a target directory and returns the saved file's absolute path.
 * start opens a connection with the token and an optional cookie, then creates the directory if
 * needed. It checks free space against the reported length, picks a file name that does not clash
 * with existing files, and streams the body in 5120-byte chunks while the inherited running flag
 * stays true. Progress goes to a Handler and to a ProgressInterface, whichever are set.
 * downloadStarted is true only while start runs, and the setters for source, target, file name and
 * unique id throw during that time.
 */
package com.zoho.docs.apps.android.models;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.zoho.docs.apps.android.exceptions.ServiceStoppedException;
import com.zoho.docs.apps.android.exceptions.SpaceNotFoundException;
import com.zoho.docs.apps.android.intefaces.ProgressInterface;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;

import javax.net.ssl.HttpsURLConnection;

public  class DownloadModel  extends TransferCallbackModel {
	
	private 		String 					fileName;
	private 		File 					responseFile;
	private 		int 					readSize;
	private 		int 					fileSize;
	private 		int 					uniqueId;
	private 		boolean 				downloadStarted;
	private 		String 					secretId;
	private 		String 					cookieName;
	private 		String 					domain;
	private 		String 					path;
	/**
	 * Token passed with every connection this class opens, both in start and in getSourceSize.
	 */
	private 		String 					mIamOAuthToken;
	
	/**
	 * Delegates to the five-argument constructor, then stores the handler in the inherited field
	 * that notifyEvent reads.
	 */
	public DownloadModel(Handler handler,String fileUrl, String target, String fileName, int uniqueId, String iamOAuthToken) {
		this(fileUrl, target, fileName, uniqueId, iamOAuthToken);
		this.handler	=	handler;
		this.mIamOAuthToken = iamOAuthToken;
	}
	
	public DownloadModel(String fileUrl, String target, String fileName,int uniqueId, String iamOAuthToken) {
		super(target, fileUrl);
		this.fileName		=	fileName;
		this.responseFile	=	null;
		this.uniqueId		=	uniqueId;
		this.mIamOAuthToken = iamOAuthToken;
	}
	
	/**
	 * When secretId is non-null, start sends a cookie built from cookieName, secretId, path and
	 * domain along with the request.
	 */
	public DownloadModel(String fileUrl, String target, String fileName, int uniqueId, String secretId, String cookieName, String domain, String path, String iamOAuthToken) {
		super(target, fileUrl);
		this.fileName		=	fileName;
		this.responseFile	=	null;
		this.uniqueId		=	uniqueId;
		this.secretId		= 	secretId;
		this.cookieName		= 	cookieName;
		this.domain			= 	domain;
		this.path			= 	path;
		this.mIamOAuthToken = iamOAuthToken;
	}
	
	public DownloadModel(ProgressInterface progressInterface,String fileUrl, String target, String fileName, int uniqueId, String iamOAuthToken) {
		this(fileUrl, target, fileName, uniqueId, iamOAuthToken);
		this.progressInterface = progressInterface;
		this.mIamOAuthToken = iamOAuthToken;
	}
	
	@Override
	public void setProgressInterface(ProgressInterface progressInterface) {
		this.progressInterface = progressInterface;
	}
	
	@Override
	public ProgressInterface getProgressInterface() {
		return this.progressInterface;
	}
	
	@Override
	public long getSourceSize() throws ResponseFailureException{
		// Opens a separate connection only to read Content-Length, then disconnects. The result is
		// -1 when the server sends no length.
		HttpsURLConnection httpURLConnection = ZDocsUtil.INSTANCE.getConnection(source, mIamOAuthToken);
		int contentLength = httpURLConnection.getContentLength();
		httpURLConnection.disconnect();
		return contentLength;
	}
	
	@Override
	public String start()  throws ResponseFailureException, SpaceNotFoundException, IOException, ServiceStoppedException {
		BufferedInputStream  bufferedInputStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream buffOutStream = null;
		downloadStarted = true;

		if(this.target == null) {
			throw new IllegalArgumentException("target directory should not be null");
		}
		if(this.source == null) {
			throw new IllegalArgumentException("source directory should not be null");
		}
		
		try {
			HttpCookie httpCookie = null;
			if(secretId != null) {
				httpCookie = new HttpCookie(cookieName, secretId);
				httpCookie.setPath(path);
				httpCookie.setDomain(domain);
			}
			HttpsURLConnection httpsURLConnection = ZDocsUtil.INSTANCE.getConnection(source, httpCookie, mIamOAuthToken);
			// Content length is -1 when unknown. In that case checkSpace never fails, and every
			// progress report carries 0 percent.
			fileSize	=	httpsURLConnection.getContentLength();
			File dir	= new File(target);
			if(!dir.exists()) {
				if(!dir.mkdirs()) {
					throw new IOException("not able to create target directory: " + dir.getAbsolutePath());
				}
			}

			// Runs before the body is read or any output file is opened, so a file that is too
			// large fails with SpaceNotFoundException and leaves nothing on disk.
			checkSpace(fileSize, target);

			InputStream input = httpsURLConnection.getInputStream();
			bufferedInputStream = new BufferedInputStream(input, 5120);

			// From here on, target holds the full file path rather than the directory, and
			// responseFile is built from it.
			target = getFilePath();
			fileOutputStream = new FileOutputStream(target);
			buffOutStream = new BufferedOutputStream(fileOutputStream, 5120);

			// readSize holds the total number of bytes read so far
			readSize  = 0;
			byte[] buffer = new byte[5120];
			int read;
			// read is called before running is checked. When running is cleared mid-transfer, the
			// chunk just read is dropped, the loop ends, and the exception below is thrown after
			// the partial file has been flushed.
			while((read = bufferedInputStream.read(buffer)) != -1 && running) {
				buffOutStream.write(buffer, 0, read);
				readSize += read;
				// For 2560 of 10240 bytes the result is 256000 / 10240 = 25. The 100L keeps the
				// multiplication in long, so files over about 21 MB do not overflow int.
				notifyEvent(fileSize > 0 ? (int) ((readSize * 100L) / fileSize) : 0);
			}
			buffOutStream.flush();
			if(!running) {
				throw new ServiceStoppedException("service has been stopped");
			}
			responseFile = new File(target);
			return responseFile.getAbsolutePath();
		} finally {
			// Closes the streams and clears downloadStarted on success and on failure alike, so
			// the guarded setters work again afterwards.
			ZDocsUtil.INSTANCE.closeResources(bufferedInputStream);
			ZDocsUtil.INSTANCE.closeResources(buffOutStream);
			ZDocsUtil.INSTANCE.closeResources(fileOutputStream);
			downloadStarted = false;
		}
	}
	
	private void notifyEvent(int percentage) {
		if(handler != null) {
			Bundle bundle  = new Bundle();
			bundle.putInt("percentage", percentage);
			bundle.putFloat("fileRead", readSize);
			bundle.putFloat("totalSize",fileSize);
			Message msg = new Message();
			msg.setData(bundle);
			// dispatchMessage delivers the message on the calling thread, that is, the download
			// thread, and does not queue it to the handler's looper.
			handler.dispatchMessage(msg);
		}

		if(progressInterface != null) {
			progressInterface.bytesTransferred(percentage,readSize,fileSize);
		}
	}
	
	public File getResponseFile() {
		return responseFile;
	}

	@Override
	public void setSource(String source) {
		if(downloadStarted) {
			throw new IllegalArgumentException("Download url cannot be set after the download is started");
		}
		super.setSource(source);
	}
	
	@Override
	public void setTarget(String target) {
		if(downloadStarted) {
			throw new IllegalArgumentException("Target directory cannot be set after the download is started");
		}
		super.setTarget(target);
	}

	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		if(downloadStarted) {
			throw new IllegalArgumentException("Filename cannot be set after the download is started");
		}
		this.fileName = fileName;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		if(downloadStarted) {
			throw new IllegalArgumentException("Hashcode cannot be set after the download is started");
		}
		this.uniqueId = uniqueId;
	}

	//target always end  without separator
	private String getFilePath() {
		// When overwrite is false, tries _1, _2 and so on before the extension until no regular
		// file in target has that name. For example, if getExtension gives "pdf" and report.pdf
		// and report_1.pdf already exist, the result is report_2.pdf. Each candidate is built from
		// the original fileName, not from the previous candidate.
		String localFileName  = fileName;
		if(!overwrite) {
			int counter = 0;
			while(isExists(localFileName)) {
				String ext = ZDocsUtil.getExtension(fileName);
				++counter;
				if(ext != null) {
					int idx = fileName.lastIndexOf("." + ext);
					localFileName = fileName.substring(0, idx) + "_" + counter + "." + ext;
				} else {
					localFileName = fileName + "_" + counter;
				}
			}
		}
		return target + File.separator + localFileName;
	}

	private boolean isExists(String fileName) {
		File dir = new File(target);
		// Only regular files count as clashes. A missing or unreadable directory gives a null
		// listing, which counts as no clash.
		File[] files =  dir.listFiles();
		if(files != null) {
			for(File file : files) {
				if(!file.isDirectory() && file.getName().equals(fileName)) {
					return true;
				}
			}
		}
		return false;
	}

	private void checkSpace(int fileSize, String target) throws SpaceNotFoundException {
		StatFs statFs = new StatFs(target);
		long validBlocks = statFs.getAvailableBlocks();
		// Multiplies available blocks by block size to get free bytes, which are compared directly
		// with the content length.
		float freeSpace = validBlocks * statFs.getBlockSize();
		if(freeSpace < fileSize) {
			throw new SpaceNotFoundException("target directory has no sufficient space");
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getReadSize() {
		return readSize;
	}
}
