// Stand-in for an image helper of the image-crop library the app bundled (com.cropimage, not
// served): turns a decoded bitmap upright from its EXIF orientation and fits it in a size.
package com.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;

public final class n {
    private n() {
    }

    /**
     * Rotates and mirrors the bitmap as its EXIF orientation says, then scales it down to fit
     * maxDimen when it is larger. Returns the bitmap itself when nothing changes.
     */
    public static Bitmap a(Bitmap bitmap, Point maxDimen, int exifOrientation) {
        Matrix matrix = new Matrix();
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                break;
        }
        boolean quarterTurn = exifOrientation >= ExifInterface.ORIENTATION_TRANSPOSE;
        int width = quarterTurn ? bitmap.getHeight() : bitmap.getWidth();
        int height = quarterTurn ? bitmap.getWidth() : bitmap.getHeight();
        if (maxDimen != null && maxDimen.x > 0 && maxDimen.y > 0 && (width > maxDimen.x || height > maxDimen.y)) {
            float scale = Math.min((float) maxDimen.x / width, (float) maxDimen.y / height);
            matrix.postScale(scale, scale);
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
