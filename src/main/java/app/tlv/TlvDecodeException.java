/*
 * Decoding failure that carries a message and the partly decoded object.
 */
package app.tlv;

public final class TlvDecodeException extends TlvException {

	public TlvDecodeException(String message, Object object) {
		super(message, object);
	}
}
