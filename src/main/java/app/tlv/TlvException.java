package app.tlv;

/**
 * TlvException.java
 * Description: Exception of Tlv Settings object.
 */

public class TlvException extends Exception {
    public Object value;
    /**
     * Carries the offending value along with the message.
     */
    public TlvException(String message, Object obj) {
        super(message);
        this.value = obj;
    }
}
