/*
 * Queued on the UI thread by BitmapLoader when loading ends. Disables the positive button and
 * re-enables the caption field.
 */
package com.IXTENO.ui.activities;

final class UploadDoneTask
    implements Runnable
{

    final BitmapLoader loader;

    UploadDoneTask(BitmapLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public final void run()
    {
        loader.activity.headerActionBar.setPositiveButtonEnabled(false);
        loader.activity.captionEditText.setEnabled(true);
    }
}
