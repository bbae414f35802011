/*
 * Pairs a Picture with the section it appears in; equality and hashing cover both fields, so one
 * picture in two sections makes two distinct items.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.Picture;

final class PictureListItem
{
	final PictureListType listType;
	final Picture picture;

	public PictureListItem(Picture picture_, PictureListType listType_)
	{
		picture = picture_;
		listType = listType_;
	}
	
	@Override
	public final int hashCode()
	{
		// Null fields hash as 0, so with both fields null the result is 31 * 31 = 961.
		return 31 * (31 + ((listType == null) ? 0 : listType.hashCode())) + ((picture == null) ? 0 : picture.hashCode());
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		
		if (obj == null)
		{
			return false;
		}
		
		if (getClass() != obj.getClass())
		{
			return false;
		}
		
		PictureListItem other = (PictureListItem)obj;
		
		if (listType != other.listType)
		{
			return false;
		}
		
		if (picture == null)
		{
			if (other.picture != null)
			{
				return false;
			}
		}
		else if (!picture.equals(other.picture))
		{
			return false;
		}
		
		return true;
	}
}
