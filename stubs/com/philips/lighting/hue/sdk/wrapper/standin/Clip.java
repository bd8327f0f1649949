// Stand-in for the Hue SDK (plumbing, not SDK API): the bridge address setting, CLIP v1 calls over
// HttpURLConnection, and the shared background threads.
package com.philips.lighting.hue.sdk.wrapper.standin;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Clip {
    /** System property with the bridge address, host[:port]. */
    public static final String ADDRESS_PROPERTY = "hue.bridge.address";
    public static final String DEFAULT_ADDRESS = "127.0.0.1:8080";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Discovery, connecting, heartbeats and effect frames. */
    public static final ScheduledExecutorService SCHEDULER =
            new ScheduledThreadPoolExecutor(4, daemon("hue-sdk"));

    private Clip() {
    }

    public static String configuredAddress() {
        String address = System.getProperty(ADDRESS_PROPERTY);
        return address == null || address.trim().isEmpty() ? DEFAULT_ADDRESS : address.trim();
    }

    /** host[:port] from an address that may carry "http://" or a trailing "/"; empty means the setting. */
    public static String normalize(String address) {
        if (address == null || address.trim().isEmpty()) {
            return configuredAddress();
        }
        String a = address.trim();
        if (a.startsWith("http://")) {
            a = a.substring(7);
        }
        while (a.endsWith("/")) {
            a = a.substring(0, a.length() - 1);
        }
        return a;
    }

    /** Sends one request and returns the parsed answer (JSONObject or JSONArray). */
    public static Object call(String method, String address, String path, JSONObject body)
            throws IOException {
        HttpURLConnection connection =
                (HttpURLConnection) new URL("http://" + address + path).openConnection();
        try {
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod(method);
            if (body != null) {
                byte[] bytes = body.toString().getBytes(UTF8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = read(in);
            if (status >= 500) {
                throw new IOException("HTTP " + status + " from " + address);
            }
            try {
                Object value = new JSONTokener(text).nextValue();
                if (value instanceof JSONObject || value instanceof org.json.JSONArray) {
                    return value;
                }
            } catch (JSONException e) {
                // falls through
            }
            throw new IOException("not a bridge answer from " + address + ": " + text);
        } finally {
            connection.disconnect();
        }
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A single background thread, so queued writes keep their order. */
    static ExecutorService newWorker(String name) {
        ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), daemon(name));
        worker.allowCoreThreadTimeOut(true);
        return worker;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
