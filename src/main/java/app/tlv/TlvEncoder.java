/*
 * Encodes objects into a big-endian TLV byte stream by reflection. writeObject walks an object's
 * public @TlvField fields in ID order and writes each non-null value through the shared
 * DataOutputStream. Each value is written as a 2-byte ID, a 2-byte length and the value bytes.
 * Nested serializable objects and array elements are encoded by fresh encoders on their own
 * buffers, then written as one byte field. The static encode entry point runs this on a
 * GenericSetting and then stamps a SHA-256 digest into the result.
 */
package app.tlv;

import app.transition.CallbackAdapter;
import app.transition.ValueUtils;

import support.ViewFinder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

import values.NumberValue;

import jp.belviren.decodesettinglib.generic.GenericSetting;

public final class TlvEncoder {

    /**
     * All write methods append to this stream, so fields appear in the order the methods are
     * called; DataOutputStream writes multi-byte values high byte first.
     */
    public final DataOutputStream output;

    public TlvEncoder(DataOutputStream out) {
        output = out;
    }

    /**
     * Encodes the whole setting into memory first, then hashes and patches the finished array,
     * because the digest can only be computed after every field is written.
     */
    public static byte[] encode(GenericSetting object) throws InvalidClassException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(baos);
        TlvEncoder encoder = new TlvEncoder(dos);

        encoder.writeObject(object);

        byte[] bytes = baos.toByteArray();

        try {
            int offset = 40;
            // The 32-byte digest occupies bytes 8 to 39, so hashing starts right after it and the
            // digest never covers itself or the first 8 bytes.
            byte[] body = Arrays.copyOfRange(bytes, offset, bytes.length);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(body);

            // The SHA-256 of everything from offset 40 on is stored at offset 8.
            System.arraycopy(digest, 0, bytes, 8, digest.length);

        } catch(NoSuchAlgorithmException e) {
        }

        return bytes;
    }

    /**
     * Writes a raw TLV entry: for ID 0x10 and three bytes this is 00 10 00 03 followed by the
     * three bytes. The length check keeps the header consistent with the payload, and writeShort
     * keeps only the low 16 bits of the ID and length.
     */
    public final void writeBytesField(byte[] value, int id, int length) throws IOException {
        if (value.length != length)
            throw new IllegalArgumentException(String.format("byte[].length for 0x%x (%d) is not %d",
                    id, value.length, length));

        output.writeShort(id);
        output.writeShort(length);
        output.write(value);
    }

    /**
     * Unwraps a byte- or short-valued NumberValue to an int and writes it as a fixed-width number
     * field; any other wrapped type is rejected.
     */
    public final void writeNumberValue(int id, int length, NumberValue<?> value) throws IOException {
        int val = 0;
        if (ViewFinder.wrapsType(Byte.class, value.getClass())) {
            val = ((Byte)value.getValue()).intValue();
        } else if (ViewFinder.wrapsType(Short.class, value.getClass())) {
            val = ((Short)value.getValue()).intValue();
        } else {
            throw new IllegalArgumentException("");
        }
        writeNumberField(id, length, val);
    }

    /**
     * The declared length picks the value's width, and wider values are cut to their low bytes: ID
     * 5, length 2, value 300 gives 00 05 00 02 01 2C, while length 1 with value 300 writes only
     * 2C.
     */
    public final void writeNumberField(int id, int length, int value) throws IOException {
        output.writeShort(id);
        output.writeShort(length);
        switch (length) {
            case 1:
                output.write(value);
                break;
            case 2:
                output.writeShort(value);
                break;
            case 4:
                output.writeInt(value);
                break;
            default:
                throw new IllegalArgumentException(CallbackAdapter
                        .concatWithIndex("length must be one of 1, 2, 4 (argument: ", length, ")"));
        }
    }

    @SneakyThrows
    public final void writeObject(Object object) throws InvalidClassException {
        Class cls = object.getClass();
        // We allow only classes with @TlvSerializable annotation.
        if (!ViewFinder.isTlvSerializable(cls)) {
            String className = cls.getCanonicalName();
            String annotationName = TlvSerializable.class.getSimpleName();
            throw new IllegalArgumentException(className + " doesn't have @" +annotationName+
                    " annotation");
        }

        // Collect fields of the object and Sort them by ID.
        Map<Integer, Field> fields = new HashMap<>();
        // getFields returns only public fields, inherited ones included, so non-public fields are
        // never encoded even when annotated.
        for (Field field : object.getClass().getFields()) {
            for (Annotation annotation : field.getAnnotations()) {
                if (annotation.annotationType() == TlvField.class) {
                    TlvField tlv = field.getAnnotation(TlvField.class);
                    Integer id = Objects.requireNonNull(tlv).id();
                    Field dup = fields.get(id);
                    // Two fields with the same ID would make the encoding ambiguous, so the first
                    // repeat aborts the whole encode.
                    if (dup != null) {
                        throw new IllegalArgumentException(String.format("Fields %s and %s have same TLV id: %d", field.getName(), dup.getName(), id));
                    }
                    fields.put(id, field);
                    // Stops scanning annotations once the TlvField is found so each field is
                    // registered once.
                    break;
                }
            }
        }
        List<Field> sorted = new ArrayList<>(fields.values());
        // Sorting makes the output order depend on IDs rather than on the order getFields returns,
        // which the language does not fix.
        Collections.sort(sorted, new FieldIdComparator());

        // Output TLV-encoded bytes.
        Iterator<Field> fieldsSortedById = sorted.iterator();
        while (fieldsSortedById.hasNext()) {
            Field field = fieldsSortedById.next();
            Class<?> type = field.getType();
            //noinspection ConstantConditions
            TlvField annotation = field.getAnnotation(TlvField.class);
            if (annotation == null)
                throw new IllegalArgumentException(ValueUtils.concat3("@TlvFiled not found in ", field.getName(), " field"));

            // A null field means it is not present, so it is skipped.
            Object fieldValue = field.get(object);
            // Primitive fields come back boxed from field.get and so are never null; only
            // reference fields can be left out this way.
            if (fieldValue == null) {
                continue;
            }

            // check type and write
            if (type == int.class) {
                writeNumberField(annotation.id(), annotation.length(), field.getInt(object));
            } else if (type == Integer.class) {
                writeNumberField(annotation.id(), annotation.length(), ((Integer) fieldValue).intValue());
            } else if (type == boolean.class) {
                // Booleans are written as 1 or 0 in the annotation's length.
                writeNumberField(annotation.id(), annotation.length(), field.getBoolean(object) ? 1 : 0);
            } else if (type == Boolean.class) {
                writeNumberField(annotation.id(), annotation.length(), ((Boolean) fieldValue).booleanValue() ? 1 : 0);
            } else if (type == String.class) {
                int id = annotation.id();
                int length = annotation.length();

                int maxLength = annotation.maxLength();

                String value = (String) fieldValue;
                // Limits are checked against the UTF-8 byte count, not the character count, so
                // "ééé" counts as 6 bytes and exceeds a limit of 4.
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                // Length 0 means variable length bounded by maxLength; since maxLength defaults to
                // 0, such a field without it accepts only the empty string, written as a
                // zero-length entry.
                if (length == 0) {
                    if (bytes.length > maxLength)
                        throw new IllegalArgumentException(String.format("\"%s\" is longer than %d", value, maxLength));

                    writeBytesField(bytes, id, bytes.length);
                } else {
                    if (bytes.length > length)
                        throw new IllegalArgumentException(String.format("\"%s\" is longer than %d", value, length));

                    // Fixed-length strings are zero-padded on the right: "ab" with length 4 is
                    // written as 61 62 00 00.
                    byte[] padded = new byte[length];
                    System.arraycopy(bytes, 0, padded, 0, bytes.length);
                    writeBytesField(padded, id, length);
                }

            } else if (ViewFinder.wrapsType(Byte.class, type)) {
                writeNumberValue(annotation.id(), annotation.length(), (NumberValue<?>) fieldValue);
            }else if (ViewFinder.wrapsType(Short.class, type)) {
                writeNumberValue(annotation.id(), annotation.length(), (NumberValue<?>) fieldValue);
            } else if (type == byte[].class) {
                int id = annotation.id();
                int length = annotation.length();
                writeBytesField((byte[]) fieldValue, id, length);
            } else if (ViewFinder.isByteSerializable(type)) {
                int id = annotation.id();
                int length = annotation.length();

                int maxLength = annotation.maxLength();

                ByteSerializable value = (ByteSerializable) fieldValue;
                byte[] bytes = value.toByteArray();
                // As with strings, length 0 lets the serialized size vary up to maxLength and the
                // actual size becomes the written length; otherwise the size must equal the
                // declared length.
                if (length == 0) {
                    if (bytes.length > maxLength)
                        throw new IllegalArgumentException(String.format("\"%s\" is longer than %d", value, maxLength));
                    length = bytes.length;
                }

                if (length != bytes.length)
                    throw new IllegalArgumentException(String.format("The field for 0x%x must have %d length (actual: %d)",
                            id, length, bytes.length));
                writeBytesField(bytes, id, length);
            } else if (type == InetAddress.class) {
                int id = annotation.id();
                int length = annotation.length();

                // getAddress yields 4 bytes for IPv4 and 16 for IPv6, so the declared length fixes
                // which address family the field accepts.
                byte[] bytes = ((InetAddress) fieldValue).getAddress();
                if (length != bytes.length)
                    throw new IllegalArgumentException(String.format("length for ID:0x%04x is %d, but address has %d bytes",
                            id, length, bytes.length));
                writeBytesField(bytes, id, length);
            } else if (type.isArray() && !type.getComponentType().isPrimitive()) {
                int id = annotation.id();
                int maxLength = annotation.maxLength();

                int length = Array.getLength(fieldValue);
                if (maxLength != 0 && length > maxLength)
                    throw new IllegalArgumentException(String.format("\"%s\" is longer than %d", fieldValue, maxLength));
                for (int i=0; i < length; i++) {
                    Object entry = Array.get(fieldValue, i);
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    final DataOutputStream dos = new DataOutputStream(baos);
                    TlvEncoder entryEncoder = new TlvEncoder(dos);
                    entryEncoder.writeObject(entry);

                    byte[] bytes = baos.toByteArray();
                    writeBytesField(bytes, id, bytes.length);
                }
            } else if (ViewFinder.isTlvSerializable(type)) {
                // A nested object gets its own encoder and buffer because its total size must be
                // known before the header can be written; that encoded size becomes the written
                // length.
                int id = annotation.id();

                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final DataOutputStream dos = new DataOutputStream(baos);
                TlvEncoder encoder = new TlvEncoder(dos);
                encoder.writeObject(fieldValue);

                byte[] bytes = baos.toByteArray();
                writeBytesField(bytes, id, bytes.length);
            } else {
                throw new InvalidClassException(ValueUtils.concat3("Encoding for ", type.getSimpleName(), " is not implemented"));
            }
        }
    }
}
