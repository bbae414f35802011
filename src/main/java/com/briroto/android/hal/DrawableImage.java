package com.briroto.android.hal;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.briroto.android.core.GDrawable;
import com.briroto.android.lib.Debug;
import com.briroto.android.ui.GDrawableExt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * @exclude
 */
class DrawableImage implements GDrawablePrivate, GDrawableExt
{
    public DrawableImage(String path, int rotation)
    {
        // Hold on to specified rotation
        _rotation = rotation;
        // Load from uri or path
        _drawable = loadImage(path, true);
    }

    public DrawableImage(BitmapDrawable drawable)
    {
        // Hold on to specified bitmap drawable
        _drawable = drawable;
    }

    public static GDrawable create(String path, int rotation)
    {
        // Attempt to load and create drawable image
        DrawableImage drawable = new DrawableImage(path, rotation);
        return (null == drawable.getImage()) ? null : drawable;
    }

    @Override
    public BitmapDrawable getImage()
    {
        return _drawable;
    }

    @Override
    public void setScale(boolean temporary, int method, int width, int height)
    {
        _scale = temporary;
        _method = method;
        _width = width;
        _height = height;
    }

    @Override
    public void setCompression(int format, int quality)
    {
        _compressFormat = format;
        _compressQuality = quality;
    }

    @Override
    public void setRotation(int degree)
    {
        _rotation = degree;
    }

    @Override
    public void setBuffer(byte[] buffer, int length, boolean forwardOnly)
    {
        // Hold on to the buffer, no copy is made
        _buffer = buffer;
    }

    @Override
    public void clearBuffer()
    {
        _buffer = null;
    }

    @Override
    public byte[] getBuffer()
    {
        return _buffer;
    }

    @Override
    public int getLength()
    {
        return (null == _buffer) ? 0 : _buffer.length;
    }

    @Override
    public boolean compress()
    {
        boolean compressed = false;
        if (null != _drawable)
        {
            // Clear the compressed buffer and compress the current image
            clearBuffer();
            try
            {
                _buffer = (_scale) ? scaleAndCompress(_drawable, _width, _height, _method, _rotation, _compressFormat, _compressQuality) :
                                     compressBitmap(_drawable.getBitmap(), _compressFormat, _rotation, _compressQuality);
                compressed = (null != _buffer);
            }
            catch (Throwable ex)
            {
                Debug.ex(ex, false);
            }
        }
        return compressed;
    }

    @Override
    public boolean decompress(boolean forgetBuffer)
    {
        boolean decompressed = false;
        if (null != _buffer)
        {
            // Attempt to create image from received buffer
            _drawable = loadFromBytes(_buffer, _scale);
            // Check if we can forget the buffer
            if (forgetBuffer)
            {
                clearBuffer();
            }
            // If we could recreate the image, mark success
            if (_drawable != null)
            {
                decompressed = true;
            }
        }
        return decompressed;
    }

    private BitmapDrawable loadImage(String path, boolean optimize)
    {
        return (Helpers.isEmpty(path)) ? null : (path.contains("://")) ? loadFromUri(path, optimize) : loadFromFile(path, optimize);
    }

    private BitmapDrawable loadFromUri(String path, boolean optimize)
    {
        BitmapDrawable drawable = null;
        try
        {
            // Parse path, make sure it's valid
            Uri uri = Uri.parse(path);
            if (uri != null)
            {
                // Context must exist to load from Uri
                Context context = ContextHolder.getContext(null);
                if (context != null)
                {
                    // We'll want the real path in order to load this into a Drawable for scaling
                    // So attempt to fetch the data from the Media store
                    // Also check the orientation of this image in case we need to rotate it
                    Cursor cursor = null;
                    int orientation = 0;
                    String filePath = null;
                    try
                    {
                        cursor = MediaStore.Images.Media.query(context.getContentResolver(), uri, null);
                        if ((cursor != null) && cursor.moveToFirst())
                        {
                            // Update path ( not just sdcard address - could be generic )
                            int pathColIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (pathColIdx >= 0)
                            {
                                String dataPath = cursor.getString(pathColIdx);
                                // Only keep the path if it is readable
                                if (!Helpers.isEmpty(dataPath) && new File(dataPath).canRead())
                                {
                                    filePath = dataPath;
                                }
                            }
                            // Update orientation ( only available via sdcard )
                            int orientationColIdx = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                            if (orientationColIdx >= 0)
                            {
                                orientation = cursor.getInt(orientationColIdx);
                            }
                        }
                    }
                    catch (Throwable ex)
                    {
                        Debug.ex(ex, false);
                    }
                    finally
                    {
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                    }

                    // If we have a path, create it from the path. If not, worst-case
                    // scale down slightly and try to load from the uri.
                    if (!Helpers.isEmpty(filePath))
                    {
                        // Hold on to orientation for rotation, update lose reference
                        _rotation = orientation;
                        // Attempt to load from file
                        drawable = loadFromFile(filePath, true);
                    }
                    else
                    {
                        // Option factory
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;

                        InputStream is = context.getContentResolver().openInputStream(uri);
                        try
                        {
                            BitmapFactory.decodeStream(is, null, options);
                        }
                        finally
                        {
                            is.close();
                        }

                        configureSampleSize(options);

                        is = context.getContentResolver().openInputStream(uri);
                        Bitmap bitmap;
                        try
                        {
                            bitmap = BitmapFactory.decodeStream(is, null, options);
                        }
                        finally
                        {
                            is.close();
                        }

                        drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                    }
                }
            }
        }
        catch (Throwable ex)
        {
            Debug.ex(ex, false);
        }
        return drawable;
    }

    private static BitmapDrawable loadFromFile(String path, boolean optimize)
    {
        BitmapDrawable drawable = null;
        try
        {
            // Option factory
            BitmapFactory.Options options = new BitmapFactory.Options();

            if (optimize)
            {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                configureSampleSize(options);
            }

            // Decode and create drawable
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            drawable = Reflection$_BitmapDrawable.createInstance(Resources.getSystem(), bitmap);
        }
        catch (Throwable ex)
        {
            Debug.ex(ex, false);
        }
        return drawable;
    }

    private static BitmapDrawable loadFromBytes(byte[] buffer, boolean optimize)
    {
        BitmapDrawable drawable = null;
        try
        {
            // Option factory
            BitmapFactory.Options options = new BitmapFactory.Options();

            if (optimize)
            {
                options.inJustDecodeBounds = true;

                // Decode buffer and make note of dimensions
                BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

                // Calculate additional options based on dimensions
                configureSampleSize(options);
            }

            // Decode and create drawable
            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
            drawable = Reflection$_BitmapDrawable.createInstance(Resources.getSystem(), bitmap);
        }
        catch (Throwable ex)
        {
            Debug.ex(ex, false);
        }
        return drawable;
    }

    private static void configureSampleSize(BitmapFactory.Options options)
    {
        // Determine the largest power of 2 not above the shorter side divided by 320. Use this as the
        // sampling size, else just use a sampling size of 1.
        int shared = (int) Math.floor(Math.min(options.outWidth, options.outHeight) / 320.0);
        int sampleSize = 0x40000000;
        while ((sampleSize > 1) && ((shared & sampleSize) == 0))
        {
            sampleSize >>>= 1;
        }
        // Reset dimensions, set configured sampling
        // NOTE: Should probably apply some optimization based on comparing options.outHeight/Width against options.outHeight/WidthSampled
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.outWidth = 0;
        options.outHeight = 0;
        // Use inPurgeable to indicate to the system that the bitmap may be left out of memory if the memory manager requires the space for other
        // operations.
        try
        {
            Field purgeable = BitmapFactory.Options.class.getField("inPurgeable");
            purgeable.set(options, true);
        }
        catch (Throwable ex)
        { }
    }

    private static byte[] scaleAndCompress(BitmapDrawable drawable, int width, int height, int method, int rotation, int compressFormat, int compressQuality)
    {
        return compressBitmap(scaleBitmap(drawable, width, height, method), compressFormat, rotation, compressQuality);
    }

    private static Bitmap scaleBitmap(BitmapDrawable drawable, int width, int height, int method)
    {
        Bitmap bitmap = null;
        // Sanity check inputs
        if ((null != drawable) &&
            (width > 0) &&
            (height > 0))
        {
            // Determine current dimensions
            int imgWidth = drawable.getIntrinsicWidth();
            int imgHeight = drawable.getIntrinsicHeight();
            // Adjust dimensions based on scaling method (0: none, 1: max, 2: fit, 3: max zoom, 4: fill)
            if ((method != 0) && ((imgWidth != width) || (imgHeight != height)))
            {
                if ((1 == method) && (imgWidth <= width) && (imgHeight <= height))
                {
                    // Image is already less than scaling max, scaled image will be current image size, skip scaling step
                    width = imgWidth;
                    height = imgHeight;
                }
                else if ((3 == method) && ((imgWidth <= width) || (imgHeight <= height)))
                {
                    // Image is already less than zooming max, zoomed image will be current image size, skip scaling step
                    width = imgWidth;
                    height = imgHeight;
                }
                else if ((2 == method) || (1 == method))
                {
                    // Find smallest scale factor to use for computing the desired image size
                    double scaleWidth = (double) width / (double) imgWidth;
                    double scaleHeight = (double) height / (double) imgHeight;
                    // Use scaleWidth to compute height
                    if (scaleWidth <= scaleHeight)
                    {
                        height = (int) ((double) imgHeight * scaleWidth);
                    }
                    // Use scaleHeight to compute width
                    else
                    {
                        width = (int) ((double) imgWidth * scaleHeight);
                    }
                }
                else if ((4 == method) || (3 == method))
                {
                    // Find largest scale factor to use for computing the desired image size
                    double scaleWidth = (double) width / (double) imgWidth;
                    double scaleHeight = (double) height / (double) imgHeight;
                    // Use scaleWidth to compute height
                    if (scaleWidth >= scaleHeight)
                    {
                        height = (int) ((double) imgHeight * scaleWidth);
                    }
                    // Use scaleHeight to compute width
                    else
                    {
                        width = (int) ((double) imgWidth * scaleHeight);
                    }
                }
                else
                {
                    // Unsupported scaling method
                    return bitmap;
                }
            }
            // Scale bitmap dimensions if needed
            bitmap = ((imgWidth == width) && (imgHeight == height)) ? drawable.getBitmap() :
                     Bitmap.createScaledBitmap(drawable.getBitmap(), width, height, true);
        }
        return bitmap;
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, int rotation)
    {
        // Rotate if needed
        if (0 != rotation)
        {
            // Rotate bitmap
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static byte[] compressBitmap(Bitmap bitmap, int compressFormat, int rotation, int compressQuality)
    {
        byte[] buffer = null;
        // One more sanity check
        if (null != bitmap)
        {
            // Rotate the bitmap if needed
            bitmap = rotateBitmap(bitmap, rotation);
            // Select compression format (0: JPEG, 1: PNG)
            Bitmap.CompressFormat brirotoFormat;
            if (0 == compressFormat)
            {
                brirotoFormat = Bitmap.CompressFormat.JPEG;
            }
            else if ((1 == compressFormat))
            {
                brirotoFormat = Bitmap.CompressFormat.PNG;
            }
            else
            {
                // Unsupported format
                return buffer;
            }
            // Attempt to compress bitmap to desired buffer
            try
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(brirotoFormat, compressQuality, bytes);
                buffer = bytes.toByteArray();
                bytes.close();
            }
            catch (Throwable ex)
            {
                Debug.ex(ex, false);
            }
        }
        return buffer;
    }

    private BitmapDrawable _drawable;
    private byte[] _buffer = null;
    private boolean _scale = false;
    private int _method = 0;
    private int _width = 0;
    private int _height = 0;
    private int _compressFormat = 0;
    private int _compressQuality = 100;
    private int _rotation = 0;
}
