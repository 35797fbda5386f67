package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the app's backend (its servers can't be had here): one small working server, plain JDK
 * (com.sun.net.httpserver), on 127.0.0.1. It does the real work from its own data (Store: seed.json in
 * stubs/server/data, then state kept while it runs) and answers as the app's callers parse the replies.
 *
 * Run alone: {@code mvn -B -q test-compile} then {@code java -cp target/test-classes stubserver.StubServer [port]}
 * (port also from -Dstubserver.port, default 8089). Tests call {@link #start()}: one server per JVM on a free port;
 * it sets the system property obdero.server (the app's only server setting) to its base URL.
 *
 * Requests: the app POSTs to base + "<Service>.asmx[/<Method>]" (any case, trailing "/" or not) a body holding an
 * {@code <MRREQ><REQTYPE>X</REQTYPE>...</MRREQ>} (bare, in a SOAP envelope raw or XML-escaped, or form-encoded);
 * Req finds it and its fields. The reply is {"MRRESP":{"STCODE":0,"STMSG":...}} (see Mr); a handler throws
 * Fail(code, message) for an error reply. Other endpoints (JSON/REST of the SDK parts) are routed by path.
 *
 * Adding a part's handlers: write one class per part in this package, named {@code <Part>Handlers}, with a public
 * no-arg constructor, implementing {@link Part}. It is found and registered at start (no list to edit):
 * <pre>
 * public final class WalletHandlers implements StubServer.Part {
 *     public void register(StubServer s) {
 *         s.on("TPR", r -&gt; { Map&lt;String, Object&gt; m = r.member(); ...; return Mr.ok("Request sent"); });
 *         s.on("DMRService.asmx", "DSB", r -&gt; ...);          // only on that asmx (else any asmx)
 *         s.onMethod("NPP_GenerateOTP", "NGO", r -&gt; ...);      // only under that web method (tried first)
 *         s.path("/AEPS1Service.ashx", r -&gt; ...);           // by path prefix, any case; return a Map/List (JSON),
 *     }                                                        // a String or byte[]; r.status/r.contentType may be set
 * }
 * </pre>
 * Seed data of a part goes in stubs/server/data/seed-&lt;part&gt;.json (top-level arrays = tables, see Store).
 * Handlers run one at a time (no locking needed). r.member() authenticates MOBILENO + SMSPWD. Shared pieces: wallets
 * move by Store.debit/credit (ledger rows), ServiceHandlers.bal(member) is the balance text ("main|second"),
 * ServiceMoneyHandlers.addTrn records a payment the transaction reports (TRNREP, TRNST) show.
 */
public final class StubServer {
    /** A part's handler file: registers its request types and paths. */
    public interface Part {
        void register(StubServer s);
    }

    /** Handles one request: returns a Map/List (written as JSON), a String, or byte[]. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static StubServer running;
    private static String url;

    public final Store store = new Store();
    private final Map<String, Handler> types = new HashMap<>();
    private final TreeMap<String, Handler> paths = new TreeMap<>();
    private final HttpServer http;
    private final boolean log = Boolean.getBoolean("stubserver.log");

    private StubServer(int port) throws IOException {
        for (Part p : parts()) p.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
    }

    /** A request type on every asmx. */
    public void on(String reqtype, Handler h) {
        put(reqtype.toUpperCase(Locale.ROOT), h);
    }

    private void put(String key, Handler h) {
        if (types.put(key, h) != null) System.err.println("stub server: request type " + key + " registered twice; the last one wins");
    }

    /** A request type on one asmx only (e.g. "DMRService.asmx"), tried before the any-asmx one. */
    public void on(String asmx, String reqtype, Handler h) {
        put(asmx.toLowerCase(Locale.ROOT) + "|" + reqtype.toUpperCase(Locale.ROOT), h);
    }

    /**
     * A request type under one web method only (e.g. "NPP_ResendCOTP"), tried first: for a request type that two parts
     * send under their own web methods.
     */
    public void onMethod(String webMethod, String reqtype, Handler h) {
        put(webMethod.toLowerCase(Locale.ROOT) + "#" + reqtype.toUpperCase(Locale.ROOT), h);
    }

    /** Any other endpoint by path prefix (case-insensitive; the longest prefix wins). */
    public void path(String prefix, Handler h) {
        String p = prefix.toLowerCase(Locale.ROOT);
        paths.put(p.startsWith("/") ? p : "/" + p, h);
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        Req r = null;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> hs = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> hs.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            r = new Req(store, ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), body, hs);
            Object o;
            synchronized (this) {
                o = dispatch(r);
            }
            out = o instanceof byte[] ? (byte[]) o : (o instanceof String ? (String) o : Json.write(o)).getBytes(StandardCharsets.UTF_8);
            if (r.contentType == null) r.contentType = o instanceof String || o instanceof byte[] ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
        } catch (Exception e) {
            if (r == null || r.asmx != null) {
                out = Json.write(Mr.err(1, "Server error: " + e)).getBytes(StandardCharsets.UTF_8);
            } else {
                r.status = 500;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            if (r != null) r.contentType = "application/json; charset=utf-8";
            e.printStackTrace();
        }
        if (log && r != null) System.out.println("stub server: " + r.path + " " + r.reqtype() + " -> " + new String(out, StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", r == null || r.contentType == null ? "text/plain" : r.contentType);
        ex.sendResponseHeaders(r == null ? 500 : r.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(Req r) throws Exception {
        for (Map.Entry<String, Handler> e = paths.floorEntry(r.lpath); e != null; e = paths.lowerEntry(e.getKey()))
            if (r.lpath.startsWith(e.getKey())) return e.getValue().handle(r);
        if (r.asmx == null && r.mrreq == null) {
            r.status = 404;
            return "Not found: " + r.path;
        }
        Handler h = types.get(r.webMethod.toLowerCase(Locale.ROOT) + "#" + r.reqtype());
        if (h == null) h = types.get(r.asmx + "|" + r.reqtype());
        if (h == null) h = types.get(r.reqtype());
        if (h == null) return Mr.err(1, "Unknown request type '" + r.reqtype() + "'");
        try {
            return h.handle(r);
        } catch (Fail f) {
            return Mr.err(f.code, f.getMessage());
        }
    }

    /** The part handler classes of this package: every *Handlers class beside this one. */
    private static List<Part> parts() {
        List<String> names = new ArrayList<>();
        URL here = StubServer.class.getResource("StubServer.class");
        try {
            if ("file".equals(here.getProtocol())) {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(Paths.get(here.toURI()).getParent(), "*Handlers.class")) {
                    for (Path p : ds) names.add(p.getFileName().toString());
                }
            } else if ("jar".equals(here.getProtocol())) {
                JarFile jar = ((JarURLConnection) here.openConnection()).getJarFile();
                for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                    String n = en.nextElement().getName();
                    if (n.startsWith("stubserver/") && n.endsWith("Handlers.class")) names.add(n.substring(11));
                }
            }
            List<Part> parts = new ArrayList<>();
            names.sort(null);
            for (String n : names)
                parts.add((Part) Class.forName("stubserver." + n.replace(".class", "")).getDeclaredConstructor().newInstance());
            return parts;
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("stub server: loading handlers", e);
        }
    }

    /** Starts the server once per JVM on a free port, sets obdero.server to its base URL and returns it. */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            running.http.start();
            url = "http://127.0.0.1:" + running.http.getAddress().getPort() + "/";
        }
        System.setProperty("obdero.server", url);
        return url;
    }

    /** The running server's data (tests: read state, OTPs; reset to the seed). */
    public static Store store() {
        start();
        return running.store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8089);
        running = new StubServer(port);
        running.http.start();
        url = "http://127.0.0.1:" + running.http.getAddress().getPort() + "/";
        System.setProperty("obdero.server", url);
        System.out.println("stub server: listening on " + url);
    }
}
