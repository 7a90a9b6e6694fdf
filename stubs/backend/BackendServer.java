/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine that
 * answers the remote configuration, login and startup (OTP) requests from the data in
 * backend.json beside it, and prints one line for each request it answers.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import le.AppConstants;

public class BackendServer {

    /** The shipped data: configuration values, profile settings, clients and users. */
    public final JSONObject data;
    /** http://localhost:PORT/ */
    public final String address;
    private final HttpServer server;

    /** Starts the server on port, 0 for a free one. */
    public BackendServer(int port) throws Exception {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        address = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring(1);
                Map<String, String> fields = fields(exchange);
                try {
                    if (path.equals("config")) {
                        answer(exchange, fields, config());
                    } else if (path.equals(AppConstants.LOGIN_URL)) {
                        answer(exchange, fields, login(fields));
                    } else if (path.equals(AppConstants.OTP_URL)) {
                        answer(exchange, fields, otp(fields));
                    } else {
                        exchange.sendResponseHeaders(404, -1);
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The six configuration values; main and alt default to this server's address. */
    synchronized JSONObject config() throws JSONException {
        JSONObject values = data.optJSONObject("config");
        JSONObject config = new JSONObject();
        config.put(AppConstants.CONFIG_MAIN_KEY, values.optString(AppConstants.CONFIG_MAIN_KEY, address));
        config.put(AppConstants.CONFIG_ALT_KEY, values.optString(AppConstants.CONFIG_ALT_KEY, address));
        for (String key : new String[]{AppConstants.CONFIG_PRIMARY_KEY, AppConstants.CONFIG_SECONDARY_KEY, AppConstants.CONFIG_TERTIARY_KEY, AppConstants.CONFIG_QUATERNARY_KEY}) {
            config.put(key, values.optString(key));
        }
        return config;
    }

    synchronized JSONObject login(Map<String, String> fields) throws JSONException {
        for (String field : new String[]{AppConstants.PARAM_USERNAME, AppConstants.PARAM_PASSWORD, AppConstants.PARAM_CLIENT}) {
            if (fields.getOrDefault(field, "").isEmpty()) {
                return reply("ERROR", "Missing " + field);
            }
        }
        JSONObject user = data.optJSONObject("users").optJSONObject(fields.get(AppConstants.PARAM_USERNAME));
        if (user == null || !user.optString("password").equals(fields.get(AppConstants.PARAM_PASSWORD))) {
            return reply("FAILED", "Invalid username or password");
        }
        if (user.optBoolean("otp")) {
            return reply("LOGINOTP", "Enter the OTP sent to your phone");
        }
        JSONObject reply = reply("SUCCESS", "Welcome");
        JSONObject profile = data.optJSONObject("profile");
        for (String key : new String[]{"profile_check_enabled", "profile_check_active", "profile_strict_check"}) {
            reply.put(key, profile.optString(key));
        }
        reply.put("profile_value", user.optString("profile_value"));
        reply.put("profile_extra_value", user.optString("profile_extra_value"));
        return reply;
    }

    synchronized JSONObject otp(Map<String, String> fields) throws JSONException {
        String name = fields.getOrDefault(AppConstants.PARAM_CLIENT, "");
        if (name.isEmpty()) {
            return reply("ERROR", "Missing " + AppConstants.PARAM_CLIENT);
        }
        JSONObject client = data.optJSONObject("clients").optJSONObject(name);
        if (client == null) {
            return reply("FAILED", "Unknown client " + name);
        }
        if (client.optBoolean("otp")) {
            return reply("LOGINOTP", "Enter the OTP sent to your phone");
        }
        return reply(null, "No OTP needed");
    }

    private static JSONObject reply(String code, String message) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.putOpt("code", code);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, Map<String, String> fields, JSONObject reply) throws IOException {
        Map<String, String> shown = new LinkedHashMap<>(fields);
        shown.remove(AppConstants.PARAM_PASSWORD);
        System.out.println("backend: " + exchange.getRequestURI().getPath() + " " + shown + " -> " + reply.optString("code", "(no code)"));
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
