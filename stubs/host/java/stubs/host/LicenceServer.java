package stubs.host;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * STAND-IN for the security service's licence server (app.elmelia.ConnectionManager.serverHost,
 * property "security.server.host"), which the app asks for its user, login, licence status,
 * activation and push token. It always refuses: each connection on 127.0.0.1 is taken and closed
 * unanswered, so every request of the app fails and no licence is ever activated. HostApplication
 * starts it on an ephemeral port and points the property at it before the app runs.
 */
public final class LicenceServer {
    private static ServerSocket socket;

    private LicenceServer() {}

    public static synchronized void start() {
        if (socket != null) {
            return;
        }
        try {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("security.server.host", "127.0.0.1:" + socket.getLocalPort());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket refused = socket.accept()) {
                    // closed unanswered
                } catch (IOException e) {
                    return;
                }
            }
        }, "licence-server");
        thread.setDaemon(true);
        thread.start();
    }
}
