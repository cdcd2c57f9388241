package app.tlv;

/**
 * A {@link TlvField} of a class type implementing this interface is encoded by invoking
 * {@code toByteArray()} and using the returned value as the "Value" portion in the TLV format.
 */
public interface ByteSerializable {
    byte[] toByteArray() throws CloneNotSupportedException;

    void setByteArray(byte[] bytes);
}
