/*
 * Compares two Picture objects by timestamp for PictureSectionLoader, passing the difference of
 * right minus left to ToastUtil.sign.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.Picture;
import com.IXTENO.util.ToastUtil;

import java.util.Comparator;

final class PictureAddedTimeComparator implements Comparator
{
	PictureAddedTimeComparator(PictureSectionLoader greatOuterMickey)
	{
		owner_ = greatOuterMickey;
	}
	
	@Override
	public final int compare(Object left, Object right)
	{
		// order most recently added to the beginning
		long timeLeft = ((Picture)left).timestamp;
		// Example: left 100 and right 250 give a difference of 150, and left 250 and right 100
		// give -150.
		long timeRight = ((Picture)right).timestamp;
		
		return ToastUtil.sign(timeRight - timeLeft);
	}

	final PictureSectionLoader owner_;
}
