package com.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the social SDK's session (the sign-in service can't be reached from here): holds
 * the app id, the access token and its expiry time; authorizes through the service's login page
 * in a web view dialog and reads the token from the redirect; sends Graph requests over HTTP.
 */
public class b {
    static final String REDIRECT = "fbconnect://success";
    static final String DIALOG = "https://m.facebook.com/dialog/oauth";
    static final String GRAPH = "https://graph.facebook.com/";

    private final String appId;
    private String token;
    private long expires;

    public b(String appId) {
        this.appId = appId;
    }

    /** The access token, or null. */
    public String b() {
        return token;
    }

    public void b(String token) {
        this.token = token;
    }

    /** The token's expiry in ms since the epoch, 0 = never. */
    public long c() {
        return expires;
    }

    public void a(long expires) {
        this.expires = expires;
    }

    /** Whether the session holds a token that has not expired. */
    public boolean a() {
        return token != null && (expires == 0 || System.currentTimeMillis() < expires);
    }

    /** Opens the login page; the redirect's token and expiry go to the session and the listener. */
    public void a(Activity activity, String[] permissions, final e listener) {
        final Dialog dialog = new Dialog(activity);
        WebView web = new WebView(activity);
        StringBuilder url = new StringBuilder(DIALOG).append("?type=user_agent&display=touch&client_id=")
                .append(appId).append("&redirect_uri=").append(REDIRECT).append("&scope=");
        for (int i = 0; i < permissions.length; i++) {
            url.append(i > 0 ? "," : "").append(permissions[i]);
        }
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String page, Bitmap favicon) {
                if (!page.startsWith(REDIRECT)) {
                    return;
                }
                dialog.dismiss();
                int mark = page.indexOf('#') >= 0 ? page.indexOf('#') : page.indexOf('?');
                Bundle values = l.a(mark >= 0 ? page.substring(mark + 1) : "");
                if (values.containsKey("error")) {
                    listener.a(new f(values.getString("error")));
                } else if (values.containsKey("access_token")) {
                    b(values.getString("access_token"));
                    String expiresIn = values.getString("expires_in");
                    a(expiresIn == null || "0".equals(expiresIn) ? 0
                            : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
                    listener.a(values);
                } else {
                    listener.a();
                }
            }

            @Override
            public void onReceivedError(WebView view, int code, String description, String page) {
                dialog.dismiss();
                listener.a(new a(description));
            }
        });
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(url.toString());
        dialog.setContentView(web);
        dialog.setOnCancelListener(d -> listener.a());
        dialog.show();
    }

    /** The login page answers in the web view, so an activity result carries nothing here. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    public String a(String path) throws IOException {
        return a(path, new Bundle(), "GET");
    }

    public String a(String path, Bundle params) throws IOException {
        return a(path, params, "GET");
    }

    /** A Graph request: the parameters (and the token) as a query for GET, as a form for POST. */
    public String a(String path, Bundle params, String method) throws IOException {
        Bundle all = new Bundle(params);
        if (token != null) {
            all.putString("access_token", token);
        }
        String form = encode(all);
        boolean post = "POST".equals(method);
        HttpURLConnection conn = (HttpURLConnection) new URL(GRAPH + path + (post ? "" : "?" + form)).openConnection();
        conn.setRequestMethod(method);
        if (post) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0;) {
            body.write(buf, 0, n);
        }
        if (in != null) {
            in.close();
        }
        return body.toString("UTF-8");
    }

    private static String encode(Bundle params) throws UnsupportedEncodingException {
        StringBuilder s = new StringBuilder();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String) {
                s.append(s.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) value, "UTF-8"));
            }
        }
        return s.toString();
    }
}
