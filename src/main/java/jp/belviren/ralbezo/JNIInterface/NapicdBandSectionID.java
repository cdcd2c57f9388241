/*
 * Maps each band section to an int code, 0 or 1, read through toInteger; unlike the other enums it
 * has no reverse lookup.
 */
package jp.belviren.ralbezo.JNIInterface;

/**
 * Band sections of the napicd band category.
 */
public enum NapicdBandSectionID {
    CAT_BAND_11G(0),
    CAT_BAND_11A(1);

    private int value;
    private NapicdBandSectionID(int value) {
        this.value = value;
    }
    public Integer toInteger() {
        return value;
    }
}
