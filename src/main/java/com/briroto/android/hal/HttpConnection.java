package com.briroto.android.hal;

import android.os.Build;
import android.os.Looper;

import com.briroto.android.core.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

/**
 * A failed step is logged or swallowed, never thrown. A URL that can't be opened leaves connection
 * null, and every later call then does nothing.
 */
final class HttpConnection implements Connection
{
    static
    {
        try
        {
            // Disable connection keep-alive below API level 8
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            {
                // Set once, when the class loads, for the whole process. Any Throwable from
                // setProperty is ignored so class loading still succeeds.
                System.setProperty("http.keepAlive", "false");
            }
        }
        catch (Throwable ex)
        {
        }
    }

    private HttpURLConnection connection = null;

    private byte[] body;
    private int bodyLength;
    private byte[] responseBytes = null;
    private String responseText = null;
    private boolean responseLoaded;

    public HttpConnection()
    {
    }

    @Override
    public final void setUrl(String url)
    {
        try
        {
            Logger.log(1, "URL: \"" + url + "\"");

            // With no network, the method returns before opening anything, and the failure log
            // below is skipped.
            if (!DeviceProbe.checkAvailable())
            {
                Logger.log(1, "[BrirotoHttpConnection.setUrl] " + "Not connected");
                return;
            }

            URL urlObj = new URL(url);
            connection = (HttpURLConnection)urlObj.openConnection();
            if (null != connection)
            {
                // This runs only when openConnection() returned a connection, so the cast inside
                // sees a real object.
                applyHostnameVerifier(urlObj, connection);
            }
        }
        catch (Throwable ex)
        {
            connection = null;
        }
        if (null == connection)
        {
            Logger.log(5, "Failed to open URL: \"" + url + "\"");
        }
    }

    @Override
    public final void setConnectTimeout(int timeout)
    {
        if (null != connection)
        {
            connection.setConnectTimeout(timeout);
        }
    }

    @Override
    public final void setReadTimeout()
    {
        if (null != connection)
        {
            // Fixed at 28000 ms (28 s), whatever the caller wants.
            connection.setReadTimeout(28000);
        }
    }

    @Override
    public final void setFollowRedirects(boolean follow)
    {
        if (null != connection)
        {
            connection.setInstanceFollowRedirects(follow);
        }
    }

    @Override
    public final void setPost(boolean isPost)
    {
        if (null != connection)
        {
            try
            {
                connection.setDoInput(true);
                // Output is enabled only for POST; a GET with a body would fail when send() opens
                // the output stream.
                connection.setDoOutput(isPost);
                connection.setRequestMethod( isPost ? "POST" : "GET" );
            }
            catch (Throwable ex)
            {
            }
        }
    }

    @Override
    public final void setHeader(String key, String value)
    {
        if (null != connection)
        {
            connection.setRequestProperty(key, value);
        }
    }

    @Override
    public final void setBodyText(String data)
    {
        // Cleared first, so a null or unencodable string leaves no body and send() writes nothing.
        body = null;
        bodyLength = 0;
        if (null != data)
        {
            try
            {
                body = data.getBytes("UTF-8");
                bodyLength = body.length;

            }
            catch (Throwable ex)
            {
                Logger.logException(ex, false);
            }
        }
    }

    @Override
    public final void setBody(byte[] data, int length)
    {
        // The array is not copied, so the caller must not change it before send(). Only the first
        // length bytes are written.
        body = data;
        bodyLength = length;
    }

    @Override
    public final void send()
    {
        if (null != connection)
        {
            TrafficTagger.prepareRequest();

            // With no body, nothing is written and the request goes out when the response is first
            // read.
            if (0 < bodyLength)
            {
                OutputStream outputStream = null;
                try
                {
                    // Send the body with a fixed length instead of chunked
                    if (null != connection)
                    {
                        // The streamed length must equal the bytes written below; writing fewer or
                        // more makes the connection fail.
                        connection.setFixedLengthStreamingMode(bodyLength);
                    }

                    // Write body to output stream
                    outputStream = openOutputStream();
                    if (null != outputStream)
                    {
                        outputStream.write(body, 0, bodyLength);
                        outputStream.flush();
                    }
                }
                catch (Throwable ex)
                {
                    Logger.logException(ex, false);
                }
                finally
                {
                    if (null != outputStream)
                    {
                        try
                        {
                            outputStream.close();
                        }
                        catch (Throwable ex)
                        {
                            Logger.logException(ex, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final int getResponseCode()
    {
        // Holds the first failure so it can be mapped or logged after the header fallback.
        Throwable ex = null;
        if (null != connection)
        {
            try
            {
                // First, try to get response code, nominal case
                return connection.getResponseCode();
            }
            catch (Throwable e)
            {
                ex = e;

                // If an exception was thrown, fall back on the "status" header
                try
                {
                    // Used only when getResponseCode() threw. The first split element is parsed,
                    // and a non-positive result is ignored.
                    String status = connection.getHeaderField("status");
                    if (!StringUtil.isEmpty(status))
                    {
                        // Take the leading status code and strip out the rest
                        Vector<String> parts = StringUtil.split(status);
                        int statusCode = StringUtil.parseInt(parts.elementAt(0));
                        if (0 < statusCode)
                        {
                            return statusCode;
                        }
                    }
                }
                catch (Throwable e2)
                {
                    Logger.logException(e2, false);
                }
            }
        }

        if (null != ex)
        {
            // Matches IOException itself, not its subclasses. That message is reported as 401, so
            // callers see an auth failure instead of 0.
            if  ((ex.getClass().equals(IOException.class))
            &&   (StringUtil.contains(ex.getMessage(), "Received authentication challenge is null")))
            {
                return 401;
            }
            Logger.log(4, "BrirotoHttpConnection.getResponseCode() threw " + ex.getMessage());
        }
        // 0 means no usable status, including when no connection was opened.
        return 0;
    }

    @Override
    public final String getResponseText()
    {
        if (null != responseText)
        {
            return responseText;
        }
        // The first call triggers the network read. The text is cached, so the bytes are decoded
        // only once.
        byte[] bytes = getResponseBytes();
        if (null != bytes)
        {
            responseText = new String(bytes);
            return responseText;
        }
        return null;
    }

    @Override
    public final byte[] getResponseBytes()
    {
        if (!responseLoaded)
        {
            readResponse();
        }
        // Null after an empty or failed read. The read is never retried.
        return responseBytes;
    }

    @Override
    public final int getLength()
    {
        int length = 0;
        try
        {
            // Reads the body if that hasn't happened yet, then falls back to the Content-Length
            // header, which can be -1 when unknown.
            byte[] bytes = getResponseBytes();
            if (null != bytes)
            {
                length = bytes.length;
            }
            else if (null != connection)
            {
                length = connection.getContentLength();
            }
        }
        catch (Throwable ex)
        {
            Logger.logException(ex, false);
        }
        return length;
    }

    @Override
    public final void disconnect()
    {
        if (null != connection)
        {
            // When called on the main thread, hand the disconnect to the task executor
            try
            {
                // On the main thread the disconnect is handed to the executor and this call
                // returns at once. connection stays set until the task runs.
                if (Looper.myLooper() == Looper.getMainLooper())
                {
                    TaskExecutor.getInstance().submit(new DisconnectTask(this));
                    return;
                }
            }
            catch (Throwable ex)
            {
            }

            // Reset connection
            try
            {
                connection.disconnect();
            }
            catch (Throwable ex)
            {
            }
            // Cleared even if disconnect() threw, so this object can't be reused for another
            // request.
            connection = null;
        }
    }

    private OutputStream openOutputStream()
    {
        OutputStream ret = null;
        if (null != connection)
        {
            try
            {
                ret = connection.getOutputStream();
            }
            catch (Throwable ex)
            {
                Logger.logException(ex, false);
            }
        }
        return ret;
    }

    private InputStream openInputStream()
    {
        InputStream ret = null;
        if (null != connection)
        {
            try
            {
                ret = connection.getInputStream();
            }
            catch (Throwable ex)
            {
                Logger.logException(ex, false);
                ret = null;
            }
            if (null == ret)
            {
                Logger.log(4, "Failed to get input stream.  Attempting to get error stream.");
                try
                {
                    // For HTTP error statuses the body comes from the error stream, so error
                    // responses can still be read.
                    ret = connection.getErrorStream();
                    Logger.log(4, "Error stream: " + ((null == ret) ? "null" : "not null"));
                }
                catch (Throwable ex)
                {
                    Logger.logException(ex, false);
                }
            }

            // Check for gzip
            try
            {
                String contentEncoding = connection.getHeaderField("Content-Encoding");
                // Decompressed here, so responseBytes and getLength() reflect the decoded size.
                if (!StringUtil.isEmpty(contentEncoding) && contentEncoding.equalsIgnoreCase("gzip"))
                {
                    ret = new GZIPInputStream(ret);
                }
            }
            catch (Throwable ex)
            {
                Logger.logException(ex, false);
            }
        }
        return ret;
    }

    private boolean readResponse()
    {
        boolean success = false;
        if ((null != connection) && !responseLoaded)
        {
            // Set before reading, so a failure is not retried on the next getResponseBytes() call.
            responseLoaded = true;
            InputStream inputStream = null;
            try
            {
                // Read response
                int chunkSize;
                int totalLength = connection.getContentLength();
                Logger.log(1, "Response content-length: " + totalLength);
                // -1 (length unknown) still reads. Only an explicit 0 skips the read and counts as
                // success with null bytes.
                if (0 != totalLength)
                {
                    // Open input stream
                    inputStream = openInputStream();
                    if (null != inputStream)
                    {
                        // Allocate chunk size
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Example: 600 bytes gives min(8192, 1200) = 1200. 5000 bytes gives 8192.
                        // 300 bytes or -1 gives 1024.
                        if (512 < totalLength)
                        {
                            // Size chunks relative to the content length
                            chunkSize = Math.min(8192, totalLength * 2);
                        }
                        else
                        {
                            // Fall back on frequently used size
                            chunkSize = 1024;
                        }
                        // Read chunks into output stream
                        byte[] chunk = new byte[chunkSize];
                        int nbrRead;
                        // read() returns -1 at end of stream. A 0-byte read loops again.
                        while (0 <= (nbrRead = inputStream.read(chunk, 0, chunk.length)))
                        {
                            baos.write(chunk, 0, nbrRead);
                        }
                        Logger.log(1, "Response bytes read: " + baos.size());
                        responseBytes = baos.toByteArray();
                        success = true;
                    }
                }
                else
                {
                    // Empty response, nothing to read
                    success = true;
                }
            }
            catch (Throwable ex)
            {
                Logger.logException(ex, false);
            }
            finally
            {
                if (null != inputStream)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch(Throwable ex)
                    {
                        Logger.logException(ex, false);
                    }
                }
            }
        }
        return success;
    }

    public static void applyHostnameVerifier( URL url, HttpURLConnection connection )
    {
        // The cast is made only for the https scheme, where the connection is an
        // HttpsURLConnection.
        if ( url.getProtocol().equalsIgnoreCase("https") )
        {
            ((HttpsURLConnection)connection).setHostnameVerifier( new BrowserCompatHostnameVerifier() );
        }
    }

}
