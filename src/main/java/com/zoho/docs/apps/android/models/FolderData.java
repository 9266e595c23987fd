/*
 * Parcelable holder that carries a folder id, a name, a start-fragment flag and a saved list
 * position between Android components. Setting the visible position also raises restorePosition,
 * and positionRestored clears it. A caller therefore sets the position, checks isRestorePosition,
 * restores the position and then clears the flag. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.zoho.docs.apps.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FolderData implements Parcelable {
	private String pFid;
	private String name;
	private boolean startFragment;
	private int visiblePosition;
	private boolean restorePosition;

	/**
	 * visiblePosition starts at 0 here, and only setVisiblePosition changes it later.
	 */
	public FolderData(String folderId,String name, boolean isStartFragment,boolean isPositionRestore){
		super();
		this.pFid=folderId;
		this.name=name;
		this.startFragment=isStartFragment;
		this.restorePosition=isPositionRestore;
	}

	public FolderData(Parcel in) {
		super();
		pFid=in.readString();
		name=in.readString();
		// Booleans travel as ints, where 1 means true; the read order must match writeToParcel
		// exactly: pFid, name, startFragment, visiblePosition, restorePosition.
		startFragment= in.readInt()==1 ? true : false;
		visiblePosition=in.readInt();
		restorePosition=in.readInt()==1 ? true : false;
	}

	@Override
	public String toString(){
		return name+" : "+visiblePosition+" : "+restorePosition;
	}

	public int getVisiblePosition() {
		return visiblePosition;
	}

	public void setVisiblePosition(int visiblePosition) {
		this.visiblePosition = visiblePosition;
		// Any call, even one with the current value, marks the position as pending restore.
		positionShouldRestored();
	}

	public boolean isRestorePosition() {
		return restorePosition;
	}

	private void positionShouldRestored() {
		this.restorePosition = true;
	}

	public void positionRestored(){
		this.restorePosition=false;
	}	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pFid);
		dest.writeString(name);
		dest.writeInt(this.startFragment ? 1 : 0);
		dest.writeInt(this.visiblePosition);
		dest.writeInt(this.restorePosition ? 1 : 0);
	}

	public static final Parcelable.Creator<FolderData> CREATOR = new Parcelable.Creator<FolderData>() {

		public FolderData createFromParcel(Parcel source) {
			return new FolderData(source);
		}

		@Override
		public FolderData[] newArray(int size) {
			return new FolderData[size];
		}
	};

	public String getpFid() {
		return pFid;
	}

	public void setpFid(String fid) {
		this.pFid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isStartFragment() {
		return startFragment;
	}

	public void setStartFragment(boolean startFragment) {
		this.startFragment = startFragment;
	}
}
