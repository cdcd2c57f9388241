/*
 * Network device decoded from a ConfigPacket reply. The constructor checks the reply command and
 * takes the sender MAC. It then reads the address, mask, DHCP flags, status, name, product text
 * and capability bits at fixed little-endian offsets in a payload of at least 164 bytes, and scans
 * the trailing extension entries for the first one of type 6, version 1. Any malformed part
 * becomes an IOException. mergeFrom copies the decoded fields from another RouterInfo under this
 * object's lock, after the base class merges its own fields.
 */
package net.fendarel;

import app.transition.CallbackAdapter;

import device2.NetworkDevice;
import device2.MacAddress2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.belviren.ralbezo.JNIInterface.APInfo;

public final class RouterInfo extends NetworkDevice {
    /**
     * Raw int taken from payload offset 12.
     */
    public int status;
    /**
     * 1 unless the capability bits select a value from 2 to 7.
     */
    public int channelWidth;
    public boolean flagFeature;
    public boolean flagStatus;
    public boolean flagEnabled;
    /**
     * Decoded by CallbackAdapter.fromIntegerValue from a 4-bit flag field; 1 when no matching
     * extension entry exists.
     */
    public int txPower;
    public short port;
    public short reserved;
    // Filled from the AP's own report (DeviceUtil.buildDeviceStatus) or a key/value map
    // (NetworkDevice.fromMap) rather than from the scan reply.
    public int state;
    public APInfo.DeviceMode deviceMode;
    public boolean establishedToUpperNetwork;
    public boolean easyMeshEnabled;
    public boolean easyMeshSupported;
    public APInfo.EasyMeshRole easyMeshRole;
    public short easyMeshAgentCount;
    public short easyMeshAgentCountAll;
    public int counter;
    public Object extra;

    /**
     * A product name equal to one of these, ignoring case, forces smartphoneWebUISupport to true.
     */
    public static final String[] KNOWN_MODELS = {"WZR-1750DHP", "WZR-1166DHP"};

    /**
     * Throws IOException when the command is not the reply value, when the payload is missing or
     * under 164 bytes, or when the product length exceeds the payload.
     */
    public RouterInfo(ConfigPacket packet) throws IOException {
        super();
        this.status = 0;
        this.channelWidth = 1;
        this.flagFeature = false;
        this.flagStatus = false;
        this.flagEnabled = false;
        this.txPower = 1;
        this.port = 0;
        this.reserved = 0;

        if (packet.command != -16321) {
            throw new IOException();
        }

        try {
            byte[] sourceMac = packet.sourceMac;
            MacAddress2 mAddr = new MacAddress2();
            mAddr.value = null;
            synchronized (mAddr) {
                mAddr.value = null;
                // A MAC shorter than 6 bytes leaves value null instead of failing the parse.
                if (sourceMac.length >= 6) {
                    mAddr.value = sourceMac;
                }
            }
            macAddress = mAddr;

            byte[] payload = packet.payload;
            // The fixed part spans 164 bytes, so the reads at offsets 130 and 162 always stay in
            // range.
            if (payload == null || payload.length < 164) {
                throw new IOException();
            }
            ByteBuffer buffer = ByteBuffer.wrap(payload, 0, payload.length);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            byte[] addrBytes = new byte[4];

            // The address bytes are reversed, as in ConfigPacket.createRequest; payload bytes 1,
            // 11, 168, 192 become 192.168.11.1.
            for (int i = 0; i < 4; ++i) {
                addrBytes[3 - i] = payload[i];
            }

            ipAddress = InetAddress.getByAddress(addrBytes).getHostAddress();

            for (int i = 0; i < 4; ++i) {
                addrBytes[3 - i] = payload[i + 4];
            }

            subnetMask = InetAddress.getByAddress(addrBytes).getHostAddress();
            // Bit 0 sets flagEnabledDhcp and bit 2 sets flagUsedDhcp; this code only ever sets
            // them to true. Example: the bytes 1, 0 that createRequest writes read here as 1.
            short dhcpFlags = buffer.getShort(8);
            if ((dhcpFlags & 1) == 1) {
                flagEnabledDhcp = true;
            }

            if ((dhcpFlags & 4) == 4) {
                flagUsedDhcp = true;
            }

            status = buffer.getInt(12);
            byte[] nameBytes = new byte[32];
            System.arraycopy(payload, 16, nameBytes, 0, 32);

            int nameLength;
            // The name ends at the first zero byte or after 32 bytes, and is decoded with the
            // default charset.
            for (nameLength = 0; nameLength < 32 && nameBytes[nameLength] != 0; ++nameLength) {
            }

            name = new String(nameBytes, 0, nameLength);

            // product text sits at the end of the payload, or at a fixed place when no length is given
            short productLength = buffer.getShort(130);
            // productLength is a signed short; a negative value is treated like 0 and falls back
            // to the 16 bytes at offset 80.
            if (productLength > payload.length) {
                throw new IOException();
            }
            byte[] productBytes;
            if (productLength > 0) {
                productBytes = new byte[productLength];
                System.arraycopy(payload, payload.length - productLength, productBytes, 0, productLength);
            } else {
                productBytes = new byte[16];
                System.arraycopy(payload, 80, productBytes, 0, 16);
            }

            int productEnd;
            for (productEnd = 0; productEnd < productBytes.length && productBytes[productEnd] != 0; ++productEnd) {
            }

            String productInfo = new String(productBytes, 0, productEnd);
            productName = null;
            version = null;
            String[] parts;
            // Example: "ABC Ver.1.20" gives product "ABC" and version "1.20"; "ABC Ver1.2" splits
            // on " Ver" instead. Text with neither leaves version null and keeps the whole text as
            // the product name.
            if (productInfo.contains(" Ver.")) {
                parts = productInfo.split(" Ver\\.");
            } else {
                parts = productInfo.split(" Ver");
            }

            if (parts.length >= 1) {
                productName = parts[0].trim();
            }

            if (parts.length >= 2) {
                version = parts[1].trim();
            }

            short capabilities = buffer.getShort(162);
            channelWidth = 1;
            smartphoneWebUISupport = false;
            flagFeature = false;
            // The capability bits are read only for packet versions at least 65548, the version
            // the ConfigPacket builders send.
            if (packet.version >= 65548) {
                // Uses bits 8–11. Example: capabilities 0x0320 gives 0x0300 = 768, so channelWidth
                // is 3, and bit 5 (32) is set, so smartphoneWebUISupport is true. Unlisted values
                // such as 512 give 1.
                switch (capabilities & 3840) {
                    case 256:
                        channelWidth = 2;
                        break;
                    case 768:
                        channelWidth = 3;
                        break;
                    case 1024:
                        channelWidth = 4;
                        break;
                    case 1280:
                        channelWidth = 5;
                        break;
                    case 1792:
                        channelWidth = 6;
                        break;
                    case 2048:
                        channelWidth = 7;
                        break;
                    default:
                        channelWidth = 1;
                        break;
                }

                smartphoneWebUISupport = (capabilities & 32) > 0;
                flagFeature = (capabilities & 64) > 0;
            }

            // walk the extension entries that follow the fixed part of the payload
            int extensionLength = payload.length - 164 - Math.max(productLength, 0);
            // Offsets are counted from byte 164, and the region stops before the trailing product
            // text. Each entry has a 2-byte length (which includes its 4-byte header), a type byte
            // and a version byte.
            int offset = 0;

            while (extensionLength - offset > 0) {
                int valueOffset = offset + 4;
                if (valueOffset > extensionLength) {
                    break;
                }

                // A length under 4 would not move past its own header, so the scan stops there.
                int entryLength = buffer.getShort(offset + 164);
                if (entryLength < 4) {
                    break;
                }
                byte entryType = buffer.get(offset + 166);
                byte entryVersion = buffer.get(offset + 167);
                if (entryType != 6 || entryVersion != 1) {
                    // Steps over the whole entry: the new offset is the old offset plus
                    // entryLength; for example an 8-byte entry at 0 moves the scan to 8.
                    entryLength -= 4;
                    offset = entryLength + valueOffset;
                    continue;
                }

                // The entry must fit in the region, and its first 10 bytes must lie inside the
                // payload. The flags are read at entry+4, the port at entry+6 and the reserved
                // short at entry+8, since offset+172 is the entry start (offset+164) plus 8.
                if (entryLength - 4 + valueOffset <= extensionLength && offset + 174 <= payload.length) {
                    short entryFlags = buffer.getShort(offset + 168);
                    flagStatus = (entryFlags & 1) > 0;
                    // Bit 15 sets flagEnabled and bit 0 sets flagStatus; bits 1–4, shifted down,
                    // give the txPower code.
                    flagEnabled = (0x8000 & entryFlags) > 0;
                    txPower = CallbackAdapter.fromIntegerValue((entryFlags & 0x1e) >> 1);
                    port = buffer.getShort(offset + 170);
                    offset += 172;
                    reserved = buffer.getShort(offset);
                }
                // Only the first type-6, version-1 entry is used, even when its bounds check
                // fails.
                break;
            }

            // Known models turn on smartphoneWebUISupport even when the capability bit is clear.
            if (productName != null) {
                String[] models = KNOWN_MODELS;
                for (int i = 0; i < 2; ++i) {
                    String model = models[i];
                    if (productName.equalsIgnoreCase(model)) {
                        smartphoneWebUISupport = true;
                    }
                }
            }
        } catch (UnknownHostException e) {
            // Rethrown as IOException, so callers handle a single exception type.
            e.printStackTrace();
            throw new IOException();
        }
    }

    // always fails with a NullPointerException
    public RouterInfo() {
        super();
        throw null;
    }

    /**
     * The argument is ignored; the base gets 0 and only channelWidth and txPower are set, to the
     * same defaults the parser starts from.
     */
    public RouterInfo(int unused) {
        super(0);
        this.channelWidth = 1;
        this.txPower = 1;
    }

    /**
     * Returns a new ApScanner on every call; nothing is shared between calls.
     */
    @Override
    public final ApScanner getMeshInfo() {
        return new ApScanner();
    }

    @Override
    public final void mergeFrom(NetworkDevice other) {
        // The base fields are merged first. A non-RouterInfo argument throws ClassCastException,
        // which is not caught. A null argument raises a NullPointerException while reading its
        // fields; that is caught and printed and leaves these fields unchanged.
        synchronized (this) {
            super.mergeFrom(other);

            try {
                RouterInfo source = (RouterInfo) other;
                status = source.status;
                channelWidth = source.channelWidth;
                flagFeature = source.flagFeature;
                flagStatus = source.flagStatus;
                flagEnabled = source.flagEnabled;
                txPower = source.txPower;
                port = source.port;
                reserved = source.reserved;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
