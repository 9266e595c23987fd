/*
 * Callback pair that signals when a save starts and when it ends.
 */
package com.zoho.writer.android.adapter;

public interface SaveStatusListener
{
	public void saveInitiated();
	public void saveCompleted();
}
