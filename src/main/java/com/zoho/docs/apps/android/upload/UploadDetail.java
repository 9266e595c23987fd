/*
 * Describes one file to upload: its Uri, name, extension, optional new name, target folder id and
 * a numeric unique id. It can travel between Android components as a Parcelable. The public
 * constructor derives fileExtn from fileName through ZDocsUtil.getExtension, while the Parcel
 * constructor restores every field exactly as it was written.
 */
package com.zoho.docs.apps.android.upload;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class UploadDetail implements Parcelable, Cloneable {

    public Uri fileUri;
    public String fileName;
    public String fileExtn;
    private String newName;
    private String targetFolderId;
    public int uniqueId;

    /**
     * Reads must follow the exact order that writeToParcel uses (Uri, name, id, extension, folder
     * id, new name); changing one side without the other shifts every later field.
     */
    protected UploadDetail(Parcel in) {
        fileUri = in.readParcelable(Uri.class.getClassLoader());
        fileName = in.readString();
        uniqueId = in.readInt();
        fileExtn = in.readString();
        targetFolderId = in.readString();
        newName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(fileUri, flags);
        dest.writeString(fileName);
        dest.writeInt(uniqueId);
        dest.writeString(fileExtn);
        dest.writeString(targetFolderId);
        dest.writeString(newName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadDetail> CREATOR = new Creator<UploadDetail>() {
        @Override
        public UploadDetail createFromParcel(Parcel in) {
            return new UploadDetail(in);
        }

        @Override
        public UploadDetail[] newArray(int size) {
            return new UploadDetail[size];
        }
    };

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getTargetFolderId() {
        return targetFolderId;
    }

    /**
     * newName is not set here and stays null until setNewName is called.
     */
    public UploadDetail(Uri fileUri, String fileName, int uniqueId, String targetFolderId) {
        this.fileUri = fileUri;
        this.fileName = fileName;
        this.uniqueId = uniqueId;
        this.fileExtn = ZDocsUtil.getExtension(fileName);
        this.targetFolderId = targetFolderId;
    }
}
