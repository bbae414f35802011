/*
 * Reposts itself until timeoutMillis has passed since stopTime, then logs the elapsed time and
 * resets startTime.
 */
package com.IXTENO;

final class RepeatingTimerTick
    implements Runnable
{
	final RepeatingTimer timer;

	RepeatingTimerTick(RepeatingTimer timer)
	{
		this.timer = timer;
	}

	@Override
	public final void run()
	{
	   // Example: with stopTime 5000, now 5600 and a timeout of 1000, the gap of 600 is under the
	   // timeout, so the tick reposts.
	   if(System.currentTimeMillis() - timer.stopTime < timer.timeoutMillis)
	   {
		   timer.running = true;
		   timer.handler.postDelayed(timer.tickTask, timer.timeoutMillis);
	   } else
	   {
		   timer.running = false;
		   // The elapsed time is measured up to stopTime, not to the moment the timer finishes.
		   long l = timer.stopTime - timer.startTime;
		   timer.startTime = 0L;
		   BbmLog.logInfoMessage((new StringBuilder("Timer ")).append(timer.name).append(" completed. Elapsed time: ").append(l).toString(), new Object[0]);
	   }
	}
}
