/*
 * Finds routers on the LAN by UDP broadcast. scan sends the request built by ConfigPacket to
 * address() and port() and reads replies on the same socket. It parses each reply into a
 * RouterInfo, drops repeats by MAC, reports new routers to the Listener as they come, and returns
 * them all at the end. send fires one packet the same way without listening.
 */
package net.fendarel;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import device2.MacAddress2;
import device2.NetworkDevice;

/**
 * The LAN scan of the configuration protocol: broadcasts a ConfigPacket request (to one MAC or to
 * all) and turns every reply into a RouterInfo. MainActivity keeps one as its scheduler; a
 * NetworkDevice hands out one from getMeshInfo to look itself up again.
 */
public class ApScanner {
    /** Told about each router as its reply arrives. */
    public interface Listener {
        void onRouterDetected(RouterInfo router);
    }

    /** UDP port the routers answer the configuration requests on; the system property, read at each scan, wins. */
    public static int port() {
        return Integer.getInteger("apscanner.port", 22016);
    }

    /** Where the requests go: the LAN's broadcast address; the system property, read at each scan, wins. */
    public static String address() {
        return System.getProperty("apscanner.address", "255.255.255.255");
    }

    /** Sends one request (such as ConfigPacket.createRequest's) where the scan sends its own. */
    public void send(ConfigPacket packet) throws IOException {
        byte[] request = packet.toBytes((short) 0);
        // The socket is closed by try-with-resources; send's IOExceptions go to the caller, unlike
        // in scan.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(address()), port()));
        }
    }

    /**
     * Sends the request count times and collects replies for timeoutMs after each send. A target
     * MAC asks only that device; null asks every device. Each router is reported once, in the
     * order its first reply came. With a context, a Wi-Fi multicast lock is held during the scan
     * so broadcast replies are not filtered out.
     */
    public ArrayList<NetworkDevice> scan(MacAddress2 target, Context context, Listener listener, int count, int timeoutMs) {
        ArrayList<NetworkDevice> found = new ArrayList<>();
        // Without a context, or when the Wi-Fi service is missing, the scan runs with no lock.
        WifiManager.MulticastLock lock = null;
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                lock = wifiManager.createMulticastLock("ApScanner");
                lock.acquire();
            }
        }
        // Built once and sent unchanged in every round.
        byte[] request = ConfigPacket.createWithMac(target != null ? target.getBytes() : null).toBytes((short) 0);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.setSoTimeout(timeoutMs);
            InetAddress broadcast = InetAddress.getByName(address());
            // Replies longer than 2048 bytes are cut to the buffer's length.
            byte[] buffer = new byte[2048];
            // Example: count 3 with timeoutMs 500 and no target gives three sends, each followed
            // by a listening round of about half a second; count 0 sends nothing and returns an
            // empty list.
            for (int i = 0; i < count; i++) {
                socket.send(new DatagramPacket(request, request.length, broadcast, port()));
                // A round ends at the first receive timeout, or once timeoutMs has passed since
                // its send, checked before each receive. With timeoutMs 0 the loop never runs and
                // nothing is read.
                long end = System.currentTimeMillis() + timeoutMs;
                while (System.currentTimeMillis() < end) {
                    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(reply);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    RouterInfo router;
                    try {
                        // Copied out because the shared buffer is overwritten by the next receive.
                        byte[] data = new byte[reply.getLength()];
                        System.arraycopy(reply.getData(), reply.getOffset(), data, 0, data.length);
                        router = new RouterInfo(ConfigPacket.parse(data));
                    } catch (IOException | RuntimeException e) {
                        // not a reply of this protocol
                        continue;
                    }
                    // Compares by MAC against every router already found, so a device answering in
                    // each round is listed and reported only once.
                    boolean known = false;
                    for (NetworkDevice device : found) {
                        if (device.sameMacAs(router)) {
                            known = true;
                            break;
                        }
                    }
                    if (known) {
                        continue;
                    }
                    found.add(router);
                    if (listener != null) {
                        listener.onRouterDetected(router);
                    }
                }
                // A single device asked for by MAC needs no further rounds once it answered.
                if (target != null && !found.isEmpty()) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Released in finally, so an exception cannot leave the multicast lock held.
            if (lock != null && lock.isHeld()) {
                lock.release();
            }
        }
        return found;
    }
}
