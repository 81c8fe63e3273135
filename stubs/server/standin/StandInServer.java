// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// A JDK HttpsServer (port 443, or system property standin.httpsPort) and a plain HttpServer
// (port 80, or standin.httpPort) with the same routes. The app reaches it through
// -Djdk.net.hosts.file=stubs/server/hosts (every *.example host -> 127.0.0.1) and trusts its
// certificate through -Djavax.net.ssl.trustStore; the key store is the PKCS12 file named by
// standin.keystore (password changeit), made by build/standin-cert.sh for every host in
// stubs/server/hosts. State: in memory, seeded from stubs/server/data.json (or standin.data).
// standin.log=false silences the one line per request. Routes are host-agnostic: one class per
// area registers its own (SessionEndpoints, DeviceEndpoints, SettingsEndpoints, ...).
// start() runs it once per JVM (a second copy of this class, as Robolectric's class loaders
// make, finds it running and does nothing); StandInControl reaches it from any copy.
// Run alone: java -cp <gson>:<classes> -Dstandin.keystore=target/standin.p12 standin.StandInServer
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** JVM-wide mark (system properties are shared by all class loaders) that it is running. */
    static final String RUNNING = "standin.running";
    static final char[] PASSWORD = "changeit".toCharArray();

    private static HttpsServer https;
    private static HttpServer http;
    private static ExecutorService pool;
    private static State state;

    private StandInServer() {
    }

    public static int httpsPort() {
        return Integer.getInteger("standin.httpsPort", 443);
    }

    public static int httpPort() {
        return Integer.getInteger("standin.httpPort", 80);
    }

    public static synchronized void start() {
        if (state != null || System.getProperty(RUNNING) != null) return;
        State st = new State(dataFile());
        Router router = new Router(st, !"false".equals(System.getProperty("standin.log")));
        new SessionEndpoints(st, router);
        new DeviceEndpoints(st, router);
        new SettingsEndpoints(st, router);
        new TelemetryEndpoints(st, router);
        new ChatEndpoints(st, router);
        CvEndpoints cvs = new CvEndpoints(st, router);
        new FolderEndpoints(st, router, cvs);
        new RequirementsEndpoints(st, router);
        new SearchEndpoints(st, router, cvs);
        new ControlEndpoints(st, router);

        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        HttpsServer s = null;
        HttpServer p = null;
        try {
            s = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.bind", "127.0.0.1"), httpsPort()), 0);
            SSLContext tls = sslContext();
            // Sets up the JDK's TLS tables now, before the app's runtime puts its own security
            // provider first (the JDK's tables can't be built through that one).
            tls.createSSLEngine();
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.createContext("/", router);
            s.setExecutor(executor);
            p = HttpServer.create(new InetSocketAddress(System.getProperty("standin.bind", "127.0.0.1"), httpPort()), 0);
            p.createContext("/", router);
            p.setExecutor(executor);
        } catch (BindException e) {
            if (s != null) s.stop(0);
            executor.shutdownNow();
            if (System.getProperty(RUNNING) != null) return; // started meanwhile by another copy
            throw new IllegalStateException("Stand-in ports " + httpsPort() + "/" + httpPort()
                    + " are taken by another process", e);
        } catch (Exception e) {
            if (s != null) s.stop(0);
            executor.shutdownNow();
            throw new IllegalStateException("Stand-in server could not start: " + e, e);
        }
        // Started from a daemon thread, so the servers' dispatcher threads (which inherit it) are
        // daemons too and don't keep the JVM alive after the app's run.
        final HttpsServer fs = s;
        final HttpServer fp = p;
        Thread starter = new Thread(() -> {
            fs.start();
            fp.start();
        }, "standin-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        https = s;
        http = p;
        pool = executor;
        state = st;
        System.setProperty(RUNNING, httpsPort() + "," + httpPort());
    }

    public static synchronized void stop() {
        if (state == null) return;
        https.stop(0);
        http.stop(0);
        pool.shutdownNow();
        https = null;
        http = null;
        pool = null;
        state = null;
        System.clearProperty(RUNNING);
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore");
        if (path == null || !Files.exists(Paths.get(path))) {
            throw new IllegalStateException("standin.keystore must name the stand-in's PKCS12 key store"
                    + " (build/standin-cert.sh makes target/standin.p12); got " + path);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, PASSWORD);
        }
        // The JDK's own TLS, whatever providers the app's runtime has put first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** standin.data, else stubs/server/data.json from the working directory or one above it. */
    private static Path dataFile() {
        String named = System.getProperty("standin.data");
        if (named != null) return Paths.get(named);
        Path dir = Paths.get("").toAbsolutePath();
        for (int i = 0; i < 3 && dir != null; i++, dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/data.json");
            if (Files.exists(p)) return p;
        }
        return Paths.get("stubs/server/data.json");
    }

    /** Runs the stand-in alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[standin] serving https on " + httpsPort() + ", http on " + httpPort());
        Thread.currentThread().join();
    }
}
