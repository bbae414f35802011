// Stand-in for the image-crop library the app bundled (package com.cropimage; no public artifact
// matched it). Written from the app's calls: it builds the request for an image crop screen. The
// crop screen itself is not rebuilt; the request goes out as the platform's crop intent.
package com.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** The settings of one crop request, turned into an Intent by {@link #build(Activity)}. */
public class CropImageBuilder {
    public static final String ACTION_CROP = "com.android.camera.action.CROP";

    public Uri sourceUri;
    public boolean allowRotate;
    public boolean showGrid = true;
    public boolean freeform = true;
    public boolean keepAspect;
    /** The largest result in bytes; 0 means no limit. */
    public int maxFileSize;

    public CropImageBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public CropImageBuilder(Uri sourceUri, byte unused) {
        this(sourceUri);
    }

    /** The crop request for the image at sourceUri, with the settings as extras. */
    public Intent build(Activity activity) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("allowRotate", allowRotate);
        intent.putExtra("showGrid", showGrid);
        intent.putExtra("freeform", freeform);
        intent.putExtra("keepAspect", keepAspect);
        if (keepAspect) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("maxFileSize", maxFileSize);
        intent.putExtra("return-data", true);
        return intent;
    }
}
