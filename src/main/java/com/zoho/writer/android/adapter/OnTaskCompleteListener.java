/*
 * Callback that receives a finished task's output and returns a boolean.
 */
package com.zoho.writer.android.adapter;

public interface OnTaskCompleteListener
{
	public boolean onTaskComplete(Object output);
}
