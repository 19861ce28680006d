package com.briroto.android.hal;

import android.content.Context;
import android.os.Environment;

import com.briroto.android.core.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class FileCache implements FileStore
{
    public static FileStore openCache(Context context, String cacheName, boolean isInternalStorage)
    {
        try
        {
            FileCache result = new FileCache(context, cacheName, isInternalStorage, false);
            if (result.isAvailable())
            {
                return result;
            }
        }
        catch (Throwable e)
        {
        }
        return null;
    }

    public static FileStore createCache(Context context, String cacheName, boolean isInternalStorage)
    {
        try
        {
            FileCache result = new FileCache(context, cacheName, isInternalStorage, true);
            if (result.isAvailable())
            {
                return result;
            }
        }
        catch (Throwable e)
        {
        }
        return null;
    }

    public static String getBaseDir(Context context)
    {
        return context.getFilesDir().getPath() + "/briroto";
    }

    private boolean isAvailable()
    {
        return m_dir != null && m_dir.exists();
    }

    public boolean isFile(String name)
    {
        try
        {
            File file = new File(m_dir, name);
            return file.isFile();
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    public boolean delete(String name)
    {
        try
        {
            File file = new File(m_dir, name);
            return file.delete();
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    public String readString(String name)
    {
        String data = null;
        try
        {
            byte[] bytes = readBytes(name);
            if (bytes != null)
            {
                data = new String(bytes, "UTF-8");
            }
        }
        catch (Throwable e)
        {
            Logger.logException(e, false);
        }
        return data;
    }

    @Override
    public boolean writeString(String name, String data)
    {
        boolean success = false;
        try
        {
            byte[] bytes = data.getBytes("UTF-8");
            success = writeBytes(name, bytes, bytes.length);
        }
        catch (Throwable e)
        {
            Logger.logException(e, false);
        }
        return success;
    }

    @Override
    public byte[] readBytes(String name)
    {
        byte[] data = null;
        FileInputStream inputStream = null;
        try
        {
            File file = new File(m_dir, name);
            if (!file.isFile())
            {
                return null;
            }

            int dataSize = (int) file.length();
            data = new byte[dataSize];
            inputStream = new FileInputStream(file);

            int bytesRead = 0;
            while (bytesRead < dataSize)
            {
                int remaining = dataSize - bytesRead;
                int offset = bytesRead;
                int bytes = inputStream.read(data, offset, remaining);
                if (bytes < 0)
                {
                    break;
                }
                bytesRead += bytes;
            }
        }
        catch (Throwable e)
        {
            data = null;
            Logger.logException(e, false);
        }
        finally
        {
            FileInputStream streamRef = inputStream;
            inputStream = null;
            if (null != streamRef)
            {
                try
                {
                    streamRef.close();
                }
                catch (Throwable e2)
                {
                    Logger.logException(e2, false);
                }
            }
        }
        return data;
    }

    @Override
    public boolean writeBytes(String name, byte[] data, int size)
    {
        boolean success = false;
        FileOutputStream outputStream = null;
        try
        {
            File file = new File(m_dir, name);
            if (file.exists() || file.createNewFile())
            {
                outputStream = new FileOutputStream(file);
                outputStream.write(data, 0, size);
                success = true;
            }
            else
            {
                Logger.log(5, "Failed to create file " + file.getAbsolutePath());
            }
        }
        catch (Throwable e)
        {
            Logger.logException(e, false);
        }
        finally
        {
            FileOutputStream streamRef = outputStream;
            outputStream = null;
            if (null != streamRef)
            {
                try
                {
                    streamRef.close();
                }
                catch (Throwable e2)
                {
                    Logger.logException(e2, false);
                }
            }
        }
        return success;
    }

    public SortableVector listNames()
    {
        SortableVector result = new SortableVector();
        try
        {
            File[] files = m_dir.listFiles();
            if (null != files)
            {
                for (File file : files)
                {
                    String name = file.getName();
                    if (!StringUtil.isEmpty(name))
                    {
                        result.add(name);
                    }
                }
            }
        }
        catch (Throwable e)
        {
        }
        return result;
    }

    private FileCache(Context context, String cacheName, boolean isInternalStorage, boolean createIfMissing) {
        m_dir = null;
        if (isInternalStorage)
        {
            String path = getBaseDir(context);
            if (!StringUtil.isEmpty(cacheName))
            {
                path += "/" + cacheName;
            }
            m_dir = new File(path);
        }
        else
        {
            File externalStorage = Environment.getExternalStorageDirectory();
            String path = "/Android/data/" + context.getPackageName() + "/cache/briroto";
            if (!StringUtil.isEmpty(cacheName)) {
                path += "/" + cacheName;
            }
            m_dir = new File(externalStorage, path);
        }
        if (createIfMissing)
        {
            try
            {
                m_dir.mkdirs();
            }
            catch (Throwable ex)
            {
                Logger.logException(ex, false);
            }
        }
    }

    private File m_dir = null;
}
