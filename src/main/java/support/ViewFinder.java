/*
 * Answers the type questions the TLV encoder and decoder ask about a field's class: whether it is
 * a NumberValue enum over a given number class, a ByteSerializable, a class marked
 * TlvSerializable, or a record with public TlvField fields. Every test returns false for a null
 * class. None of them keeps any state, so they can be called in any order and from any thread.
 */
package support;

import app.tlv.ByteSerializable;
import app.tlv.TlvField;
import app.tlv.TlvSerializable;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import values.NumberValue;

/**
 * Type tests the TLV encoder and decoder use to pick how a field is written and read.
 */
public final class ViewFinder {

    /**
     * The constructor is private because the class only holds static tests.
     */
    private ViewFinder() {
    }

    /**
     * True when type is an enum implementing NumberValue with the given number type, e.g.
     * wrapsType(Byte.class, AutoOrManual.class) for an enum declared as NumberValue&lt;Byte&gt;.
     * Constants with a body are subclasses of their enum, so the enum class is looked at.
     */
    public static boolean wrapsType(Class<?> numberType, Class<?> type) {
        Class<?> enumType = type;
        // A constant with its own body is an anonymous subclass whose isEnum() is false. Stepping
        // up to its superclass reaches the enum, so a constant's getClass() and the enum class
        // give the same answer.
        if (enumType != null && !enumType.isEnum() && enumType.getSuperclass() != null && enumType.getSuperclass().isEnum()) {
            enumType = enumType.getSuperclass();
        }
        if (enumType == null || !enumType.isEnum() || !NumberValue.class.isAssignableFrom(enumType)) {
            return false;
        }
        // getGenericInterfaces() lists only the interfaces the enum declares directly. An enum
        // that reaches NumberValue through another interface passes the check above but finds no
        // entry here, so it ends as false.
        for (Type generic : enumType.getGenericInterfaces()) {
            if (generic instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) generic;
                if (parameterized.getRawType() == NumberValue.class) {
                    Type[] arguments = parameterized.getActualTypeArguments();
                    // The type argument is compared by identity with numberType. Byte.class
                    // matches NumberValue<Byte>, but byte.class and Number.class do not. The first
                    // raw NumberValue entry decides the answer.
                    return arguments.length == 1 && arguments[0] == numberType;
                }
            }
        }
        return false;
    }

    /**
     * True when type's value is written through ByteSerializable.toByteArray.
     */
    public static boolean isByteSerializable(Class<?> type) {
        return type != null && ByteSerializable.class.isAssignableFrom(type);
    }

    /**
     * True when type carries the TlvSerializable annotation.
     */
    public static boolean isTlvSerializable(Class<?> type) {
        return type != null && type.isAnnotationPresent(TlvSerializable.class);
    }

    /**
     * True when type has at least one public field annotated with TlvField, so it can be decoded
     * as a nested record.
     */
    public static boolean hasTlvFields(Class<?> type) {
        if (type == null) {
            return false;
        }
        // getFields() returns public fields, inherited ones included. A TlvField annotation on a
        // private or package-private field is not seen, so such a type does not count as a record.
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(TlvField.class)) {
                return true;
            }
        }
        return false;
    }
}
