/*
 * Stand-in for Firebase Remote Config, which can't be had here. fetch reads the values, a JSON
 * object, from the back end's configuration endpoint off the main thread, or reuses those last
 * fetched from the same endpoint while they are younger than the cache expiration; activate makes
 * them the active values; getString gives the active value, else the default, else "".
 * The endpoint is the system property remote.config.url, by default this machine's back end.
 */
package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String URL_PROPERTY = "remote.config.url";
    public static final String DEFAULT_URL = "http://localhost:8080/config";

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, Object> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private String fetchedFrom;
    private long fetchedAt;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
    }

    public Info getInfo() {
        return new Info();
    }

    /**
     * Firebase fetches from its own servers and can fail a fetch as throttled when it is called
     * too often. This fetch goes to the URL property on a new thread for each call and never
     * throttles. Developer mode from the settings plays no part.
     */
    public Task<Void> fetch(final long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        final String endpoint = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (FirebaseRemoteConfig.this) {
                        long now = SystemClock.elapsedRealtime();
                        if (fetched == null || !endpoint.equals(fetchedFrom) || now - fetchedAt >= cacheExpirationSeconds * 1000) {
                            fetched = read(endpoint);
                            fetchedFrom = endpoint;
                            fetchedAt = now;
                        }
                    }
                    task.setResult(null);
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        }).start();
        return task.getTask();
    }

    private static Map<String, String> read(String endpoint) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            JSONObject values = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> read = new HashMap<>();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                read.put(key, values.getString(key));
            }
            return read;
        } finally {
            connection.disconnect();
        }
    }

    public synchronized void activate() {
        if (fetched != null) {
            active = fetched;
        }
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? String.valueOf(defaults.get(key)) : "";
    }

    /**
     * Firebase's info also reports the last fetch time and status, while this one gives only the
     * settings.
     */
    public class Info {

        public FirebaseRemoteConfigSettings getConfigSettings() {
            synchronized (FirebaseRemoteConfig.this) {
                return configSettings;
            }
        }
    }
}
