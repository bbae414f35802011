/*
 * Supplies the default group-picture row by inflating list_group_pic_default through the
 * activity's inflater; the parent argument is not used, so the view is inflated with no root.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.R;
import com.IXTENO.ui.ViewFactory;

final class DefaultPictureViewFactory implements ViewFactory
{
	DefaultPictureViewFactory(GroupPictureActivity greatOuterMickey)
	{
		activity = greatOuterMickey;
	}
	
	@Override
	public final View createView(ViewGroup parent)
	{
		return activity.getLayoutInflater().inflate(R.layout.list_group_pic_default, null);
	}

	final GroupPictureActivity activity;
}
