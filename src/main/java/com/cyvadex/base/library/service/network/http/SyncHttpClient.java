/*
 * Blocking HTTP POST helper shared through a lazily created singleton. post opens a connection,
 * writes the entity body, accepts only status 200 and returns the body decoded as UTF-8. Any
 * IOException is wrapped in HttpException, and the connection is always disconnected in finally.
 */
package com.cyvadex.base.library.service.network.http;

import android.content.Context;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP请求，须在后台线程调用
 */
public class SyncHttpClient {
    private static final int TIMEOUT = 30 * 1000;
    private static SyncHttpClient instance;

    public static synchronized SyncHttpClient getInstance(Context context) {
        // synchronized stops two threads from each creating an instance on first use.
        if (instance == null) {
            instance = new SyncHttpClient();
        }
        return instance;
    }

    /**
     * POST请求，请求结束后返回响应内容；网络错误或HTTP状态不是200时抛出HttpException
     */
    public String post(Context context, String url, HttpEntity entity, String contentType)
            throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // 30 seconds apply separately to connecting and to each read.
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            // The body must be written before getResponseCode, which sends the request and waits
            // for the status.
            entity.writeTo(out);
            out.close();
            int code = conn.getResponseCode();
            // Any status other than 200 fails, including 201 or 204.
            if (code != HttpURLConnection.HTTP_OK) {
                // HttpException is not an IOException, so it passes the catch below unchanged and
                // finally still runs.
                throw new HttpException("HTTP " + code + ": " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
