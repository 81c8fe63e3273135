// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// One request as the endpoints see it: method (after X-HTTP-Method-Override), path variables,
// query, headers, the body (JSON, or form-encoded, read as a JSON object) and the answer.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {
    private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\\s*\"?([^\",\\s]+)");

    final HttpExchange exchange;
    final String method;
    final String path;
    final Map<String, String> vars = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    final String rawBody;
    final byte[] rawBytes;
    private JsonObject body;
    int status;

    Call(HttpExchange exchange, String method, String path) throws IOException {
        this.exchange = exchange;
        this.method = method;
        this.path = path;
        this.rawBytes = exchange.getRequestBody().readAllBytes();
        this.rawBody = new String(rawBytes, StandardCharsets.UTF_8);
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) parseForm(q, query);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String var(String name) {
        return vars.get(name);
    }

    String query(String name) {
        return query.get(name);
    }

    /** The access token of the "Authorization: OAuth ...oauth_token=X..." header, or null. */
    String accessToken() {
        String auth = header("Authorization");
        if (auth == null) return null;
        Matcher m = OAUTH_TOKEN.matcher(auth);
        return m.find() && !"null".equals(m.group(1)) ? m.group(1) : null;
    }

    /** The body as a JSON object; a form-encoded body becomes an object of strings. */
    JsonObject body() {
        if (body == null) {
            String type = header("Content-Type");
            String text = rawBody.trim();
            if (text.isEmpty()) {
                body = new JsonObject();
            } else if (!text.startsWith("{") && !text.startsWith("[") && type != null
                    && type.startsWith("application/x-www-form-urlencoded")) {
                // A JSON text sent without a content type (HttpURLConnection then says form) stays JSON.
                Map<String, String> form = new HashMap<>();
                parseForm(text, form);
                body = new JsonObject();
                form.forEach(body::addProperty);
            } else {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (!e.isJsonObject()) throw ApiError.of(400, 400, "A JSON object is expected");
                    body = e.getAsJsonObject();
                } catch (com.google.gson.JsonParseException e) {
                    throw ApiError.of(400, 400, "The body is not valid JSON");
                }
            }
        }
        return body;
    }

    /** A string field of the body, or null when missing, null or blank. */
    String field(String name) {
        return Json.str(body(), name);
    }

    /** A string field of the body that must be there, else 400. */
    String required(String name) {
        String value = field(name);
        if (value == null) throw ApiError.of(400, 400, "Missing field: " + name);
        return value;
    }

    void json(int status, JsonElement json, String... headerPairs) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(status, bytes, headerPairs);
    }

    /** An answer with headers and no body (the token refresh: the app reads only its headers). */
    void empty(int status, String... headerPairs) throws IOException {
        send(status, null, headerPairs);
    }

    void html(int status, String html) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(status, html.getBytes(StandardCharsets.UTF_8));
    }

    private void send(int status, byte[] bytes, String... headerPairs) throws IOException {
        for (int i = 0; i + 1 < headerPairs.length; i += 2) {
            exchange.getResponseHeaders().set(headerPairs[i], headerPairs[i + 1]);
        }
        this.status = status;
        if (bytes == null || bytes.length == 0) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
