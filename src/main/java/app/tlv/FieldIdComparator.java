/*
 * Orders fields by ascending TlvField id, and each compared field must carry that annotation.
 */
package app.tlv;

import java.lang.reflect.Field;
import java.util.Comparator;

public final class FieldIdComparator implements Comparator<Field> {
	@Override
	public final int compare(Field field1, Field field2) {
		return field1.getAnnotation(TlvField.class).id() - field2.getAnnotation(TlvField.class).id();
	}
}
