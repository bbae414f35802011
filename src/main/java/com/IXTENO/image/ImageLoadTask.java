/*
 * Loads an image file off the UI thread and shows it in an ObservingImageView. The background step
 * hashes the file with MD5 and returns small animated GIFs as they are. Other files are decoded to
 * a scaled bitmap, shrunk further if taller than the device's maximum bitmap dimension, and may be
 * recompressed to a new JPEG in storage. onPostExecute then sizes the view on the UI thread and
 * hands it the result. fileHash, fromCache and displayPath are set in the background for callers
 * to read afterwards, and fileHash is cleared when loading fails.
 */
package com.IXTENO.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.GifDrawable;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.StreamUtils;
import com.IXTENO.util.image.ImageCache;
import com.IXTENO.util.image.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageLoadTask extends AsyncTask {
   private Activity activity;
   private String filePath;
   public String fileHash;
   public boolean fromCache;
   /**
    * Decoding starts with bounds of 720 wide by 1280 tall; showImage later overwrites maxWidth
    * with the display width.
    */
   private int maxHeight = 1280;
   private int maxWidth = 720;
   public String displayPath;
   private ObservingImageView view;

   public ImageLoadTask(Activity activity, ObservingImageView view, String filePath) {
      this.activity = activity;
      this.view = view;
      this.filePath = filePath;
   }

   // Lower-case hex MD5 of the file, or null if it cannot be computed.
   private static String computeMd5(final File file) {
      String hash = null;
      try {
         // Reading in 2048-byte chunks keeps memory use flat whatever the file size.
         final byte[] buffer = new byte[2048];
         byte[] digest;
         InputStream is = null;
         try {
            is = new FileInputStream(file);
            final MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            while (true) {
               final int read = is.read(buffer);
               if (read <= 0) {
                  break;
               }
               messagedigest.update(buffer, 0, read);
            }
            digest = messagedigest.digest();
         } catch (NoSuchAlgorithmException e) {
            BbmLog.logErrorMessage("Generating MD5 of Channel Image failed NoSuchAlgorithmException", new Object[0]);
            digest = null;
         } catch (FileNotFoundException e) {
            BbmLog.logErrorMessage("Generating MD5 of Channel Image failed FileNotFoundException", new Object[0]);
            digest = null;
         } catch (IOException e) {
            BbmLog.logErrorMessage("Generating MD5 of Channel Image failed IOException", new Object[0]);
            digest = null;
         } finally {
            // Closes the stream after success and after each caught failure.
            StreamUtils.closeQuietly(is);
         }
         if(digest != null) {
            StringBuffer buf = new StringBuffer();

            for(int i = 0; i < digest.length; ++i) {
               // Masking with 255 turns the signed byte into 0..255, so -1 becomes ff rather than
               // ffffffff; one-digit values get a leading zero, so 10 becomes 0a.
               String h = Integer.toHexString(255 & digest[i]);
               if(h.length() == 1) {
                  h = "0" + h;
               }

               buf.append(h);
            }

            hash = buf.toString();
         }
      } catch (OutOfMemoryError e2) {
         // Running out of memory while hashing is logged and yields null instead of ending the
         // task.
         BbmLog.logErrorMessage("Generating MD5 of Channel Image failed OutOfMemoryError", new Object[0]);
      }
      return hash;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.loadImage();
   }

   private ImageResult loadImage() {
      File file = new File(this.filePath);
      // A missing file makes computeMd5 fail on FileNotFoundException, so fileHash is null before
      // any decoding is tried.
      this.fileHash = computeMd5(file);
      ImageResult result = null;
      if(file.exists()) {
         // Only animated GIFs under 2097152 bytes (2 MB) skip decoding; larger ones, and any whose
         // drawable cannot be built, fall through to bitmap decoding.
         if(file.length() < 2097152L && ImageUtils.isAnimatedGifFile(this.filePath)) {
            GifDrawable gif = GifDrawable.fromString(this.filePath);
            if(gif != null) {
               result = new ImageResult(gif);
               this.fromCache = true;
               this.displayPath = this.filePath;
               return result;
            }
         }
      }

      // The name comes from the current time in milliseconds, so repeated loads pick distinct
      // files; nothing is written there unless compression is chosen below.
      String destPath = StorageUtils.getStorageDirectory(this.activity) + File.separator + System.currentTimeMillis() + ".jpg";

      try {
         Bitmap bitmap = ImageUtils.decodeScaledBitmap(this.filePath, new Point(this.maxWidth, this.maxHeight), (ImageCache)null);
         if(bitmap == null) {
            // A second try at half the bounds, 360 by 640 with the defaults; if it also fails, the
            // result is null and fileHash is cleared.
            bitmap = ImageUtils.decodeScaledBitmap(this.filePath, new Point(this.maxWidth / 2, this.maxHeight / 2), (ImageCache)null);
            if(bitmap == null) {
               this.fileHash = null;
               return result;
            }
         }

         int max = ImageUtils.getMaxBitmapDimension(this.activity);
         boolean decoded = false;

         // Only the height is checked; the width comes from getScaledWidth for the file at that
         // height.
         if (bitmap.getHeight() > max) {
            try {
               bitmap = Bitmap.createScaledBitmap(bitmap, ImageUtils.getScaledWidth(this.filePath, max), max, false);
               decoded = true;
            } catch (OutOfMemoryError e) {
               BbmLog.logError(e);
               try {
                  bitmap = Bitmap.createScaledBitmap(bitmap, ImageUtils.getScaledWidth(this.filePath, max)/2, max/2, false);
                  decoded = true;
               } catch (OutOfMemoryError err) {
                  this.fileHash = null;
               }
            }
         }
         boolean shouldCompress = false;

         // Files over 204800 bytes (200 KB) are recompressed, and so is any bitmap rescaled above,
         // since it no longer matches the file on disk.
         if (file.exists() && file.length() > 204800L) {
            shouldCompress = true;
         }
         if (decoded) {
            shouldCompress = true;
         }

         if(shouldCompress) {
            // The same 204800 figure is passed on, and displayPath then points at the new JPEG
            // instead of the source file.
            ImageUtils.compressBitmapToFile(bitmap, destPath, false, 204800L);
            this.displayPath = destPath;
         } else {
            this.displayPath = this.filePath;
         }

         // false marks a bitmap decoded by this task, as opposed to a GIF shown straight from its
         // file.
         this.fromCache = false;
         result = new ImageResult(this.activity.getResources(), bitmap);
      } catch (IOException e) {
         this.fileHash = null;
         BbmLog.logError(e);
      }

      return result;
   }

   @Override
   public void onPostExecute(Object result) {
      this.showImage((ImageResult)result);
   }

   /**
    * Runs on the UI thread from onPostExecute; a null result leaves the view untouched.
    */
   public void showImage(ImageResult result) {
      if (result != null) {
         // Example: with a 1080-wide display and a maximum of 2048, a scaled height of 2500 gives
         // a view 2048 tall with width from getScaledWidth, while 1500 gives 1080 by 1500. The
         // height comes from displayPath, but the capped width comes from filePath.
         this.maxWidth = ImageUtils.getDisplaySize(this.activity).x;
         int scaledHeight = ImageUtils.getScaledHeight(this.displayPath, this.maxWidth);
         int max = ImageUtils.getMaxBitmapDimension(this.activity);
         if (scaledHeight > max) {
            this.view.getLayoutParams().width = ImageUtils.getScaledWidth(this.filePath, max);
            this.view.getLayoutParams().height = max;
         } else {
            this.view.getLayoutParams().width = this.maxWidth;
            this.view.getLayoutParams().height = scaledHeight;
         }

         this.view.setObservableImage(result);
      }
   }
}
