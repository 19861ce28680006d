package com.garmin.android.obn.client.garminonline.query;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ResBool;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

/**
 * An base class for query objects.  When executed, a query issues an
 * HTTP request to the online service, and returns the
 * parsed result.
 * @param <T> The return type of the query.
 */
public abstract class HttpQuery<T> implements Callable<T> {

    private static final String TAG = HttpQuery.class.getSimpleName();

    /**
     * Read once at class load from the application resources. When false, no request ever uses a
     * proxy.
     */
    private static final boolean proxyEnabled =
            GarminMobileApplication.getContext().getResources().getBoolean(ResBool.proxy_enabled);

    /**
     * Shared by every query in the process. Once set, every later execution uses the proxy while
     * proxy_enabled is true.
     */
    private static final AtomicBoolean forceRefresh = new AtomicBoolean();

    /**
     * Set the force refresh option.
     * @param shouldForceRefresh
     */
    public static void setForceRefresh(boolean shouldForceRefresh) {
        forceRefresh.set(shouldForceRefresh);
    }

    /** The context to use. */
    protected final Context context;

    /**The server's url address.*/
    private String serverUrl;

    private SubscriptionManager2 subscriptionManager;

    private boolean sendTxnKey;

    /**
     * Constructs a new query object.
     * @param context The execution context.
     */
    public HttpQuery(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        this.context = context.getApplicationContext();
        subscriptionManager = SubscriptionManager2.getInstance(this.context);
        sendTxnKey = true;
    }

    protected final Context getContext() {
        return context;
    }


    /*
     * @see java.util.concurrent.Callable#call()
     */
    @Override
    public final T call() {
        // Lombok's @SneakyThrows on execute lets the checked QueryException subclasses escape
        // call() without being declared.
        return execute(false);
    }

    /**
     * Executes the query.
     * @param forceProxy when proxying is enabled, routes this request through the proxy
     * @return The result of the query.
     */
    @SneakyThrows
    public final T execute(boolean forceProxy) {

        // whether to route the request through the proxy
        boolean useProxy = false;

        // The proxy is selected when proxy_enabled is true and either forceProxy is true or
        // forceRefresh is set.
        if(proxyEnabled)
            if(forceRefresh.get() || forceProxy) {
                useProxy = true;
        }

        // Wait up to three seconds for an active network
        long startTime = System.currentTimeMillis();

        ConnectivityManager connectivity =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        // Polls until an active network appears or 3000 ms pass; the loop body always runs at
        // least once.
        do {
            info = connectivity.getActiveNetworkInfo();
            if(info != null) {
                    break;
            }

        } while(System.currentTimeMillis() - startTime < 3000);

        // No network after the wait, or one that is not available, fails with reason 4, error code
        // 304.
        if(info == null || !info.isAvailable()) {
            throw new ConnectionException("No available data connections", 4);

        }

        // Get the server URL.
        String basePath = null;
        // A non-empty serverUrl overrides the "obn_server" preference, which itself falls back to
        // the default string resource.
        if(!TextUtils.isEmpty(serverUrl)) {
            basePath = serverUrl;
        }
        else {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
            basePath = p.getString("obn_server", context.getString(StringIds.obn_server_default));

        }

        // Create HttpURLConnection.
        HttpURLConnection conn = openConnection(basePath, useProxy);

        // add header for the uid setup.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        String uid = p.getString("telstra_uid", "");
        // A stored uid takes precedence. Otherwise phones send the device id, and tablets send no
        // uid header at all.
        if(!TextUtils.isEmpty(uid)) {
            conn.setRequestProperty("x-up-telstra-uid", uid);
        } else if(!GarminMobileApplication.isTablet()) {
            conn.setRequestProperty("x-up-telstra-uid", AppInfo.getDeviceId2(context));
        }

        try {

            // Append the transaction key.
            if(sendTxnKey) {
                // Skipped for queries that called disableTxnKey, such as RawPostQuery.
                conn.setRequestProperty("txnKey", subscriptionManager.getKey());
            }

            // Allow gzipped responses for efficiency.
            conn.setRequestProperty("Accept-Encoding", "gzip");

            // Send the appId.
            p = PreferenceManager.getDefaultSharedPreferences(context);
            conn.setRequestProperty("appId", p.getString("app_id", context.getString(StringIds.app_id_default)));

            // Send the capabilities.
            p = PreferenceManager.getDefaultSharedPreferences(context);
            StringBuilder caps = new StringBuilder(p.getString("map_set", context.getString(StringIds.map_set_default)));
            // Pads a one-character map set with a leading zero, so "5" becomes "05". Only one zero
            // is inserted, so an empty value becomes "0".
            if(caps.length() < 2) {
                caps.insert(0, "0");
            }
            conn.setRequestProperty("capabilities", caps.toString());

            // Send the appVersion.
            conn.setRequestProperty("appVersion", AppInfo.getAppVersion(context));

            //  Send the serverVersion
            conn.setRequestProperty("serverVersion", "1.0.0");

            //  Send the deviceModelId
            conn.setRequestProperty("deviceModelId", AppInfo.getDeviceModel());

            //  Send the platformId
            conn.setRequestProperty("platformId", "Android " + Build.VERSION.RELEASE);


            // Read in the timeouts
            int connectTimeout = this.connectTimeout;
            int readTimeout = this.readTimeout;
            // The timeout fields start at -1, so any negative value means the 60 second default.
            if(connectTimeout < 0 ) {
                connectTimeout = 60000; // 60 seconds
            }

            if(readTimeout < 0 ) {
                readTimeout = 60000; // 60 seconds
            }

            // set connection opts
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // Must be set before configureRequest, which may open the output stream to write the
            // body.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            String key;

            Log.i(TAG, "----------------------- Request Start -----------------------");
            Log.i(TAG, "Server url: " + basePath);
            // Logging runs before configureRequest, so headers added by subclasses are not listed
            // here.
            for(Iterator it = conn.getRequestProperties().keySet().iterator(); it.hasNext();) {
                key = (String) it.next();
                // the transaction key is not written to the log
                Log.i(TAG, key + ": "
                        + ("txnKey".equals(key) ? "<hidden>" : conn.getRequestProperty(key)));
            }
            Log.i(TAG, "----------------------- Request Finish -----------------------");

            // Get request headers and write request body.
            configureRequest(conn);

            try {
                // Headers and body from configureRequest must already be in place. A failure here
                // is reason 0, error code 300.
                conn.connect();
            }
            catch(IOException ex) {
                throw new ConnectionException("Unable to establish HTTP connection", ex, 0);
            }

            // Abort if the response code isn't OK.
            try {
                int responseCode = conn.getResponseCode();
                // Any status other than 200 throws ResponseCodeException, with error code 99000
                // plus the status.
                if(responseCode != HttpURLConnection.HTTP_OK) {
                    throw new ResponseCodeException(responseCode);
                }
            }
            catch(IOException e) {
                throw new ConnectionException("Unable to get response code", e, 0);
            }

            // Once the proxy has been used successfully, keep using it.
            if(useProxy) {
                // Set only after a 200 response, so a failed proxied attempt leaves the flag as it
                // was.
                forceRefresh.set(true);
            }

            // Check versionStatus header
            String data = conn.getHeaderField("versionStatus");
            // A missing versionStatus header skips the check. A value of 9 is rejected unless
            // debug is enabled, and anything above 9 always is; the updateUrl header value travels
            // with the exception.
            if (data != null) {
                try {
                    int versionStatus = Integer.parseInt(data);
                    String updateUrl = conn.getHeaderField("updateUrl");

                    if ((versionStatus == 9 && !AppInfo.isDebugEnabled())
                            || versionStatus > 9) {
                        throw new ServerException2(updateUrl, versionStatus);
                    }
                }
                catch(NumberFormatException ex) {
                    // A non-numeric versionStatus is reported as transaction error 102.
                    throw new TransactionException(102);
                }
            }

            // parseResponse must finish reading before it returns, since the connection is
            // disconnected right after.
            return (T)parseResponse(conn);
        }
        finally {
            conn.disconnect();
        }
    }

    /**
     * Same as call(); the proxy is used only when forceRefresh is set.
     */
    public final T executeDefault() throws QueryException {
        return execute(false);
    }

    // Private method for open a http connection
    private HttpURLConnection openConnection(String base, boolean shouldUseProxy)
        throws ConnectionException, ClientRequestException {

        Proxy proxy = null;
        Resources res = context.getResources();
        // The preferred APN's proxy and port are tried first, then the proxy_host and proxy_port
        // resources.
        if(shouldUseProxy) {
            String host = null;
            int port = 0;

            String proxyRequest = "content://telephony/carriers/preferapn";
            Uri uri = Uri.parse(proxyRequest);

            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = null;

            try {
                cursor = contentResolver.query(uri, (new String[] { "proxy", "port" }), null,
                    null, null);

                if(cursor != null && cursor.moveToFirst()) {
                    host = cursor.getString(0);
                    port = Integer.valueOf(cursor.getString(1));
                }
            }
            catch (NumberFormatException e) {
                // A missing or non-numeric APN port discards the APN host as well, so the resource
                // proxy is tried.
                host = null;
                port = 0;
            } finally {
                if (cursor != null) cursor.close();
            }

            // Use a proxy defined in the resources if the preferred APN
            // has none.
            if(host == null) {
                // If the resources define no proxy, the request goes out directly.
                try {
                    host = res.getString(StringIds.proxy_host);
                    port = res.getInteger(ResBool.proxy_port);
                }
                catch(Resources.NotFoundException ex) {
                    // OK.
                    Log.e("AbstractQuery", "Proxy enabled, but none defined.");
                }
            }

            // Resolve the host name
            if(host != null) {
                // An unresolvable proxy host leaves proxy null, so the request is sent directly
                // instead of failing.
                try {
                    InetAddress ia = InetAddress.getByName(host);
                    InetSocketAddress address = new InetSocketAddress(ia, port);

                    proxy = new Proxy(Proxy.Type.HTTP, address);
                }
                catch(UnknownHostException ex) {
                    Log.e("AbstractQuery", "Could not resolve proxy host");
                }
            }
        }

        // Open a connection.
        String strURL = base;
        URL url;
        try {
            url = new URL(strURL);
        }
        catch(MalformedURLException ex) {
            // Reported as reason 7, error code 407.
            throw new ClientRequestException("Malformed URL: " + strURL);
        }

        // Now create the connection.
        URLConnection conn;

        try {
            if(proxy == null) {
                conn = url.openConnection();
            }
            else {
                conn = url.openConnection(proxy);
            }
        }
        catch(IOException e) {
            throw new ConnectionException("Unable to open HTTP connection", e, 0);
        }

        // Ensure the URL connection is an HTTP connection
        if(!(conn instanceof HttpURLConnection)) {
            throw new ConnectionException("Unsupported connection type", 0);
        }

        return (HttpURLConnection)conn;
    }

    /**
     * Returns a new {@link ServiceErrorException}. This is provided as a convenience
     * for subclasses that need to return a ServiceErrorException in response to
     * a validation failure.
     * @return An instance of {@link ServiceErrorException}.
     */
    protected static ServiceErrorException createServiceException() {
        // Always error code 602.
        return new ServiceErrorException();
    }

    /**
     * Configures the HTTP request.
     * @param conn The connection to be fully configured including headers
     *  and request body.  OutputStream OK to use.
     * @throws ConnectionException on failure to connect to the server.
     * @throws ResponseCodeException on bad response code retrieved from
     *  the server.
     * @throws ClientRequestException on failure to send request to the
     * server or malformed request on failure to generate an appropriate
     * client request.
     * @throws ValidationException on invalid request values.
     * @throws TransactionException on invalid transaction headers.
     */
    protected abstract void configureRequest(HttpURLConnection conn) throws ConnectionException,
        ResponseCodeException, ClientRequestException, ValidationException, TransactionException,
        ServerException2;

    /**
     * Parses the server response.
     * @param conn The connection object, fully configured with regards to the
     *  request data sent to the server.  Validation of the response code has
     *  been completed.  InputStream OK to use.
     * @return As implementor see fit.
     * @throws ServiceErrorException on known recoverable errors, or 'notices'.
     * @throws ConnectionException on IO connection issues.
     * @throws ValidationException on invalid data from response.
     *
     */
    protected abstract T parseResponse(HttpURLConnection conn) throws ServiceErrorException,
        ConnectionException, ValidationException;

    protected final boolean isTxnKeyEnabled() {
        return this.sendTxnKey;
    }

    /**
     * Must be called before execute, since the header is only added while the flag is set.
     */
    public final void disableTxnKey() {
        this.sendTxnKey = false;
    }

    /**
     * Sets the requst method.  Wraps the {@link ProtocolException}.
     * @param conn The connection.
     * @param requestMethod The requst method.
     * @throws ClientRequestException on illegal request method.
     */
    public static void setRequestMethod(HttpURLConnection conn, String requestMethod)
        throws ClientRequestException {

        try {
            // An invalid method, or one set after connecting, raises ProtocolException, which is
            // rethrown with error code 400.
            conn.setRequestMethod(requestMethod);
        }
        catch(ProtocolException ex) {
            throw new ClientRequestException(ex);
        }
    }

    /**
     * Obtains the output stream.
     * @param conn The connection.
     * @return The output stream.
     * @throws ConnectionException on failure to obtain a valid output stream.
     */
    protected static OutputStream getOutput(HttpURLConnection conn) throws ConnectionException {
        try {
            return conn.getOutputStream();
        }
        catch(IOException ex) {
            // Error code 303, the same as for the input stream.
            throw new ConnectionException("Failed to get output stream.", ex, 3);
        }
    }

    /**
     * Obtains the input stream.
     * @param conn The connection.
     * @return The input stream.
     * @throws ConnectionException on failure to obtain a valid input stream.
     */
    @SneakyThrows
    protected static InputStream getInput(HttpURLConnection conn) {
        try {
            final InputStream s = conn.getInputStream();
            // Decompresses only when the server answers with exactly "gzip", matching the
            // Accept-Encoding header that execute sends.
            return "gzip".equals(conn.getContentEncoding())
                ? new GZIPInputStream(s) : s;
        }
        catch(IOException ex) {
            throw new ConnectionException("Failed to get input stream.", ex, 3);
        }
    }

    // For the connection timeout
    private int connectTimeout = -1;

    // For the read timeout
    private int readTimeout = -1;

    private boolean allowRetry = true;
}
