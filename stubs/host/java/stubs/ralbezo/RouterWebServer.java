package stubs.ralbezo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the web server of the routers (the stand-in APs of {@link StandInRouter}): what a
 * router serves over HTTP on its LAN address, port 80. Test side only.
 *
 * One server on 127.0.0.1, on an ephemeral port, serves every stand-in AP; the AP is the one whose
 * LAN address the request names. The app's HTTP requests reach it as they would reach the router:
 * it builds its URLs as "http://" + the AP's address + path, and the JVM's default ProxySelector
 * (which HttpURLConnection reads) is pointed here for the addresses of the stand-in APs, port 80,
 * and left as it was for every other address.
 *
 * Routes (a route is one case of {@link #page}):
 * - "/": the login page of the router's settings.
 * - "/login.html?token=T": the settings page, opened with the one-time token T that the router
 *   gave out for its seamless login (ShadowBufpkt2.queryRequestActionWebuiLoginTokenRequest, kept
 *   in {@link StandInRouter#webLoginToken}); another or a used token gets the login page, 403.
 * - "/html/save_init.html": the page of the settings file's save form, with its CSRF_flag value.
 * - "/as_setting.bin": the router's settings file (the form's POST), as an older router saves it
 *   (CloudBackup.settingFile).
 * Any other path is 404.
 */
public final class RouterWebServer {
    private static HttpServer server;

    private RouterWebServer() {}

    /** Starts the server once (per Robolectric sandbox) and points the AP addresses at it. */
    static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", RouterWebServer::handle);
        server.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
        final ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("http".equals(uri.getScheme()) && (uri.getPort() == -1 || uri.getPort() == 80)
                        && uri.getHost() != null && uri.getHost().startsWith("127.") && router(uri.getHost()) != null) {
                    return Collections.singletonList(proxy);
                }
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null) {
                    previous.connectFailed(uri, address, e);
                }
            }
        });
    }

    /** The stand-in AP at this LAN address, or null. */
    static StandInRouter router(String host) {
        for (StandInRouter r : StandInRouter.all()) {
            if (StandInRouter.addressString(r.lanIp).equals(host)) {
                return r;
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        StandInRouter r = host == null ? null : router(host.replaceFirst(":\\d+$", ""));
        int[] status = {200};
        byte[] body = r == null ? null : page(r, uri.getPath(), uri.getQuery(), status);
        if (body == null) {
            status[0] = 404;
            body = "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status[0], body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The page r serves at path (status in status[0]), or null for none. */
    private static byte[] page(StandInRouter r, String path, String query, int[] status) {
        switch (path) {
            case "/":
                return loginPage(r);
            case "/login.html": {
                String token = query != null && query.startsWith("token=") ? query.substring(6) : null;
                synchronized (r) {
                    if (token == null || !token.equals(r.webLoginToken)) {
                        status[0] = 403;
                        return loginPage(r);
                    }
                    r.webLoginToken = null;
                }
                return html(r.productName + " - " + r.apName, "<h1>" + r.apName + "</h1><p>Settings of " + r.productName
                        + ", firmware " + r.fwVersion + ". Logged in as " + r.adminUser + ".</p>");
            }
            case "/html/save_init.html":
                return html(r.productName + " - save", "<form><input type=\"hidden\" name=CSRF_flag value=\"" + r.generationId + "\"></form>");
            case "/as_setting.bin":
                return CloudBackup.settingFile(r);
            default:
                return null;
        }
    }

    private static byte[] loginPage(StandInRouter r) {
        return html(r.productName + " - login", "<form method=\"post\" action=\"/login.html\">User <input name=\"user\">"
                + " Password <input name=\"password\" type=\"password\"> <input type=\"submit\" value=\"Login\"></form>");
    }

    private static byte[] html(String title, String body) {
        return ("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
