package com.briroto.android.hal;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Log files: written under the SDK's files directory (FileCache's base dir), echoed to the
 * console, and uploaded one by one.
 */
public final class FileUtil
{
    public static void scheduleTask(Runnable task)
    {
        TaskExecutor.getInstance().submit(task);
    }

    /**
     * Writes text to the file at path, after what it holds when append is set. The file stays
     * open for more text until flush().
     */
    public static synchronized void appendFile(String path, String text, boolean append)
    {
        try
        {
            if (!append || !path.equals(s_path))
            {
                flush();
                File file = new File(path);
                file.getParentFile().mkdirs();
                s_writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
                s_path = path;
            }
            s_writer.write(text);
        }
        catch (Throwable t)
        {
            Log.w(TAG, "Can't write " + path, t);
        }
    }

    public static synchronized void flush()
    {
        if (null != s_writer)
        {
            try
            {
                s_writer.close();
            }
            catch (Throwable t)
            {
            }
            s_writer = null;
            s_path = null;
        }
    }

    public static void printStackTrace(Throwable error, CharSequence message)
    {
        Log.e(TAG, String.valueOf(message), error);
    }

    /**
     * Echoes a log line; immediate ones are warnings.
     */
    public static void writeConsole(boolean immediate, String message)
    {
        if (immediate)
        {
            Log.w(TAG, message);
        }
        else
        {
            Log.i(TAG, message);
        }
    }

    public static void appendDir(Context context, StringBuilder path)
    {
        path.append(FileCache.getBaseDir(context));
    }

    public static boolean fileExists(String path)
    {
        return new File(path).exists();
    }

    /**
     * Size in bytes of a file in the log directory.
     */
    public static long fileSize(Context context, String name)
    {
        return new File(FileCache.getBaseDir(context), name).length();
    }

    /**
     * True when less than 10 MB is left where the logs are kept.
     */
    public static boolean isStorageFull(Context context)
    {
        return context.getFilesDir().getUsableSpace() < 10L * 1024L * 1024L;
    }

    /**
     * Posts a file of the log directory to url. Returns the HTTP status (0 when nothing could be
     * sent).
     */
    public static int uploadFile(Context context, String url, String name)
    {
        File file = new File(FileCache.getBaseDir(context), name);
        byte[] data = new byte[(int)file.length()];
        try
        {
            FileInputStream in = new FileInputStream(file);
            try
            {
                int done = 0;
                int read;
                while ((done < data.length) && ((read = in.read(data, done, data.length - done)) > 0))
                {
                    done += read;
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (Throwable t)
        {
            return 0;
        }
        HttpConnection connection = new HttpConnection();
        try
        {
            connection.setUrl(url);
            connection.setPost(true);
            connection.setHeader("Content-Type", "text/plain");
            connection.setBody(data, data.length);
            connection.send();
            return connection.getResponseCode();
        }
        finally
        {
            connection.disconnect();
        }
    }

    private static final String TAG = "Briroto";
    private static Writer s_writer;
    private static String s_path;
}
