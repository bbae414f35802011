/*
 * Holds the state of a named timer that RepeatingTimerTick reschedules on the creating thread's
 * looper.
 */
package com.IXTENO;

import android.os.Handler;
import android.os.Looper;

public final class RepeatingTimer
{
	/**
	 * Uses the constructing thread's looper, so that thread must have one.
	 */
	public final Handler handler = new Handler(Looper.myLooper());
	public long startTime;
	public long stopTime;
	public long timeoutMillis;
	public boolean running;
	public final Runnable tickTask;
	final String name;

	public RepeatingTimer(String name)
	{
	super();
	tickTask = new RepeatingTimerTick(this);
	running = false;
	stopTime = 0L;
	timeoutMillis = 1000L;
	startTime = 0L;
	this.name = name;
	}
}
