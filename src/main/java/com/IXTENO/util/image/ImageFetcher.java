package com.IXTENO.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.GifDrawable;
import com.IXTENO.util.StreamUtils;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads images from HTTP URLs or local files, decoding them sampled down to the requested size.
 */
public class ImageFetcher extends ImageWorker {

  /**
   * Byte limit (512 KB) for content that is checked for animated GIF. Larger content is only
   * decoded as a still bitmap.
   */
  private int maxDownloadSize = 512 * 1024;

  /**
   * Initialize providing a single target image size (used for both width and height);
   */
  public ImageFetcher(Activity context, int imageSize) {
    super(context);
    setImageSize(imageSize, imageSize);
  }

  /**
   * Initialize providing a target image width and height.
   */
  public ImageFetcher(Activity context, int imageWidth, int imageHeight) {
    super(context);
    setImageSize(imageWidth, imageHeight);
  }

  private void setImageSize(int imageWidth, int imageHeight) {
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
  }

  /**
   * Returns a GifDrawable result for animated GIFs within maxDownloadSize. Anything else is
   * decoded as a bitmap scaled to imageWidth x imageHeight. Returns null when fetching or decoding
   * fails.
   */
  private ImageResult processUriBitmap(String data, final ImageView.ScaleType scaleType) {
    byte[] bytes = null;
    ImageResult drawable = null;
    Uri url = Uri.parse(data);
    // Scheme matching is case-insensitive. Anything else, including a missing scheme, is treated
    // as a local file path.
    boolean isHttp =
      "http".equalsIgnoreCase(url.getScheme()) || "https".equalsIgnoreCase(url.getScheme());

    // Fetch the bytes if the image URL is an HTTP URL
    if (isHttp) {
      int size = 0;

      // checkFailed returns true when its condition fails, so the loader branch runs only when
      // httpLoader is set.
      if (!ToastUtil.checkFailed(httpLoader != null, "No HttpLoader set for this ImageFetcher")) {
        try {
          bytes = httpLoader.fetchBytes(new URL(data));
          size = bytes.length;
        } catch (MalformedURLException e) {
          BbmLog.logError(e);
        } catch (IOException e) {
          BbmLog.logError(e);
        }
      } else {
        InputStream inputStream = null;
        try {
          URL imageUrl = new URL(data);
          URLConnection urlConnection = imageUrl.openConnection();
          // getContentLength returns -1 when the length is unknown, and -1 still passes the size
          // check below.
          size = urlConnection.getContentLength();
          inputStream = new BufferedInputStream(urlConnection.getInputStream());
          bytes = StreamUtils.readBytes(inputStream, size);
        } catch (MalformedURLException e) {
          BbmLog.logError(e);
        } catch (IOException e) {
          BbmLog.logError(e);
        } finally {
          StreamUtils.closeQuietly(inputStream);
        }
      }

      // After a failed fetch, bytes stays null and the GIF check is skipped.
      if (size <= maxDownloadSize && bytes != null) {
        //check if it's an animated gif
        if (ImageUtils.isAnimatedGif(bytes)) {
          return new ImageResult(GifDrawable.decode(bytes));
        }
      }
    } else {
      File file = new File(data);
      // Checked before the int cast so a length of 2 GB or more cannot wrap to a small or negative
      // value.
      if (file.length() < Integer.MAX_VALUE && (int) file.length() <= maxDownloadSize) {
        //check if it's an animated gif
        final String realPath = url.getPath();
        if (ImageUtils.isAnimatedGifFile(realPath)) {
          return new ImageResult(GifDrawable.fromString(realPath));
        }
      }
    }

    // HTTP images are decoded through a temporary file
    if (isHttp) {
      if (bytes != null) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        File imageTempFile = null;
        FileOutputStream out = null;
        try {
          // decodeScaledBitmap takes a path, so the fetched bytes are first written to a temp file
          // in the app cache directory.
          imageTempFile = File.createTempFile(
            "img" + url.getLastPathSegment(), null, Alaska.getInstance().getCacheDir());
          out = new FileOutputStream(imageTempFile);

          StreamUtils.copy(byteArrayInputStream, out);

          Bitmap bitmap = ImageUtils.decodeScaledBitmap(
            imageTempFile.getAbsolutePath(), new Point(imageWidth, imageHeight), imageCache);
          // activityRef is weak. If the Activity has been collected, the result stays null.
          if (bitmap != null && activityRef.get() != null
              && activityRef.get().getResources() != null) {
            drawable = new ImageResult(activityRef.get().getResources(), bitmap);
          }
        } catch (IOException e) {
          BbmLog.logError(e);
        } finally {
          // The temp file is deleted in every case, including a failed copy or decode.
          StreamUtils.closeQuietly(byteArrayInputStream);
          StreamUtils.closeQuietly(out);
          if (imageTempFile != null) {
            imageTempFile.delete();
          }
        }
      }
    } else {
      try {
        Bitmap bitmap = ImageUtils.decodeScaledBitmap(
          url.getPath(), new Point(imageWidth, imageHeight), imageCache, memoryCacheEnabled
          , scaleType);
        if (bitmap != null && activityRef.get() != null
            && activityRef.get().getResources() != null) {
          drawable = new ImageResult(activityRef.get().getResources(), bitmap);
        }
      } catch (IOException e) {
        BbmLog.logError(e);
      }

    }
    return drawable;
  }

  @Override
  protected ImageResult processBitmap(String data, int width, int height,
                                      final ImageView.ScaleType scaleType) {
    // Overwrites the instance size, so the sizes from the latest call are the ones used.
    imageWidth = width;
    imageHeight = height;
    return processUriBitmap(data, scaleType);
  }

  /**
   * Decode and sample down a bitmap from a file to the requested width and height.
   *
   * @param data                   The full path of the file to decode
   * @param reqWidth              The requested width of the resulting bitmap
   * @param reqHeight             The requested height of the resulting bitmap
   * @return The decoded bitmap, or null if decoding failed
   */
  public static Bitmap decodeBitmap(String data, int reqWidth, int reqHeight) {
    // Decodes with no cache, bitmap reuse enabled, the EXIF thumbnail preferred, and sizing to
    // fill the requested area.
    return decodeSampledBitmap(data,reqWidth,reqHeight,null,true, true,
                               ImageView.ScaleType.CENTER_CROP);
  }

  /**
   * Decode and sample down a bitmap from a file input stream to the requested width and height.
   *
   * @param data                   The full path of the file to decode
   * @param reqWidth              The requested width of the resulting bitmap
   * @param reqHeight             The requested height of the resulting bitmap
   * @param cache                 The ImageCache used to find candidate bitmaps for use with
   *                              inBitmap
   * @param inBitmapEnabled       If true and supported, use inBitmap.
   * @param useExifThumbnail      If true, decode the exif thumbnail when the file has one
   * @return The decoded bitmap, or null if decoding failed
   */
  public static Bitmap decodeSampledBitmap(final String data, final int reqWidth,
                                           final int reqHeight,
                                           final ImageCache cache, final boolean inBitmapEnabled,
                                           boolean useExifThumbnail,
                                           final ImageView.ScaleType scaleType) {
    FileInputStream fis = null;
    Bitmap b = null;
    BitmapFactory.Options options = new BitmapFactory.Options();

    // A null or blank path returns null before any file access.
    if (data == null || StringUtil.isBlank(data)) {
      return null;
    }

    byte[] thumb = null;
    if (useExifThumbnail) {
      thumb = getExifThumbnail(data);
    }
    // An empty thumbnail counts as no thumbnail.
    boolean usedThumb = thumb != null && thumb.length > 0;
    // The first pass only reads dimensions and mime type into options; no pixels are allocated.
    options.inJustDecodeBounds = true;

    try {
      if (!usedThumb) {
        try {
          fis = new FileInputStream(data);
          // Calculate inSampleSize
          BitmapFactory.decodeStream(fis, null, options);
        } catch (Exception e) {
          BbmLog.logDebugMessage("Failed to fetch bitmap", e);
        } finally {
          if (fis != null) {
            try {
              fis.close();
            } catch (Exception e) {
            }
          }
        }
      } else {
        BitmapFactory.decodeByteArray(thumb, 0, thumb.length, options);
      }
    } catch (OutOfMemoryError outOfMemoryError) {
      BbmLog.logInfoMessage("ImageFetcher failed out of memory", outOfMemoryError);
      return null;
    }
    // From here on, decodes produce pixels.
    options.inJustDecodeBounds = false;
    int sampleSize = 1;
    if (usedThumb) {
      sampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth,
                                         reqHeight, scaleType);
    }
    final int fileSampleSize =
      calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight, scaleType);

    try {
      // Attempt to use the thumbnail
      if (usedThumb) {
        options.inSampleSize = sampleSize;
        // GIFs are never decoded into a reused bitmap.
        if (inBitmapEnabled && ToastUtil.supportsBitmapReuse()
              && !"image/gif".equals(options.outMimeType)) {
          ImageUtils.applyInBitmap(options, cache);
        }
        if (ImageUtils.isCameraDriverPresent()) {
          options = ImageUtils.withLowMemoryConfig(options);
        }
        b = BitmapFactory.decodeByteArray(thumb, 0, thumb.length, options);
        // If the decoder did not draw into the offered bitmap, that bitmap is recycled and
        // cleared, so the file decode starts without it.
        if (options.inBitmap != null && b != options.inBitmap) {
          options.inBitmap.recycle();
          options.inBitmap = null;
        }
      }
      // Falls back to the file when there was no thumbnail or the thumbnail decode returned null.
      if (b == null) {
        if (usedThumb) {
          // The bounds read so far are the thumbnail's, so read the file's own bounds first.
          fis = new FileInputStream(data);
          options.inSampleSize = 1;
          options.inJustDecodeBounds = true;
          BitmapFactory.decodeStream(fis, null, options);
          options.inJustDecodeBounds = false;
          fis.close();
        }
        fis = new FileInputStream(data);
        options.inSampleSize = usedThumb ? calculateInSampleSize(options.outWidth,
          options.outHeight, reqWidth, reqHeight, scaleType) : fileSampleSize;
        if (inBitmapEnabled && ToastUtil.supportsBitmapReuse()
              && !"image/gif".equals(options.outMimeType)) {
          ImageUtils.applyInBitmap(options, cache);
        }
        if (ImageUtils.isCameraDriverPresent()) {
          options = ImageUtils.withLowMemoryConfig(options);
        }
        b = BitmapFactory.decodeStream(fis, null, options);
        if (options.inBitmap != null && b != options.inBitmap) {
          options.inBitmap.recycle();
          options.inBitmap = null;
        }
      }
    } catch (Exception e) {
      BbmLog.logDebugMessage("Failed to fetch bitmap", e);
      b = null;
    } catch (OutOfMemoryError outOfMemoryError) {
      BbmLog.logInfoMessage("Unable to fetch bitmap", outOfMemoryError);
      b = null;
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {
        }
      }
    }
    return b;
  }

  /**
   * Get the exif thumbnail associated with an image file off the UI thread;
   * ALWAYS CALL THIS OFF THE UI THREAD!
   * @param path The full path of the file to fetch the exif data form
   * @return null if no thumbnail present, byte[] representing the thumbnail bytes
   */
  private static byte[] getExifThumbnail(final String path) {
    byte[] bytes;
    // An unreadable file is treated the same as a file without a thumbnail.
    try {
      ExifInterface exif = new ExifInterface(path);
      bytes = exif.hasThumbnail() ? exif.getThumbnail() : null;
    } catch (IOException e) {
      bytes = null;
    }
    return bytes;
  }

  /**
   * Calculate an inSampleSize for decoding an image of the given size at the requested size and
   * scale type, limited so the result does not exceed the maximum bitmap dimension.
   *
   * @param width     The width of the source image
   * @param height    The height of the source image
   * @param reqWidth  The requested width of the resulting bitmap
   * @param reqHeight The requested height of the resulting bitmap
   * @param scaleType the intended ImageView scale type
   * @return The value to be used for inSampleSize
   */
  private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight,
                                           ImageView.ScaleType scaleType) {
    // Requested sizes above the max bitmap dimension, or not positive, are replaced by that
    // dimension.
    final int maxWidth = ImageUtils.getMaxBitmapDimension(Alaska.getInstance());
    if (reqWidth > maxWidth || reqWidth <= 0) {
      reqWidth = maxWidth;
    }
    if (reqHeight > maxWidth || reqHeight <= 0) {
      reqHeight = maxWidth;
    }

    float ratio;
    // CENTER_CROP divides by the relatively smaller side so both sides stay at least the requested
    // size; other types divide by the larger so the image fits. For example, 4000x3000 to
    // 1000x1000 gives 3 when cropping and 4 when fitting.
    if (scaleType == ImageView.ScaleType.CENTER_CROP) {
      if (width * reqHeight > reqWidth * height) {
        ratio = (float) height / (float) reqHeight;
      } else {
        ratio = (float) width / (float) reqWidth;
      }
    } else {
      if (width * reqHeight < reqWidth * height) {
        ratio = (float) height / (float) reqHeight;
      } else {
        ratio = (float) width / (float) reqWidth;
      }
    }
    // Rounded to nearest, so 1.4 becomes 1. Ratios below 0.5 round to 0 and are raised to 1, so
    // images are never scaled up.
    int ratioToUse = Math.round(ratio);
    if (ratioToUse <= 0) {
      ratioToUse = 1;
    }
    //now make sure that we didnt generate one we cant use
    if (width / ratioToUse > maxWidth || height / ratioToUse > maxWidth) {
      if (width > height) {
        ratioToUse = Math.round((float) width / (float) reqWidth);
      } else {
        ratioToUse = Math.round((float) height / (float) reqHeight);
      }
      if (ratioToUse <= 0) {
        ratioToUse = 1;
      }
    }
    return ratioToUse;
  }
}
