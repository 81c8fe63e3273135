// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// The routing table: method + path pattern ("/recapp/v2/device/{deviceId}/login") -> handler,
// whatever the host. The method is the X-HTTP-Method-Override header when the app sends one
// (its RestClient turns PUT and DELETE into POST with that header). Repeated slashes in a path
// count as one. An unknown path gets a 404 JSON answer. Handlers run one at a time, under the
// state's lock.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Router implements HttpHandler {

    interface Handler {
        void handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = normalize(pattern).substring(1).split("/", -1);
            this.handler = handler;
        }

        boolean matches(String[] path, Call call) {
            if (path.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    if (call != null) call.vars.put(p.substring(1, p.length() - 1), path[i]);
                } else if (!p.equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Object lock;
    private final boolean log;

    Router(Object lock, boolean log) {
        this.lock = lock;
        this.log = log;
    }

    void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? "/" : p;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String method = (override != null && !override.isEmpty() ? override : exchange.getRequestMethod())
                .toUpperCase();
        java.net.URI uri = exchange.getRequestURI();
        // A request line "//mnr/v1/..." (the app's request 68 has a double slash) reads as
        // authority "mnr": put it back in front of the path.
        String rawPath = uri.getRawPath() == null ? "/" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) rawPath = "/" + uri.getRawAuthority() + rawPath;
        String path = normalize(rawPath);
        Call call = new Call(exchange, method, path);
        try {
            String[] segments = path.substring(1).split("/", -1);
            Route found = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                if (r.matches(segments, null)) {
                    pathKnown = true;
                    if (r.method.equals(method)) {
                        found = r;
                        break;
                    }
                }
            }
            if (found == null) {
                throw pathKnown ? ApiError.of(405, 405, "Method " + method + " not allowed on " + path)
                        : ApiError.of(404, 404, "No such endpoint: " + method + " " + path);
            }
            found.matches(segments, call);
            synchronized (lock) {
                found.handler.handle(call);
            }
        } catch (ApiError e) {
            call.json(e.status, e.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            call.json(500, ApiError.of(500, 500, "Stand-in failure: " + e).body);
        } finally {
            exchange.close();
            if (log) {
                System.out.println("[standin] " + method + " " + exchange.getRequestHeaders().getFirst("Host")
                        + path + " -> " + call.status);
            }
        }
    }
}
