/*
 * Sorts pictures by descending timestamp for PictureRollLoadTask.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.Picture;

import java.util.Comparator;

final class PictureOrderComparator implements Comparator
{
	PictureOrderComparator(PictureRollLoadTask task)
	{
		task_ = task;
	}
	
	@Override
	public final int compare(Object left, Object right)
	{
		// order most recently added to the beginning
		long timeLeft = ((Picture)left).timestamp;
		long timeRight = ((Picture)right).timestamp;
		
		// Example: left 100 and right 250 return 1, so the left picture sorts after the right one;
		// equal timestamps return 0.
		return timeRight > timeLeft ? 1 : (timeRight < timeLeft ? -1 : 0);
	}

	final PictureRollLoadTask task_;
}
