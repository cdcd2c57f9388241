/*
 * ViewFinder.wrapsType reads T from an enum's declared interface to decide how such a field is
 * encoded.
 */
package values

/**
 * A constant that stands for a fixed number in the setting data (TLV and JSON): enums implement it
 * with a Byte or Short [value], and that number, not the ordinal, is what gets written and read.
 */
interface NumberValue<T : Number> {
    val value: T
}
