package com.IXTENO.ui.notifications;

import android.os.AsyncTask;

import com.IXTENO.util.StringUtil;
import com.IXTENO.util.image.ImageFetcher;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Asynchronous Task used to load channel avatar image in background.
 * When the image is loaded, the associated notification will be updated and visible to the user.
 */
final class ChannelAvatarLoader extends AsyncTask<Void, Void, Void>
{
    /**
     * The loaded notification whose avatar field this task fills in.
     */
    final ChannelNotification channelNotification;

    ChannelAvatarLoader(final ChannelNotification notification)
    {
        this.channelNotification = notification;
    }

    @Override
    protected final void onPreExecute()
    {
    }

    @Override
    protected final Void doInBackground(final Void... notUsed)
    {
        // A blank imagePath skips decoding, so avatar stays null and getLargeIcon() falls back to
        // the default. onPostExecute still reports the item.
        if (!StringUtil.isBlank(channelNotification.channel.imagePath)) {
            // getDimension returns a float pixel size, and the cast truncates it, so 64.5 becomes
            // 64.
            int width = (int) channelNotification.context.getResources().getDimension(android.R.dimen.notification_large_icon_width);
            int height = (int) channelNotification.context.getResources().getDimension(android.R.dimen.notification_large_icon_height);

            try {
                channelNotification.avatar = ImageFetcher.decodeBitmap(new URL(channelNotification.channel.imagePath).toURI().getPath(), width, height);
            }
            catch (MalformedURLException e) {
                // On either parse failure the avatar is left unchanged, and the notification is
                // still shown.
                e.printStackTrace();
            }
            catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     *
     * @see #onPreExecute
     * @see #doInBackground
     */
    @Override
    protected final void onPostExecute(final Void result)
    {
        // now that we have an image, the notification can become visible to the user
        channelNotification.manager.onChannelViewed(channelNotification.notification.id, channelNotification.getTargetKey());
    }
}
