/*
 * Builds and parses a binary configuration packet: a 32-byte header (opcode, version, command,
 * payload length, a header field that parse skips, an always-zero int, two MAC addresses,
 * sequence) followed by an optional payload. createRequest builds a command that carries an IP
 * address, a subnet mask, a DHCP flag and an 8-byte check block mixed from a seed and a name.
 * createWithMac builds a command with no payload, sent to one MAC or to the all-ones broadcast
 * address. toBytes writes the header little-endian and parse reads the same layout back.
 */
package net.fendarel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class ConfigPacket {
    /**
     * Every builder sets this to 32, the header size, and toBytes also uses it as the header
     * length when it sizes the buffer.
     */
    public short opcode;
    public int version;
    public short command;
    /**
     * Payload length in bytes; toBytes requires the payload to be exactly this long, or the buffer
     * overflows.
     */
    public short dataLength;
    public byte[] sourceMac;
    public byte[] targetMac;
    public int sequence;
    public byte[] payload = null;

    /**
     * Throws UnknownHostException when ipAddress or subnetMask cannot be resolved.
     */
    public static ConfigPacket createRequest(byte[] targetMac, String ipAddress, String subnetMask, boolean dhcpEnabled, String routerName, int seed) throws UnknownHostException {
        ConfigPacket packet = new ConfigPacket();
        packet.opcode = 32;
        packet.version = 65548;
        packet.command = -32386;
        packet.dataLength = 18;

        // sender MAC is left zeroed
        byte[] macAsByte = new byte[6];
        Arrays.fill(macAsByte, (byte) 0);
        packet.sourceMac = macAsByte;

        // set mac_address from target device
        packet.targetMac = targetMac;
        packet.sequence = 0;

        // 18 bytes = 4 for the address, 4 for the mask, 2 for the DHCP flag and 8 check bytes,
        // which matches dataLength.
        ByteBuffer buffer = ByteBuffer.allocate(18);

        // set IP info
        byte[] addrBytes = InetAddress.getByName(ipAddress).getAddress();
        byte[] reverseByte = new byte[1 * 4];
        for (int i = 0; i < 4; ++i) {
            reverseByte[i] = addrBytes[3 - i];
        }
        buffer.put(reverseByte);

        addrBytes = InetAddress.getByName(subnetMask).getAddress();
        reverseByte = new byte[1 * 4];
        for (int i = 0; i < 4; ++i) {
            reverseByte[i] = addrBytes[3 - i];
        }
        buffer.put(reverseByte);

        // DHCP
        short dhcpValue;
        // This buffer keeps ByteBuffer's default big-endian order, so 256 is written as the bytes
        // 1, 0, the same bytes a little-endian 1 would give.
        if (dhcpEnabled) {
            dhcpValue = 256;
        } else {
            dhcpValue = 0;
        }
        buffer.putShort(dhcpValue);

        byte[] seedBytes = new byte[8];
        byte[] checkBytes = new byte[8];
        byte[] nameBytes = new byte[8];

        // router name
        Arrays.fill(seedBytes, (byte) 0);
        Arrays.fill(nameBytes, (byte) 0);
        // The name is cut to 8 bytes and zero-padded; getBytes uses the platform default charset.
        System.arraycopy(routerName.getBytes(), 0, nameBytes, 0, Math.min(routerName.getBytes().length, 8));

        // spread the seed over the first four bytes
        for (int i = 0; i < 4; ++i) {
            // Example: seed 0x01020304 gives bytes 4, 3, 2, 1.
            seedBytes[i] = (byte) (seed >> 8 * i & 255);
        }

        for (int i = 0; i < 4; ++i) {
            // Bytes 4–7 become seedBytes[i] * (seedBytes[i] ^ seedBytes[3-i]), truncated to a
            // byte; with 4, 3, 2, 1 this gives 4*(4^1)=20 and then 3*(3^2)=3.
            seedBytes[i + 4] = (byte) (seedBytes[i] ^ seedBytes[3 - i]);
            seedBytes[i + 4] = (byte) (seedBytes[i] * seedBytes[i + 4]);
        }

        // mix the name bytes into the seed bytes
        for (int i = 0; i < 4; ++i) {
            // first byte
            seedBytes[0] ^= nameBytes[i * 2];
            // Round i chains the new byte 0 forward through the even positions 2, 4, … up to 2i,
            // each position XORed with the one before it.
            for (int j = 1; j <= i; ++j) {
                seedBytes[j * 2] ^= seedBytes[(j * 2) - 2];
            }
            // The last position touched in the round becomes the check byte, so the even chain
            // fills checkBytes from the front and the odd chain fills it from the back, index 7 -
            // i.
            checkBytes[i] = seedBytes[i * 2];

            // second byte
            seedBytes[1] ^= nameBytes[1 + (i * 2)];
            for (int j = 1; j <= i; ++j) {
                seedBytes[1 + (j * 2)] ^= seedBytes[(j * 2) - 1];
            }
            checkBytes[7 - i] = seedBytes[1 + (i * 2)];
        }

        // Only checkBytes goes on the wire; seedBytes is working state only.
        buffer.put(checkBytes);

        // The buffer was sized exactly, so the backing array is the complete 18-byte payload.
        packet.payload = buffer.array();

        return packet;
    }

    /**
     * Throws BufferUnderflowException when bytes is shorter than the 32-byte header plus
     * dataLength.
     */
    public static ConfigPacket parse(byte[] bytes) {
        ConfigPacket packet = new ConfigPacket();
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, bytes.length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // extract header info
        packet.sourceMac = new byte[6];
        packet.targetMac = new byte[6];
        packet.opcode = buffer.getShort();
        // The second header short is skipped here; in toBytes this is the slot that carries the
        // padding argument.
        buffer.getShort();
        packet.version = buffer.getInt();
        packet.command = buffer.getShort();
        packet.dataLength = buffer.getShort();
        buffer.getInt();
        buffer.get(packet.sourceMac);
        buffer.get(packet.targetMac);
        packet.sequence = buffer.getInt();

        // extract payload
        if (packet.dataLength > 0) {
            // A zero or negative dataLength (shorts are signed) leaves payload null.
            packet.payload = new byte[packet.dataLength];
            buffer.get(packet.payload);
        } else {
            packet.payload = null;
        }

        return packet;
    }

    public static ConfigPacket createWithMac(byte[] targetMac) {
        ConfigPacket packet = new ConfigPacket();
        packet.opcode = 32;
        packet.version = 65548;
        // This command value differs from the one in createRequest; dataLength is 0 because
        // nothing follows the header.
        packet.command = -32641;
        packet.dataLength = 0;

        // sender MAC is left zeroed
        byte[] macAsByte = new byte[6];
        Arrays.fill(macAsByte, (byte) 0);
        packet.sourceMac = macAsByte;

        // set mac_address from target device or broadcast
        if (targetMac != null) {
            packet.targetMac = targetMac;
        } else {
            byte[] broadcastMAC = new byte[6];
            // A null target is sent to the all-ones broadcast MAC.
            Arrays.fill(broadcastMAC, (byte) 0xff);
            packet.targetMac = broadcastMAC;
        }

        packet.sequence = 0;

        // empty payload
        packet.payload = null;

        return packet;
    }

    /**
     * The padding value goes into the second header short and the int after dataLength is always
     * written as 0; both MAC arrays must be 6 bytes long to keep the 32-byte layout.
     */
    public final byte[] toBytes(short padding) {
        // allocate buffer with required size
        ByteBuffer buffer = ByteBuffer.allocate(opcode + dataLength);
        // Header fields are little-endian here, while the payload bytes from createRequest are
        // copied as they are.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // insert header
        buffer.putShort(opcode);
        buffer.putShort(padding);
        buffer.putInt(version);
        buffer.putShort(command);
        buffer.putShort(dataLength);
        buffer.putInt(0);
        buffer.put(sourceMac);
        buffer.put(targetMac);
        buffer.putInt(sequence);

        // insert payload
        if (payload != null)
            buffer.put(payload);

        return buffer.array();
    }
}
