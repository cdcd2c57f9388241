package app.tlv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * A member field annotated with TlvField is encoded into TLV format via {@link TlvEncoder}.
 * Currently only public field is supported.
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TlvField {
    // This ID will be used as "Type" in TLV format.
    int id();

    // It's the length of a field to be encoded in TLV format.
    int length();

    // It's the maximum length to be encoded in TLV format.
    // For strings and ByteSerializable values it's used when length is 0;
    // for arrays it limits the number of elements (0 means no limit).
    int maxLength() default 0;
}
