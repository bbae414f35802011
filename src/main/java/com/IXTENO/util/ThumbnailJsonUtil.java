package com.IXTENO.util;

import android.net.Uri;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.BbmLog;

public final class ThumbnailJsonUtil {

    /**
     * Returns the url of the entry closest to (x, y) by squared distance, or "" for an empty
     * array. For a 100x100 target, 64x64 scores 2592 and 128x128 scores 1568, so 128x128 wins.
     */
    public static String findNearestUrl(JSONArray thumbnailsJson, int x, int y){

        int point = Integer.MAX_VALUE;
        String url = "";

        for (int i = 0; i < thumbnailsJson.length(); ++i) {
            final JSONObject thumb = thumbnailsJson.optJSONObject(i);
            // Missing keys read as "" and 0.
            final String t_url = thumb.optString("url");
            final int t_x = thumb.optInt("x");
            final int t_y = thumb.optInt("y");
            final int t_point = (t_x-x)*(t_x-x) + (t_y-y)*(t_y-y);

            // on equal distance the later entry wins
            if(t_point <= point){
                url = t_url;
                point = t_point;
            }
        }

        return url;
    }
    /**
     * Dropbox returns a map of thumbnail sizes => urls that should work to retrieve. This function creates a JSONArray of
     * that mapping.
     * To come up with the actual width and height, it uses the following algorithm:
     * <ol>
     * <li>it converts the target string into a size (formatted "WxH" where W and H are the width and height injected
     * respectively)</li>
     * <li>it parses both the width and the height sizes as an integer</li>
     * </ol>
     *
     *
     * @param urlMap the mapping of size => url
     * @param defaultUrl the default url in case no thumbnails could be parsed
     * @return a json object that can be iterated over to render the thumbnails screen if needed
     */
    public static JSONArray buildThumbnailJson(final Map<String, Uri> urlMap, final Uri defaultUrl) {
        final JSONArray thumbnailsJson = new JSONArray();

        for (final String sizeRepresentation : urlMap.keySet()) {
            // Splits at the first 'x', so "640x480" gives width 640 and height 480.
            final int split = sizeRepresentation.indexOf('x');
            if (split == -1) {
                // not a size, skip it
                continue;
            }

            final String widthString = sizeRepresentation.substring(0, split);
            final String heightString = sizeRepresentation.substring(split + 1, sizeRepresentation.length());

            try {
                // A key like "x48" has an empty width; parsing fails, and the entry is logged and
                // skipped.
                final int widthValue = Integer.parseInt(widthString);
                final int heightValue = Integer.parseInt(heightString);

                final JSONObject thumbEntry = new JSONObject();
                thumbEntry.put("x", widthValue);
                thumbEntry.put("y", heightValue);
                // Entry order follows the map's key iteration order.
                thumbEntry.put("url", urlMap.get(sizeRepresentation).toString());

                thumbnailsJson.put(thumbEntry);
            } catch (final NumberFormatException e) {
                BbmLog.logErrorMessage("Error parsing resolution supplied by dropbox thumbnail", e);
            } catch (final JSONException e) {
                BbmLog.logErrorMessage("Error constructing JSON. This is probably a programming error", e);
            }
        }

        // if we do not have any thumbnails and we have a default_url, set that
        if(thumbnailsJson.length() == 0 && defaultUrl != null) {
            try {
                final JSONObject defaultThumb = new JSONObject();
                defaultThumb.put("x", 48);
                defaultThumb.put("y", 48);
                defaultThumb.put("url", defaultUrl.toString());

                thumbnailsJson.put(defaultThumb);
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }

        return thumbnailsJson;
    }

}
