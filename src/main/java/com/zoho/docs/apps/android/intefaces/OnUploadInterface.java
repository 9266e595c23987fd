/*
 * Receives the full path of a file chosen from the device or taken with the camera.
 */
package com.zoho.docs.apps.android.intefaces;

public interface OnUploadInterface {
    public void onUploadFromMobile(String fileFullPath);

    public void onCameraUpload(String fileFullPath);
}
