package com.IXTENO.util;

import java.util.List;

import org.json.JSONObject;

public final class PostImageSelector {
    
    /**
     * Picks the last entry whose width is exactly 720, else the last entry; returns null for a
     * null or empty list. A missing width reads as 0 under optInt and never matches.
     */
    public static PostImage selectPostImage (final List<JSONObject> images, final String uri, final String postId) {
        PostImage postImage = null;
        if (images != null && images.size() > 0) {
            for (int i = images.size() - 1; i >= 0; i--) {
                if (images.get(i).optInt("width") == 720) {
                    postImage = new PostImage(images.get(i), postId, uri);
                    break;
                }
            }
            if (postImage == null && images != null && images.size() > 0) {
                // No 720 wide image, fall back to the last one.
                postImage = new PostImage(images.get(images.size() - 1), postId, uri);
            }
        }
        return postImage;
    }
    
    /**
     * Selects the url of the largest image in terms of height.
     * @param images The list of JSON objects representing the images.
     * @return The url of the largest image.
     */
    public static String selectLargestUrl (final List<JSONObject> images) {
        // Only heights above 0 count, so entries left at -1 by a missing key never win. On ties
        // the earlier entry is kept, and null is returned when nothing qualifies.
        String imageUrl = null;
        
        if (images != null && images.size() > 0) {
            int maxHeight = 0;
            
            for (int i = 0; i < images.size(); i++) {
                PostImage image = new PostImage(images.get(i), null, null);
                if (image.height > maxHeight) {
                    maxHeight = image.height;
                    imageUrl = image.url;
                }
            }
        }
        
        return imageUrl;
    }
}
