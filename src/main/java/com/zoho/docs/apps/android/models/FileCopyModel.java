/*
 * Copies one local file into a target directory under its own name and reports progress as it
 * goes. start checks that source and target are set, creates the directory if needed, and returns
 * at once when the destination is the source file itself. Otherwise it copies in 1024-byte chunks,
 * calling notifyEvent after each chunk, which forwards to a Handler, a ProgressInterface, or both.
 */
package com.zoho.docs.apps.android.models;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zoho.docs.apps.android.intefaces.ProgressInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public  class FileCopyModel  extends TransferCallbackModel {
	
	private 		long 					fileRead;
	/**
	 * These private fields are separate from the inherited handler and progressInterface that
	 * DownloadModel uses, and notifyEvent reads only these, as set by the constructors here.
	 */
	private 		Handler 				handler;
	private 		ProgressInterface 		progressInterface;
	private 		long 					fileSize;

	public FileCopyModel(String source, String target, Handler handler) {
		super(target, source);
		this.handler	=	handler;
	}

	public FileCopyModel(String source, String target, ProgressInterface progressInterface) {
		super(target, source);
		this.progressInterface = progressInterface;
	}
	
	public FileCopyModel(String source, String target) {
		super(target, source);
	}

	@Override
	public String start()  throws Exception {

		if(source == null) {
			throw new IllegalArgumentException("Source should not be null");
		}
		if(target == null) {
			throw new IllegalArgumentException("target directory should not be null");
		}
		
		File sourceFile = new File(source);
		fileSize = sourceFile.length();
		
		File targetDir = new File(target);
		if(!targetDir.exists() && !targetDir.mkdirs()) {
			throw new IOException("not able to create target directory");
		}

		File targetFile = new File(targetDir, sourceFile.getName());
		// Canonical paths resolve relative paths and symbolic links. Copying a file into its own
		// directory therefore returns its path without opening an output stream, which would
		// otherwise empty the source before it is read.
		if(targetFile.getCanonicalFile().equals(sourceFile.getCanonicalFile())) {
			return targetFile.getAbsolutePath();
		}

		BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(sourceFile));
		BufferedOutputStream bufferedOutputStream;
		try {
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
		} catch (IOException e) {
			// If the output file cannot be opened, the input stream is closed before the exception
			// is rethrown.
			bufferedInputStream.close();
			throw e;
		}

		try {
			byte[] buffer = new byte[1024];
			fileRead = 0;
			int read;
			while((read = bufferedInputStream.read(buffer)) != -1) {
				fileRead += read;
				bufferedOutputStream.write(buffer, 0, read);
				// For 512 of 2048 bytes copied, this gives 51200 / 2048 = 25.
				int percentage = (int) ((fileRead * 100) / fileSize);
				notifyEvent(percentage);
			}
			return targetFile.getAbsolutePath();
		} finally {
			bufferedInputStream.close();
			bufferedOutputStream.close();
		}
	}

	private void notifyEvent(int percentage) {
		if(handler != null) {
			Bundle bundle  = new Bundle();
			bundle.putInt("percentage", percentage);
			bundle.putFloat("fileRead", fileRead);
			bundle.putFloat("totalSize",fileSize);
			Message msg = new Message();
			msg.setData(bundle);
			handler.dispatchMessage(msg);
		}

		if(progressInterface != null) {
			progressInterface.bytesTransferred(percentage, fileRead, fileSize);
		}
	}
	
	@Override
	public long getSourceSize() throws Exception {
		return 0;
	}
}
