/*
 * Holds one PPPoE connection entry: its index, name, user, password and service as raw bytes with
 * UTF-8 text getters, plus whether the device holds a password. deepCopy clones every array, which
 * lets WanIpv4.deepCopy give a fully separate copy.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * One PPPoE connection entry of WanIpv4.
 */
public class WanIpv4Pppoe implements Serializable {
    public enum WanIpv4PppoePasswordState {
        NOT_SET(0),
        SET(1);

        private int value;
        private WanIpv4PppoePasswordState(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static WanIpv4PppoePasswordState valueOf(Integer integer) {
            for (WanIpv4PppoePasswordState e : WanIpv4PppoePasswordState.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    private int index;
    private byte[] name;
    private byte[] user;
    /**
     * Only what the app sets; passwordState, not this field, tells whether the device has a
     * password stored.
     */
    private byte[] password;
    private byte[] service;
    /**
     * The device never sends a stored password back, only whether one is set.
     */
    private WanIpv4PppoePasswordState passwordState;

    public WanIpv4Pppoe() {}

    public int getIndex() { return index; }
    public byte[] getName() { return name; }
    public byte[] getUser() { return user; }
    public byte[] getPassword() { return password; }
    public byte[] getService() { return service; }
    /**
     * The text getters decode UTF-8 and pass null through, so an unset field reads as null, not as
     * an empty string.
     */
    public String getNameString() { return toText(name); }
    public String getUserString() { return toText(user); }
    public String getPasswordString() { return toText(password); }
    public String getServiceString() { return toText(service); }
    public WanIpv4PppoePasswordState getPasswordState() { return passwordState; }

    public void setIndex(int index) { this.index = index; }
    public void setName(byte[] name) { this.name = name; }
    public void setUser(byte[] user) { this.user = user; }
    public void setPassword(byte[] password) { this.password = password; }
    public void setService(byte[] service) { this.service = service; }
    /**
     * Goes through valueOf, so a code other than 0 or 1 stores null.
     */
    public void setPasswordState(int value) { this.passwordState = WanIpv4PppoePasswordState.valueOf(value); }

    /**
     * Arrays are cloned and the index and enum copied as values, so later changes to either
     * object's bytes don't reach the other.
     */
    public WanIpv4Pppoe deepCopy() {
        WanIpv4Pppoe copy = new WanIpv4Pppoe();
        copy.index = index;
        copy.name = name == null ? null : name.clone();
        copy.user = user == null ? null : user.clone();
        copy.password = password == null ? null : password.clone();
        copy.service = service == null ? null : service.clone();
        copy.passwordState = passwordState;
        return copy;
    }

    private static String toText(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public String toString() {
        return FieldDump.describe(this);
    }
}
