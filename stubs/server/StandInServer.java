package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (the HealthTreatment/api/... endpoints), which can't be had. A
 * small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, that answers the
 * app's requests from an in-memory store seeded from server/seed.json. Modules register their
 * endpoints by path in one router; add a module to MODULES to serve more endpoints. It never
 * marks an order paid: payment requests get their parameters and nothing else.
 */
public final class StandInServer {

    /** A group of endpoints registered together. */
    public interface Module {
        void register(StandInServer server);
    }

    /** Answers one request: a Resp, or any other value, which is sent as JSON. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Every module served, in registration order. */
    static final Module[] MODULES = {
            new GenCAccount(),
            new GenCContent(),
            new GenCCure(),
            new GenCLearn(),
            new GenCMine(),
            new GenCOrder(),
            new GenCConsult(),
            new GenA(),
            new GenBUser(),
            new GenBHome(),
            new GenBCenter(),
            new GenBDistribute(),
            new GenBMall(),
            new GenBCourse(),
            new GenBPay(),
    };

    /** A raw reply. */
    public static final class Resp {
        final int code;
        final String type;
        final byte[] body;

        public Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Resp text(int code, String type, String body) {
            return new Resp(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    /** The data every module works on; requests run one at a time against it. */
    public final Store store;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        onPrefix("files/", this::file);
        for (Module m : MODULES) m.register(this);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server on the port (0 picks a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Such as http://127.0.0.1:8090/ ; the app's APP_HOST. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers the endpoint for a path such as "HealthTreatment/api/v2/center!getAboutInfo.do". */
    public void on(String path, Handler h) {
        if (routes.put(normalize(path), h) != null) throw new IllegalStateException("path registered twice: " + path);
    }

    /** Registers a handler for every path under a prefix such as "files/img/". */
    public void onPrefix(String prefix, Handler h) {
        prefixRoutes.put(normalize(prefix), h);
    }

    /** Files kept in the store (captchas, uploads), else a picture tile for any files/img/ name. */
    private Resp file(Req r) {
        String name = r.path.substring("files/".length());
        Resp kept = store.files.get(name);
        if (kept != null) return kept;
        if (name.startsWith("img/")) return new Resp(200, "image/png", Png.tile(name, 160, 120));
        if (name.startsWith("video/") || name.startsWith("audio/"))
            return Resp.text(200, name.startsWith("video/") ? "video/mp4" : "audio/mpeg", "stand-in media " + name);
        return Resp.text(404, "text/plain; charset=utf-8", "no such file: " + name);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            String path = normalize(ex.getRequestURI().getRawPath());
            path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            Handler h = routes.get(path);
            String best = "";
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet())
                    if (path.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
                        best = e.getKey();
                        h = e.getValue();
                    }
            }
            if (Boolean.getBoolean("stub.log")) System.out.println("[stand-in] " + ex.getRequestMethod() + " /" + path);
            if (h == null) {
                resp = Resp.text(404, "text/plain; charset=utf-8", "no such path: /" + path);
            } else {
                Req req = Req.read(path, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                Object out;
                synchronized (store) {
                    out = h.handle(req);
                }
                resp = out instanceof Resp ? (Resp) out
                        : Resp.text(200, "application/json; charset=utf-8", Json.write(out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.text(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(resp.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs on the port given as first argument, or system property stub.port (default 8090). */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8090"));
        StandInServer s = start(port);
        System.out.println("[stand-in] server running at " + s.baseUrl());
        Thread.currentThread().join();
    }
}
