/*
 * Holds two byte arrays, each 16 zero bytes at first. The setters keep the caller's array and the
 * getters return the stored one, so changes made on either side are shared. Both
 * getGroupkeytoString and toString print bytes as two-digit uppercase hex, each followed by a
 * space.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.lang.reflect.Field;

public class GroupKey {
    private byte[] groupkey = new byte[16];
    private byte[] groupid = new byte[16];

    public byte[] getGroupid() {
        return this.groupid;
    }

    public byte[] getGroupkey() {
        return this.groupkey;
    }
    /**
     * Each byte adds three characters, so a 16-byte array gives 48 characters ending in a space.
     * Formatting a Byte prints negative values as two digits, so (byte)-1 gives "FF ". A null
     * groupkey makes the loop throw NullPointerException.
     */
    public String getGroupkeytoString() {
        StringBuilder sb = new StringBuilder();
        String result = "";
        for(byte b : this.groupkey) {
            result += String.format("%02X ", b);
        }
        sb.append(result);

        return sb.toString();
    }

    public void setGroupid(byte[] groupid) {
        this.groupid = groupid;
    }

    public void setGroupkey(byte[] groupkey) {
        this.groupkey = groupkey;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Class: "+this.getClass().getCanonicalName()+"\n");
        for ( Field f : this.getClass().getDeclaredFields() ) {
            if ( f.getName().equals("groupkey") || f.getName().equals("groupid") ) {
                try {
                    f.setAccessible(true);
                    byte[] byte_list = (byte[])f.get(this);

                    String str = "";
                    for(byte b : byte_list) {
                        str += String.format("%02X ", b);
                    }

                    sb.append(f.getName()+" = "+str+"\n");
                } catch (IllegalAccessException e) {
                    sb.append(f.getName()+" = access denied\n");
                }
            } else {
                try {
                    f.setAccessible(true);
                    Object obj = f.get(this);
                    sb.append(f.getName()+" = "+obj+"\n");
                } catch (IllegalAccessException e) {
                    sb.append(f.getName()+" = access denied\n");
                }
            }
        }

        return sb.toString();
    }
}
