/*
 * A background thread that refreshes a fixed set of image assets in the app cache directory. For
 * each name it compares the cached file's age with a cutoff taken when the object is built. When
 * the file is older or absent, it downloads the file from the server's asset path and overwrites
 * the cached copy.
 */
package com.solviren.android.maps;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

final class MapAssetUpdater extends Thread {
    final MapView view;
    /**
     * Built from MapViewConfig.serverUrl() once, when the object is constructed.
     */
    private final String baseUrl = MapViewConfig.serverUrl() + "mobile/android/";
    private final String[] assetNames = new String[]{"logo_hdpi.png", "logo_mdpi.png", "navteqlogo_hdpi.png", "navteqlogo_mdpi.png", "osmlogo_hdpi.png", "osmlogo_mdpi.png"};
    private long cutoffTime;

    public MapAssetUpdater(MapView mapview) {
        super();

        view = mapview;
        // cached assets older than two weeks are downloaded again
        Calendar calendar = Calendar.getInstance();
        calendar.add(5, -14);
        cutoffTime = calendar.getTimeInMillis();
    }

    @Override
    public final void run() {
        try {
            String[] configAssets = assetNames;
            int assetCount = configAssets.length;
            for (int j = 0; j < assetCount; j++) {
                String assetName = configAssets[j];
                File file = new File((new StringBuilder(String.valueOf(view.getContext().getCacheDir().getAbsoluteFile()))).append(File.separator).append(assetName).toString());
                // File.lastModified returns 0 for a missing file, so an absent asset counts as
                // stale and is fetched.
                if (file.lastModified() < cutoffTime) {
                    FileOutputStream outputStream = null;
                    InputStream inputStream = null;
                    try {
                        inputStream = HttpUtil.openStream((new StringBuilder(String.valueOf(baseUrl)).append(assetName).toString()), null);
                        outputStream = new FileOutputStream(file);
                        byte buf[] = new byte[1024];
                        int count = 0;
                        // Copies in 1 KB chunks until read reports no more data.
                        do {
                            count = inputStream.read(buf);
                            if (count > 0) {
                                outputStream.write(buf, 0, count);
                            }
                        } while (count > 0);
                    } catch (Exception copyError) {
                        Log.w("mq.android.maps.assetupdater", "unable to update assets", copyError);
                        // The file is deleted only if the output stream was opened, since opening
                        // it already created or truncated the file. This leaves no partial
                        // download cached, and the next run fetches the asset again.
                        if (outputStream != null) file.delete();
                    } finally {
                        // Each close has its own try, so a failure closing the output still lets
                        // the input close.
                        try {
                            if (outputStream != null) outputStream.close();
                        } catch (Exception e) {
                        }
                        try {
                            if (inputStream != null) inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catches errors outside the per-file copy, such as resolving the cache directory.
            // Such an error stops processing of the remaining assets.
            Log.w("mq.android.maps.assetupdater", "unable to update assets", e);
        }
    }
}
