/*
 * Decodes a stream of records into a new instance of a class whose public fields carry TlvField
 * ids. Each record is a two-byte unsigned id, a two-byte unsigned length and that many bytes. The
 * static decode first maps ids to fields, then loops over the records. It reads each value by
 * field type through a helper decoder that shares the same input stream, and it recurses into
 * nested record types with the same cache. A clean end of stream between records returns the
 * object, while a nested TlvException stops the loop and is rethrown with the object attached.
 */
package app.tlv;

import app.transition.CallbackAdapter;

import support.ViewFinder;

import values.NumberValue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public final class TlvDecoder {
	public final DataInputStream input;
	public final CallbackAdapter cache;

	/**
	 * The type needs an accessible no-argument constructor, and records whose ids match no field
	 * are read and discarded.
	 */
	public static Object decode(Class type, DataInputStream input, CallbackAdapter cache) throws TlvException, IOException, IllegalAccessException, InstantiationException {
		TlvDecoder decoder = new TlvDecoder(input, cache);
		HashMap<Integer, Field> fieldCache = new HashMap<>();
		for (Field field : type.getFields()) {
			for (Annotation fieldAnnotation : field.getAnnotations()) {
				if (fieldAnnotation.annotationType() == TlvField.class) {
					Integer id = field.getAnnotation(TlvField.class).id();
					Field anotherField = fieldCache.get(id);
					// Two fields with the same id are rejected before any input is read.
					if (anotherField != null)
						throw new IllegalArgumentException(
								String.format(
										"Fields %s and %s have same TLV id: 0x%04x",
										field.getName(), anotherField.getName(), id));

					// Field is correct
					fieldCache.put(id, field);
					break;
				}
			}
		}

		Object classBuffer = type.newInstance();
		// id and length of the last completely decoded record
		int lastId = 0;
		int lastLength = 0;

		TlvException cause = null;
		while (true) {
			int id;
			try {
				// End of stream at a record boundary is the normal end of the input.
				id = input.readUnsignedShort();
			} catch (EOFException ignored) {
				return classBuffer;
			}
			int length = input.readUnsignedShort();
			Field field = fieldCache.get(id);
			try {
				if (field == null) {
					byte[] bytes = new byte[length];
					input.readFully(bytes);
				} else {
					TlvField annotation = field.getAnnotation(TlvField.class);
					Class<?> fieldType = field.getType();

					// If defined length does not match actual, skip the record for byte-serializable types
					if (annotation.length() != 0 && annotation.length() != length) {
						TlvLengthException exception = new TlvLengthException(field, annotation, length, classBuffer);
						exception.getMessage();
						decoder.cache.getClass();
						if (ViewFinder.isByteSerializable(fieldType)) {
							field.getName();
							byte[] bytes = new byte[length];
							input.readFully(bytes);
							lastId = id;
							lastLength = length;
							continue;
						}
					}

					if (fieldType == int.class) {
						field.setInt(classBuffer, decoder.readInt(length));
					} else if (fieldType == Integer.class) {
						field.set(classBuffer, decoder.readInt(length));
					} else if (fieldType == boolean.class) {
						// Only a stored value of exactly 1 is true; 0 and any other value give
						// false.
						field.setBoolean(classBuffer, decoder.readInt(length) == 1);
					} else if (fieldType == Boolean.class) {
						field.set(classBuffer, decoder.readInt(length) == 1);
					} else if (fieldType == String.class) {
						byte[] buf = new byte[length];
						input.readFully(buf);
						// Text ends at the first zero byte, so the bytes 'a', 'b', 0, 'c' decode
						// to "ab".
						int i = 0;
						while (i < buf.length && buf[i] != 0)
							i++;
						field.set(classBuffer, new String(buf, 0, i, StandardCharsets.UTF_8));
					} else if (ViewFinder.wrapsType(Byte.class, fieldType)) {
						field.set(classBuffer, decoder.readByteEnum(length, fieldType));
					} else if (ViewFinder.wrapsType(Short.class, fieldType)) {
						field.set(classBuffer, decoder.readShortEnum(length, fieldType));
					} else if (fieldType == byte[].class) {
						byte[] bytes = new byte[length];
						input.readFully(bytes);
						field.set(classBuffer, bytes);
					} else if (ViewFinder.isByteSerializable(fieldType)) {
						byte[] bytes = new byte[length];
						input.readFully(bytes);
						ByteSerializable object = (ByteSerializable) fieldType.newInstance();
						object.setByteArray(bytes);
						field.set(classBuffer, object);
					} else if (fieldType == InetAddress.class) {
						byte[] bytes = new byte[length];
						input.readFully(bytes);
						field.set(classBuffer, InetAddress.getByAddress(bytes));
					} else {
						// Each record for an object array field appends one element by copying the
						// old array into one a slot longer, so three records with the same id give
						// a three-element array.
						if (fieldType.isArray() && !fieldType.getComponentType().isPrimitive()) {
							Object array = field.get(classBuffer);
							Class<?> componentType = fieldType.getComponentType();
							int len = array != null ? Array.getLength(array) : 0;

							Object newArray = Array.newInstance(componentType, len + 1);
							for (int i = 0; i < len; i++) Array.set(newArray, i, Array.get(array, i));

							byte[] bytes = new byte[length];
							input.readFully(bytes);

							// Recursively go deeper
							Array.set(newArray, len, decode(componentType, new DataInputStream(new ByteArrayInputStream(bytes)), decoder.cache));

							field.set(classBuffer, newArray);
						} else {
							if (ViewFinder.hasTlvFields(fieldType)) {
								byte[] bytes = new byte[length];
								input.readFully(bytes);

								// Recursively go deeper
								field.set(classBuffer, decode(fieldType, new DataInputStream(new ByteArrayInputStream(bytes)), decoder.cache));
							} else {
								// InvalidClassException is an IOException, so it leaves decode
								// directly instead of being caught below.
								throw new InvalidClassException("Decoding for " + fieldType.getSimpleName() + " is not implemented");
							}
						}
					}
				}
			} catch (TlvException exception) {
				// Failures of nested decodes land here; the loop ends and the exception is given
				// this level's object.
				cause = exception;
				break;
			} catch (EOFException exception) {
				// Reports the last complete record, since EOF arrived partway through the current
				// one.
				throw new TlvDecodeException(String.format("Unexpected EOF happened after id:0x%04x, length:%d. Check EOFException stack trace",
						lastId,
						lastLength), classBuffer);
			}
			lastId = id;
			lastLength = length;
		}

		// Throws TlvException cause
		cause.value = classBuffer;
		throw cause;
	}

	public TlvDecoder(DataInputStream input, CallbackAdapter cache) {
		this.input = input;
		// A missing cache is replaced, so nested decodes always receive a non-null one.
		this.cache = cache != null ? cache : new CallbackAdapter(4);
	}

	/**
	 * Lengths 4, 2 and 1 are read as signed big-endian values, so a single byte 0xFF gives -1; any
	 * other length throws IllegalArgumentException.
	 */
	public final int readInt(int length) throws IOException {
		switch (length) {
			case 4 -> {
				return input.readInt();
			}
			case 2 -> {
				return input.readShort();
			}
			case 1 -> {
				return input.readByte();
			}
		}
		throw new IllegalArgumentException(String.format("length must be one of 1, 2, 4 (argument: %d)", length));
	}

	/**
	 * Reads a one- or two-byte signed number and returns the first enum constant of fieldType
	 * whose value equals it; any other length, or a value with no match, throws
	 * InvalidClassException.
	 */
	public final <T extends NumberValue<Byte>> T readByteEnum(int length, Class fieldType) throws IOException {
		short value;
		switch (length) {
			case 1 -> value = input.readByte();
			case 2 -> value = input.readShort();
			default -> throw new InvalidClassException(String.format("Wrong length %d for %s", length, fieldType.getSimpleName()));
		}
		for (Object item : (T[]) fieldType.getEnumConstants()) {
			T enumItem = (T) item;
			if (enumItem.getValue() == value) {
				return (T) enumItem;
			}
		}
		throw new InvalidClassException(String.format("Enum for %d not found in %s", value, fieldType.getSimpleName()));
	}

	/**
	 * Same lookup as readByteEnum, for constants whose value is a Short.
	 */
	public final <T extends NumberValue<Short>> T readShortEnum(int length, Class fieldType) throws IOException {
		short value;
		switch (length) {
			case 1 -> value = (short) input.readByte();
			case 2 -> value = input.readShort();
			default -> throw new InvalidClassException(String.format("Wrong length %d for %s", length, fieldType.getSimpleName()));
		}
		for (Object item : (T[]) fieldType.getEnumConstants()) {
			T enumItem = (T) item;
			if (enumItem.getValue() == value) {
				return (T) enumItem;
			}
		}
		throw new InvalidClassException(String.format("Enum for %d not found in %s", value, fieldType.getSimpleName()));
	}
}
