package com.IXTENO.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.ChannelInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Keeps a copy of a reposted post's image in the app's transfer directory, fetched from its url or
 * read from its file, then queues the repost with that copy. A picture that can't be had is
 * reposted without it.
 */
final class RepostTempImageTask extends AsyncTask<String, Void, String>
{
    final Context context;
    final String imagePath;
    final Context uiContext;
    final Intent intent;
    final ChannelInfo channelInfo;

    RepostTempImageTask(final Context context, final String imagePath, final Context uiContext, final Intent intent,
            final ChannelInfo channelInfo) {
        this.context = context;
        this.imagePath = imagePath;
        this.uiContext = uiContext;
        this.intent = intent;
        this.channelInfo = channelInfo;
    }

    @Override
    protected final String doInBackground(final String... paths) {
        final String path = paths[0];
        try {
            final byte[] bytes;
            if (path.startsWith("http://") || path.startsWith("https://")) {
                final InputStream in = new URL(path).openStream();
                try {
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    StreamUtils.copy(in, out);
                    bytes = out.toByteArray();
                } finally {
                    StreamUtils.closeQuietly(in);
                }
            } else {
                bytes = FileCopier.readBytes(path);
            }
            // The copy is named after the last segment of the path, without a query.
            String name = MessageTextFormatter.lastPathSegment(path);
            if (name.indexOf('?') != -1) {
                name = name.substring(0, name.indexOf('?'));
            }
            return ChannelHelper.saveTransferFile(bytes, "repost_" + name, this.context, true);
        } catch (IOException e) {
            BbmLog.logError(e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(final String savedPath) {
        ChannelHelper.repostWithContent(this.intent, savedPath, this.channelInfo, this.uiContext);
    }
}
