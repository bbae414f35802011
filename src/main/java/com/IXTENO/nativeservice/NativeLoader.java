/*
 * Loads the app's native libraries once per process, first by name through System.loadLibrary and,
 * if that fails, from copies extracted out of the APK into the app's private lib directory. A
 * VERSION file in that directory records the build the copies came from, and a mismatch empties
 * the directory before loading. The first failed load then triggers one extraction, which rewrites
 * each library whose copy is missing or has a different CRC and then writes the VERSION file.
 * Libraries load in array order, and a library that loads neither way rethrows its
 * UnsatisfiedLinkError.
 */
package com.IXTENO.nativeservice;

import android.content.Context;
import android.os.Build;

import com.IXTENO.BbmLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLoader {
   private static final String[] NATIVE_LIBRARIES;
   private static final String VERSION;
   /**
    * Set only after every listed library has loaded. A thrown error leaves it false, so a later
    * call starts over.
    */
   private static boolean loaded;

   public static void loadNativeLibraries(Context context) {
      if (!loaded) {
         // Becomes false once cleanup or extraction fails. After that, any library that fails to
         // load by name rethrows instead of falling back to an extracted copy.
         boolean noMissing = true;
         boolean versionCurrent = false;

         try {
            versionCurrent = isVersionCurrent(context);
            // libraries extracted for another version are removed
            if (!versionCurrent) {
               File outdir = context.getDir("lib", 0);
               File[] files = outdir.listFiles();
               if (files != null) {
                  for(int i = 0; i < files.length; ++i) {
                     File file = files[i];
                     if (!file.delete()) {
                        BbmLog.logInfoMessage("Unable to delete " + file.getName());
                        // Stops at the first file it cannot delete and leaves the remaining files
                        // in place, and the cleared flag disables extraction for this call.
                        noMissing = false;
                        break;
                     }
                  }
               }

               // The directory itself is removed only after all its files were deleted. A failure
               // here is just logged and still allows extraction.
               if (noMissing && !outdir.delete()) {
                  BbmLog.logInfoMessage("Unable to delete " + outdir.getName());
               }
            }
         } catch (Exception e) {
            // Any exception during the version check or the cleanup disables the APK fallback for
            // this call.
            noMissing = false;
            BbmLog.logErrorWithException(e, "Native Library Version Check Failed");
         }

         for(int i = 0; i < NATIVE_LIBRARIES.length; ++i) {
            String libName = NATIVE_LIBRARIES[i];

            try {
               System.loadLibrary(libName);
            } catch (UnsatisfiedLinkError e) {
               // fall back to copies extracted from the APK
               if (noMissing && !versionCurrent) {
                  // Runs at most once per call, because success sets versionCurrent and failure
                  // clears noMissing, and either one blocks later iterations from extracting
                  // again.
                  versionCurrent = extractLibraries(context);
                  if (!versionCurrent) {
                     noMissing = false;
                  }
               }

               // Without a usable extracted copy, the original link error propagates and loaded
               // stays false.
               if (!noMissing) {
                  throw e;
               }

               // Also reached when versionCurrent was already true on entry, in which case the
               // existing extracted copy is loaded with no extraction. For example, "curl" loads
               // libcurl.so from the private lib directory.
               System.load(getLibraryFile(context, System.mapLibraryName(libName)).getAbsolutePath());
            }
         }

         loaded = true;
      }
   }

   /**
    * Returns true only when the VERSION file exists and its first line equals VERSION exactly. A
    * missing file, a read error or a failed close each give false.
    */
   private static boolean isVersionCurrent(Context context) {
      boolean result = false;
      BufferedReader reader = null;

      try {
         File vFile = new File(context.getDir("lib", 0), "VERSION");
         if (vFile.exists()) {
            reader = new BufferedReader(new FileReader(vFile));
            result = VERSION.equals(reader.readLine());
         }
      } catch (IOException e) {
         BbmLog.logErrorMessage("Check App Version Failed", e);
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               BbmLog.logErrorMessage("Check App Version Failed", e);
               result = false;
            }
         }

      }

      return result;
   }

   /**
    * Returns true only if every listed library was found in the APK and the VERSION file was
    * written. The loop stops at the first missing entry without writing VERSION, so the next
    * version check fails again. Libraries written before a failure stay on disk.
    */
   private static boolean extractLibraries(Context context) {
      boolean result = true;
      FileOutputStream fileOs = null;
      ZipFile zipFile = null;

      try {
         File libDir = context.getDir("lib", 0);
         if (!libDir.exists()) {
            libDir.mkdir();
         }

         // Opens the installed APK read-only as a zip, and the outer finally closes it on every
         // path.
         zipFile = new ZipFile(new File(context.getApplicationInfo().sourceDir), ZipFile.OPEN_READ);

         for(int i = 0; i < NATIVE_LIBRARIES.length; ++i) {
            String libName = System.mapLibraryName(NATIVE_LIBRARIES[i]);
            // Searches only the folder for the device's primary ABI. For example, "curl" on an
            // armeabi-v7a device becomes lib/armeabi-v7a/libcurl.so.
            String libPath = "lib/" + Build.CPU_ABI + "/" + libName;
            ZipEntry zipEntry = zipFile.getEntry(libPath);
            if (zipEntry != null) {
               File existingFile = new File(context.getApplicationInfo().dataDir + "/lib/" + libName);
               // -1 marks a missing file, and since CRC32 values are never negative a real
               // checksum cannot equal it. A copy whose CRC matches the entry's is left untouched.
               long crc32 = existingFile.exists() ? computeCrc(existingFile) : -1L;
               if (crc32 == -1L || crc32 != zipEntry.getCrc()) {
                  InputStream libStream = zipFile.getInputStream(zipEntry);
                  writeLibrary(context, libStream, libName);
               }
            } else {
               result = false;
               BbmLog.logErrorMessage("Unable to locate library " + libPath + "in APK");
               break;
            }
         }

         if (result) {
            File versionFile = new File(context.getDir("lib", 0), "VERSION");

            try {
               fileOs = new FileOutputStream(versionFile);
               // Writes the file with no trailing newline, and isVersionCurrent reads it back with
               // readLine, which returns the whole string.
               fileOs.write(VERSION.getBytes());
            } finally {
               if (fileOs != null) {
                  fileOs.close();
               }

            }
         }
      } catch (Exception e) {
         // Any failure, including an IOException from writeLibrary, returns false, and the caller
         // then rethrows its link error.
         result = false;
         BbmLog.logErrorWithException(e, "Unable to verify libraries");
      } finally {
         if (zipFile != null) {
            try {
               zipFile.close();
            } catch (IOException e) {
               BbmLog.logErrorWithException(e, "Unable to verify libraries");
            }
         }
      }

      return result;
   }

   /**
    * Copies the stream into the private lib directory under libName, overwriting any existing
    * file. It closes libStream itself, so the caller must not reuse it.
    */
   private static void writeLibrary(Context context, InputStream libStream, String libName) throws IOException {
      File dst = getLibraryFile(context, libName);
      FileOutputStream fileOs = null;

      try {
         dst.createNewFile();
         fileOs = new FileOutputStream(dst);
         byte[] readBuffer = new byte[4096];

         int count;
         // read returns -1 at end of stream, which ends the copy.
         for(count = libStream.read(readBuffer); count > 0; count = libStream.read(readBuffer)) {
            fileOs.write(readBuffer, 0, count);
         }
      } finally {
         if (libStream != null) {
            libStream.close();
         }

         if (fileOs != null) {
            fileOs.close();
         }

      }

      // Makes the file readable and executable by everyone and writable only by its owner.
      dst.setReadable(true, false);
      dst.setWritable(true, true);
      dst.setExecutable(true, false);
   }

   /**
    * Computes CRC-32 over the whole file, the same checksum a ZipEntry stores, so the result
    * compares directly with getCrc.
    */
   private static long computeCrc(File f) throws IOException {
      CRC32 crc32 = new CRC32();
      InputStream is = null;

      try {
         is = new BufferedInputStream(new FileInputStream(f));
         byte[] readBuffer = new byte[4096];

         int count;
         for(count = is.read(readBuffer); count > 0; count = is.read(readBuffer)) {
            crc32.update(readBuffer, 0, count);
         }
      } finally {
         if (is != null) {
            is.close();
         }

      }

      return crc32.getValue();
   }

   /**
    * Resolves to the app-private directory from getDir("lib", 0), the same directory that cleanup,
    * extraction and System.load use.
    */
   private static File getLibraryFile(Context context, String libraryName) {
      return new File(context.getDir("lib", 0), libraryName);
   }

   static {
      // Load order follows this array, and each name goes through System.mapLibraryName, so
      // "sqlite3" becomes libsqlite3.so on Android.
      NATIVE_LIBRARIES = new String[]{"gnustl_shared", "openssl_crypto", "openssl_ssl", "sqlite3", "cares", "curl", "ccl", "ids", "transport", "bbmmedia", "sbgse", "bbmcore", "img_codec_bmp", "img_codec_gif", "img_codec_jpg", "img_codec_png", "img_codec_tif"};
      // Compared with the VERSION file's contents, so any change makes the next load delete the
      // extracted copies and extract them again if a library then fails to load by name.
      VERSION = "2.8.0.21";
   }
}
