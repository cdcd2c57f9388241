/*
 * Holds the settings of one wireless network entry (BSSID, channel, bandwidth, SSID,
 * authentication and encryption type, editability, MLD MAC address) as a Serializable value that
 * is filled through setters. Integer codes passed to the setters are turned into the nested enums
 * by each enum's valueOf(Integer), which scans values() and gives null for an unknown code. The
 * SSID key is kept encrypted. setSsidKey encrypts with the public key of the certificate stored
 * under a fixed alias in KeyStoreHolder's key store and keeps Base64 text, and getSsidKey reverses
 * this with the private key under the same alias. Each falls back to the text it was handed when
 * the store, key or cipher step fails.
 */
package jp.belviren.ralbezo.JNIInterface;

import android.util.Base64;

import keystore.KeyStoreHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class Wlinfo implements Serializable {
    private int					bandwidth;
    /**
     * Raw BSSID bytes. getBssidtoString reads indexes 0 to 5, so it needs at least six bytes.
     */
    private byte[]				bssid;
    private int					channel;
    private String				ssid;
    /**
     * Set on its own through setSsidlen and never derived from ssid, so the two can disagree.
     */
    private int					ssidlen;
    private WlinfoNotifySsidKey	notifySsidKey;
    private WlinfoType			type;
    private WlinfoSsidAuthType	ssidAuthType;
    private WlinfoSsidEncType	ssidEncType;
    /**
     * After setSsidKey this holds Base64 RSA ciphertext, or the plain text when encryption could
     * not run. Read it through getSsidKey, not directly.
     */
    private String				ssidKey;
    private WlinfoSsidEditable	ssidEditable;
    /**
     * Null by default. hasMldMacAddress treats null, empty and the all-zero address as absent.
     */
    private String				mldMacaddr;

    public enum WlinfoNotifySsidKey {
        NOT_NOTIFY(0),
        NOTIFY(1);
        private int value;
        private WlinfoNotifySsidKey(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }

        /**
         * 指定された値と一致する列挙子を返す.
         * @param integer 値
         * @return 列挙子
         */
        public static WlinfoNotifySsidKey valueOf(Integer integer) {
            // This overload takes an Integer, next to the built-in valueOf(String). It scans the
            // constants in order and returns the first one whose code matches.
            for (WlinfoNotifySsidKey e : WlinfoNotifySsidKey.values()) {
                // Integer.equals(null) is false, so a null argument gives a null result rather
                // than an exception.
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum WlinfoType {
        MANUAL(0),
        AOSS(1),
        /**
         * The codes skip 2, so valueOf(2) returns null and setType(2) stores null.
         */
        GUESTPORT(3),
        SSID1(4),
        SSID2(5),
        MOVE_AES(6),
        MOVE_TKIP(7),
        AIR_STATION_CONNECT_COMMON(8),
        BAND_STEER_NORMAL_COMMON(9),
        BAND_STEER_LITE_COMMON_SSID1(10),
        BAND_STEER_LITE_COMMON_SSID2(11),
        EASYMESH_BACKHAUL_SSID(12),
        WEP(13),
        MOVE_WEP(14),
        BASE_UNIT(15),
        EASYMESH_CONTROLLER(16);

        private int value;
        private WlinfoType(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }

        /**
         * 指定された値と一致する列挙子を返す.
         * @param integer 値
         * @return 列挙子
         */
        public static WlinfoType valueOf(Integer integer) {
            for (WlinfoType e : WlinfoType.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum WlinfoSsidAuthType {
        NoAuth(0),
        WPAPersonal(1),
        WPAWPA2Personal(2),
        WPA2Personal(3),
        WPA2WPA3Personal(4),
        WPA3Personal(5);
        private int value;
        private WlinfoSsidAuthType(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * 指定された値と一致する列挙子を返す.
         * @param integer 値
         * @return 列挙子
         */
        public static WlinfoSsidAuthType valueOf(Integer integer) {
            for (WlinfoSsidAuthType e : WlinfoSsidAuthType.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum WlinfoSsidEncType {
        NoEncryption(0),
        WEP(1),
        TKIP(2),
        TKIP_AES(3),
        AES(4);;
        private int value;
        private WlinfoSsidEncType(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * 指定された値と一致する列挙子を返す.
         * @param integer 値
         * @return 列挙子
         */
        public static WlinfoSsidEncType valueOf(Integer integer) {
            for (WlinfoSsidEncType e : WlinfoSsidEncType.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum WlinfoSsidEditable {
        UNEDITABLE_OTHER(0),
        EDITABLE(1),
        UNEDITABLE_TYPE(2);
        private int value;
        private WlinfoSsidEditable(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * 指定された値と一致する列挙子を返す.
         * @param integer 値
         * @return 列挙子
         */
        public static WlinfoSsidEditable valueOf(Integer integer) {
            for (WlinfoSsidEditable e : WlinfoSsidEditable.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * bandwidth, channel and ssidlen start at zero, while bssid, ssid and type start null. The
     * authentication and encryption types stay null until their setters run. ssidKey starts empty,
     * so getSsidKey returns it without touching the key store.
     */
    public Wlinfo() {
        notifySsidKey = WlinfoNotifySsidKey.NOT_NOTIFY;
        ssidAuthType = null;
        ssidEncType = null;
        ssidKey = "";
        ssidEditable = WlinfoSsidEditable.UNEDITABLE_OTHER;
        mldMacaddr = null;
    }

    public int getBandwidth() { return bandwidth; }
    public byte[] getBssid() { return bssid; }
    public String getBssidtoString() {
        // %02X on a Byte prints it unsigned, so the byte -85 prints as "AB". A null bssid, or one
        // shorter than six bytes, throws here.
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X", bssid[0], bssid[1], bssid[2], bssid[3], bssid[4], bssid[5]);
    }
    public int getChannel() { return channel; }
    public String getMldMacaddr() { return mldMacaddr; }
    public WlinfoNotifySsidKey getNotifySsidKey() { return notifySsidKey; }
    public String getSsid() { return ssid; }
    public WlinfoSsidAuthType getSsidAuthType() { return ssidAuthType; }
    public WlinfoSsidEditable getSsidEditable() { return ssidEditable; }
    public WlinfoSsidEncType getSsidEncType() { return ssidEncType; }
    public String getSsidKey() {
        // Null and empty keys are never encrypted by setSsidKey, so they are returned as stored.
        if (ssidKey == null || ssidKey.isEmpty()) {
            return ssidKey;
        }

        String decryptData = null;
        KeyStoreHolder keyStore = KeyStoreHolder.Companion.getInstance();
        String encryptText = ssidKey;
        try {
            KeyStore ks = keyStore.keyStore;
            // Without a key store nothing can be decrypted, so the stored text is returned
            // unchanged.
            if(ks == null) {
                return ssidKey;
            }

            Key key = null;
            try {
                // The alias must match the certificate alias used in setSsidKey. The key is read
                // with no password. A lookup failure leaves key null, which skips decryption and
                // leads to the fallback below.
                key = ks.getKey("j6KHANmcj5sXsADW", null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Only a PrivateKey can undo the public-key encryption. Any other key type, or none,
            // skips straight to the fallback.
            PrivateKey privateKey = (key instanceof PrivateKey) ? (PrivateKey) key : null;
            if (privateKey != null) {
                // The transformation must match the one in setSsidKey, or decryption fails and the
                // ciphertext is returned instead.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);

                try {
                    // Decodes with the same Base64.DEFAULT flag that setSsidKey encodes with.
                    try (ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(encryptText,Base64.DEFAULT))) {
                        try (CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher)) {
                            ArrayList<Byte> values = new ArrayList<>();
                            int nextByte;
                            // The plaintext length is not known beforehand, so the bytes are
                            // gathered one at a time into a growable list and then copied into an
                            // array.
                            while ((nextByte = cipherInputStream.read()) != -1) {
                                values.add((byte) nextByte);
                            }

                            byte[] bytes = new byte[values.size()];
                            for (int i = 0; i < bytes.length; i++) {
                                bytes[i] = values.get(i);
                            }

                            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                                outputStream.write(bytes);
                                outputStream.close();
                                // Decodes as UTF-8, the charset setSsidKey used to turn the key
                                // into bytes.
                                decryptData = outputStream.toString("UTF-8");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // On any failure this returns the stored field, which may be Base64 ciphertext or plain
        // text stored when encryption was unavailable.
        return decryptData != null ? decryptData : ssidKey;
    }

    public int getSsidlen() { return ssidlen; }
    public WlinfoType getType() { return type; }
    public boolean hasMldMacAddress() {
        // Compares the exact string, so only "00:00:00:00:00:00" is treated as the zero address.
        return getMldMacaddr() != null && !getMldMacaddr().isEmpty() && !Objects.equals(getMldMacaddr(), "00:00:00:00:00:00");
    }
    public void setBandwidth(int bandwidth) { this.bandwidth = bandwidth; }
    public void setBssid(byte[] bssid) { this.bssid = bssid; }
    public void setChannel(int channel) { this.channel = channel; }
    public void setMldMacaddr(String mldMacaddr) { this.mldMacaddr = mldMacaddr; }
    /**
     * An unknown code stores null rather than keeping the previous value. The setters below for
     * authentication type, editability, encryption type and type work the same way.
     */
    public void setNotifySsidKey(int notifySsidKey) { this.notifySsidKey = Wlinfo.WlinfoNotifySsidKey.valueOf(notifySsidKey);; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public void setSsidAuthType(int value) { this.ssidAuthType = Wlinfo.WlinfoSsidAuthType.valueOf(value); }
    public void setSsidEditable(int value) { this.ssidEditable = Wlinfo.WlinfoSsidEditable.valueOf(value); }
    public void setSsidEncType(int value) { this.ssidEncType = Wlinfo.WlinfoSsidEncType.valueOf(value); }
    public void setSsidKey(String ssidKey) {
        // Null and empty keys are stored as they are, which matches the early return in
        // getSsidKey.
        if (ssidKey == null || ssidKey.isEmpty()) {
            this.ssidKey = ssidKey;
            return;
        }

        String encryptData = null;
        KeyStoreHolder keyStore = KeyStoreHolder.Companion.getInstance();
        String plainText = ssidKey;
        try {
            KeyStore ks = keyStore.keyStore;
            // Without a key store the plain text is stored. getSsidKey then returns it as is,
            // because it also finds no store.
            if (ks == null) {
                this.ssidKey = ssidKey;
                return;
            }

            Certificate certificate = null;
            try {
                // The public key comes from the certificate under the same alias whose private key
                // getSsidKey uses.
                certificate = ks.getCertificate("j6KHANmcj5sXsADW");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            PublicKey publicKey = (certificate != null) ? certificate.getPublicKey() : null;
            if (publicKey != null) {
                // With PKCS#1 v1.5 padding the UTF-8 bytes must fit in one RSA block: the key size
                // in bytes minus 11, which is 245 bytes for a 2048-bit key.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                    try (CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher)) {
                        cipherOutputStream.write(plainText.getBytes(Charset.forName("UTF-8")));
                        // Closing the cipher stream runs the final cipher step. The output buffer
                        // holds the complete ciphertext only after this close, so the Base64 step
                        // must come after it.
                        cipherOutputStream.close();
                    }

                    // Base64.DEFAULT output may contain line breaks. getSsidKey decodes with the
                    // same flag.
                    encryptData = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When encryption failed at any step, the plain text is stored.
        this.ssidKey = encryptData != null ? encryptData : ssidKey;
    }
    public void setSsidlen(int ssidlen) { this.ssidlen = ssidlen; }
    public void setType(int value) { this.type = Wlinfo.WlinfoType.valueOf(value); }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();
        // Walks the fields declared on the runtime class by reflection, so a field added later is
        // printed without changing this method.
        Field fields[] = this.getClass().getDeclaredFields();
        string.append("Class: " + this.getClass().getCanonicalName() + "\n");
        for(Field field : fields) {
            // For example, the bytes {0x00, 0x1A} print as "00 1A ", each byte followed by a
            // space.
            if (field.getName().equals("bssid")) {	// bssidのみ表示変換
                try {
                    // The fields are private, so access must be opened before they can be read.
                    field.setAccessible(true);
                    byte[] bssid = (byte[])field.get(this);
                    String sBssid = "";
                    for (int idx = 0; idx < bssid.length; idx++) {
                        sBssid = sBssid + String.format("%02X ", bssid[idx]);
                    }
                    string.append(field.getName() + " = " + sBssid + "\n");
                } catch (IllegalAccessException e) {
                    string.append(field.getName() + " = " + "access denied" + "\n");
                }
            } else {
                try {
                    field.setAccessible(true);
                    // Other fields print through their own toString. Enum fields show the constant
                    // name and unset fields show "null".
                    string.append(field.getName() + " = " + field.get(this) + "\n");
                } catch (IllegalAccessException e) {
                    string.append(field.getName() + " = " + "access denied" + "\n");
                }
            }
        }
        return string.toString();
    }
}
