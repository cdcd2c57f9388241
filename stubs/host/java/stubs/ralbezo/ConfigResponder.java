package stubs.ralbezo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.fendarel.ConfigPacket;

/**
 * STAND-IN for the routers' side of the configuration protocol (net.fendarel.ConfigPacket over
 * UDP, which net.fendarel.ApScanner speaks): the stand-in APs of {@link StandInRouter} answer it.
 * Test side only.
 *
 * One UDP socket on 127.0.0.1, on an ephemeral port, stands for the LAN's broadcast address; the
 * properties apscanner.address and apscanner.port, which ApScanner reads, are pointed at it.
 * - A search for an AP's MAC (command -32641 with that target MAC) gets the AP's announcement
 *   (command -16321): its LAN address, subnet mask, DHCP flags, name, product and firmware
 *   version, and smartphone web UI support, laid out as RouterInfo reads them. A search for all
 *   (the broadcast MAC) is not answered: the APs are listed through RalbeZo (ShadowBufpkt2).
 * - An address setting for an AP's MAC (command -32386, ConfigPacket.createRequest) sets the AP's
 *   LAN address, subnet mask and DHCP flag (bit 0x4 of its status flags, as
 *   DeviceUtil.buildDeviceStatus reads it). Its check bytes are not verified.
 */
final class ConfigResponder {
    static final short SEARCH = -32641;
    static final short ANNOUNCE = -16321;
    static final short SET_ADDRESS = -32386;

    private static DatagramSocket socket;

    private ConfigResponder() {}

    /** Starts the responder once (per Robolectric sandbox) and points ApScanner at it. */
    static synchronized void start() {
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("apscanner.address", socket.getLocalAddress().getHostAddress());
        System.setProperty("apscanner.port", String.valueOf(socket.getLocalPort()));
        Thread thread = new Thread(ConfigResponder::serve, "stand-in config responder");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve() {
        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                ConfigPacket request = ConfigPacket.parse(Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength()));
                for (StandInRouter r : StandInRouter.all()) {
                    if (!Arrays.equals(r.lanMac, request.targetMac)) {
                        continue;
                    }
                    if (request.command == SEARCH) {
                        byte[] reply = announce(r, request).toBytes((short) 0);
                        socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                    } else if (request.command == SET_ADDRESS && request.payload != null && request.payload.length >= 10) {
                        setAddress(r, request.payload);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // not a request of this protocol
            }
        }
    }

    /** The announcement of r, as RouterInfo(ConfigPacket) reads it. */
    static ConfigPacket announce(StandInRouter r, ConfigPacket request) {
        byte[] product;
        ByteBuffer payload;
        synchronized (r) {
            product = (r.productName + " Ver." + r.fwVersion).getBytes(StandardCharsets.UTF_8);
            payload = ByteBuffer.allocate(164 + product.length).order(ByteOrder.LITTLE_ENDIAN);
            payload.put(reversed(r.lanIp));
            payload.put(reversed(ByteBuffer.allocate(4).putInt(r.lanSubnetMask).array()));
            payload.putShort(8, (short) (((r.flagsStatus & 0x4) != 0 ? 1 : 0) | ((r.flagsStatus & 0xc) == 0x4 ? 4 : 0)));
            byte[] name = r.apName.getBytes(StandardCharsets.UTF_8);
            payload.position(16);
            payload.put(name, 0, Math.min(name.length, 31));
            payload.putShort(130, (short) product.length);
            payload.putShort(162, (short) ((r.flagsSupport & 1) != 0 ? 32 : 0));
            payload.position(164);
            payload.put(product);
        }
        ConfigPacket reply = new ConfigPacket();
        reply.opcode = 32;
        reply.version = 65548;
        reply.command = ANNOUNCE;
        reply.dataLength = (short) payload.capacity();
        reply.sourceMac = r.lanMac.clone();
        reply.targetMac = request.sourceMac;
        reply.sequence = request.sequence;
        reply.payload = payload.array();
        return reply;
    }

    /** Address (4 bytes, reversed), mask (4 bytes, reversed) and DHCP (1 in the first flag byte). */
    static void setAddress(StandInRouter r, byte[] payload) {
        synchronized (r) {
            r.lanIp = reversed(Arrays.copyOfRange(payload, 0, 4));
            r.lanSubnetMask = ByteBuffer.wrap(reversed(Arrays.copyOfRange(payload, 4, 8))).getInt();
            r.flagsStatus = (payload[8] & 1) != 0 ? r.flagsStatus | 0x4 : r.flagsStatus & ~0x4L;
        }
    }

    private static byte[] reversed(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }
}
