package com.IXTENO.util.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.GifDrawable;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.StreamUtils;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.cropimage.n;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * Static helpers for decoding, scaling, rotating, compressing and saving images. Some methods
 * recycle or share the bitmaps they are given, so check each one before reusing an argument.
 */
public final class ImageUtils {
  public static String getImageFilePath(Context context, boolean isGif) {
    File mediaStorageDir = StorageUtils.getMediaDirectory(context);
    String extension = isGif ? ".gif" : ".jpg";
    // Names come from the current milliseconds, so two calls in the same millisecond return the
    // same path.
    return mediaStorageDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + extension;
  }

  /**
   * Copies into a new public Pictures file. A failed copy shows a toast for its kind of failure
   * and returns before the media scanner is told, so only complete copies are announced. A null
   * source or context returns without any message.
   */
  public static void saveToGallery(String sourcePath, Context context, String mimeType) {
    if (sourcePath == null || context == null) {
      return;
    }
    Uri pictureUri = newPictureUri(mimeType);
    try {
      FileCopier.copy(sourcePath, pictureUri.getPath());
    } catch (NonReadableChannelException nre) {
      ToastUtil.showToast(context, context.getString(R.string.save_picture_to_gallery_source_error));
      BbmLog.logError(nre);
      return;
    } catch (NonWritableChannelException nwe) {
      ToastUtil.showToast(context, context.getString(R.string.save_picture_to_gallery_space_error));
      BbmLog.logError(nwe);
      return;
    } catch (IOException ie) {
      ToastUtil.showToast(context, context.getString(R.string.save_picture_to_gallery_generic_error));
      BbmLog.logError(ie);
      return;
    }
    ImageUtils.notifyMediaScanner(context, pictureUri);
    ToastUtil.showToast(context, context.getString(R.string.save_picture_to_gallery_success));
  }

  /**
   * Compresses bitmap to JPEG in order to meet a file size of 32768 bytes.
   */
  public static boolean compressBitmapToFile(Bitmap bitmap, String outFile, boolean shouldCrop) throws IOException {
    return compressBitmapToFile(bitmap, outFile, shouldCrop, 32768L);
  }
  
  /**
   * Writes bitmap to outFile as JPEG and tries to bring it to maxFileSize bytes or less. It first
   * writes at quality 100, then tries qualities 90 down to 50, then scales down. A null bitmap
   * returns false without touching outFile. The method also returns false when scaling can go no
   * further or memory runs out twice. outFile is deleted and rewritten on every attempt, so on
   * false it holds whatever the last attempt wrote.
   */
  public static boolean compressBitmapToFile(Bitmap bitmap, String outFile, boolean shouldCrop, long maxFileSize) throws IOException {
      if (bitmap == null) {
          return false;
      }
      
      // With shouldCrop, cropSquare recycles a non-square input, so the caller must not draw or
      // reuse the passed bitmap afterwards.
      Bitmap temp = shouldCrop ? cropSquare(bitmap) : bitmap;
      int quality = 100;

      boolean success = true;
      bitmap = temp;
    
    File compressOutFile = new File(outFile);
    if (compressOutFile.exists()) {
      compressOutFile.delete();
    }
    compressOutFile.createNewFile();

    FileOutputStream os;

      // first attempt at compression
      os = new FileOutputStream(compressOutFile);
    bitmap.compress(CompressFormat.JPEG, quality, os);
    os.close();
    
    boolean bitmapCompressedEnough = false;
      boolean safeCompressionOnGoing = true;
    
      long file_size = compressOutFile.length();
      // The divisor is scale * 2, so the first resize pass halves each side.
      int scale = 1;

      // A file of exactly maxFileSize already passes here, while the quality steps below accept
      // only sizes strictly under it.
      while (file_size > maxFileSize && safeCompressionOnGoing) {

          bitmapCompressedEnough = false;
          // start loop to check for compression
          if (compressOutFile.exists()) {
              compressOutFile.delete();
          }
          compressOutFile.createNewFile();

          os = new FileOutputStream(compressOutFile);
          // Each step recreates the file, so length() reflects only the one JPEG written at that
          // quality.
          for (int qualityLevel = 90; qualityLevel >= 50; qualityLevel -= 10) {

              if (!bitmap.compress(CompressFormat.JPEG, qualityLevel, os)) {
                  bitmapCompressedEnough = false;
                  break;
              }

              os.flush();
              os.close();

              compressOutFile = new File(outFile);
              if (compressOutFile.length() < maxFileSize) {
                  bitmapCompressedEnough = true;
                  break;
              }

              if (compressOutFile.exists()) {
                  compressOutFile.delete();
              }
              compressOutFile.createNewFile();
              os = new FileOutputStream(compressOutFile);

          } // end loop testing for quality compression
          // If the loop broke after closing, these calls act on an already closed
          // FileOutputStream, where they do nothing.
          os.flush();
          os.close();

          if (bitmapCompressedEnough) {
              // no need to continue, we have an image with acceptable quality

              file_size = compressOutFile.length();
              if (file_size < maxFileSize) {
                  return true;
              }

          } else {
          // dead end, time to try resizing

              int imageWidth = bitmap.getWidth() / (scale * 2);
              int imageHeight = bitmap.getHeight() / (scale * 2);

              // For example, an 800x3 bitmap at scale 2 gets a height of 0, which ends the loop
              // with false.
              if (imageHeight > 0 && imageWidth > 0) { // in case division makes image size = 0

                  try {
                      Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false);

                      compressOutFile = new File(outFile);
                      if (compressOutFile.exists()) {
                          compressOutFile.delete();
                      }
                      compressOutFile.createNewFile();

                      os = new FileOutputStream(compressOutFile);
                      scaledBitmap.compress(CompressFormat.JPEG, 100, os);
                      os.flush();
                      os.close();

                          file_size = compressOutFile.length();
                          scale++; // divide by a larger factor next time

                  } catch (OutOfMemoryError e) {
                      BbmLog.logErrorWithException(e, "compress out of memory");
                      compressOutFile = new File(outFile);
                      if (compressOutFile.exists()) {
                          compressOutFile.delete();
                      }
                      compressOutFile.createNewFile();
                      os = new FileOutputStream(compressOutFile);
                      try {
                          bitmap.compress(CompressFormat.JPEG, 0, os);

                          os.flush();
                          os.close();

                          if (compressOutFile.length() < maxFileSize) {
                              return true;
                          }
                          scale++; // divide by a larger factor next time
                      } catch (OutOfMemoryError e2) {
                          BbmLog.logErrorWithException(e2, "compress out of memory");
                          success = false;
                          safeCompressionOnGoing = false;
                      }

                  }
              } else {
                  BbmLog.logWarningMessage("Cannot scale down image size further width %d, height %d", imageWidth, imageHeight);
                  success = false;
                  safeCompressionOnGoing = false;
                }

          }
    } // end loop entering file size compression

    return success;
  }
  
  /**
  * Shrinks the file pointed to by path in place to the standard mms size.
  */
 public static boolean shrinkFileInPlace(String path) {
     boolean success = false;
     try {
         Bitmap thumb = decodeScaledBitmap(path, new Point(320, 320), (ImageCache) null);
         success = compressBitmapToFile(thumb, path, false);
     } catch (IOException e) {
         BbmLog.logError(e);
     } catch (NullPointerException e) {
         BbmLog.logError(e);
     }
     return success;
 }

  /**
   * This method is used to decode a Bitmap from the Uri in a scaled
   * representation such that the result is roughly the size of the view we are
   * concerned with.
   */
  public static Bitmap decodeScaledBitmap(Context context, Uri uri, Point maxDimen) throws IOException {
    Bitmap imageBitmap = null;

    final String filePath = StorageUtils.getFilePath(context, uri);
    if (filePath != null) {
      imageBitmap = decodeScaledBitmap(filePath, maxDimen, null, true, ImageView.ScaleType.CENTER_CROP);
    } else {
      imageBitmap = decodeSampledStream(context, uri, maxDimen.x, maxDimen.y);
    }

    return imageBitmap;
  }

  public static Bitmap decodeScaledBitmap(String filePath, Point maxDimen, ImageCache cache) throws IOException {
    return decodeScaledBitmap(filePath, maxDimen, cache, true, ImageView.ScaleType.CENTER_CROP);
  }

  /**
   * Decodes the file at the given size and applies its exif rotation.
   */
  public static Bitmap decodeScaledBitmap(String filePath, Point maxDimen, ImageCache cache, boolean verifyExists, ImageView.ScaleType scaleType) throws IOException {

    Bitmap imageBitmap = ImageFetcher.decodeSampledBitmap(filePath, maxDimen.x, maxDimen.y, cache, verifyExists, false, scaleType);

    // In case the bitmap is rotated we need to handle it here.
    Matrix m = getRotationMatrix(filePath);

    if (!m.isIdentity() && imageBitmap != null) {
      // Rotate the bitmap
      int exifOrientation = getExifOrientation(filePath);
      imageBitmap = n.a(imageBitmap, maxDimen, exifOrientation);
    }

    return imageBitmap;
  }

  /**
   * This overload skips the cache and the existence check, and it scales only when rotating: a
   * bitmap with no EXIF rotation is returned as decoded. When a rotation is needed but maxDimen
   * has a zero side, null is returned.
   */
  public static Bitmap decodeScaledBitmap(String filePath, Point maxDimen, ImageView.ScaleType scaleType) {

      Bitmap imageBitmap = ImageFetcher.decodeSampledBitmap(filePath, maxDimen.x, maxDimen.y, null, false, false, scaleType);

      // In case the bitmap is rotated we need to handle it here.
      Matrix m = getRotationMatrix(filePath);

      if (!m.isIdentity() && imageBitmap != null) {
          int exifOrientation = getExifOrientation(filePath);

          // We are only scaling and rotating the bitmap here. Cropping is not
          // needed.
          if (imageBitmap != null && maxDimen.x != 0 && maxDimen.y != 0) {

              // depending on the rotation angle we will use X or Y to scale the
              // image
              boolean useX = (exifOrientation == 90 || exifOrientation == 270) ? false : true;
              // For 90 and 270 the box is swapped because the result is rotated afterwards.
              // Example: with a 400x300 box, an 800x600 bitmap and orientation 90, the box becomes
              // 300x400. Then height = 300/800*600 = 225, so the bitmap is scaled to 300x225 and
              // rotated to 225x300.
              int width = maxDimen.x;
              int height = maxDimen.y;

              if (!useX) {
                  width = maxDimen.y;
                  height = maxDimen.x;
              }

              int bmpWidth = imageBitmap.getWidth();
              int bmpHeight = imageBitmap.getHeight();

              boolean scale = false;

              if (bmpWidth > width || bmpHeight > height) {
                  scale = true;
              }

              if (!scale) {
                  width = bmpWidth;
                  height = bmpHeight;
              } else if (bmpWidth > bmpHeight && bmpWidth > width) {
                  height = (int) (((float) width / bmpWidth) * bmpHeight);
              } else {
                  // Portrait or square bitmaps, and landscape ones that are only too tall, are
                  // fitted by height. For example, 600x800 in a 300x400 box gives width
                  // 400/800*600 = 300.
                  width = (int) (((float) height / bmpHeight) * bmpWidth);
              }

              if (scale || exifOrientation != 0) {
                  // Rotate the bitmap
                  if (exifOrientation == 0) {
                      imageBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, true);
                  } else {
                      Matrix matrix = new Matrix();
                      // set scale to scaling down by width/height ratio
                      matrix.postScale((float) width / (float) bmpWidth, (float) height / (float) bmpHeight);
                      matrix.postRotate(exifOrientation);
                      imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
                  }

              }
          } else {
              imageBitmap = null;
          }
      }

      return imageBitmap;
  }

  /**
   * Returns a rotation matrix for the exif orientation of a file. Only
   * multiples of 90 degrees are handled.
   */
  private static Matrix getRotationMatrix(String filePath) {
    Matrix m = new Matrix();
    int exifOrientation = getExifOrientation(filePath);
    switch (exifOrientation) {
      case 90:
        m.postRotate(90);
        break;
      case 180:
        m.postRotate(180);
        break;
      case 270:
        m.postRotate(270);
        break;
      default:
        break;
    }
    return m;
  }

  /**
   * Maps the EXIF orientation to degrees 0, 90, 180 or 270, with a missing tag counted as 0.
   * Returns -1 only when reading EXIF throws. Other tag values, such as flips, come back as the
   * raw tag value rather than degrees, and callers testing for 90 or 270 treat them as unrotated.
   */
  public static int getExifOrientation(String filePath) {
    int oreintation = -1;
    try {
      ExifInterface exif = new ExifInterface(StringUtil.nullToEmpty(filePath));
      oreintation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    } catch (IOException e) {
      BbmLog.logError(e);
    }
    switch (oreintation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        return 90;
      case ExifInterface.ORIENTATION_ROTATE_180:
        return 180;
      case ExifInterface.ORIENTATION_ROTATE_270:
        return 270;
      case ExifInterface.ORIENTATION_NORMAL:
        return 0;
    }
    return oreintation;
  }

  /**
   * Return the file path from the given content Uri. If the content provider
   * gives the file location then return that, otherwise the path of the Uri.
   *
   * @return The file path or the path of the uri if there is none
   */
  public static String getPathFromUri(Context context, Uri contentUri) {
    String ret = null;
    final String[] proj = {MediaStore.Images.Media.DATA};

    Cursor cursor = null;

    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      // On the main thread the query is done synchronously through a CursorLoader.
      cursor = new CursorLoader(context, contentUri, proj, null, null, null).loadInBackground();
    } else {
      cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
    }

    if (cursor != null) {
      try {
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (cursor.moveToFirst()) {
          ret = cursor.getString(columnIndex);
        } else {
          ret = contentUri.getPath();
        }
      } finally {
        cursor.close();
      }
    } else {
      ret = contentUri.getPath();
    }

    return ret;
  }

  /** Create a Uri for saving an image */
  public static Uri newPictureUri(String mimeType) {
    return Uri.fromFile(createPictureFile(mimeType));
  }

  /**
   * Returns a File in Pictures/BBM without creating the file itself. The directory is created if
   * needed, and an unmounted storage state is only logged. Names have one-second resolution, so
   * two pictures saved in the same second get the same name. Locale.US keeps the timestamp format
   * the same regardless of the device locale. The extension is .gif only for exactly "image/gif".
   */
  public static File createPictureFile(String mimeType) {
    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      BbmLog.logDebugMessage("no external media available.");
    }

    File mediaStorageDir =
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BBM");

    // Create the storage directory if it does not exist
    mediaStorageDir.mkdirs();

    String dir = mediaStorageDir.getPath();

    // Create a media file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    String extension = "image/gif".equals(mimeType) ? ".gif" : ".jpg";
    return new File(dir + File.separator + "IMG_" + timeStamp + extension);
  }

  /**
   * Send the broadcast intent so the media scanner detects the new file at uri
   */
  public static void notifyMediaScanner(Context context, Uri uri) {
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      intent.setData(uri);
      context.sendBroadcast(intent);
  }

  /**
   * Given bitmap, output a cropped Bitmap that is a square
   */
  public static Bitmap cropSquare(Bitmap input) {
      Bitmap output = null;
      if (input == null) {
          BbmLog.logWarningMessage("ImageUtils.cropSquare. Bitmap is null return");
      } else {

          int imageWidth = input.getWidth();
          int imageHeight = input.getHeight();
          if (imageWidth > imageHeight) {
              int startWidth = (imageWidth - imageHeight) / 2;

              output = Bitmap.createBitmap(input, startWidth, 0, imageHeight, imageHeight);

              input.recycle();
              BbmLog.logInfoMessage("ImageUtils.cropSquare. Cropped height");

          } else if (imageHeight > imageWidth) {
              int startHeight = (imageHeight - imageWidth) / 2;
              output = Bitmap.createBitmap(input, 0, startHeight, imageWidth, imageWidth);

              input.recycle();
              BbmLog.logInfoMessage("ImageUtils.cropSquare. Cropped width");
          } else {
              output = input;
          }
      }

      return output;
  }

  /**
   * Given a filename, look up to see if we have a mime type for it.
   *
   * @param filename name of the file
   * @return mime type of filename
   */
  public static String getMimeTypeFromFileName(String filename) {
      // Throws NullPointerException for a null name; unknown extensions give null.
      Preconditions.checkNotNull(filename);
      final String extension = FileCopier.getExtension(filename);
      return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
  }

  /**
   * Given an Uri in the form of a content:// or file://, retrieve the mime type of the content.
   * @param uri content uri or file uri
   * @return The mime type of the uri, null if unknown.
   */
  public static String getMimeType(Context context, Uri uri) {
    Preconditions.checkNotNull(uri);
    Preconditions.checkNotNull(context);
    String mime = null;
    if ("content".equals(uri.getScheme())) {
        mime = context.getContentResolver().getType(uri);
    } else {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
        mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
    }

      BbmLog.logInfoMessage("ImageUtils.getMimeType Mime type = " + mime);
    return mime;
  }

  /**
   * Unlike decodeSampledStream, no low-memory config is applied here. With a null cache,
   * applyInBitmap only makes the result mutable.
   */
  public static Bitmap decodeSampledResource(Resources res, int resId,
          int reqWidth, int reqHeight) {

      BitmapFactory.Options options = new BitmapFactory.Options();

      options.inJustDecodeBounds = true;
      // decodes the bounds we do not care about the image
      BitmapFactory.decodeResource(res, resId, options);
      // Calculate inSampleSize
      options.inSampleSize = ImageUtils.calculateInSampleSize(new Point(
              options.outWidth, options.outHeight), new Point(reqWidth,
              reqHeight));
      if (ToastUtil.isHoneycombOrNewer()) {
          applyInBitmap(options, null);
      }
      // Decode bitmap with inSampleSize set
      options.inJustDecodeBounds = false;
      return BitmapFactory.decodeResource(res, resId, options);
  }

  /**
   * Decodes an Uri from MediaStore and rescales it.
   * @throws FileNotFoundException
   */
  public static Bitmap decodeSampledUri(Context context, Uri uri, int reqWidth, int reqHeight) throws FileNotFoundException {
    return decodeSampledStream(context, uri, reqWidth, reqHeight);
  }

  /**
   * This method decode the uri using data from a BitmapFactory.Options object. It first set
   * options.inJustDecodeBounds to true such that the actual decode is not done. Only the bounds are deocded.
   *
   * @throws FileNotFoundException
   */
  private static Bitmap decodeSampledStream(Context context, Uri uri, int reqWidth,
          int reqHeight) throws FileNotFoundException {
      // First decode with inJustDecodeBounds=true to check dimensions
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      // just decodes the bounds we do not care about the image
      final InputStream boundsStream = context.getContentResolver().openInputStream(uri);
      try {
          BitmapFactory.decodeStream(boundsStream, null, options);
      } finally {
          StreamUtils.closeQuietly(boundsStream);
      }

      // Calculate inSampleSize
      options.inSampleSize = calculateInSampleSize(new Point(options.outWidth, options.outHeight), new Point(reqWidth, reqHeight));

      if (ToastUtil.isHoneycombOrNewer()) {
          applyInBitmap(options, null);
      }

      // Decode bitmap with inSampleSize set
      options.inJustDecodeBounds = false;
      // The low-memory config is used only when the camera driver file exists, and then it changes
      // only JPEG sources.
      final BitmapFactory.Options finalOptions = isCameraDriverPresent() ? withLowMemoryConfig(options) : options;
      // A second stream is opened because the bounds pass above has consumed the first.
      final InputStream decodeStream = context.getContentResolver().openInputStream(uri);
      try {
          return BitmapFactory.decodeStream(decodeStream, null, finalOptions);
      } finally {
          StreamUtils.closeQuietly(decodeStream);
      }
  }

  /**
   * Calculate an inSampleSize value such that the sampled image area is at
   * most 1.5 times the requested area.
   *
   * @param imageSize  Original image size in pixel x is width, y is height
   * @param requestedSize Requested size in pixels x is width, y is height
   * @return The inSampleSize value
   */
  public static int calculateInSampleSize(Point imageSize, Point requestedSize) {
      int inSampleSize = 1;
      int height = imageSize.y;
      int width = imageSize.x;
      int reqHeight = requestedSize.y;
      int reqWidth = requestedSize.x;

      // First, find a potential sample size from the smaller of the two ratios.
      if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
          final int heightRatio = height / reqHeight;
          final int widthRatio = width / reqWidth;

          inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));

          // Now compare the surface area and keep increasing the inSampleSize
          // while the sampled area is more than 1.5 times the requested area
          final float surfaceDeltaProceed = 1.5f;
          final int imageArea = height * width;
          final int requestedArea = (int) (reqWidth * reqHeight * surfaceDeltaProceed);

          if (imageArea > requestedArea) {
              while ((imageArea / Math.pow(inSampleSize, 2)) > requestedArea) {
                  inSampleSize++;
              }
          }
      }
      return inSampleSize;
  }

  /**
   * Always marks options mutable, even without a cache. With a cache, it takes the first live
   * mutable bitmap whose size exactly matches the sampled size. That bitmap is removed from
   * reusableBitmaps so no second decode reuses it. Call this only after inSampleSize and the out
   * dimensions are set.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static void applyInBitmap(BitmapFactory.Options options, ImageCache cache) {
      // inBitmap only works with mutable bitmaps so force the decoder to
  // return mutable bitmaps.
    options.inMutable = true;

    if (cache != null) {
      // Try and find a bitmap to use for inBitmap
      Bitmap inBitmap = null;

      if (cache.reusableBitmaps != null && !cache.reusableBitmaps.isEmpty()) {
        // Iterates over a copy so that removing entries from cache.reusableBitmaps does not
        // disturb the iteration.
        final HashSet<SoftReference<Bitmap>> temp = new HashSet<SoftReference<Bitmap>>(cache.reusableBitmaps);
        for (SoftReference<Bitmap> reference : temp) {
          final Bitmap item = reference.get();
          if (item != null && item.isMutable()) {
            // Check to see it the item can be used for inBitmap
            if (canUseForInBitmap(item, options)) {
              inBitmap = item;

              // Remove from reusable set so it can't be used again
              cache.reusableBitmaps.remove(reference);
              break;
            }
          } else {
            // Remove from the set if the reference has been cleared.
            cache.reusableBitmaps.remove(reference);
          }
        }
      }

      if (inBitmap != null) {
        options.inBitmap = inBitmap;
      }
    }
  }

    /**
     * Returns the height of the image at path when scaled to the given width
     */
    public static int getScaledHeight(String path, int width) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int scaledHeight = 0;

        BitmapFactory.decodeFile(path, options);

        int orientation = getExifOrientation(path);

        // On rotate 90 and 270, the height and width should be used in the
        // reverse order so that the dominating actual width / height will scale
        // as per requirement
        if (orientation == 90 || orientation == 270) {
            int tempHeight = options.outHeight;
            options.outHeight = options.outWidth;
            options.outWidth = tempHeight;
        }
        double ratio = (double) width / (double) options.outWidth;

        double returnedHeight = (options.outHeight) * ratio;

        scaledHeight = (int) Math.ceil(returnedHeight);

        return scaledHeight;
    }

    /**
     * Returns the width of the image at path when scaled to the given height
     */
    public static int getScaledWidth(String path, int height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int scaledWidth = 0;

        BitmapFactory.decodeFile(path, options);

        int orientation = getExifOrientation(path);

        // On rotate 90 and 270, the height and width should be used in the
        // reverse order so that the dominating actual width / height will scale
        // as per requirement
        if (orientation == 90 || orientation == 270) {
            int tempHeight = options.outHeight;
            options.outHeight = options.outWidth;
            options.outWidth = tempHeight;
        }

        double ratio = (double) height / (double) options.outHeight;

        double returnedWidth = (options.outWidth) * ratio;

        scaledWidth = (int) Math.ceil(returnedWidth);

        return scaledWidth;
    }

    /**
     * Gets the image height and width from the image file and returns the
     * options populated with the image bounds
     * @return BitmapFactory.options
     */
    public static BitmapFactory.Options getImageBounds(String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        if (options.outHeight == -1 || options.outWidth == -1) {
            BbmLog.logErrorMessage("Failed to get width and height for " + path);
            return options;
        } else {
            int exifOrientation = getExifOrientation(path);
            if (exifOrientation == -1) {
                BbmLog.logErrorMessage("Failed to get width and height for " + path);
            } else if (exifOrientation == 90 || exifOrientation == 270) {
                int tempHeight = options.outHeight;
                options.outHeight = options.outWidth;
                options.outWidth = tempHeight;
            }
        }

        return options;
    }

    /**
    * Attempts to convert a drawable to a bitmap if not already.
    * If the dawable is a bitmap drawable, it returns with it's inner bitmap.
    * Else, it captures a 2D snapshot
    *
    * @return the new bitmap if any, null if failed to convert
    */
   public static Bitmap drawableToBitmap(Drawable drawable) {
       // A returned BitmapDrawable bitmap is shared with the drawable, so recycling it affects the
       // drawable. Other drawables get their bounds changed to their intrinsic size. One without
       // an intrinsic size makes createBitmap throw, which gives null.
       Bitmap bitmap = null;

       if (drawable != null) {
           if (drawable instanceof BitmapDrawable) {
               BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
               bitmap = bitmapDrawable.getBitmap();
           } else {
               try {
                   bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
                   Canvas canvas = new Canvas(bitmap);
                   drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                   drawable.draw(canvas);
               } catch (OutOfMemoryError oom) {
                   bitmap = null;
                   BbmLog.logErrorWithException(oom, "getBitmapFromDrawable ran out of memory");
               } catch (Exception e) {
                   bitmap = null;
                   BbmLog.logErrorWithException(e, "getBitmapFromDrawable got exception");
               }
           }
       }

       return bitmap;
   }

   private static Bitmap movieToBitmap(GifDrawable movie) {
       try {
           Bitmap bitmap = Bitmap.createBitmap(movie.getIntrinsicWidth(), movie.getIntrinsicHeight(), Config.ARGB_8888);
           Canvas canvas = new Canvas(bitmap);
           movie.reset();
           movie.draw(canvas);
           return bitmap;
       } catch (OutOfMemoryError e) {
           BbmLog.logErrorWithException(e, "getBitmapFromMovie ran out of memory.");
       } catch (Exception e) {
           BbmLog.logErrorWithException(e, "getBitmapFromMovie got exception.");
       }

       return null;
   }

   /**
    * Draws the custom image of the source into a bitmap if there is one,
    * otherwise converts its drawable.
    */
   public static Optional<Bitmap> getBitmapResult(ImageResult src) {
       Bitmap bitmap = null;

       if (src.getCustomImage() != null) {
           bitmap = movieToBitmap(src.getCustomImage());
       } else if (src.getBitmapDrawable() != null) {
           bitmap = drawableToBitmap(src.getBitmapDrawable());
       }

       return Optional.fromNullable(bitmap);
   }

    /**
     * Generates a Drawable by decoding a byte array.
     */
    public static Drawable decodeDrawableFromBytes(Resources res, byte[] bytes) {
        // A null array throws NullPointerException. With the camera driver present, every format
        // is decoded as ARGB_4444, since fresh options are made. Only OutOfMemoryError is caught,
        // which gives null.
        Drawable drawable = null;

        try {
            final BitmapFactory.Options options = isCameraDriverPresent() ? ImageUtils.withLowMemoryConfig((BitmapFactory.Options) null) : null;
            drawable = new BitmapDrawable(res, BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
        } catch (OutOfMemoryError oom) {
            BbmLog.logError(oom);
        }

        return drawable;
    }

    /**
     * Generates a Drawable by decoding a byte array. If an image path is
     * given, the drawable is instead decoded from that file at the size of the
     * decoded bytes.
     *
     * @param strDrawable - path of the image file
     */
    public static Drawable decodeDrawableFromBytes(Resources res, byte[] bytes, String strDrawable) {
        Drawable drawable = null;

        try {
            final BitmapFactory.Options options = isCameraDriverPresent() ? ImageUtils.withLowMemoryConfig((BitmapFactory.Options) null) : null;
            drawable = new BitmapDrawable(res, BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));

            // A null or empty path keeps the drawable decoded from the bytes.
            if (!TextUtils.isEmpty(strDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
        int w = ((BitmapDrawable) drawable).getBitmap().getWidth();
                int h = ((BitmapDrawable) drawable).getBitmap().getHeight();
                Bitmap src = ImageUtils.decodeScaledBitmap(strDrawable, new Point(w, h), null, false, ImageView.ScaleType.CENTER_CROP);
          drawable = new BitmapDrawable(res, src);
      }
        } catch (OutOfMemoryError oom) {
            BbmLog.logError(oom);
        } catch (IOException e) {
            BbmLog.logError(e);
        }

        return drawable;
    }

   /**
    * Decode the drawable resource from the specified file path.
    */
   public static Drawable createDrawableFromPath(String path) {
       Drawable drawable = null;
       try {
           drawable = Drawable.createFromPath(path);
       } catch (OutOfMemoryError oom) {
           BbmLog.logError(oom);
       }
       return drawable;
   }

    /**
     * Example: bounds of 4000x3000 with inSampleSize 4 accept only a 1000x750 candidate. A zero
     * inSampleSize is rejected before dividing.
     */
    private static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
      // the candidate must match the sampled dimensions exactly
      if (targetOptions.inSampleSize == 0) {
          return false;
      }
      int width = targetOptions.outWidth / targetOptions.inSampleSize;
      int height = targetOptions.outHeight / targetOptions.inSampleSize;
      return candidate.getWidth() == width && candidate.getHeight() == height;
  }

  /**
   * Returns the PNG encoded bytes of the bitmap, or an empty array if that fails.
   */
  public static byte[] bitmapToByteArray(Bitmap bitmap) {
    // Never returns null: a null bitmap or a failure gives an empty array.
    byte[] data = new byte[0];
    if (bitmap != null) {
      try {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.PNG, 100, stream);
        data = stream.toByteArray();
      } catch (OutOfMemoryError oom) {
        BbmLog.logErrorWithException(oom, "bitmapToByteArray couldn't get raw data for bitmap out of memory");
      } catch (Exception e) {
        BbmLog.logErrorWithException(e, "bitmapToByteArray couldn't get raw data for bitmap");
      }
    }
    return data;
  }

  /**
   * The result is at least 2048, or the screen height in pixels for the current orientation if
   * that is larger.
   */
  public static int getMaxBitmapDimension(Context context) {
    int size =
        Math.max(2048, context.getResources().getDisplayMetrics().heightPixels);
    return size;
  }

  public static Point getDisplaySize(Activity activity) {
    Point rsz = new Point();
    Display savedDisplay = activity.getWindowManager().getDefaultDisplay();
    savedDisplay.getSize(rsz);

    // the result is always given in portrait orientation
    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      rsz = new Point(rsz.x, rsz.y);
    } else {
      rsz = new Point(rsz.y, rsz.x);
    }

    return rsz;
  }

  private static final int[] gifSignature = new int[] {0x47, 0x49, 0x46, 0x38};
  private static int cameraDriverState = -1;
  private static boolean cameraDriverFound;

  /*
   * This method checks whether the file starts with the GIF signature
   */
  private static boolean isGifFile(String path) {
    InputStream is = null;
    try {
      // opens the InputStream:
      is = new FileInputStream(path);
      // read the GIF siganture
      for (int i = 0; i < gifSignature.length; i++) {
        // A file shorter than the signature fails here because read() returns -1 at the end of the
        // stream.
        if (is.read() != gifSignature[i]) {
          return false;
        }
      }
    } catch (FileNotFoundException e) {
      BbmLog.logErrorWithException(e, "Unable to detect if isGif for path:", path);
      return false;
    } catch (IOException e) {
      BbmLog.logError(e);
      return false;
    } finally {
      StreamUtils.closeQuietly(is);
    }
    return true;
  }

  /**
   * Reads the whole file into memory for the decoder. Any exception or OutOfMemoryError counts as
   * not animated, and the decoder is released either way.
   */
  public static boolean isAnimatedGifFile(String path) {
    if (isGifFile(path)) {
      boolean animatedGif = false;
      GifDecoder decoder = null;
      try {
        decoder = new GifDecoder();
        animatedGif = decoder.isAnimated(FileCopier.readBytes(path));
      } catch (Exception ex) {
        BbmLog.logErrorWithException(ex, "GifDecoder.isAnimated threw an exception. Possible invalid GIF image");
      } catch (OutOfMemoryError oom) {
        BbmLog.logError(oom);
      } finally {
        if (decoder != null) {
          decoder.release();
        }
      }
      return animatedGif;
    }
    return false;
  }

  /*
   * This method check to see if the image is an Animation GIFs, this is used
   * for byte array
   */
  public static boolean isAnimatedGif(byte[] data) {
    // check for GIF signature
    boolean isGif = data != null && data.length >= gifSignature.length;
    if (isGif) {
      for (int i = 0; i < gifSignature.length; i++) {
        // Java bytes are signed, so this direct comparison works only while every gifSignature
        // entry stays below 0x80.
        if (data[i] != gifSignature[i]) {
          isGif = false;
          break;
        }
      }
    }
    if (isGif) {
      boolean animatedGif = false;
      GifDecoder decoder = null;
      try {
        decoder = new GifDecoder();
        animatedGif = decoder.isAnimated(data);
      } catch (Exception ex) {
        BbmLog.logErrorWithException(ex, "GifDecoder.isAnimated threw an exception. Possible invalid GIF image");
      } catch (OutOfMemoryError oom) {
        BbmLog.logError(oom);
      } finally {
        if (decoder != null) {
          decoder.release();
        }
      }
      return animatedGif;
    }
    return false;
  }

  /**
   * Returns true if /system/lib/libcamdrv.so exists. The result is looked up
   * once and then cached.
   */
  public static boolean isCameraDriverPresent() {
      // A cameraDriverState of -1 means the file has not been checked yet. After the first call,
      // the file is never looked at again while the class stays loaded.
      if (cameraDriverState == -1) {
          cameraDriverFound = (new File("/system/lib/libcamdrv.so")).exists();
          cameraDriverState = 0;
      }
      return cameraDriverFound;
  }

  /** A device that Android counts as low on RAM, which gets the low memory bitmap config. */
  public static boolean isLowMemory() {
    ActivityManager manager = (ActivityManager) Alaska.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
    return manager.isLowRamDevice();
  }

  /**
   * Provides the BitmapFactory.Options object with a lower memory configuration. Given options
   * are only changed for JPEG images.
   */
  public static BitmapFactory.Options withLowMemoryConfig(BitmapFactory.Options options) {
    if (options == null) {
      options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.ARGB_4444;
      options.inDither = true;
    } else if ("image/jpeg".equals(options.outMimeType)) {
      options.inPreferredConfig = Bitmap.Config.ARGB_4444;
      options.inDither = true;
    }
    return options;
  }
}
