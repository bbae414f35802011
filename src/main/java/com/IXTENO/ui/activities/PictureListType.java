/*
 * The sections a picture list item can belong to; the adapter picks each header's title by this
 * value.
 */
package com.IXTENO.ui.activities;

enum PictureListType 
{         
	RecentPictures,
	AllPictures
}
