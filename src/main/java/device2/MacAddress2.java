/*
 * Parses a MAC address string into six bytes, or compiles a regular expression when kind is 1, and
 * stores the result in one shared field. The constructor picks the branch by kind. getBytes,
 * getMacString and matches then read the stored bytes while synchronized on the instance, and
 * toString prints the pattern for kind 1.
 */
package device2;

import java.io.Serializable;
import java.util.Arrays;
import java.util.regex.Pattern;

// Holds either MAC address bytes (kind 0) or a compiled regular expression (kind 1).
public final class MacAddress2 implements Serializable {
    public final int kind;
    public Serializable value;

    /**
     * Leaves value null, so getBytes and getMacString return null, and matches is true only for a
     * null address or one without bytes.
     */
    public MacAddress2() {
        this.kind = 0;
    }

    public MacAddress2(String pattern, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.value = Pattern.compile(pattern);
                return;
            default:
                this.value = null;
                synchronized (this) {
                    if (pattern == null) {
                        this.value = null;
                    } else {
                        // Splits on colons or hyphens, so "00:1A:2B:3C:4D:5E" gives six parts,
                        // each parsed as hex.
                        String[] macArray = pattern.split("[:-]");
                        macArray.toString();
                        // When there are more than six parts, only the first six are used.
                        if (macArray.length >= 6) {
                            this.value = new byte[6];
                            // Parsing through Short lets "FF" become 255 before narrowing to byte
                            // -1; a non-hex part throws NumberFormatException.
                            for (int i = 0; i < 6; i++) {
                                ((byte[]) this.value)[i] = Short.valueOf(macArray[i], 16).byteValue();
                            }
                        } else if (pattern.length() == 12) {
                            // A 12-character string without separators, such as "001A2B3C4D5E", is
                            // read two hex digits at a time.
                            this.value = new byte[6];
                            for (int i = 0; i < 6; i++) {
                                String octet = pattern.substring(i * 2, i * 2 + 2);
                                ((byte[]) this.value)[i] = Short.valueOf(octet, 16).byteValue();
                            }
                        } else {
                            // Any other shape leaves value null, the same as a null string.
                            this.value = null;
                        }
                    }
                }
                return;
        }
    }

    public final byte[] getBytes() {
        byte[] bytes;
        synchronized (this) {
            bytes = (byte[]) this.value;
        }
        return bytes;
    }

    public final String getMacString() {
        synchronized (this) {
            if (((byte[]) this.value) != null) {
                if (((byte[]) this.value).length < 6) {
                    return null;
                }
                // Formatting a Byte with %02X uses its unsigned bits, so byte -1 prints as FF.
                return String.format("%02X:%02X:%02X:%02X:%02X:%02X", new Object[]{Byte.valueOf(((byte[]) this.value)[0]), Byte.valueOf(((byte[]) this.value)[1]), Byte.valueOf(((byte[]) this.value)[2]), Byte.valueOf(((byte[]) this.value)[3]), Byte.valueOf(((byte[]) this.value)[4]), Byte.valueOf(((byte[]) this.value)[5])});
            }
        }
        return null;
    }

    public final boolean matches(MacAddress2 addr) {
        boolean result;
        synchronized (this) {
            if (((byte[]) this.value) != null) {
                byte[] macBytes = addr.getBytes();
                // Arrays.equals needs equal length and contents, so arrays of different length
                // never match.
                result = macBytes != null ? Arrays.equals((byte[]) this.value, macBytes) : false;
            } else {
                result = addr == null || addr.getBytes() == null;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // For kind 1, returns the pattern's source text; other kinds fall back to the default
        // Object form.
        switch (kind) {
            case 1:
                return ((Pattern) this.value).toString();
            default:
                return super.toString();
        }
    }
}
