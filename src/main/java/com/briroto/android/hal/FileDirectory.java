package com.briroto.android.hal;

import android.content.Context;
import android.os.Environment;

import com.briroto.android.lib.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * <b>Implementation</b> file persistence using the file system.
 */
class FileDirectory implements GDirectory
{
    /**
     * Open a directory.
     *
     * @param  context    Android context.
     * @param  path       Relative path name of directory to open/create.
     * @param  internal   Whether to use application's private directory or not
     * @param  keep       Whether to create the directory if it does not exist
     * @return GDirectory object created from the open, or NULL if opening failed
     */
    public static GDirectory open(Context context, String path, boolean internal, boolean keep)
    {
        // Returns null when construction throws or the directory is missing afterwards, so with
        // keep false only an existing directory opens.
        FileDirectory result = null;
        try
        {
            result = new FileDirectory(context, path, internal, keep);
            if (!result.exists())
            {
                result = null;
            }
        }
        catch (Throwable t)
        {
            result = null;
        }

        return result;
    }

    /**
     * Open an existing directory.
     *
     * @param  context    Android context.
     * @param  path       Relative path name of directory to open
     * @param  internal   Whether to use application's private directory or not
     * @param  keep       Whether to create the directory if it does not exist
     * @return GDirectory object created from the open, or NULL if opening failed
     */
    public static GDirectory openExisting(Context context, String path, boolean internal, boolean keep)
    {
        // Behaves like open: null on any exception or when the directory is absent.
        FileDirectory result = null;
        try
        {
            result = new FileDirectory(context, path, internal, keep);
            if (!result.exists())
            {
                result = null;
            }
        }
        catch (Throwable t)
        {
            result = null;
        }

        return result;
    }

    /**
     * Get the base path of where the Briroto data is saved.
     *
     * @param context Android context, needed to get path info.
     * @return Base path where the Briroto data is saved.
     */
    public static String getBasePath(Context context)
    {
        return context.getFilesDir().getPath() + "/briroto";
    }

    /**
     * Internal directories sit under the app files directory; external ones resolve against the
     * external storage root. Creation failure is not reported here; open checks existence
     * afterwards.
     */
    public FileDirectory(Context context, String path, boolean internal, boolean keep)
    {
        File parent = null;

        // Compute path
        if (internal)
        {
            String fullPath = getBasePath(context);
            if (!Helpers.isEmpty(path))
            {
                fullPath += "/" + path;
            }

            path = fullPath;
        }
        else
        {
            parent = Environment.getExternalStorageDirectory();

            // With path "logs" this gives <external
            // root>/Android/data/<package>/cache/briroto/logs. An empty path stops at the briroto
            // folder.
            String fullPath = "/Android/data/" + context.getPackageName() + "/cache/briroto";
            if (!Helpers.isEmpty(path))
            {
                fullPath += "/" + path;
            }

            path = fullPath;
        }

        // Setup directory handle
        if (internal)
        {
            m_directory = new File(path);
        }
        else
        {
            m_directory = new File(parent, path);
        }

        // Possibly create dir
        if (keep)
        {
            try
            {
                // mkdirs reports failure by returning false rather than throwing, so callers rely
                // on exists().
                m_directory.mkdirs();
            }
            catch (Throwable t)
            {
                Debug.ex(t, false);
            }
        }
    }

    private boolean exists()
    {
        return ((m_directory != null) && m_directory.exists());
    }

    /* -- GDirectory interface ----------------------------------------------------------------------------------------- */
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasFile(String path)
    {
        boolean has = false;
        try
        {
            // Only regular files count; a subdirectory with this name gives false, as does any
            // exception.
            has = new File(m_directory, path).isFile();
        }
        catch (Throwable t)
        {
        }
        return has;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deleteFile(String path)
    {
        boolean success = false;
        try
        {
            // False when the entry is missing, is a non-empty directory, or cannot be removed.
            success = new File(m_directory, path).delete();
        }
        catch (Throwable t)
        {
        }
        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String readText(String path)
    {
        String value = null;
        try
        {
            // A missing file gives null rather than an empty string; bytes decode as UTF-8.
            byte[] bytes = readBinary(path);
            if (bytes != null)
            {
                value = new String(bytes, "UTF-8");
            }
        }
        catch (Throwable t)
        {
            value = null;
            Debug.ex(t, false);
        }

        return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean writeText(String path, String value)
    {
        boolean success = false;
        try
        {
            // A null value throws here and is reported as false.
            byte[] bytes = value.getBytes("UTF-8");
            success = writeBinary(path, bytes, bytes.length);
        }
        catch (Throwable t)
        {
            Debug.ex(t, false);
        }

        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] readBinary(String path)
    {
        byte[] value = null;

        FileInputStream inputStream = null;
        try
        {
            // No file, then abort
            File file = new File(m_directory, path);
            // Anything other than an existing regular file returns null without opening a stream.
            if (file.isFile())
            {
                // Read whole file
                int length = (int)file.length();
                value = new byte[length];

                inputStream = new FileInputStream(file);
                int offset = 0;
                // read may return fewer bytes than requested, so keep reading until the buffer is
                // full or the stream ends.
                while (offset < length)
                {
                    int read = inputStream.read(value, offset, length - offset);
                    if (read < 0)
                    {
                        break;
                    }

                    offset += read;
                }
            }
        }
        catch (Throwable t)
        {
            value = null;
            Debug.ex(t, false);
        }
        finally
        {
            // The stream is closed on every path; a close failure is logged and keeps the data
            // already read.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Throwable t)
                {
                    Debug.ex(t, false);
                }
            }
        }

        return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean writeBinary(String path, byte[] data, int size)
    {
        boolean success = false;

        FileOutputStream ostr = null;
        try
        {
            File file = new File(m_directory, path);
            // Opening the stream truncates an existing file, so it ends up holding exactly the
            // first size bytes of data.
            if (file.exists() || file.createNewFile())
            {
                ostr = new FileOutputStream(file);
                ostr.write(data, 0, size);
                success = true;
            }
            else
            {
                Debug.log(5, "Failed to create file " + file.getAbsolutePath());
            }
        }
        catch (Throwable t)
        {
            Debug.ex(t, false);
        }
        finally
        {
            if (ostr != null)
            {
                try
                {
                    ostr.close();
                }
                catch (Throwable t)
                {
                    Debug.ex(t, false);
                }
            }
        }

        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GVector<String> getContents()
    {
        // Collect all file names
        GVector<String> list = new GVector<String>();
        try
        {
            // listFiles gives null when the directory is missing or unreadable, which yields an
            // empty list. Subdirectory names are included.
            File[] items = m_directory.listFiles();
            if (items != null)
            {
                for (File item : items)
                {
                    String name = item.getName();
                    if (!Helpers.isEmpty(name))
                    {
                        list.add(name);
                    }
                }
            }
        }
        catch (Throwable t)
        {
        }

        return list;
    }

    private File m_directory = null;
}
