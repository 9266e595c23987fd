/*
 * Countdown timer whose tick interval equals its total length; both callbacks are empty, so
 * ticking and finishing do nothing.
 */
package com.zoho.writer.android.util;

import android.os.CountDownTimer;

public class ZTimer extends CountDownTimer
{
	public ZTimer(long millisInFuture)
	{
		super(millisInFuture, millisInFuture);
	}

	@Override
	public void onFinish() 
	{
	}

	@Override
	public void onTick(long millisUntilFinished) 
	{
	}
}
