/*
 * Reports a record whose actual length differs from its TlvField's declared length, naming the
 * field, its hex id and both lengths.
 */
package app.tlv;

import java.lang.reflect.Field;

public final class TlvLengthException extends TlvException {
	public TlvLengthException(Field field, TlvField tlvField, int length, Object cause) {
		super(String.format("length for %s(id:0x%04x) is defined as %d, but actual length is %d",
				field.getName(), tlvField.id(), tlvField.length(), length), cause);
	}
}
